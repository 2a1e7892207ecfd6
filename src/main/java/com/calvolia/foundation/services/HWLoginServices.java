/*
 * Runs the app's sign-in flow. It builds login requests for password, third-party token, support,
 * SAML, saved refresh-token and employee-PIN sign-ins, and sends them through FNHttpUtil with this
 * object as the callback, routing each response by its action id. A stored login response leads to
 * choosing a customer: a saved one, the only one in the response, or the customer picker. An
 * app-info request may then show a downtime notice, and a customer-data request returns the
 * current user, who is stored before the main screen opens. The loginCredentials, showBusy and
 * userDetails fields carry state between these asynchronous steps, while reLogin and its helpers
 * run their requests synchronously on the calling thread.
 */
package com.calvolia.foundation.services;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.android.foundation.entity.AutoLoginInfo;
import com.android.foundation.entity.FNView;
import com.android.foundation.entity.SAMLConfig;
import com.android.foundation.factory.FNLoginActivityFactory;
import com.android.foundation.factory.FNMainActivityFactory;
import com.android.foundation.factory.FNUserFactory;
import com.android.foundation.httpworker.FNHttpClient;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.FNResponseErrorCode;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.json.FNGson;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.services.FNLoginService;
import com.android.foundation.ui.activities.FNLoginActivity;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.util.FNEncryption;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.HWConstants;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNELoginCredentials;
import com.calvolia.foundation.entity.EOAppInstance;
import com.calvolia.foundation.entity.EOCurrentUser;
import com.calvolia.foundation.entity.EOCustUser;
import com.calvolia.foundation.entity.EOFranchiseMain;
import com.calvolia.foundation.entity.EOLoginResponse;
import com.calvolia.foundation.entity.EOSelectedObject;
import com.calvolia.foundation.entity.EOSharedDevice;
import com.calvolia.foundation.entity.EOTokenInfo;
import com.calvolia.foundation.entity.HWAutoLoginInfo;
import com.calvolia.foundation.provider.HWAsyncQueryTask;
import com.calvolia.foundation.provider.HWQueryEnum;
import com.calvolia.foundation.provider.HWQueryRequest;
import com.calvolia.foundation.ui.activities.HWAppUgradeDlgActivity;
import com.calvolia.foundation.ui.activities.HWCustomerActivity;
import com.calvolia.foundation.ui.activities.HWFranchiseActivity;
import com.calvolia.foundation.ui.activities.HWIpAuthActivity;
import com.calvolia.foundation.ui.activities.HWResetPwdActivity;
import com.calvolia.foundation.ui.dialog.HWDownTimeDialog;
import com.calvolia.foundation.util.HWBiometricAuthUtil;
import com.calvolia.foundation.util.HWUtil;
import com.calvolia.foundation.util.IHWApplicationHelper;

import java.util.HashMap;

public class HWLoginServices extends FNLoginService implements IHWApplicationHelper {
    /**
     * Credentials of the login in progress. autoLogin, authenticateUser and reLogin set it, and
     * the request builders, createAuthHeader and the page openers read it, so those need it
     * non-null. Once the server accepts a login, onUserAuthenticated replaces passKey with the
     * server token.
     */
    private BNELoginCredentials loginCredentials;
    /**
     * Busy-indicator choice kept across asynchronous steps, so follow-up requests such as
     * getCustomerData reuse what the caller asked for.
     */
    protected boolean showBusy;
    /**
     * Decoded SAML user details for a support login. While it is non-empty, further SAML callbacks
     * return early, and openMainPage sets it back to null once customer data has arrived.
     */
    private HashMap<String, String> userDetails;

    @Override
    public void autoLogin(AutoLoginInfo loginInfo, boolean showBusy) {
        // Wraps the generic auto-login info so the saved-token path below can handle it.
        BNELoginCredentials loginCredentials = new BNELoginCredentials(loginInfo);
        autoLogin(loginCredentials, showBusy);
    }

