/*
 * Runs the sign-up step where the user proves an email address and, in some cases, a mobile number
 * with one-time codes. loadView reads the stored sign-up data, and dataToView fills in the labels.
 * After that, execute sends each click to the right action. Each channel's verify button first
 * asks for a code through generateOtp. Once onGenerateOtp has created that channel's expiry
 * countdown, the same button submits the typed code instead. Each channel has its own expiry
 * countdown and resend lockout timer, but they share otpExpireTime, otpResendTime and the login
 * button. Verified channels are marked with view tags, and onDestroyView cancels all four timers.
 */
package com.calvolia.foundation.ui.fragment;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.util.FNEncryption;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.databinding.SignupOtpLayoutBinding;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class HWSignupOtpFragment extends HWAuthFragment<SignupOtpLayoutBinding> {

    /**
     * The expiry countdowns also act as flags in execute: null means no code has been requested
     * for that channel yet. Nothing here sets them back to null, so after the first send the
     * button always verifies.
     */
    private CountDownTimer emailOtpCountDown;
    private CountDownTimer mobileOtpCountDown;
    /**
     * The resend lockout timers keep the resend containers disabled until they finish. Only their
     * onFinish does any work.
     */
    private CountDownTimer emailResendOtpTimer;
    private CountDownTimer mobileResendOtpTimer;
    /**
     * Held in milliseconds. Both channels' timer methods overwrite it with the same computed
     * value.
     */
    private long otpExpireTime;
    private String emailID;
    private String phoneNum;
    private String countryISDCode;
    private String previousPageID;
    private int otpResendTime;
    /**
     * Can be null when no sign-up data was stored, so each use here checks for null first.
     */
    private SignUpKey signUpKey;
    /**
     * App-data key for the country dialing code. registerUser removes it when the user moves on.
     */
    public static String COUNTRY_ISD_CODE = "CountryISDCode";

    @Override
    protected SignupOtpLayoutBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        return SignupOtpLayoutBinding.inflate(inflater, parent, false);
    }
    @Override
    protected void loadView() {
        // Either value can be null. execute falls back to LOGIN_PAGE when previousPageID is empty.
        previousPageID = application().appDataForKey("PreviousAccessPage", String.class);
        signUpKey = application().appDataForKey("signUpData", SignUpKey.class);
    }

    @Override
    protected void setClickListeners() {
        binding.loginButton.setOnClickListener(this);
        binding.emailOtpBtn.setOnClickListener(this);
        binding.mobileOtpBtn.setOnClickListener(this);
        binding.changeID.setOnClickListener(this);
        binding.resendOtpContainerEmail.setOnClickListener(this);
        binding.resendOtpContainerPhone.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        // For an owner sign-up from a non-whitelisted country, the mobile section is hidden and
        // only the email must be verified. onHttpSuccess applies the same rule when deciding
        // whether to hide changeID.
        if (signUpKey != null && !signUpKey.isWhiteListedCountry && getLoginActivity().getSignUpType() == FNEnum.OWNER_SIGNUP) {
            binding.otpVerifyMsgHeader.setText(getString(R.string.otp_blacklisted_varify_msg));
            binding.mobileVerificationMsg.setVisibility(View.GONE);
            binding.mobileOtpVarifyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void dataToView() {
        // Both input layouts get a transparent fill with a 1-pixel lightBlack outline and 5dp
        // corners. onGenerateOtp later replaces this with a filled background.
        FNUIUtil.setBackgroundRect(binding.emailOtpVarifyLayout, FNUIUtil.getColor(android.R.color.transparent), FNUIUtil.getColor(R.color.lightBlack), 1, getDimensionInt(R.dimen._5dp));
        FNUIUtil.setBackgroundRect(binding.mobileOtpVarifyLayout, FNUIUtil.getColor(android.R.color.transparent), FNUIUtil.getColor(R.color.lightBlack), 1, getDimensionInt(R.dimen._5dp));
        FNUIUtil.setBackgroundRect(binding.mobileOtpBtn, FNUIUtil.getColor(R.color.login_button), getDimensionInt(R.dimen._5dp));
        FNUIUtil.setBackgroundRect(binding.emailOtpBtn, FNUIUtil.getColor(R.color.login_button), getDimensionInt(R.dimen._5dp));
        String code = application().appDataForKey(COUNTRY_ISD_CODE, String.class);
        // An empty string stands in for a missing code, so the later concat and replace calls
        // always have a string to work on.
        countryISDCode = isNonEmptyStr(code) ? code : "";
        if (signUpKey != null) {
            emailID = signUpKey.emailId;
            phoneNum = signUpKey.phoneNum;
            if (signUpKey.isWhiteListedCountry) {
                binding.changeIDText.setText(R.string.change_email_mobile);
            } else {
                binding.changeIDText.setText(R.string.change_email);
            }
        }

        /*Prefix the ISD code to the mobile num when one is set*/
        String phoneNum = isEmpty(countryISDCode) ? this.phoneNum : countryISDCode.concat("-").concat(this.phoneNum);
        // The local phoneNum hides the field for display only. For example, code "+1" and number
        // "5550100" show as "+1-5550100", while requests use the field.
        binding.mobileVerificationMsg.setText(getString(R.string.otp_msg_for_num, phoneNum));
        binding.emailVerificationMsg.setText(getString(R.string.otp_msg_for_num, emailID));
        // Pressing done or enter in either field clicks that channel's verify button. Returning
        // false still lets the field handle the action itself.
        binding.mobileOtpField.setOnEditorActionListener((v, actionId, event) -> {
            if (isDoneOnEnter(event, actionId)) {
                binding.mobileOtpBtn.performClick();
            }
            return false;
        });

        binding.emailOtpField.setOnEditorActionListener((v, actionId, event) -> {
            if (isDoneOnEnter(event, actionId)) {
                binding.emailOtpBtn.performClick();
            }
            return false;
        });
    }

    @Override
    public void execute(View view) {
        // The mobile and email buttons decide between requesting and verifying by whether that
        // channel's countdown exists yet.
        if (view.getId() == binding.mobileOtpBtn.getId()) {
            /*Call OTP generate WS, if mobileOtpCountDown is null*/
            if (mobileOtpCountDown == null) {
                // The boolean passed to generateOtp is true only for an owner sign-up. Every
                // generateOtp call in execute passes the same flag.
                generateOtp(phoneNum, getLoginActivity().getSignUpType() == FNEnum.OWNER_SIGNUP ? true : false);
            } else {
                verifyMobileOtp(view, true);
            }
        } else if (view.getId() == binding.emailOtpBtn.getId()) {
            /*Call OTP generate WS,if emailOtpCountDown is null*/
            if (emailOtpCountDown == null) {
                generateOtp(emailID, getLoginActivity().getSignUpType() == FNEnum.OWNER_SIGNUP ? true : false);
            } else {
                verifyMobileOtp(view, false);
            }
        }else if(view.getId() == binding.changeID.getId()){
            // Returns to the page stored as PreviousAccessPage, or to LOGIN_PAGE when none was
            // saved.
            getLoginActivity().openPageForId(isNonEmptyStr(previousPageID) ? previousPageID : "LOGIN_PAGE");
        } else if (view.getId() == binding.resendOtpContainerPhone.getId()) {
            /*GENERATE OTP for Mobile*/
            generateOtp(phoneNum, getLoginActivity().getSignUpType() == FNEnum.OWNER_SIGNUP ? true : false);
        } else if (view.getId() == binding.resendOtpContainerEmail.getId()) {
            /*GENERATE OTP for Email*/
            generateOtp(emailID, getLoginActivity().getSignUpType() == FNEnum.OWNER_SIGNUP ? true : false);
        } else if (view.getId() == binding.loginButton.getId()) {
            registerUser();
        }
    }

    private void registerUser() {
        // The stored dialing code is removed before moving on, so later pages do not pick it up.
        application().removeStoredAppDataForKey(COUNTRY_ISD_CODE);
        getLoginActivity().openPageForId("RESET_PASSWORD");
    }

    /*Start CountDown Timer for Email*/
    private void emailOtpTimer() {
        // The old countdown is cancelled before a new one replaces it. Otherwise two timers would
        // keep writing to emailTimer.
        if (emailOtpCountDown != null)
            emailOtpCountDown.cancel();
        binding.resendOtpContainerEmail.setEnabled(false);
        binding.resendOtpContainerEmail.setAlpha(0.5f);
        // Converts seconds to milliseconds: an expiry of 120 gives 120000. On the next line the
        // cast applies before the multiply, so a resend time of 30 gives 30000.
        otpExpireTime = (long) getLoginActivity().getOtpExpire() * 1000L;
        otpResendTime = (int) getLoginActivity().getResendOtp() * 1000;
        emailOtpCountDown = new CountDownTimer(otpExpireTime, 1000L) {
            public void onTick(long millisUntilFinished) {
                NumberFormat format = new DecimalFormat("00");
                // For example, 125000 ms left gives min 2 and sec 5, shown as "02:05". The % 60 on
                // minutes wraps any time past an hour.
                long min = (millisUntilFinished / 60000L) % 60;
                long sec = (millisUntilFinished / 1000L) % 60;
                binding.emailTimer.setText(FNStringUtil.getStringForID(R.string.otp_expires_timer, format.format(min) + ":" + format.format(sec)));
            }

            // When the code expires, the field is locked and the login button is disabled. The
            // user has to resend to get a new code, which rebuilds the countdown.
            public void onFinish() {
                binding.loginButton.setAlpha(0.5f);
                binding.loginButton.setEnabled(false);
                binding.emailOtpField.setEnabled(false);
            }
        }.start();

        // Only onFinish matters here: it unlocks the resend container after otpResendTime.
        emailResendOtpTimer = new CountDownTimer(otpResendTime, 1000L) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                binding.resendOtpContainerEmail.setEnabled(true);
                binding.resendOtpContainerEmail.setAlpha(1f);
            }
        }.start();

    }

    /*Start CountDown Timer for Mobile*/
    private void mobileOtpTimer() {
        // Same as the email version, but driving the mobile field, timer label and resend
        // container.
        if (mobileOtpCountDown != null)
            mobileOtpCountDown.cancel();
        binding.resendOtpContainerPhone.setEnabled(false);
        binding.resendOtpContainerPhone.setAlpha(0.5f);
        otpExpireTime = (long) getLoginActivity().getOtpExpire() * 1000L;
        otpResendTime = (int) getLoginActivity().getResendOtp() * 1000;
        mobileOtpCountDown = new CountDownTimer(otpExpireTime, 1000L) {
            public void onTick(long millisUntilFinished) {
                NumberFormat format = new DecimalFormat("00");
                // Uses the same minutes-and-seconds split as the email timer: 59000 ms shows as
                // "00:59".
                long min = (millisUntilFinished / 60000L) % 60;
                long sec = (millisUntilFinished / (1000L)) % 60;
                binding.mobileTimer.setText(FNStringUtil.getStringForID(R.string.otp_expires_timer, format.format(min) + ":" + format.format(sec)));
            }

            public void onFinish() {
                binding.loginButton.setAlpha(0.5f);
                binding.loginButton.setEnabled(false);
                binding.mobileOtpField.setEnabled(false);
            }
        }.start();

        mobileResendOtpTimer = new CountDownTimer(otpResendTime, 1000L) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                binding.resendOtpContainerPhone.setEnabled(true);
                binding.resendOtpContainerPhone.setAlpha(1f);
            }
        }.start();
    }

    /**
     * Verifies either channel, chosen by isPhoneOtp. An empty field shows an error and sends no
     * request.
     */
    private void verifyMobileOtp(View view, boolean isPhoneOtp) {
        String otpValue = "";
        if (isPhoneOtp) {
            if (isEmpty(getTextFromView(binding.mobileOtpField))) {
                showErrorIndicator(R.string.enter_otp_msg);
                return;
            }
        } else {
            if (isEmpty(getTextFromView(binding.emailOtpField))) {
                showErrorIndicator(R.string.enter_otp_msg);
                return;
            }
        }

        // The clicked button is wrapped in an FNView and passed along with the request.
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("RIBLoginBean_signupOTPverfy", new FNView(view), hwApplication().actionURLs("RIBLoginBean_signupOTPverfy"));
        String otpId = "";
        if (!isPhoneOtp) {
            otpId = emailID;
            httpRequest.addToObjectHash("emailID", otpId);
            otpValue = getTextFromView(binding.emailOtpField);
        } else {
            // The phone id drops the "+" and adds no hyphen: "+1" and "5550100" become "15550100".
            // With no dialing code it is just the number.
            otpId = countryISDCode.replace("+", "").concat(phoneNum);
            httpRequest.addToObjectHash("phoneNumber", otpId);
            otpValue = getTextFromView(binding.mobileOtpField);
        }
        httpRequest.addToObjectHash("otp", otpValue);
        httpRequest.enableClickedViewOnComplete(false);
        // The header is the SHA-1 of the same id and code sent in the body, joined by a colon, for
        // example the hash of "15550100:123456".
        httpRequest.addHeader("X-Api-Key", FNEncryption.getSHA1String(FNObjectUtil.join(":", otpId, otpValue)));
        FNHttpUtil.doRequest(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq req, FNHttpResponse res) {
                if (isPhoneOtp) {
                    FNUIUtil.setBackgroundRect(binding.mobileOtpBtn, FNUIUtil.getColor(R.color.blue5), getDimensionInt(R.dimen._5dp));
                    binding.mobileOtpField.setEnabled(false);
                    // These timers are non-null here because verify is only reached after the
                    // countdown exists, and the resend timer is created in the same method.
                    mobileOtpCountDown.cancel();
                    mobileResendOtpTimer.cancel();
                    binding.mobileOtpTimerLayout.setVisibility(View.GONE);
                    binding.mobileOtpBtn.setText(R.string.verified);
                    binding.mobileOtpBtn.setCompoundDrawablesWithIntrinsicBounds(FNUIUtil.getDrawable(R.drawable.verified_icon), null, null, null);
                    binding.mobileOtpBtn.setPadding(FNUIUtil.getDimensionInt(R.dimen._10dp), 0, 0, 0);
                    // The tag true marks the channel as verified. The changeID check below reads
                    // the layout tags through boolValue.
                    binding.mobileOtpBtn.setTag(true);
                    binding.mobileOtpVarifyLayout.setTag(true);
                    // The app-data flags record verification. The email flag stores the result of
                    // isValidEmail rather than a fixed true.
                    application().storeAppData("isPhoneNoVerified", true);
                } else {
                    FNUIUtil.setBackgroundRect(binding.emailOtpBtn, FNUIUtil.getColor(R.color.blue5), getDimensionInt(R.dimen._5dp));
                    binding.emailOtpField.setEnabled(false);
                    emailOtpCountDown.cancel();
                    emailResendOtpTimer.cancel();
                    binding.emailOtpTimerLayout.setVisibility(View.GONE);
                    binding.emailOtpBtn.setText(R.string.verified);
                    binding.emailOtpBtn.setCompoundDrawablesWithIntrinsicBounds(FNUIUtil.getDrawable(R.drawable.verified_icon), null, null, null);
                    binding.emailOtpBtn.setPadding(FNUIUtil.getDimensionInt(R.dimen._10dp), 0, 0, 0);
                    binding.emailOtpBtn.setTag(true);
                    binding.emailOtpVarifyLayout.setTag(true);
                    application().storeAppData("isEmailVerify", FNUtil.isValidEmail(emailID));
                }
                // Any successful verification turns the login button back on, even if it was
                // disabled earlier when a code expired.
                binding.loginButton.setEnabled(true);
                binding.loginButton.setAlpha(1f);
                // changeID is hidden once every required channel is verified: both channels for
                // whitelisted countries, otherwise only email.
                if(signUpKey!=null) {
                    if (signUpKey.isWhiteListedCountry) {
                        if (FNObjectUtil.boolValue(binding.mobileOtpVarifyLayout.getTag()) && FNObjectUtil.boolValue(binding.emailOtpVarifyLayout.getTag())) {
                            binding.changeID.setVisibility(View.GONE);
                        }
                    } else {
                        if (FNObjectUtil.boolValue(binding.emailOtpVarifyLayout.getTag())) {
                            binding.changeID.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onHttpFailure(IHTTPReq req, FNHttpResponse res) {
                // A rejected code clears the field and makes the button usable again. The
                // countdowns keep running, so the same code window stays open.
                if (isPhoneOtp) {
                    binding.mobileOtpField.setText(null);
                    binding.mobileOtpBtn.setEnabled(true);
                    binding.mobileOtpBtn.setClickable(true);
                } else {
                    binding.emailOtpField.setText(null);
                    binding.emailOtpBtn.setEnabled(true);
                    binding.emailOtpBtn.setClickable(true);
                }

            }
        }, httpRequest);
    }


    @Override
    protected void resetViews() {
        // Clears only the typed codes. Timers, tags and button states are left as they are.
        binding.emailOtpField.setText(null);
        binding.mobileOtpField.setText(null);
    }

    @Override
    public void onDestroyView() {
        // Each timer is checked for null because a channel may never have requested a code.
        // Cancelling stops their callbacks from touching the binding after the view is gone.
        if (emailOtpCountDown != null)
            emailOtpCountDown.cancel();
        if (emailResendOtpTimer != null)
            emailResendOtpTimer.cancel();
        if (mobileOtpCountDown != null)
            mobileOtpCountDown.cancel();
        if (mobileResendOtpTimer != null)
            mobileResendOtpTimer.cancel();
        super.onDestroyView();
    }

    @Override
    protected void onGenerateOtp(boolean isPhoneOtp) {
        if (isPhoneOtp) {
            // The dialog wording depends on whether this is the first send. That is why it must
            // run before mobileOtpTimer creates the countdown.
            FNUIUtil.showDialog((mobileOtpCountDown == null ? R.string.otp_sent_num : R.string.otp_sent_num_new));
            /*Prefix the ISD code to the mobile num when one is set*/
            String phoneNum = isEmpty(countryISDCode) ? this.phoneNum : countryISDCode.concat("-").concat(this.phoneNum);
            binding.mobileOtpField.setText(null);
            binding.mobileOtpField.setEnabled(true);
            // The field is cleared and re-enabled before the timers restart, which undoes the lock
            // that expiry applied.
            mobileOtpTimer();
            FNUIUtil.setBackgroundRect(binding.mobileOtpVarifyLayout, FNUIUtil.getColor(R.color.login_edittext_bgcolor), getDimensionInt(R.dimen._5dp));
            binding.mobileOtpField.setHintTextColor(FNUIUtil.getColor(android.R.color.white));
            binding.mobileOtpBtn.setText(R.string.verify);
            binding.mobileOtpTimerLayout.setVisibility(View.VISIBLE);
            binding.mobileVerificationMsg.setText(getString(R.string.otp_sent_msg, phoneNum));
        } else {
            // Mirrors the mobile branch, including showing the dialog before emailOtpTimer so the
            // first-send check still sees null.
            FNUIUtil.showDialog((emailOtpCountDown == null ? R.string.otp_sent_email : R.string.otp_sent_email_new));
            binding.emailOtpField.setText(null);
            binding.emailOtpField.setEnabled(true);
            emailOtpTimer();
            binding.emailOtpBtn.setText(R.string.verify);
            binding.emailOtpField.setHintTextColor(FNUIUtil.getColor(android.R.color.white));
            FNUIUtil.setBackgroundRect(binding.emailOtpVarifyLayout, FNUIUtil.getColor(R.color.login_edittext_bgcolor), getDimensionInt(R.dimen._5dp));
            binding.emailOtpTimerLayout.setVisibility(View.VISIBLE);
            // The message now confirms that a code was sent to emailID, replacing the earlier
            // prompt set in dataToView.
            binding.emailVerificationMsg.setText(getString(R.string.otp_sent_msg, emailID));
        }
    }
}
