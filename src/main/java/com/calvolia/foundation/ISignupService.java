package com.calvolia.foundation;

import android.app.Activity;
import android.view.View;

import com.android.foundation.httpworker.FNHttpRequest;

/**
 * Registers a new owner or employee; the app's implementation is named by
 * HWApplication.signupServicesClass().
 */
public interface ISignupService
{
	void registerNewUser(Activity mainContainer, View selectedView, boolean isStartWizard, Object requestObject);

	void registerNewUser(Activity mainContainer, View selectedView, boolean isStartWizard, Object requestObject, ISignupSuccessCallBack callBack);

	FNHttpRequest signupRequest(Object requestObject, View selectedView);

	/**
	 * Called once the signup went through, instead of opening the main page.
	 */
	@FunctionalInterface
	interface ISignupSuccessCallBack
	{
		void onSignupSucces();
	}
}
