/*
 * Verifies a one-time password (OTP) during login, owner sign-up or password reset, shows a
 * per-second expiry countdown and controls when a resend is allowed. loadView reads the login ID
 * and the previous page. dataToView builds the on-screen text and calls timerValue, which loads
 * the expiry and resend seconds from the login activity; doBackgroundTask then counts them down on
 * each one-second tick. Tapping the main button sends the OTP to one of three places: owner
 * sign-up posts to a sign-up verification action, an email ID posts to a verification action, and
 * any other ID goes to the login service with the OTP as its password. Both verification successes
 * clear the stored dialing code and open the reset password page.
 */
package com.calvolia.foundation.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.foundation.entity.FNView;
import com.android.foundation.factory.FNLoginServiceFactory;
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
import com.calvolia.foundation.bean.BNELoginCredentials;
import com.calvolia.foundation.databinding.VerifyOtpLayoutBinding;

public class HWOtpVarifyFragment extends HWAuthFragment<VerifyOtpLayoutBinding> {

  String loginID;
  /**
   * Total seconds left before the OTP expires; doBackgroundTask lowers it by one per tick.
   */
  double otpExpireTime;
  public int minute;
  public int resendTime;
  /**
   * Seconds shown within the current minute, counting from 60 down to 0; minute holds the
   * displayed minute.
   */
  public int secondsUntilFinished = 60;
  String previousPageID;
  private String countryISDCode;
  /**
   * App-data key for the country dialing code; it is removed after a successful verification.
   */
  public static String COUNTRY_ISD_CODE = "CountryISDCode";

