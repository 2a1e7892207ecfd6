package com.android.foundation.services;

import android.content.Intent;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.entity.AutoLoginInfo;
import com.android.foundation.entity.SAMLConfig;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.activities.FNSAMLLoginActivity;

/**
 * The app's login flow, obtained through FNLoginServiceFactory from
 * FNApplication.loginServiceClass(). It receives the replies of its own login requests.
 */
public abstract class FNLoginService implements IHttpCallback {

    public abstract void authenticateUser(boolean showBusy, Object loginCredentials);

    public abstract void autoLogin(AutoLoginInfo loginInfo, boolean showBusy);

    public abstract void authenticateSAMLUser(String data, boolean showBusy);

    public abstract void getAppInfo(boolean showBusy, Object obj);

    public abstract FNHttpRequest loginRequest(Object loginCredentials);

    public abstract void storeLoginResponse(Object loginResponse);

    /**
     * Logs in again, on the calling thread, after the server dropped the session of the given
     * request.
     *
     * @return true when the request can be sent again
     */
    public abstract boolean reLogin(IHTTPReq req);

    /**
     * Opens the SAML login page. It hands the decoded login cookie back to authenticateSAMLUser.
     */
    public void openSAMLActivity(SAMLConfig samlConfig) {
        FNApplication application = FNApplicationHelper.application();
        Intent intent = new Intent(application.getContext(), FNSAMLLoginActivity.class);
        intent.putExtra(FNSAMLLoginActivity.ARG_SAML_CONFIG, samlConfig);
        application.startActivity(intent, false);
    }
}
