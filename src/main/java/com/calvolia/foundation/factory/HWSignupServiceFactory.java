/*
 * Lazily creates and caches the app's signup service by reflection, which needs a no-argument
 * constructor it can access. factory is synchronized so that concurrent first calls build only one
 * instance. Any failure is wrapped in IllegalStateException and leaves service null, so the next
 * call tries again.
 */
package com.calvolia.foundation.factory;

import com.android.foundation.FNApplicationHelper;
import com.calvolia.foundation.HWApplication;
import com.calvolia.foundation.ISignupService;
import com.calvolia.foundation.services.HWSignupServices;

/**
 * Holds the one signup service of the app, an instance of the application's signupServicesClass().
 */
public class HWSignupServiceFactory {
	private static ISignupService service;

	public static synchronized ISignupService factory() {
		if (service == null) {
			Class<? extends HWSignupServices> serviceClass = FNApplicationHelper.application(HWApplication.class).signupServicesClass();
			try {
				service = serviceClass.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("Cannot create signup service " + serviceClass.getName(), e);
			}
		}
		return service;
	}
}
