/*
 * Creates the login service once, by reflection through the no-argument constructor of the class
 * the application names, and caches it. The typed overload casts that cached instance.
 */
package com.android.foundation.factory;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.services.FNLoginService;

/**
 * Holds the one login service of the app, an instance of the application's loginServiceClass().
 */
public class FNLoginServiceFactory {

    private static FNLoginService service;

    public static synchronized FNLoginService factory() {
        if (service == null) {
            Class<? extends FNLoginService> serviceClass = FNApplicationHelper.application().loginServiceClass();
            try {
                service = serviceClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                // A missing constructor or one that throws becomes an unchecked error, and the
                // field stays null, so the next call tries again.
                throw new IllegalStateException("Cannot create login service " + serviceClass.getName(), e);
            }
        }
        return service;
    }

    public static <T extends FNLoginService> T factory(Class<T> serviceClass) {
        // Throws ClassCastException when the cached service is not a T.
        return serviceClass.cast(factory());
    }
}
