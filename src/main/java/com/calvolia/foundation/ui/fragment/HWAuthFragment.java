/*
 * Base for authentication fragments hosted by HWLoginActivity; its lifecycle hooks are empty, and
 * subclasses supply resetViews and onGenerateOtp. generateOtp posts an OTP request for a phone
 * number or email address and stores the returned timer in eoOtpTimer. It then passes the timer's
 * expiry and resend times to the login activity and calls onGenerateOtp so the subclass can move
 * its UI on.
 */
package com.calvolia.foundation.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.util.FNEncryption;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOOtpTimer;
import com.calvolia.foundation.ui.activities.HWLoginActivity;
import com.calvolia.foundation.ui.base.HWBindingFragment;

public abstract class HWAuthFragment<VB extends ViewBinding> extends HWBindingFragment<VB> {

    /**
     * Last OTP timer from the server; set in the generateOtp callback and null before the first
     * response.
     */
    EOOtpTimer eoOtpTimer;
    private boolean enableSupportLogin;

    public boolean isEnableSupportLogin() {
        return enableSupportLogin;
    }

    public void setEnableSupportLogin(boolean enableSupportLogin) {
        this.enableSupportLogin = enableSupportLogin;
    }

    protected abstract void resetViews();

    public void reset() {
        // Does nothing until the view exists, so a subclass's resetViews can rely on its views
        // being loaded.
        if (mView == null)
            return;
        resetViews();
    }

    public HWLoginActivity getLoginActivity() {
        // The cast fails if the host activity is not an HWLoginActivity.
        return (HWLoginActivity) getHostActivity();
    }

    protected abstract void onGenerateOtp(boolean isMobile);

    /**
     * Default hooks: no previous page, no bottom text resource (0), and no app URL dialog.
     */
    public String previousPageId() {
        return null;
    }

    public int bottomText() {
        return 0;
    }

    public boolean isOpenAppUrlSelectionDialog() {
        return false;
    }

    @Override
    protected void loadView() {
    }

    @Override
    protected void setClickListeners() {
    }

    @Override
    protected void setAccessibility() {
    }

    @Override
    protected void dataToView() {
    }

    @Override
    public void execute(View view) {

    }

    public void generateOtp(String phoneNumberOrMail, String isdCode, boolean signup) {
        if (isNonEmpty(phoneNumberOrMail)) {
            // Signup and login use different action ids with the same request shape.
            String url = signup ? "RIBLoginBean_signupOTP" : "AjaxBean_generateOTP";
            FNHttpRequest request = FNHttpUtil.initPostRequest(url, new FNView("loginRequest", getClass().getSimpleName()), hwApplication().actionURLs(url));
            boolean isMobile = TextUtils.isDigitsOnly(phoneNumberOrMail);
            request.addToObjectHash(isMobile ? "phoneNumber" : "emailID", phoneNumberOrMail);
            // The ISD code is added only when given; the two-argument overload passes an empty
            // code.
            if (isNonEmptyStr(isdCode))
                request.addToObjectHash("cntryISDCode", isdCode);

            request.setResultEntityType(EOOtpTimer.class);
            // The header value is the SHA-1 string of the identifier joined with ":".
            request.addHeader("X-Api-Key", FNEncryption.getSHA1String(FNObjectUtil.join(":", new Object[]{phoneNumberOrMail})));
            FNHttpUtil.doRequest((req, resp) -> {
                eoOtpTimer = (EOOtpTimer) resp.resultObject();
                // The timers are set on the activity before onGenerateOtp runs, so the subclass
                // sees the new values.
                getLoginActivity().setOtpExpire(eoOtpTimer.otpExpiryTime);
                getLoginActivity().setResendOtp(eoOtpTimer.resendOTPTime);
                onGenerateOtp(isMobile);
            }, request);
        } else
            showErrorIndicator(isDigits(phoneNumberOrMail) ? R.string.mobile_error : !FNUtil.isValidEmail(phoneNumberOrMail) ? R.string.enterValidMail : R.string.email_id_cannot_be_blank);
    }

    public void generateOtp(String phoneNumberOrMail, boolean signup) {
        generateOtp(phoneNumberOrMail, "", signup);
    }

    public boolean isDigits(String v) {
        // Null or empty input counts as not digits.
        return isNonEmpty(v) ? TextUtils.isDigitsOnly(v) : false;
    }

}
