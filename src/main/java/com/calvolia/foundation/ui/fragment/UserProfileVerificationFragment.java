/*
 * Shows an OTP entry screen for the user ID passed in the arguments and posts the entered code for
 * verification. A countdown runs on every background tick, locks the screen when the code expires
 * and keeps resending unavailable until a shorter delay has passed. getArgs reads the arguments,
 * loadView binds the views, and dataToView fills in the message and starts the countdown through
 * timerValue. Because timerValue calls getArgs again, each call resets both countdowns to their
 * original argument values. It runs on first display, on a resend click and again when the resend
 * request completes.
 */
package com.calvolia.foundation.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.base.HWFragment;

public class UserProfileVerificationFragment extends HWFragment {
    private FNTextView verificationMsg,useAnotherID,resend,otpExpireTimer;
    private LinearLayout resendOtpContainer;
    private FNFontViewField resendOtpIcon;
    private FNEditText otpView;
    private FNButton loginBtn;
    private LinearLayout imageContainer;
    /**
     * minute starts at 0 and secondsUntilFinished at 60 until timerValue derives them from
     * otpExpiryTime.
     */
    private int minute,secondsUntilFinished = 60;

    public static final String ARG_USER_ID = "userID";
    public static final String ARG_IS_VERIFY_EMAIL = "isVerifyEmail";
    public static final String ARG_ISD_CODE = "isdCode";
    public static final String ARG_OTP_EXPIRY_TIME = "otpExpiryTime";
    public static final String ARG_RESEND_OTP_TIME = "resendOtpTime";
    private String userID, isdCode;
    /**
     * Both are seconds, counted down by one on each doBackgroundTask call and restored from the
     * arguments by timerValue.
     */
    private double otpExpiryTime, resendOTPTime;

    private boolean isEmailVerify;

    @Override
    protected void getArgs() {
        isEmailVerify = getArgsBoolean(ARG_IS_VERIFY_EMAIL);
        userID = getArgsString(ARG_USER_ID);
        isdCode = getArgsString(ARG_ISD_CODE);
        otpExpiryTime = getArgsDouble(ARG_OTP_EXPIRY_TIME);
        resendOTPTime = getArgsDouble(ARG_RESEND_OTP_TIME);
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.verify_otp_layout;
    }

    @Override
    protected void loadView() {
        verificationMsg = (FNTextView) findViewById(R.id.verificationMsg);
        otpView = (FNEditText) findViewById(R.id.otp_field);
        otpExpireTimer = (FNTextView) findViewById(R.id.timer);
        useAnotherID = (FNTextView) findViewById(R.id.changeID);
        resend = (FNTextView) findViewById(R.id.resendOtpView);
        loginBtn = (FNButton) findViewById(R.id.loginButton);
        imageContainer = (LinearLayout) findViewById(R.id.imageContainer);
        resendOtpIcon = (FNFontViewField) findViewById(R.id.resendOtpIcon);
        resendOtpContainer =(LinearLayout) findViewById(R.id.resendOtpContainer);
        initBackgroundTask();
    }

    @Override
    protected void setClickListeners() {
        loginBtn.setOnClickListener(this);
        useAnotherID.setOnClickListener(this);
        resendOtpContainer.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        useAnotherID.setVisibility(GONE);
        imageContainer.setVisibility(VISIBLE);
    }

    @Override
    protected void dataToView() {
        resendOtpIcon.setTextColor(FNUIUtil.getColor(R.color.appTheamColor));
        resend.setTextColor(FNUIUtil.getColor(R.color.appTheamColor));
        verificationMsg.setTextColor(FNUIUtil.getColor(R.color.text_color));
        otpView.setTextColor(FNUIUtil.getColor(R.color.text_color));
        otpView.setHintTextColor(FNUIUtil.getColor(R.color.darkGray1));
        otpExpireTimer.setTextColor(FNUIUtil.getColor(R.color.text_color));
        otpExpireTimer.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        FNUIUtil.setBackgroundRect(imageContainer, R.color.bg_color, getDimensionInt(R.dimen._100dp));
        ((LinearLayout)findViewById(R.id.mainContainer)).setBackgroundColor(FNUIUtil.getColor(android.R.color.white));
        FNUIUtil.setBackgroundRect(otpView, FNUIUtil.getColor(R.color.bg_color), getDimensionInt(R.dimen._5dp));
        // Phone numbers are shown with the ISD code and a hyphen, so code "1" and ID "2345" give
        // "1-2345"; email IDs are shown as given.
        String verificationID = isEmailVerify ? userID : isdCode.concat("-").concat(userID);
        verificationMsg.setText(FNStringUtil.getStringForID(R.string.otp_msg_with_num, verificationID));
        // The label is chosen by whether userID parses as an email, not by the isVerifyEmail
        // argument.
        useAnotherID.setText(FNUtil.isValidEmail(userID) ? R.string.change_email_id : R.string.change_phone_no);
        loginBtn.setText(R.string.validate);
        timerValue();
    }