    /**
     * Resumes a saved session. The persisted "useBiometricLogin" flag, written by
     * shouldUseBiometric, decides whether a biometric prompt must pass before the stored token is
     * exchanged. If the flag is set but biometrics are no longer available, the flag is cleared
     * when the warning is dismissed and the login screen opens, so later launches skip the
     * biometric branch.
     */
    public void autoLogin(final BNELoginCredentials loginCredentials, final boolean showBusy) {
        this.loginCredentials = loginCredentials;
        if (!hwApplication().getPersistedBoolean("useBiometricLogin")) {
            // On this path passKey holds the Base64 token record saved after an earlier login, not
            // a password.
            authenticateTokenRequest(loginCredentials.passKey, showBusy);
            return;
        }
        if (HWBiometricAuthUtil.isBiometricAvailable()) {
            authenticateBiometricUser(loginCredentials.passKey, showBusy);
        } else {
            FNAlertDialog alertDialog = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning) {

                @Override
                public void onWarningDismiss() {
                    hwApplication().persistBoolean("useBiometricLogin", false);
                    Class loginActivityClass = FNLoginActivityFactory.factory().activityClass();
                    if (loginActivityClass != null) {
                        application().startActivity(loginActivityClass, null, false);
                    }
                }
            };
            alertDialog.show("Biometrics Removed. Please Login with your credentials!");
        }
    }

    /**
     * Shows the system biometric prompt, accepting strong biometrics or the device PIN/pattern.
     * Only success continues to the token request. An error, including the user cancelling,
     * finishes the current activity, while a single failed match only calls super, so the
     * library's prompt stays up for another try.
     */
    private void authenticateBiometricUser(final String passKey, final boolean showBusy) {
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric login for ".concat(application().appName()))
                .setSubtitle("Log in using your biometrics")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG
                        | BiometricManager.Authenticators.DEVICE_CREDENTIAL)
                .build();
        // Callbacks run on the main executor, so they can touch activities and dialogs directly.
        BiometricPrompt prompt = new BiometricPrompt(hwApplication().getActivity(),
                ContextCompat.getMainExecutor(hwApplication()), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                hwApplication().getActivity().finish();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                authenticateTokenRequest(passKey, showBusy);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }
        });
        prompt.authenticate(promptInfo);
    }


    /**
     * Decodes passKey from Base64 into an EOTokenInfo and posts the token exchange built by
     * loginTokenRequest. If decoding gives null, device data is reset through errorOnCustomerData
     * and no request is sent. The reply arrives in onHttpSuccess as an EOLoginResponse.
     */
    public void authenticateTokenRequest(String passKey, boolean showBusy) {
        EOTokenInfo tokenInfo = (EOTokenInfo) FNGson.store().fromJson(EOTokenInfo.class, FNUtil.decodeStringFromBase64(passKey));
        if (tokenInfo == null) {
            errorOnCustomerData();
            return;
        }
        FNHttpRequest loginRequest = loginTokenRequest(tokenInfo);
        loginRequest.setResultEntityType(EOLoginResponse.class);
        FNHttpUtil.doRequest(this, loginRequest, showBusy);
    }

    /**
     * Entry point for an interactive login. Employee-ID logins take their own path. Otherwise the
     * user is asked about biometrics first, but only when the app enables device biometrics, the
     * login is neither support nor third-party, and biometrics are available. The login request is
     * sent in both cases.
     */
    @Override
    public void authenticateUser(boolean showBusy, Object loginCredentials) {
        this.showBusy = showBusy;
        // The cast needs a BNELoginCredentials; any other object throws ClassCastException here.
        this.loginCredentials = (BNELoginCredentials) loginCredentials;

        if (this.loginCredentials.isEmpIdLogin) {
            authenticateEmployee(this.loginCredentials);
            return;
        }

        if (hwApplication().enableDeviceBiometricAuth()
                && !this.loginCredentials.isSupportLogin()
                && !this.loginCredentials.isThirdPartyLogin
                && HWBiometricAuthUtil.isBiometricAvailable()) {
            shouldUseBiometric();
        } else {
            doLoginRequest();
        }
    }

    /**
     * Both answers persist the choice and then call doLoginRequest, so the dialog only decides how
     * later autoLogin calls behave.
     */
    private void shouldUseBiometric() {
        FNAlertDialog alertDialog = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
            @Override
            public void onConfirmation() {
                hwApplication().persistBoolean("useBiometricLogin", true);
                doLoginRequest();
            }

            @Override
            public void onCancelConfirmation() {
                hwApplication().persistBoolean("useBiometricLogin", false);
                doLoginRequest();
            }
        };
        alertDialog.show("Do you want to use Biometric Login ?");
    }

    /**
     * Support logins use loginSupportRequest; every other kind goes through loginRequest, which
     * picks its own action id. Both replies are parsed as EOLoginResponse.
     */
    private void doLoginRequest() {
        FNHttpRequest loginRequest = this.loginCredentials.isSupportLogin() ?
                loginSupportRequest(loginCredentials) :
                loginRequest(loginCredentials);
        loginRequest.setResultEntityType(EOLoginResponse.class);
        FNHttpUtil.doRequest(this, loginRequest, this.showBusy);
    }

    @Override
    public void getAppInfo(boolean showBusy, Object obj) {
        this.showBusy = showBusy;
        FNHttpUtil.doRequest(this, appInfoRequest(), showBusy);
    }

    @Override
    public void authenticateSAMLUser(String data, boolean showBusy) {
        this.showBusy = showBusy;
        if (loginCredentials != null && loginCredentials.isSupportLogin()) {
            String resultStr = FNUtil.decodeStringFromBase64(data);
            if (!isEmpty(userDetails))
                return;

            userDetails = (HashMap) FNGson.store().fromJson(HashMap.class, resultStr);
            authenticateSAMLRequest(userDetails, showBusy);
            return;
        }

        EOLoginResponse loginResponse = (EOLoginResponse) FNGson.store().fromJson(EOLoginResponse.class, data);

        hwApplication().storeLoginInfo(loginResponse);
        hwApplication().setLoginResponse(loginResponse);
        getCustomerData();
    }

    /**
     * Builds the same parameters as loginSupportRequest but posts to the identity-provider
     * endpoint and adds the decoded userDetails map. This request carries no X-Api-Key header.
     */
    private void authenticateSAMLRequest(HashMap<String, String> userDetails, boolean showBusy) {
        this.showBusy = showBusy;
        FNHttpRequest loginSupportSamlRequest = FNHttpUtil.initPostRequest("AjaxBean_idpLoginViaMob",
                new FNView("loginSupportSAMLRequest", getClass().getSimpleName()),
                hwApplication().actionURLs("AjaxBean_idpLoginViaMob"));

        loginSupportSamlRequest.addToQueryParamHash("altaUserEmailID", loginCredentials.loginID);
        loginSupportSamlRequest.addToQueryParamHash("passwordHash", loginCredentials.passKey);
        loginSupportSamlRequest.addToQueryParamHash("pHash", loginCredentials.passKey);
        loginSupportSamlRequest.addToQueryParamHash("emailID", loginCredentials.supportId);
        loginSupportSamlRequest.addToQueryParamHash("isMobileReq", true);
        loginSupportSamlRequest.addToQueryParamHash("deviceModel", application().deviceModel());
        loginSupportSamlRequest.addToQueryParamHash("deviceOS", application().deviceOS());

        loginSupportSamlRequest.addToObjectHash("userDetails", userDetails);
        loginSupportSamlRequest.addToObjectHash("deviceID", hwApplication().deviceUniqueId());

        loginSupportSamlRequest.setResultEntityType(EOLoginResponse.class);

        FNHttpUtil.doRequest(this, loginSupportSamlRequest, this.showBusy);
    }

    @Override
    public boolean reLogin(IHTTPReq req) {
        HWAutoLoginInfo autoLoginInfo = application().autoLoginEnabled() ?
                hwApplication().savedLoginInfo() : null;
        if (autoLoginInfo == null || isEmptyStr(autoLoginInfo.emailID) || isEmptyStr(autoLoginInfo.password))
            return false;

        // Must come before the next line, because loginTokenRequest reads this field to choose
        // between the email and phone endpoints.
        loginCredentials = new BNELoginCredentials(autoLoginInfo);
        // The saved password is encrypted; decrypting it gives the Base64 JSON token record that
        // loginTokenRequest expects.
        FNHttpRequest loginRequest = loginTokenRequest((EOTokenInfo) FNGson.store().fromJson(EOTokenInfo.class, FNUtil.decodeStringFromBase64(FNEncryption.decrypt(autoLoginInfo.password))));
        loginRequest.setResultEntityType(EOLoginResponse.class);
        // Runs on the calling thread against envUrl plus the action's REST path, without the
        // asynchronous FNHttpUtil callbacks.
        FNHttpResponse responseObj = doRequest(new FNHttpUrl(application().appConfigObj().envUrl,
                hwApplication().restPath(loginRequest.actionId())), loginRequest);

        EOLoginResponse response = responseObj.isError() ? null :
                (EOLoginResponse) responseObj.resultObject();
        if (response == null || response.isSecondLevelAuthEnabled()) {
            return false;
        }
        storeLoginResponse(response);
        return reFetchAppInfo(req.actionId());
    }

    @Override
    public void storeLoginResponse(Object loginResponse) {

        final EOLoginResponse res = (EOLoginResponse) loginResponse;
        hwApplication().setLoginResponse(res);
        final long scPK = hwApplication().scPK();
        final EOCustUser currentCustomerUser = scPK > 0
                ? res.eoCustUser(scPK) : null;
        if (currentCustomerUser != null) {

            if (currentCustomerUser.loginMap != null)
                loginResponse().selectedObjectHash = currentCustomerUser.loginMap.selectedObjectHash;

            currentCustomerUser.HWUniqueID = res.HWUniqueID;
        }
    }

    /**
     * Builds the refresh-token exchange. The email-or-phone endpoint is chosen from
     * loginCredentials, so that field must be set first. The body carries createTokenHeader's
     * Base64 JSON under pageParams, and X-Api-Key is the SHA-1 of "clientId:clientSecret".
     */
    public FNHttpRequest loginTokenRequest(EOTokenInfo tokenInfo) {
        String actionId = loginCredentials.isEmailLogin() ? "AjaxBean_emailAccessToken" : "AjaxBean_phoneAccessToken";
        FNHttpRequest loginRequest = FNHttpUtil.initPostRequest(actionId,
                new FNView("loginRequest", getClass().getSimpleName()),
                hwApplication().actionURLs(actionId));

        loginRequest.addToObjectHash("pageParams", createTokenHeader(tokenInfo));
        loginRequest.addHeader("X-Api-Key",
                FNEncryption.getSHA1String(FNObjectUtil.join(":", new Object[]{tokenInfo.clientId, tokenInfo.clientSecret})));

        return loginRequest;
    }

    @Override
    public FNHttpRequest loginRequest(final Object loginCredentials) {
        BNELoginCredentials credentials = (BNELoginCredentials) loginCredentials;
        boolean isDirectUrl = hwApplication().appConfigObj().isDirectUrl;
        String actionId = isDirectUrl ? "RIBLoginBean_authenticateUserMob" : credentials.isThirdPartyLogin ? "AjaxBean_loginViaGSI" :
                credentials.isEmailLogin() ? "AjaxBean_emailMobLogin" : "AjaxBean_phoneMobLogin";

        FNHttpRequest loginRequest = FNHttpUtil.initPostRequest(actionId,
                new FNView("loginRequest", getClass().getSimpleName()),
                hwApplication().actionURLs(actionId));

        loginRequest.addToQueryParamHash(credentials.loginIDRequestKey(), credentials.loginID);
        // For third-party logins passKey is the provider token, sent in the object body as
        // gsiToken instead of the password query parameter.
        if (credentials.isThirdPartyLogin)
            loginRequest.addToObjectHash("gsiToken", credentials.passKey);
        else
            loginRequest.addToQueryParamHash(credentials.loginPassKeyRequestKey(), credentials.passKey);

        loginRequest.addToQueryParamHash("deviceToken", hwApplication().deviceToken());
        loginRequest.addToQueryParamHash("deviceType", hwApplication().deviceType());
        loginRequest.addToQueryParamHash("eoAppMainPK", hwApplication().eoAppMainPk());
        loginRequest.addToQueryParamHash("deviceModel", application().deviceModel());
        loginRequest.addToQueryParamHash("deviceOS", application().deviceOS());
        loginRequest.addToObjectHash("deviceName", hwApplication().deviceName());
        loginRequest.addToObjectHash("deviceModel", hwApplication().deviceModel());
        loginRequest.addToObjectHash("deviceID", hwApplication().deviceUniqueId());
        // createAuthHeader reads this.loginCredentials, not the credentials argument, so callers
        // must have set that field to the same credentials, as doLoginRequest does.
        loginRequest.addHeader("X-Api-Key", createAuthHeader(isDirectUrl));
        return loginRequest;
    }

    /**
     * Serialises the device id and the token fields to JSON and Base64-encodes the result. Key
     * order in the JSON follows HashMap iteration, not the order of the put calls.
     */
    public String createTokenHeader(EOTokenInfo tokenInfo) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceID", hwApplication().deviceUniqueId());
        map.put("refresh_token", tokenInfo.refreshToken);
        map.put("client_secret", tokenInfo.clientSecret);
        map.put("login_type", tokenInfo.loginType);
        map.put("client_id", tokenInfo.clientId);
        String json = FNGson.store().toJson(map);

        return HWUtil.encodeToBase64(json);
    }


    private String createAuthHeader(boolean isDirectUrl) {

        String headerParam = isDirectUrl ? FNObjectUtil.join(":", new Object[]{loginCredentials.loginID, loginCredentials.passKey}) :
                loginCredentials.isThirdPartyLogin ? FNObjectUtil.join(":", new Object[]{loginCredentials.passKey, loginCredentials.loginID}) :
                        FNObjectUtil.join(":", new Object[]{hwApplication().deviceUniqueId(), loginCredentials.loginID});
        return FNEncryption.getSHA1String(headerParam);
    }

    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {

        final String actionId = req.actionId();

        switch (actionId) {
            case "AjaxBean_phoneAccessToken":
            case "RIBLoginBean_authenticateUserMob":
            case "AjaxBean_loginAsSupportForMob":
            case "AjaxBean_emailAccessToken":
            case "AjaxBean_loginViaGSI":
            case "AjaxBean_idpLoginViaMob":
            case "AjaxBean_phoneMobLogin":
            case "AjaxBean_emailMobLogin":
                onUserAuthenticated((EOLoginResponse) response.resultObject());
                break;
            case "AjaxBean_customerData":
                onAppInfoReceived((EOAppInstance) response.resultObject());
                break;
            case "EOCustomer_loginViaEmpID":
            case "EOCustomer_loginViaEmpPin":
                onEmployeeAuthenticated((EOCurrentUser) response.resultObject());
                break;
            case "HWLoginBean_authenticateMobLogin":
            case "HWLoginBean_authenticateEmailLogin":
                isFranchiseLogin(response);
                break;
        }
    }

    @Override
    public void onHttpFailure(IHTTPReq req, FNHttpResponse response) {
        if ("EOCustomer_loginViaEmpID".equals(req.actionId()) || "EOCustomer_loginViaEmpPin".equals(req.actionId())) {
            onEmployeeAuthenticationError(response);
        }
    }

    @Override
    public void onHttpMsgDlgDismiss(IHTTPReq req, FNHttpResponse response) {
        if (!response.isError()) return;

        final String actionId = req.actionId();

        switch (actionId) {
            case "AjaxBean_customerData":
            case "AjaxBean_phoneAccessToken":
            case "RIBLoginBean_authenticateUserMob":
            case "AjaxBean_loginAsSupportForMob":
            case "AjaxBean_emailAccessToken":
            case "AjaxBean_loginViaGSI":
            case "AjaxBean_idpLoginViaMob":
            case "AjaxBean_phoneMobLogin":
            case "AjaxBean_emailMobLogin":
                FNUtil.resetDeviceData();
                break;
            case "HWLoginBean_authenticateMobLogin":
            case "HWLoginBean_authenticateEmailLogin":
                onCustomerDataErrorDialog();
        }
    }

    /**
     * Handles the customer-data response. If the user has franchises enabled and no franchise is
     * stored yet, a single franchise is chosen automatically, which requests customer data again,
     * and several open the franchise picker. Otherwise the response is handled as final customer
     * data.
     */
    protected void isFranchiseLogin(FNHttpResponse response) {
        // A franchisePK of 0 means no franchise has been chosen yet.
        boolean isFranchisePkExist = hwApplication().franchisePK() != 0;
        EOCurrentUser currentUser = (EOCurrentUser) response.resultObject();

        if (currentUser != null && currentUser.isFranchiseEnabled() && !isFranchisePkExist) {
            if (FNObjectUtil.size(currentUser.eoFranchiseGrpArray) == 1) {
                onFranchiseSelected(currentUser.eoFranchiseGrpArray.get(0), showBusy);
                return;
            }
            Bundle args = new Bundle();
            args.putParcelableArrayList("eoFranchiseArraylist", currentUser.eoFranchiseGrpArray);
            hwApplication().startActivity(HWFranchiseActivity.class, args, false);
        } else {
            onCustomerDataReceived(response);
        }
    }

    /**
     * Checks the login response in order and stops at the first match: identity-provider redirect,
     * a single organisation without app access, second-level auth, forced password reset, expired
     * password. Only when none applies is the server token saved as passKey, the credentials and
     * response stored, and customer selection started through authenticateUser(boolean). A null
     * response is ignored.
     */
    protected void onUserAuthenticated(final EOLoginResponse response) {
        if (response == null)
            return;

        if (response.isIDPEnabled) {
            application().getActivity().finish();
            SAMLConfig config = new SAMLConfig();
            // routeUrl must contain a '?'; without one, index 1 does not exist. For example,
            // "host/x?a=1" gives the page URL "host/x" and the auto-login info "a=1".
            final String[] urlWithParams = response.routeUrl.split("\\?");
            config.url = urlWithParams[0];
            config.autoLoginInfo = urlWithParams[1];
            config.cookieName = "idpUserDetails";
            openSAMLActivity(config);
            return;
        }
        // Access is checked here only when there is exactly one organisation; with several, each
        // is checked later, when its user is stored.
        if (response.custUserArray.size() == 1
                && !response.custUserArray.get(0).canAccesApp()) {
            showErrorMsg(R.string.unauthorized);
            return;
        }
        if (response.isSecondLevelAuthEnabled()) {
            openIpAuthActivity();
            return;
        }
        if (response.isResetPasswordPage()) {
            openChangePasswordPage();
            return;
        }
        if (response.isPasswordExpiry()) {
            FNAlertDialog alertDialog = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning) {

                @Override
                public void onWarningDismiss() {
                    openChangePasswordPage(true);
                }
            };
            alertDialog.setPositiveBtnTxt(R.string.update_now);
            alertDialog.show(R.string.password_expired_msg);
            alertDialog.show();
            return;
        }
        // From here on passKey holds the server token, which autoLogin later decodes as a Base64
        // token record.
        loginCredentials.passKey = response.token;
        hwApplication().storeLoginInfo(loginCredentials);
        hwApplication().setLoginResponse(response);

        authenticateUser(showBusy);
    }

    /**
     * Shows the downtime notice taken from the customer's cached app info. Proceeding when the
     * stored login response marks login disabled wipes device data and closes the activity;
     * otherwise customer data is requested.
     */
    private void showDownTimePopUp(EOCustUser custUser) {
        HWDownTimeDialog downTimeDialog = new HWDownTimeDialog(hwApplication().getLoginResponse()
                .isLoginDisabled) {

            @Override
            protected void onProceed() {
                // The flag is read again at click time rather than reusing the value passed to the
                // dialog's constructor.
                boolean shouldLogout = hwApplication().getLoginResponse().isLoginDisabled;
                if (shouldLogout) {
                    FNUtil.resetDeviceData();
                    hwApplication().getActivity().finish();
                    return;
                }
                getCustomerData();

            }
        };
        downTimeDialog.show(custUser.loginMap.notifTemplate);

    }

    /**
     * Builds a synthetic login response from the shared-device record, holding its app URL, ssPK
     * and scPK, so later steps find a redirect URL and a selection without an account login. It
     * then sends the employee ID or PIN request. sharedDevice() must return a record here.
     */
    private void authenticateEmployee(BNELoginCredentials credentials) {
        EOSharedDevice device = hwApplication().sharedDevice();
        EOLoginResponse response = new EOLoginResponse();

        response.redirectUrl = device.appUrl;
        EOSelectedObject selectedObject = new EOSelectedObject();
        selectedObject.ssPK = device.ssPK;
        selectedObject.scPK = device.scPK;
        response.selectedObjectHash = selectedObject;

        hwApplication().setLoginResponse(response);

        FNHttpRequest loginRequest = loginWithEmpIdRequest(credentials);
        loginRequest.setResultEntityType(FNUserFactory.factory().userClass());
        FNHttpUtil.doRequest(this, loginRequest, showBusy);
    }

    private void onEmployeeAuthenticated(EOCurrentUser currentUser) {
        // Saves the owner ID as login info with no pass key. Skipping the upgrade dialog also
        // leads to the main page.
        hwApplication().storeLoginInfo(currentUser.ownerID(), null);
        if (currentUser.isAppUpgradeAvailable()) {
            new HWAppUgradeDlgActivity(currentUser.isStopPrevVersion()) {
                @Override
                public void onSkip() {
                    openMainPage(currentUser);
                }

            }.show();
        } else {
            openMainPage(currentUser);
        }
    }

    /**
     * Acts only when the server asks for a logout. It deletes the shared-device row whose key
     * matches, then resets device data in the query callback.
     */
    private void onEmployeeAuthenticationError(FNHttpResponse response) {

        if (!response.doLogOut)
            return;

        HWQueryRequest request = new HWQueryRequest(hwApplication().sharedDeviceContentUris());
        request.transactionType = HWQueryEnum.DB_DELETE;
        request.selection = "key = ?";
        request.selectionArgs = HWConstants.SELECTION_ARG_SHAREDDEVICE;
        HWAsyncQueryTask.start(request, EOSharedDevice.class, queryResponse -> {
            // transactionType was set to DB_DELETE above, so the reset runs whenever this callback
            // fires.
            if (request.transactionType == HWQueryEnum.DB_DELETE) {
                FNUtil.resetDeviceData();
            }
        });
    }

    /**
     * Attaches the app info to the selected customer user. If that info carries a notification,
     * the downtime popup decides whether to continue; otherwise customer data is requested at
     * once.
     */
    private void onAppInfoReceived(EOAppInstance notification) {

        EOCustUser custUser = hwApplication().selectedCustUser();
        if (custUser != null) {
            custUser.loginMap = notification;
            if (custUser.loginMap != null && custUser.loginMap.isNotifExists) {
                showDownTimePopUp(custUser);
                return;
            }
        }
        getCustomerData();
    }

    /**
     * customerRequest returns null after showing the noAppLive error itself, and then nothing is
     * sent.
     */
    protected void getCustomerData() {
        FNHttpRequest getCustomerRequest = customerRequest();
        if (getCustomerRequest == null)
            return;

        FNHttpUtil.doRequest(this, getCustomerRequest, showBusy);
    }

    /**
     * Stores the chosen franchise key and requests customer data again. Because franchisePK is now
     * non-zero, isFranchiseLogin takes the final-data branch next time.
     */
    public void onFranchiseSelected(EOFranchiseMain eoFranchiseMain, boolean showBusy) {
        this.showBusy = showBusy;
        EOFranchiseMain mFranchiseMain = eoFranchiseMain;
        hwApplication().putFranchisePK(mFranchiseMain.primaryKey);
        getCustomerData();
    }

    /**
     * Handles customer data by its custom error code. FN500 offers to subscribe the app and
     * retries, FN501 shows unauthorized, and any other code passes the current user to the main
     * page, after an upgrade dialog when one is available.
     */
    protected void onCustomerDataReceived(FNHttpResponse response) {
        // Captured before any dialog opens; both dialog callbacks test this activity, not whatever
        // is current when they run.
        FNActivity activity = application().getActivity();
        FNResponseErrorCode value = FNResponseErrorCode.fromIID(response.customErrorCode);
        if (value == FNResponseErrorCode.FN500) {
            FNAlertDialog alertDialog = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {

                @Override
                public void onConfirmation() {
                    EOCustUser custUser = hwApplication().selectedCustUser();
                    if (custUser != null) {
                        // customerRequest sends subscribeApp, so the retry below asks the server
                        // to subscribe.
                        custUser.subscribeApp = true;
                    }
                    getCustomerData();
                    dismiss();
                }

                @Override
                public void onCancelConfirmation() {
                    if (!(activity instanceof HWCustomerActivity)) {
                        errorOnCustomerData();
                    }
                    dismiss();
                }
            };

            alertDialog.show(FNStringUtil.getStringForID(R.string.app_not_subscribed, application().appName()));
            return;
        }
        if (value == FNResponseErrorCode.FN501) {
            FNAlertDialog alertDialog = new FNAlertDialog() {

                @Override
                public void onDefault() {
                    if (!(activity instanceof HWCustomerActivity)) {
                        FNUtil.resetDeviceData();
                    }
                }
            };
            alertDialog.show(R.string.unauthorized);
            return;
        }
        EOCurrentUser currentUser = (EOCurrentUser) response.resultObject();
        // A null user skips the upgrade dialog; storeCurrentUser then returns the network error
        // message, which openMainPage shows.
        boolean isUpgradeRequired = currentUser != null ? currentUser.isAppUpgradeAvailable() : false;
        if (isUpgradeRequired) {
            new HWAppUgradeDlgActivity(currentUser.isStopPrevVersion()) {
                @Override
                public void onSkip() {
                    openMainPage(currentUser);
                }

            }.show();
        } else {
            openMainPage(currentUser);
        }
    }

    /**
     * On the customer picker a customer-data error leaves the user there; elsewhere device data is
     * reset.
     */
    private void onCustomerDataErrorDialog() {
        final FNActivity activity = application().getActivity();
        if (!(activity instanceof HWCustomerActivity)) {
            errorOnCustomerData();
        }
    }

    /**
     * Stores the user through storeCurrentUser, where an empty result means success, then builds
     * the main-screen intent. The setup wizard is requested when the app is not configured or a
     * site-based app has zero sites, and the zero-sites case starts at wizard index 1. A non-empty
     * error is shown instead of navigating.
     */
    protected void openMainPage(EOCurrentUser response) {
        final String storeError = storeCurrentUser(response);
        if (isEmptyStr(storeError)) {
            Intent mainPageIntent = new Intent(hwApplication().getActivity(),
                    FNMainActivityFactory.factory().activityClass());

            if (loginCredentials != null) {
                mainPageIntent.putExtra("defaultMenuID", loginCredentials.defaultMenuID);
                // The pending notification is handed over once; clearing it along with
                // defaultMenuID stops a later login from reopening it. defaultMenuID is kept when
                // there is no notification.
                if (loginCredentials.eoNotification != null) {
                    mainPageIntent.putExtra("eoNotification", loginCredentials.eoNotification);
                    loginCredentials.eoNotification = null;
                    loginCredentials.defaultMenuID = null;
                }
            }
            final boolean shouldStartWizard = !application().isAppConfigured()
                    || (hwApplication().isSiteBased() && response.siteCount() == 0);

            if (shouldStartWizard) {
                if (hwApplication().isSiteBased() && response.siteCount() == 0)
                    hwApplication().setWizardIndex(1);

                mainPageIntent.putExtra("isStartWizard", true);
            }
            //User Details should get removed after getting customer data
            userDetails = null;
            application().startActivity(mainPageIntent, false);
        } else {
            showErrorMsg(storeError);
        }
    }

    /**
     * Picks the customer to continue with: a saved customer user for the pending notification,
     * else the only organisation in the login response. A saved user goes through app info. A
     * single organisation shows the downtime notice if its cached app info has one, else fetches
     * customer data. No organisations shows an error, and several with none saved open the
     * customer picker in place of the current activity.
     */
    public void authenticateUser(boolean showGlobalBusy) {
        this.showBusy = showGlobalBusy;

        EOCustUser savedCustUser = hwApplication().savedCustUser(loginCredentials.eoNotification);
        // Recorded before savedCustUser may be replaced by the single organisation, because the
        // two cases continue differently below.
        boolean hasSavedUser = savedCustUser != null;
        if (savedCustUser == null) {

            if (isEmpty(hwApplication().getLoginResponse().custUserArray)) {
                FNExceptionUtil.logException("Organizations Not Received.");
                showErrorMsg(R.string.app_not_configured);
                return;
            }
            if (hwApplication().getLoginResponse().custUserArray.size() == 1) {
                savedCustUser = hwApplication().selectedCustUser();
            }
        }
        if (savedCustUser != null) {
            hwApplication().putScPk(savedCustUser.eoCustomer().primaryKey);
            if (hasSavedUser) {
                getAppInfo(this.showBusy, savedCustUser);
                return;
            }
            if (savedCustUser.loginMap != null && savedCustUser.loginMap.isNotifExists) {
                showDownTimePopUp(savedCustUser);
                return;
            }
            getCustomerData();
            return;
        }

        application().startActivityFinishOld(HWCustomerActivity.class);
    }

    /**
     * X-Api-Key is the SHA-1 of "loginID:passKey:supportId"; passKey is sent under both
     * passwordHash and pHash.
     */
    protected FNHttpRequest loginSupportRequest(BNELoginCredentials credentials) {
        String actionId = "AjaxBean_loginAsSupportForMob";
        FNHttpRequest loginSupportRequest = FNHttpUtil.initPostRequest(actionId,
                new FNView("loginSupportRequest", getClass().getSimpleName()),
                hwApplication().actionURLs(actionId));

        loginSupportRequest.addToQueryParamHash("altaUserEmailID", credentials.loginID);
        loginSupportRequest.addToQueryParamHash("passwordHash", credentials.passKey);
        loginSupportRequest.addToQueryParamHash("pHash", credentials.passKey);
        loginSupportRequest.addToQueryParamHash("emailID", credentials.supportId);
        loginSupportRequest.addToQueryParamHash("isMobileReq", true);
        loginSupportRequest.addToQueryParamHash("deviceModel", application().deviceModel());
        loginSupportRequest.addToQueryParamHash("deviceOS", application().deviceOS());
        loginSupportRequest.addToObjectHash("deviceID", hwApplication().deviceUniqueId());

        loginSupportRequest.addHeader("X-Api-Key",
                FNEncryption.getSHA1String(FNObjectUtil.join(":",
                        new Object[]{credentials.loginID, credentials.passKey, credentials.supportId})));

        return loginSupportRequest;
    }

    /**
     * With an employee ID the request targets loginViaEmpID and carries empID plus the pin; with
     * an empty login ID only the pin goes to loginViaEmpPin. X-Api-Key hashes "empID:pin" in the
     * first case and the bare pin in the second.
     */
    private FNHttpRequest loginWithEmpIdRequest(BNELoginCredentials credentials) {
        String actionId;
        boolean hasEmpId = isNonEmptyStr(credentials.loginID);
        if (hasEmpId) {
            actionId = "EOCustomer_loginViaEmpID";
        } else {
            actionId = "EOCustomer_loginViaEmpPin";
        }
        FNHttpRequest loginSupportRequest = FNHttpUtil.initPostRequest(actionId,
                new FNView("loginWithEmpId", getClass().getSimpleName()),
                application().actionURLs(actionId));

        loginSupportRequest.addToQueryParamHash("headerID", hwApplication().scPK());
        if (hasEmpId) {
            loginSupportRequest.addToQueryParamHash("empID", credentials.loginID);
        }
        loginSupportRequest.addToQueryParamHash("pin", credentials.passKey);
        loginSupportRequest.addToQueryParamHash("deviceToken", hwApplication().deviceToken());
        loginSupportRequest.addToQueryParamHash("deviceType", hwApplication().deviceType());
        loginSupportRequest.addToQueryParamHash("saPK", hwApplication().eoAppMainPk());
        loginSupportRequest.addToQueryParamHash("deviceModel", application().deviceModel());
        loginSupportRequest.addToQueryParamHash("deviceOS", application().deviceOS());
        loginSupportRequest.addToObjectHash("deviceName", hwApplication().deviceName());
        loginSupportRequest.addToObjectHash("deviceModel", hwApplication().deviceModel());
        loginSupportRequest.addToObjectHash("deviceID", hwApplication().deviceUniqueId());
        loginSupportRequest.addToObjectHash("sendZipData", false);
        loginSupportRequest.addHeader("X-Api-Key",
                FNEncryption.getSHA1String(hasEmpId ? FNObjectUtil.join(":",
                        new Object[]{credentials.loginID, credentials.passKey}) : credentials.passKey));

        return loginSupportRequest;
    }

    private void openIpAuthActivity() {
        final Intent ipAuthActivity = new Intent(application().getActivity(), HWIpAuthActivity.class);
        ipAuthActivity.putExtra("loginCredentials", loginCredentials);
        application().startActivity(ipAuthActivity, false);
    }

    private void openChangePasswordPage() {
        openChangePasswordPage(false);
    }

    /**
     * isPasswordExp is true on the expired-password path and false on the forced-reset path; the
     * login ID goes along as empEmailID.
     */
    private void openChangePasswordPage(boolean isPasswordExp) {
        final Intent changePasswordIntent = new Intent(application().getActivity(), HWResetPwdActivity.class);
        changePasswordIntent.putExtra("empEmailID", loginCredentials.loginID);
        changePasswordIntent.putExtra("isPasswordExpired", isPasswordExp);
        application().startActivity(changePasswordIntent, false);
    }

    /**
     * Builds the customer-data request. It returns null after showing the noAppLive error when the
     * login response has no redirect URL or that URL contains "noAppLive". The login response
     * token is decoded as a Base64 token record to give a Bearer access token and a client_id
     * header of Base64 "clientId:deviceId".
     */
    protected FNHttpRequest customerRequest() {

        EOCustUser currentCustomerUser = hwApplication().selectedCustUser();

        EOSelectedObject selectedObject = selectedObject();
        final Long scPK = currentCustomerUser != null ? currentCustomerUser.eoCustomer().primaryKey : selectedObject.scPK;
        // With a customer user, altaUserPK is its own user key when present, else the selected
        // object's smobuPK, or 0 if there is none. Without a customer user it is the selected
        // object's sauPK.
        final Long altaUserPK = currentCustomerUser != null ?
                isNonEmpty(currentCustomerUser.eoAltaUser()) ?
                        currentCustomerUser.eoAltaUser().primaryKey :
                        selectedObject == null ?
                                0 :
                                selectedObject.smobuPK :
                selectedObject.sauPK;

        // Copies the customer's selection into the login response before the redirect check below
        // reads it.
        if (currentCustomerUser != null && currentCustomerUser.loginMap != null)
            loginResponse().selectedObjectHash = currentCustomerUser.loginMap.selectedObjectHash;

        EOLoginResponse loginResponse = loginResponse();
        if (loginResponse != null && (loginResponse.redirectUrl() == null || loginResponse.redirectUrl().contains("noAppLive"))) {
            showErrorMsg(R.string.noAppLive);
            return null;
        }

        String actionId;
        if (loginCredentials.isEmailLogin()) {
            actionId = "HWLoginBean_authenticateEmailLogin";
        } else {
            actionId = "HWLoginBean_authenticateMobLogin";
        }
        FNHttpRequest request = FNHttpUtil.initPostRequest(actionId,
                new FNView("customerRequest", getClass().getSimpleName()),
                hwApplication().actionURLs(actionId));

        request.addToQueryParamHash("scPK", scPK);
        request.addToQueryParamHash("saPK", hwApplication().eoAppMainPk());
        request.addToQueryParamHash("altaUserPK", altaUserPK);
        request.addToQueryParamHash("deviceToken", hwApplication().deviceToken());
        request.addToQueryParamHash("deviceType", hwApplication().deviceType());
        request.addToQueryParamHash("versionName", hwApplication().versionName());
        request.addToQueryParamHash("deviceModel", application().deviceModel());
        request.addToQueryParamHash("deviceOS", application().deviceOS());
        request.addToObjectHash("sendZipData", false);
        request.addToQueryParamHash("appType", hwApplication().appType());


        if (loginResponse != null) {
            EOTokenInfo tokenInfo = (EOTokenInfo) FNGson.store().fromJson(EOTokenInfo.class, FNUtil.decodeStringFromBase64(loginResponse.token));
            request.addHeader("Authorization", "Bearer " + tokenInfo.accessToken);
            request.addHeader("client_id", HWUtil.encodeToBase64(FNObjectUtil.join(
                    ":", new Object[]{tokenInfo.clientId, hwApplication().deviceUniqueId()})));
        }

        if (currentCustomerUser != null) {
            request.addToObjectHash("subscribeApp", currentCustomerUser.subscribeApp);
        }
        // Uses the customer user's own HWUniqueID when it is non-empty, otherwise the one from the
        // login response.
        request.addHeader("HWUniqueID", currentCustomerUser != null && isNonEmptyStr(currentCustomerUser.gethwUniqueID()) ? currentCustomerUser.gethwUniqueID() : loginResponse().HWUniqueID);
        request.setResultEntityType(FNUserFactory.factory().userClass());

        // For example, eoAppMainPk 7 and scPK 42 give the SHA-1 of "7:42".
        request.addHeader("X-Api-Key",
                FNEncryption.getSHA1String(FNObjectUtil.join(":", new Object[]{Long.valueOf(hwApplication().eoAppMainPk()), scPK})));

        if (hwApplication().franchisePK() != 0) {
            hwApplication().putFranchisePK(hwApplication().franchisePK());
        }

        return request;
    }

    /**
     * Builds the app-info request. The email is preferred: only when emailID is empty is the phone
     * number sent, under the key phoneNumber.
     */
    protected FNHttpRequest appInfoRequest() {
        EOCustUser currentCustomerUser = hwApplication().selectedCustUser();
        FNHttpRequest request = FNHttpUtil.initPostRequest("AjaxBean_customerData",
                new FNView("appInfoRequest", getClass().getSimpleName()),
                application().actionURLs("AjaxBean_customerData"));
        request.addToQueryParamHash("deviceModel", application().deviceModel());
        request.addToQueryParamHash("deviceOS", application().deviceOS());
        if (currentCustomerUser != null) {
            request.addToObjectHash(isEmpty(currentCustomerUser.emailID) ? "phoneNumber" : "emailID", isEmpty(currentCustomerUser.emailID) ? currentCustomerUser.phoneNumber : currentCustomerUser.emailID);
            request.addToObjectHash("scPK", currentCustomerUser.eoCustomer().primaryKey);
        }
        request.setResultEntityType(EOAppInstance.class);
        return request;
    }

    /**
     * Synchronous refresh used by reLogin; it returns false when no customer user is selected. If
     * that user has no HWUniqueID, app info is fetched first to fill loginMap and the selection.
     */
    protected boolean reFetchAppInfo(String actionId) {
        EOCustUser currentCustomerUser = hwApplication().selectedCustUser();
        if (currentCustomerUser == null) {
            return false;
        }
        if (isEmptyStr(currentCustomerUser.gethwUniqueID())) {
            FNHttpRequest appInfoRequest = appInfoRequest();
            FNHttpResponse responseObj = doRequest(new FNHttpUrl(application().appConfigObj().envUrl,
                    hwApplication().restPath(appInfoRequest.actionId())), appInfoRequest);
            if (responseObj != null && !responseObj.responseMsg.isError) {
                currentCustomerUser.loginMap = (EOAppInstance) responseObj.resultObject();
                if (currentCustomerUser.loginMap != null)
                    loginResponse().selectedObjectHash = currentCustomerUser.loginMap.selectedObjectHash;
            }
        }

        String redirectUrl = loginResponse().redirectUrl();

        // Customer data is fetched only when gethwUniqueID() is non-empty after that step;
        // otherwise this returns false without a request.
        return isNonEmptyStr(currentCustomerUser.gethwUniqueID()) && reFetchCustomer(redirectUrl, actionId);
    }

    /**
     * Sends the customer request synchronously to the login response's redirect URL. The user is
     * stored when the retried action is the logout endpoint or the server does not stop the
     * previous version; otherwise the upgrade details are recorded. Returns true only when the
     * user was stored without error.
     */
    private boolean reFetchCustomer(String redirectURL, String actionId) {
        FNHttpRequest request = customerRequest();
        if (request == null) {
            return false;
        }

        request.setResultEntityType(FNUserFactory.factory().userClass());
        FNHttpResponse sc = doRequest(new FNHttpUrl(redirectURL,
                hwApplication().restPath(request.actionId())), request);
        EOCurrentUser currentUser = sc.isError() ? null : (EOCurrentUser) sc.resultObject();
        if (currentUser == null) {
            return false;
        }
        if ((isNonEmptyStr(actionId) && actionId.equalsIgnoreCase("RIBLoginBean_logoutUserMob"))
                || !currentUser.isStopPrevVersion()) {
            //Store Customer
            final String errMessage = storeCurrentUser(currentUser);
            if (isEmptyStr(errMessage)) {
                return true;
            }
        } else {
            hwApplication().setAppUpgradeDetail(currentUser.eoAppVcDetail);
        }
        return false;
    }

    /**
     * Validates and stores the current user, returning null on success or a localized message. A
     * null response gives the network error and no app access gives unauthorized. A non-standalone
     * app fails as not configured when it lacks configuration for wIndex or a site-based app has
     * zero sites, and in addition signup is off or the user cannot configure the app.
     */
    protected String storeCurrentUser(EOCurrentUser response) {
        EOCustUser currentCustomerUser = hwApplication().selectedCustUser();

        if (response == null) {
            return FNStringUtil.getStringForID(R.string.networkErrorOccured);
        } else if (!response.canAccesApp()) {
            return FNStringUtil.getStringForID(R.string.unauthorized);
        }

        final boolean isSiteEmpty = hwApplication().isSiteBased() && response.siteCount() == 0;

        // For example, a standalone app never fails this check. A configured, non-site-based app
        // also passes, because the middle group is false.
        final boolean isNotConfigured = !hwApplication().isStandalone() &&
                (!application().isAppConfigured(response.selectedObjectHash.getwIndex().intValue()) || isSiteEmpty)
                && (!hwApplication().allowSignup() || !response.canConfigureApp());

        if (isNotConfigured) {
            if (isSiteEmpty)
                FNExceptionUtil.logException("Sites Does not exist for the user with eoEmpMainPK "
                        + response.eoEmpMainPK, true);
            return FNStringUtil.getStringForID(R.string.app_not_configured);
        }

        // With no site selected but sites available, the first site becomes the selection.
        if(response.selectedSite() == null && isNonEmpty(response.sitesForCustApp)){
            response.selectedObjectHash.ssPK = response.sitesForCustApp.get(0).primaryKey;
        }
        hwApplication().setLoggedInUser(response);
        // Same choice as in customerRequest, except it has no fallback to 0 when there is no
        // selected object.
        final long altaUserPK = currentCustomerUser != null ?
                isNonEmpty(currentCustomerUser.eoAltaUser()) ?
                        currentCustomerUser.eoAltaUser().primaryKey :
                        selectedObject().smobuPK :
                selectedObject().sauPK;
        response.selectedObjectHash.sauPK = altaUserPK;

        final long customerPK = currentCustomerUser != null ?
                currentCustomerUser.eoCustomer().primaryKey :
                selectedObject().scPK.longValue();
        hwApplication().putScPk(customerPK);

        return null;
    }

    /**
     * Runs the request on the calling thread. It returns the raw response unless the request asks
     * for response processing, in which case the result is first parsed into the request's result
     * type under its result key.
     */
    protected FNHttpResponse doRequest(FNHttpUrl httpURL, FNHttpRequest request) {
        FNHttpResponse responseObj = new FNHttpClient(httpURL, request)
                .doRequest(request.requestMethod());
        if (!request.doResponseProcessing())
            return responseObj;
        responseObj.deserializeResult(request.resultEntityType(), request.resultKey());
        return responseObj;
    }

    /**
     * Overridable hook for the customer-data failure path; here it wipes device data.
     */
    protected void errorOnCustomerData() {
        FNUtil.resetDeviceData();
    }

    private void showErrorMsg(final int id) {
        showErrorMsg(FNStringUtil.getStringForID(id));
    }

    /**
     * Shows a warning whose button dismisses it, then acts on the current activity. The customer
     * picker gets its logout flag set, any activity other than the login screen wipes device data,
     * and on the login screen nothing more happens.
     */
    private void showErrorMsg(final String msg) {
        FNAlertDialog al = new FNAlertDialog(
                FNAlertDialog.FNAlertDialogType.warning) {

            @Override
            public void onClick(View v) {
                dismiss();
                FNActivity activity = application().getActivity();
                if (activity instanceof HWCustomerActivity) {
                    ((HWCustomerActivity) activity).willLogoutOnCalvolia = true;
                } else if (activity != null && !(activity instanceof FNLoginActivity)) {
                    FNUtil.resetDeviceData();
                }
            }

        };
        al.show(msg);
    }
}
