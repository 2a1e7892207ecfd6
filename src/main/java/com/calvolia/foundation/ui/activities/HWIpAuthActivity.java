/*
 * Checks a device passcode for the login passed in the intent. A text watcher enables the
 * authenticate button only while the passcode is non-empty. Authenticate posts
 * AjaxBean_validateSecurityKey, and on success the returned token is saved as the passKey before
 * HWLoginServices.authenticateUser runs. The resend link posts AjaxBean_resendPassCode.
 * onHttpSuccess reacts only to the validate action, so a resend response, cancels, failures and
 * dialog dismissals do nothing.
 */
package com.calvolia.foundation.ui.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.android.foundation.entity.FNView;
import com.android.foundation.factory.DeviceUUIDFactory;
import com.android.foundation.factory.FNLoginServiceFactory;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNEncryption;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNELoginCredentials;
import com.calvolia.foundation.entity.EOLoginResponse;
import com.calvolia.foundation.services.HWLoginServices;
import com.calvolia.foundation.ui.base.HWActivity;

public class HWIpAuthActivity extends HWActivity implements IHttpCallback {

    /**
     * Set only in getArgs when the intent carries "loginCredentials"; both request listeners read
     * its loginID, so the screen needs that extra.
     */
    private BNELoginCredentials loginCredentials;

    private FNEditText passCode;
    private FNButton authButton;