    @Override
    public void doBackgroundTask() {
        // The post-decrement compares the value before this tick, so an expiry of 120 gives 120
        // ticks that update the timer before the else branch locks the button and the OTP field.
        if(otpExpiryTime-- > 0) {
            loginBtn.setAlpha(1f);
            String secondStr = FNObjectUtil.stringValue(secondsUntilFinished);
            // Seconds 2 to 9 get a leading zero ("02"), and 1 is shown as "00" because on this
            // tick the counter reaches 0 and the minute rolls over.
            if (secondsUntilFinished  <= 9) {
                secondStr = "0" + ((secondsUntilFinished == 1) ? "0" : secondStr);
            }
            secondsUntilFinished--;
            otpExpireTimer.setText(FNStringUtil.getStringForID(R.string.otp_expires_timer, " 0" + minute + ":" + secondStr));
            // With an expiry of 120, timerValue sets minute to 1, so the ticks show 01:60 down to
            // 01:00, then the minute drops to 0 and the seconds restart at 60.
            if(secondsUntilFinished == 0) {
                minute--;
                secondsUntilFinished = 60;
            }

            // The pre-decrement means a resend time of 30 keeps the resend control disabled and
            // half transparent for 29 ticks and enables it on the 30th, as long as the OTP has not
            // expired.
            if(--resendOTPTime > 0){
                resendOtpContainer.setEnabled(false);
                resendOtpContainer.setAlpha(0.5f);
            }else{
                resendOtpContainer.setEnabled(true);
                resendOtpContainer.setAlpha(1f);
            }

        }else {
            loginBtn.setAlpha(0.5f);
            loginBtn.setEnabled(false);
            otpView.setEnabled(false);
        }
    }

    @Override
    public void execute(View view) {
        if(view.getId() == R.id.loginButton){
            // An empty OTP stops here with an error, and no request is sent.
            if (isEmpty(getTextFromView(otpView))) {
               showErrorIndicator(R.string.valid_otp);
                return;
            }
            FNHttpRequest request = FNHttpUtil.initPostRequest("RIBLoginBean_getVrifying", new FNView(view), hwApplication().actionURLs("RIBLoginBean_getVrifying"));
            // The parameter name follows whether userID is a valid email, so an email ID is sent
            // as emailID and anything else as phoneNumber.
            request.addToObjectHash(FNUtil.isValidEmail(userID) ? "emailID" : "phoneNumber", userID);
            request.addToObjectHash("otp", getTextFromView(otpView));
            FNHttpUtil.doRequest((req, response) -> {
                reloadBackScreen();
            }, request);
        }else if(view.getId() == R.id.resendOtpContainer){
            // The countdown is reset right away and again when the request completes.
            generateOtp(view,userID,!isEmailVerify);
            timerValue();
        }
    }

    /**
     * Requests a new OTP for userID; on completion it re-enables the OTP field and the login
     * button, clears the entered code and restarts the countdown.
     */
    public void generateOtp(View v,String userID, boolean isMobVerify){
        if(isNonEmpty(userID)) {
            FNHttpRequest request = FNHttpUtil.initPostRequest("RIBLoginBean_gnrateOTP", new FNView(v), hwApplication().actionURLs("RIBLoginBean_gnrateOTP"));
            request.addToObjectHash((isMobVerify) ? "phoneNumber" : "emailID", userID);
            FNHttpUtil.doRequest((req, response) -> {
                otpView.setEnabled(true);
                loginBtn.setEnabled(true);
                otpView.setText(null);
                timerValue();
            }, request);
        }else{
            // Without a usable ID, phone verification shows the mobile message; email verification
            // shows the blank message when the ID is empty, otherwise the invalid-email message.
            showErrorIndicator((isMobVerify) ? R.string.mobile_error : isEmpty(userID) ? R.string.email_id_cannot_be_blank :R.string.enterValidMail);
        }
    }

    @Override
    protected int bgTaskIntervalSeconds() {
        // Every doBackgroundTask call removes one second from each counter, so this interval of 1
        // keeps the shown time in seconds.
        return 1;
    }

    /**
     * Restores both counters from the arguments and derives the starting minute: an expiry of 180
     * seconds gives (180/60)-1 = 2, and the first tick shows 02:60.
     */
    public void timerValue() {
        getArgs();
        minute = (int) ((otpExpiryTime / 60) - 1);
        secondsUntilFinished = 60;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumeBackgroundTask();
    }
}