  @Override
  protected VerifyOtpLayoutBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup container) {
    return VerifyOtpLayoutBinding.inflate(layoutInflater, container, false);
  }

  @Override
  protected void loadView()
  {
    loginID = getLoginActivity().getLoginID();
    previousPageID = application().appDataForKey("PreviousAccessPage", String.class);
    initBackgroundTask();
  }

  @Override
  protected void setClickListeners()
  {
    binding.loginButton.setOnClickListener(this);
    binding.resendOtpContainer.setOnClickListener(this);
    binding.changeID.setOnClickListener(this);
    binding.changeOtpVia.setOnClickListener(this);
  }

  @Override
  protected void setAccessibility() {
    binding.resendOtpContainer.setEnabled(false);
    SignUpKey signUpKey = application().appDataForKey("signUpData", SignUpKey.class);
    // The switch-channel link is shown only when sign-up data exists, its country is whitelisted
    // and this is an owner sign-up.
    if(signUpKey!=null && signUpKey.isWhiteListedCountry && getLoginActivity().getSignUpType() == FNEnum.OWNER_SIGNUP){
      binding.changeOtpVia.setVisibility(View.VISIBLE);
    }
    else{
      binding.changeOtpVia.setVisibility(View.GONE);
    }
  }

  @Override
  protected void dataToView()
  {
    // Because && binds tighter than ||, this is true when the ID is not an email and this is not
    // an owner sign-up, or when the previous page was the login page; true shows "login" on the
    // button and false shows "validate".
    boolean forgotPassword = !FNUtil.isValidEmail(loginID) && getLoginActivity().getSignUpType() != FNEnum.OWNER_SIGNUP || "LOGIN_PAGE".equalsIgnoreCase(previousPageID);
    binding.loginButton.setText(FNStringUtil.getStringForID(!forgotPassword ? R.string.validate : R.string.login));
    FNUIUtil.setBackgroundRect(binding.otpField, FNUIUtil.getColor(R.color.login_edittext_bgcolor), getDimensionInt(R.dimen._5dp));
    countryISDCode = application().appDataForKey(COUNTRY_ISD_CODE, String.class);
    // A missing or empty code becomes "", so the concatenation below always has a string to work
    // on.
    countryISDCode = !isNonEmptyStr(countryISDCode) ? "" : countryISDCode;
    // An email ID is shown as is; a phone ID is shown as code, hyphen, number, e.g. "+91" and
    // "98765" give "+91-98765".
    String mailOrPhone = FNUtil.isValidEmail(loginID) ? loginID : countryISDCode.concat("-").concat(loginID!=null?loginID: "");
    binding.verificationMsg.setText(getString(R.string.otp_msg_with_num,mailOrPhone));
    if(getLoginActivity().getSignUpType() == FNEnum.OWNER_SIGNUP) {
      binding.changeOtpVia.setText(FNUtil.isValidEmail(loginID) ? R.string.verify_number : R.string.verify_email);
    }
    binding.changeID.setText(FNUtil.isValidEmail(loginID) ? R.string.change_email_id : R.string.change_phone_no);
    // Restarting the counters here means the countdown starts again every time the view is
    // rebound, including after a channel switch.
    timerValue();
  }

  @Override
  public void doBackgroundTask()
  {
    // the remaining time before this tick decides whether the OTP is still valid
    if (otpExpireTime-- > 0)
    {
      // Worked example: with 120 seconds, timerValue sets minute to 1, so the first tick shows "
      // 01:59". The tick that brings the seconds to 0 shows " 01:00", then rolls over to minute 0,
      // and the next tick shows " 00:59". Values below 10 are padded, so 5 shows as "05".
      binding.loginButton.setAlpha(1.0F);
      secondsUntilFinished --;
      final String leftTimer = FNObjectUtil.stringValue(secondsUntilFinished);
      final String stringForID = (secondsUntilFinished <= 9) ? "0" + leftTimer : leftTimer;
      binding.timer.setText(FNStringUtil.getStringForID(R.string.otp_expires_timer, " 0" + minute + ":" + stringForID) );
      if (secondsUntilFinished == 0)
      {
        minute--;
        secondsUntilFinished = 60;
      }
      // Resend stays disabled and dimmed while resendTime is positive; it is enabled once the
      // count reaches zero or below.
      resendTime--;
      if (resendTime > 0)
      {
        binding.resendOtpContainer.setEnabled(false);
        binding.resendOtpContainer.setAlpha(0.5F);
      }
      else
      {
        binding.resendOtpContainer.setEnabled(true);
        binding.resendOtpContainer.setAlpha(1.0F);
      }
    }
    else
    {
      // After expiry, input and submit stay disabled until onGenerateOtp enables them again for a
      // new OTP.
      binding.loginButton.setAlpha(0.5F);
      binding.loginButton.setEnabled(false);
      binding.otpField.setEnabled(false);
    }

  }

  @Override
  public void execute(View view)
  {
    boolean isForgotPassword = false;
    if (view.getId() == binding.loginButton.getId())
    {
      if (isEmpty(getTextFromView(binding.otpField)))
      {
        showErrorIndicator(R.string.valid_otp);
      }
      else
      {
        if(getLoginActivity().getSignUpType() == FNEnum.OWNER_SIGNUP){
          FNHttpRequest otpVerifyRequest = FNHttpUtil.initPostRequest("RIBLoginBean_signupOTPverfy", new FNView(view), hwApplication().actionURLs("RIBLoginBean_signupOTPverfy"));
          // A phone ID is sent as the dialing code without "+" followed by the number, e.g. "+91"
          // and "98765" give "9198765". The same value, joined to the OTP with ":", is SHA-1
          // hashed into the X-Api-Key header.
          String loginId = FNUtil.isValidEmail(loginID) ? loginID : countryISDCode.replace("+", "").concat(loginID);
          otpVerifyRequest.addToObjectHash(FNUtil.isValidEmail(loginID)? "emailID":"phoneNumber", loginId);
          otpVerifyRequest.addToObjectHash("otp", getTextFromView(binding.otpField));
          otpVerifyRequest.addHeader("X-Api-Key",FNEncryption.getSHA1String(FNObjectUtil.join(":",loginId,getTextFromView(binding.otpField))));
          FNHttpUtil.doRequest(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq iHttpReq, FNHttpResponse fnResponse) {
              // Records whether the verified channel was email before moving on to the reset page.
              HWOtpVarifyFragment.this.application().storeAppData("isEmailVerify", FNUtil.isValidEmail(loginID));
              HWOtpVarifyFragment.this.application().removeStoredAppDataForKey(HWOtpVarifyFragment.COUNTRY_ISD_CODE);
              HWOtpVarifyFragment.this.getLoginActivity().openPageForId("RESET_PASSWORD");
            }

            @Override
            public void onHttpFailure(IHTTPReq iHttpReq, FNHttpResponse fnResponse) {
              // On failure only the OTP field is cleared; the countdown keeps running.
              HWOtpVarifyFragment.this.resetViews();
            }
          }, otpVerifyRequest);
        }
        else if(FNUtil.isValidEmail(loginID))
        {
          FNHttpRequest emailOtpVarifyNoLoginRequest = FNHttpUtil.initPostRequest("AjaxBean_getVerification", new FNView(view), hwApplication().actionURLs("AjaxBean_getVerification"));
          emailOtpVarifyNoLoginRequest.addToObjectHash("emailID", loginID);
          emailOtpVarifyNoLoginRequest.addToObjectHash("otp", getTextFromView(binding.otpField));
          emailOtpVarifyNoLoginRequest.addHeader("X-Api-Key",FNEncryption.getSHA1String(FNObjectUtil.join(":",loginID,getTextFromView(binding.otpField))));
          FNHttpUtil.doRequest(new IHttpCallback() {
                                 @Override
                                 public void onHttpSuccess(IHTTPReq iHttpReq, FNHttpResponse fnResponse) {
                                   HWOtpVarifyFragment.this.application().removeStoredAppDataForKey(HWOtpVarifyFragment.COUNTRY_ISD_CODE);
                                   HWOtpVarifyFragment.this.getLoginActivity().openPageForId("RESET_PASSWORD");
                                 }

                                 @Override
                                 public void onHttpFailure(IHTTPReq iHttpReq, FNHttpResponse fnResponse) {
                                   HWOtpVarifyFragment.this.resetViews();
                                 }
                               }, emailOtpVarifyNoLoginRequest);
        }
        else
        {
          // Any other login sends the ID and OTP as credentials to the login service.
          loginDetail();
        }
      }
    }
    else if (view.getId() == binding.resendOtpContainer.getId())
    {
		  if(getLoginActivity().getSignUpType() == FNEnum.OWNER_SIGNUP)
		  {
			  // The resend flag is true only for owner sign-up.
			  isForgotPassword = true;
		  }
		  generateOtp(loginID, isForgotPassword);
    }
    else if(view.getId() == binding.changeID.getId()){
      binding.changeOtpVia.setEnabled(false);
      // Returns to the stored previous page, or to the login page when none is stored.
      getLoginActivity().openPageForId(isNonEmptyStr(previousPageID) ? previousPageID : "LOGIN_PAGE");

    } else if (view.getId() == binding.changeOtpVia.getId()) {
      binding.otpField.setText(null);
      changePageView(view);
    }

  }

  /**
   * Switches the OTP channel: if the current ID is an email it is replaced by the phone number
   * from the stored sign-up data, otherwise by the email. A new OTP is then requested for that ID,
   * with only the ID hashed into the header, and the callback rebinds the text and restarts the
   * timer.
   */
  private void changePageView(View view) {
    resetViews();
    if(FNUtil.isValidEmail(loginID)){
      String number = application().appDataForKey("signUpData", SignUpKey.class).phoneNum;
      getLoginActivity().setLoginID(number);
      loginID = number;

    } else {
      String emailID = application().appDataForKey("signUpData", SignUpKey.class).emailId;
      getLoginActivity().setLoginID(emailID);
      loginID = emailID;
    }

    FNHttpRequest request = FNHttpUtil.initPostRequest("RIBLoginBean_signupOTP", new FNView(view), hwApplication().actionURLs("RIBLoginBean_signupOTP"));
    String loginId = FNUtil.isValidEmail(loginID) ? loginID : countryISDCode.replace("+", "").concat(loginID);
    request.addToObjectHash(FNUtil.isValidEmail(loginID)? "emailID":"phoneNumber", loginId);
    request.addHeader("X-Api-Key",FNEncryption.getSHA1String(FNObjectUtil.join(":",loginId)));
    FNHttpUtil.doRequest((iHttpReq, fnResponse) -> {
      dataToView();
      setAccessibility();
    }, request);
  }

  private void loginDetail()
  {
    final BNELoginCredentials kycLoginCredentials = new BNELoginCredentials(loginID, getTextFromView(binding.otpField));
    FNLoginServiceFactory.factory().authenticateUser(true, kycLoginCredentials);
  }

  @Override
  protected void resetViews()
  {
    binding.otpField.setText(null);
  }

  @Override
  protected void onGenerateOtp(boolean isForgotPassword)
  {
    binding.otpField.setEnabled(true);
    binding.loginButton.setEnabled(true);
    binding.otpField.setText(null);
    timerValue();
  }

  public void timerValue() {
    // Casts drop fractions, and minute is expiry/60 minus 1. For example, 180 seconds gives 2, so
    // the display starts at "02:59", while 90 seconds gives 0.5, which is cut to 0.
    otpExpireTime = (int) getLoginActivity().getOtpExpire();
    resendTime = (int) getLoginActivity().getResendOtp();
    minute = (int) (otpExpireTime / 60.0 - 1.0);
    secondsUntilFinished = 60;
  }

  @Override
  public void onPause()
  {
    super.onPause();
    resumeBackgroundTask();
  }

  @Override
  protected int bgTaskIntervalSeconds()
  {
    // A one-second interval matches the single-second decrements in doBackgroundTask.
    return 1;
  }
}