    private final TextWatcher passCodeTextWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Besides toggling the button, this moves focus along the nextFocusRight/Left ids: typing
        // moves forward, clearing moves back. If those ids are unset, findViewById gets
        // View.NO_ID, returns null, and focus stays where it is.
        public void afterTextChanged(Editable s) {
            authButton.setEnabled(isNonEmptyStr(getPassword()));

            if (getCurrentFocus() != null) {
                View nextFocusRTView = HWIpAuthActivity.this.findViewById(getCurrentFocus().getNextFocusRightId());
                View nextFocusLTView = HWIpAuthActivity.this.findViewById(getCurrentFocus().getNextFocusLeftId());
                if (isNonEmptyStr(s.toString()) && nextFocusRTView != null) {
                    nextFocusRTView.requestFocus();
                } else if (isEmptyStr(s.toString()) && nextFocusLTView != null) {
                    nextFocusLTView.requestFocus();
                }
            }
        }
    };

    private final FNOnClickListener resendPasscodeListener = new FNOnClickListener() {
        @Override
        public void execute(View view) {
            FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("AjaxBean_resendPassCode", new FNView(view), hwApplication().actionURLs("AjaxBean_resendPassCode"));

            // The device id from the application is used only for the API key header, while the
            // body's deviceID comes from DeviceUUIDFactory.
            String deviceUniqeId = application().deviceUniqueId();
            httpRequest.addToObjectHash("deviceID", DeviceUUIDFactory.factory().getDeviceUniqueId());
            // A numeric loginID such as "5551234" goes under "phoneNumber"; any other login goes
            // under "emailID".
            httpRequest.addToObjectHash(FNObjectUtil.isNumber(loginCredentials.loginID) ? "phoneNumber" : "emailID", loginCredentials.loginID);
            // The header is the SHA-1 of the loginID and device id joined by a colon, for example
            // the hash of "5551234:dev1".
            httpRequest.addHeader("X-Api-Key", FNEncryption.getSHA1String(FNObjectUtil.join(":", loginCredentials.loginID, deviceUniqeId)));

            FNHttpUtil.doRequest(HWIpAuthActivity.this, httpRequest);
        }
    };

    private final FNOnClickListener authListener = new FNOnClickListener() {
        @Override
        public void execute(View view) {
            // Repeats the disabled-button rule, so a click still shows a dialog if the field is
            // somehow empty.
            if (isEmpty(getPassword())) {
                FNUIUtil.showDialog(R.string.passCodeEmpty);
            } else {
                FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("AjaxBean_validateSecurityKey", new FNView(view), hwApplication().actionURLs("AjaxBean_validateSecurityKey"));
                httpRequest.addToObjectHash("deviceID", DeviceUUIDFactory.factory().getDeviceUniqueId());
                String securityCode = getPassword();
                httpRequest.addToObjectHash("securityKey", securityCode);
                httpRequest.addToObjectHash(FNObjectUtil.isNumber(loginCredentials.loginID) ? "phoneNumber" : "emailID", loginCredentials.loginID);
                httpRequest.addToQueryParamHash("isMobileReq", true);
                // This makes response.resultObject() an EOLoginResponse, which
                // onDeviceAuthenticated casts.
                httpRequest.setResultEntityType(EOLoginResponse.class);

                // Unlike resend, this key hashes loginID with the typed passcode, for example
                // "5551234:8421".
                httpRequest.addHeader("X-Api-Key", FNEncryption.getSHA1String(FNObjectUtil.join(":", loginCredentials.loginID, securityCode)));

                FNHttpUtil.doRequest(HWIpAuthActivity.this, httpRequest);
            }
        }
    };

    @Override
    protected void getArgs() {
        Intent intent = getIntent();
        if (intent.hasExtra("loginCredentials")) {
            loginCredentials = intent.getParcelableExtra("loginCredentials");
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.ip_auth;
    }

    @Override
    protected void setMainLayout() {
        mainView = findViewById(R.id.main);
    }

    @Override
    protected void initView() {
        super.initView();
        FNTextView content1 = findViewById(R.id.ipAuthContent1);
        FNTextView content2 = findViewById(R.id.ipAuthContent2);
        FNTextView headerTv = findViewById(R.id.ipAuthHeader);
        FNTextView footer1 = findViewById(R.id.ipAuthFooter1);
        FNTextView footer2 = findViewById(R.id.ipAuthFooter2);
        FNTextView resend = findViewById(R.id.resendPassCodeView);

        passCode = findViewById(R.id.passCode);

        authButton = findViewById(R.id.authenticateBttn);

        content1.setText(FNUIUtil.fromHtml(FNStringUtil.getStringForID(R.string.ip_auth_content1)));
        content2.setText(FNUIUtil.fromHtml(FNStringUtil.getStringForID(R.string.ip_auth_content2)));
        headerTv.setText(FNUIUtil.fromHtml(FNStringUtil.getStringForID(R.string.ip_auth_header)));
        footer1.setText(FNUIUtil.fromHtml(FNStringUtil.getStringForID(R.string.ip_auth_footer1)));

        // Makes links in footer2's text clickable; that text comes from the layout, since it isn't
        // set here.
        footer2.setMovementMethod(LinkMovementMethod.getInstance());
        passCode.addTextChangedListener(passCodeTextWatcher);
        authButton.setOnClickListener(authListener);
        resend.setOnClickListener(resendPasscodeListener);
        // Starts disabled until the text watcher sees a non-empty passcode.
        authButton.setEnabled(false);
    }

    private String getPassword() {
        return getTextFromView(passCode);
    }

    @Override
    public void actionOnBack() {
        // Back sends the app to the background instead of leaving this screen.
        moveTaskToBack(true);
    }

    @Override
    public void onHttpCancelled(IHTTPReq req) {

    }

    @Override
    public void onHttpSuccess(IHTTPReq request, FNHttpResponse response) {
        // Only the validate call is handled, so a successful resend shows nothing here.
        if (request.actionId().equals("AjaxBean_validateSecurityKey")) {
            onDeviceAuthenticated(response);
        }
    }

    private void onDeviceAuthenticated(FNHttpResponse response) {
        EOLoginResponse loginResponse = (EOLoginResponse) response.resultObject();
        // A null result means no login data came back, so the server message is shown and nothing
        // is stored.
        if (loginResponse == null) {
            FNUIUtil.showDialog(response.message());
        } else {
            // The token goes into passKey before storeLoginInfo, so the stored credentials carry
            // it. The login response is also set before authenticateUser is called.
            loginCredentials.passKey = loginResponse.token;
            hwApplication().storeLoginInfo(loginCredentials);
            hwApplication().setLoginResponse(loginResponse);
            FNLoginServiceFactory.factory(HWLoginServices.class).authenticateUser(true);
        }
    }

    @Override
    public void onHttpFailure(IHTTPReq request, FNHttpResponse response) {

    }

    @Override
    public void onHttpMsgDlgDismiss(IHTTPReq request, FNHttpResponse response) {

    }

}
