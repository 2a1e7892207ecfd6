/*
 * Sends the sign-up or add-employee request and decides what happens once it succeeds.
 * registerNewUser builds the request with signupRequest, posts it and, on success, stores any
 * returned user as logged in. proceedSignUp then either calls the caller's callback or opens the
 * main activity through openMainPage. A false status from the server first shows a warning naming
 * the user, the app and the email, and the flow only continues after that warning is dismissed.
 */
package com.calvolia.foundation.services;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.entity.FNView;
import com.android.foundation.factory.FNMainActivityFactory;
import com.android.foundation.factory.FNUserFactory;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.util.FNEncryption;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.ISignupService;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNESignUpCredentials;
import com.calvolia.foundation.entity.EOCurrentUser;
import com.calvolia.foundation.util.IHWApplicationHelper;

import java.lang.ref.WeakReference;

public class HWSignupServices implements ISignupService, IHWApplicationHelper {
	@Override
	public void registerNewUser(Activity mainContainer, View selectedView, boolean isStartWizard, Object requestObject) {
		registerNewUser(mainContainer, selectedView, isStartWizard, requestObject, null);
	}

	@Override
	public void registerNewUser(final Activity mainContainer, View selectedView, boolean isStartWizard, final Object requestObject, final ISignupSuccessCallBack callBack) {
		FNHttpRequest request = signupRequest(requestObject, selectedView);
		request.setResultEntityType(FNUserFactory.factory().userClass());
		FNHttpUtil.doRequest(new IHttpCallback() {
			@Override
			public void onHttpSuccess(IHTTPReq ihtpReq, FNHttpResponse fnHttpResponse) {
				// Stored sign-up data is dropped as soon as the server accepts the request,
				// whatever path follows.
				application().removeStoredAppDataForKey("signUpData");
				final EOCurrentUser currentUser = (EOCurrentUser) fnHttpResponse.resultObject();
				if (currentUser != null) {
					hwApplication().setLoggedInUser(currentUser, false);
				} else {
					Boolean status = (Boolean) fnHttpResponse.extraObjectForKey(Boolean.class, "status");
					// A missing status counts as success, so only an explicit false leads to the
					// warning dialog.
					if (status == null || status) {
						proceedSignUp(mainContainer, callBack);
						return;
					}
					// requestObject must be a BNESignUpCredentials, the same cast that
					// signupRequest makes.
					final BNESignUpCredentials credentials = (BNESignUpCredentials) requestObject;
					new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning) {
						@Override
						public void onWarningDismiss() {
							super.onWarningDismiss();
							proceedSignUp(mainContainer, callBack);
						}
					}.show(FNStringUtil.getStringForID(R.string.invalid_signup_email, credentials.fullName, hwApplication().appName(), credentials.loginID));
					return;
				}
				proceedSignUp(mainContainer, callBack);
			}

			@Override
			public void onHttpMsgDlgDismiss(IHTTPReq ihtpReq, FNHttpResponse fnHttpResponse) {
				// The main page opens after the server's message dialog only when there is no
				// error and no caller callback.
				if (!fnHttpResponse.isError() && callBack == null) {
					openMainPage(mainContainer);
				}
			}

			@Override
			public WeakReference<Fragment> currentFragmentRef() {
				return null;
			}
		}, request);
	}

	private void proceedSignUp(Activity mainContainer, ISignupSuccessCallBack callBack) {
		if (callBack != null) {
			callBack.onSignupSucces();
		} else {
			openMainPage(mainContainer);
		}
	}

	@Override
	public FNHttpRequest signupRequest(Object requestObject, View selectedView) {
		BNESignUpCredentials credentials = (BNESignUpCredentials) requestObject;
		// A non-empty managerEmailID turns the call into an add-employee request. That changes the
		// endpoint and the phone field name, and it leaves out the API key, company number and
		// saPK.
		boolean isRequestToEmployee = FNObjectUtil.isNonEmptyStr(credentials.managerEmailID);
		String api = !isRequestToEmployee ? "HWLoginBean_signup" : "HWLoginBean_requestToAddEmployee";
		FNHttpRequest request = FNHttpUtil.initPostRequest(api, new FNView(selectedView), hwApplication().actionURLs(api));
		request.addToObjectHash("firstName", credentials.firstName);
		request.addToObjectHash("newPassword", credentials.passKey);
		request.addToObjectHash("countryCode", credentials.countryCode);
		request.addToObjectHash("cntryISDCode", credentials.cntryISDCode);
		// The verification flags are read from stored app data under isEmailVerify and
		// isPhoneNoVerified.
		request.addToObjectHash("isEmailVerified", FNObjectUtil.boolValue(application().appDataForKey("isEmailVerify", Boolean.class)));
		request.addToObjectHash("isPhoneNoVerified", FNObjectUtil.boolValue(application().appDataForKey("isPhoneNoVerified", Boolean.class)));
		if (FNObjectUtil.isNonEmptyStr(credentials.lastName)) {
			request.addToObjectHash("lastName", credentials.lastName);
		}
		if (FNObjectUtil.isNonEmptyStr(credentials.loginID)) {
			request.addToObjectHash("emailID", credentials.loginID);
		}
		if (isRequestToEmployee) {
			request.addToObjectHash("managerEmailID", credentials.managerEmailID);
		} else {
			if (FNObjectUtil.isNonEmptyStr(credentials.loginID)) {
				// The key is the SHA-1 of the login ID and the app main pk joined by a colon; for
				// login user1 and pk 7, the hashed input is user1:7.
				String token = FNEncryption.getSHA1String(FNObjectUtil.join(":", credentials.loginID, hwApplication().eoAppMainPk()));
				request.addHeader("X-Api-Key", token);
			}
			if (FNObjectUtil.isNonEmptyStr(credentials.cpnIdenNo)) {
				request.addToObjectHash("cpnIdenNo", credentials.cpnIdenNo);
			}
			request.addToObjectHash("appPk", FNApplicationHelper.application().eoAppMainPk());
		}
		if (FNObjectUtil.isNonEmptyStr(credentials.phoneNumber)) {
			// The same phone number goes out as contactNumber for an employee request and as
			// phoneNumber for a sign-up.
			request.addToObjectHash(isRequestToEmployee ? "contactNumber" : "phoneNumber", credentials.phoneNumber);
		}

		if (!FNObjectUtil.isEmpty(credentials.sitePk)) {
			request.addToObjectHash("sitePk", credentials.sitePk);
		}
		if (!isRequestToEmployee) {
			// saPK goes into the selected-object part of the request, not the object hash.
			request.addToSelectedObjectHash("saPK", FNApplicationHelper.application().eoAppMainPk());
		}
		request.addToObjectHash("appPk", hwApplication().eoAppMainPk());
		request.addToObjectHash("appName", hwApplication().appName());
		return request;
	}

	private void openMainPage(Activity mainContainer) {
		Intent intent = new Intent(mainContainer, FNMainActivityFactory.factory().activityClass());
		// The main activity is always started with isStartWizard set to true.
		intent.putExtra("isStartWizard", true);
		hwApplication().startActivity(intent, false);
	}


}
