/*
 * Runs the login screen in two modes: an email/password or phone-OTP form, and an employee-ID/PIN
 * form for devices registered as shared. The flag isEmpIdLoginView picks the mode. It is set by
 * changeLoginView or by the async shared-device lookup in checkSharedDevice, and setLoginView then
 * shows or hides layouts from that flag and the cached sharedDevice record. Clicks go through
 * execute, which sends the login button either to OTP generation or to authenticateUser.
 * authenticateUser may first re-run the lookup and call itself again from its callback, then
 * validates the fields in isValidLogin and hands the credentials to the login service factory, as
 * the Google sign-in result also does.
 */
package com.calvolia.foundation.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.factory.FNLoginServiceFactory;
import com.android.foundation.helper.FNLocaleHelper;
import com.android.foundation.helper.FNSocialHelper;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.HWApplication;
import com.calvolia.foundation.HWConstants;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNELoginCredentials;
import com.calvolia.foundation.databinding.FragmentLoginBinding;
import com.calvolia.foundation.entity.EOSharedDevice;
import com.calvolia.foundation.provider.HWAsyncQueryTask;
import com.calvolia.foundation.provider.HWQueryEnum;
import com.calvolia.foundation.provider.HWQueryRequest;
import com.calvolia.foundation.provider.HWQueryResponse;
import com.calvolia.foundation.ui.activities.HWLoginActivity;
import com.calvolia.foundation.ui.activities.HWSupportPortalActivity;

public class HWLoginFragment extends HWAuthFragment<FragmentLoginBinding> {

    /**
     * True shows the employee-ID/PIN form and false the email/phone form; each shared-device
     * lookup result overwrites it with its success flag.
     */
    private boolean isEmpIdLoginView;
    /**
     * Set only by a lookup started with a null view, so it stays null until one completes; while
     * null, both enablePinBasedLogin and enableEmpIDBasedLogin return false.
     */
    private EOSharedDevice sharedDevice;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment starts. A successful result becomes third-party credentials from the email and
     * JWT token; any unsuccessful result shows the same cancel toast.
     */
    private final ActivityResultLauncher<IntentSenderRequest> signInRequestLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
                FNSocialHelper.SocialLoginResult loginResult = FNSocialHelper.getTokenFromResult(result);
                if (loginResult.isSuccess) {
                    BNELoginCredentials bneLoginCredentials = BNELoginCredentials.createForThirdParty(loginResult.emailID, loginResult.jwtToken);
                    FNLoginServiceFactory.factory().authenticateUser(true, bneLoginCredentials);
                } else {
                    FNUIUtil.showToast("Google sign-in cancelled.");
                }
            });

    @Override
    protected FragmentLoginBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentLoginBinding.inflate(inflater, container, false);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Clears the stored login response only when the fragment becomes the visible page; calls
        // with false leave it alone.
        if (menuVisible) FNApplicationHelper.application(HWApplication.class).setLoginResponse(null);
    }

    public void changeLoginView(boolean isEmpIdLoginView) {
        this.isEmpIdLoginView = isEmpIdLoginView;
        // Clears every typed field before redrawing, so text entered in one mode is not carried
        // into the other.
        resetViews();
        setLoginView();
    }

    @Override
    public int bottomText() {
        return 0;
    }

    protected void setLoginView() {
        binding.employeeIdLoginLayout.setVisibility(isEmpIdLoginView ? View.VISIBLE : View.GONE);
        binding.emailLoginLayout.setVisibility(isEmpIdLoginView ? View.GONE : View.VISIBLE);
        binding.forgotPwdView.setVisibility(isEmpIdLoginView ? View.GONE : View.VISIBLE);
        binding.tabContainer.setVisibility(isEmpIdLoginView ? View.GONE : View.VISIBLE);
        binding.loginChoiceView.setText(isEmpIdLoginView ? R.string.login_with_emailid : R.string.login_with_empid);
        // These settings depend on the cached device record, so they are skipped until a lookup
        // has stored one.
        if (isEmpIdLoginView && sharedDevice != null) {
            binding.siteNameView.setText(sharedDevice.siteName);
            binding.empIdLayout.setVisibility(enableEmpIDBasedLogin() ? View.VISIBLE : View.GONE);
            // With PIN login enabled the switch back to email login is hidden, which keeps the
            // user in PIN mode.
            binding.loginChoiceView.setVisibility(enablePinBasedLogin() ? View.GONE : View.VISIBLE);
            binding.newEmployeeView.setVisibility(hwApplication().allowEmployeeSignup() && !enablePinBasedLogin() ? View.VISIBLE : View.GONE);
        }
        // A stored login ID that is non-empty and not an email is taken to be a phone number. In
        // that case the phone tab opens, except in the employee-ID view.
        if (!isEmpIdLoginView && isNonEmptyStr(getLoginActivity().getLoginID()) && !FNUtil.isValidEmail(getLoginActivity().getLoginID())) {
            setPhoneNumTabView();
        } else {
            setEmailTabView();
            // setEmailTabView always shows emailLoginLayout, so the employee-ID view has to hide
            // it again here.
            binding.emailLoginLayout.setVisibility(isEmpIdLoginView ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void setAccessibility() {
        // Support-mode visibility is applied first; the next line then sets newEmployeeView again,
        // also hiding it when signup is not allowed.
        checkSupportLoginViewVisibility();
        binding.newEmployeeView.setVisibility(hwApplication().allowEmployeeSignup() && !isEnableSupportLogin() ? View.VISIBLE : View.GONE);
        // With device sharing on, the layout is drawn only when the lookup returns; the null view
        // tells the callback to redraw instead of logging in.
        if (hwApplication().isDeviceSharingEnable()) checkSharedDevice(null);
        else {
            binding.loginChoiceView.setVisibility(View.GONE);
            setLoginView();
        }
        // The Google button needs both the social-login flag and a non-empty web client ID
        // resource.
        binding.layoutSocialSignIn.setVisibility(hwApplication().enableSocialLogin() && isNonEmptyStr(FNStringUtil.getStringForID(R.string.default_web_client_id)) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setClickListeners() {
        binding.emailTab.setOnClickListener(this);
        binding.mobileTab.setOnClickListener(this);
        binding.forgotPwdView.setOnClickListener(this);
        binding.loginButton.setOnClickListener(this);
        binding.emailIdView.addTextChangedListener(FNUtil.validEmailChecker(binding.validEmailIndicator));
        binding.loginChoiceView.setOnClickListener(this);
        binding.newEmployeeView.setOnClickListener(this);
        binding.supportText.setOnClickListener(this);
        binding.passwordView.setOnEditorActionListener((v, actionId, event) -> {
            if (isDoneOnEnter(event, actionId))
                authenticateUser(binding.passwordView, isEmpIdLoginView);
            return false;
        });
        binding.empPinView.setOnEditorActionListener((v, actionId, event) -> {
            if (isDoneOnEnter(event, actionId))
                authenticateUser(binding.empPinView, isEmpIdLoginView);
            return false;
        });
        binding.googleSignInBtn.setOnClickListener(this);
    }

    @Override
    public void setEnableSupportLogin(boolean enableSupportLogin) {
        super.setEnableSupportLogin(enableSupportLogin);
        checkSupportLoginViewVisibility();
    }

    /**
     * Support login shows the customer field and support contact, hides tabs, password reset and
     * signup, and changes the email hint to the support email.
     */
    private void checkSupportLoginViewVisibility() {
        binding.customerEmailLayout.setVisibility(isEnableSupportLogin() ? View.VISIBLE : View.GONE);
        binding.tabContainer.setVisibility(isEnableSupportLogin() ? View.GONE : View.VISIBLE);
        binding.supportEmailPhone.setVisibility(isEnableSupportLogin() ? View.VISIBLE : View.GONE);
        binding.emailIdView.setHint(getString(isEnableSupportLogin() ? R.string.support_email_id : R.string.email_id));
        binding.forgotPwdView.setVisibility(isEnableSupportLogin() ? View.GONE : View.VISIBLE);
        binding.newEmployeeView.setVisibility(isEnableSupportLogin() || !hwApplication().allowEmployeeSignup() ? View.GONE : View.VISIBLE);
    }

    /**
     * When sharedDeviceNotCheck is true and sharing is on, only the lookup starts; on success its
     * callback calls back here with false, so the second pass skips the lookup, validates and
     * builds credentials.
     */
    private void authenticateUser(View v, boolean sharedDeviceNotCheck) {
        if (sharedDeviceNotCheck && hwApplication().isDeviceSharingEnable())
            checkSharedDevice(v);
        else if (isValidLogin()) {
            BNELoginCredentials bneLoginCredentials;
            if (isEmpIdLoginView)
                bneLoginCredentials = BNELoginCredentials.createForSharedDevice(getTextFromView(binding.employeeIdView), getTextFromView(binding.empPinView));
            else
                bneLoginCredentials = new BNELoginCredentials(getTextFromView(binding.emailIdView), getTextFromView(binding.passwordView));
            // Copied even when support login is off, in which case the field has been cleared by
            // resetViews or left blank.
            bneLoginCredentials.supportId = getTextFromView(binding.customerEmailView);
            // The support-at-login flag makes the session open the report menu.
            if (getLoginActivity().shouldLoadSupportAtLogin) bneLoginCredentials.defaultMenuID = "MENU_REPORT";
            FNLoginServiceFactory.factory().authenticateUser(true, bneLoginCredentials);
        }
    }

    @Override
    public boolean isOpenAppUrlSelectionDialog() {
        // The app URL selection dialog is offered only in the email/phone view.
        return !isEmpIdLoginView;
    }

    @Override
    public void execute(View view) {
        int id = view.getId();
        if (id == binding.loginButton.getId()) {
            String phoneNumStr = binding.phoneSection.getValue();
            // An empty phone number is rejected only while the phone layout is visible; in the
            // email tab the value is cleared, so the empty string falls through to email login.
            if (binding.phoneNumberLayout.getVisibility() == View.VISIBLE && isEmptyStr(phoneNumStr))
                FNUIUtil.showDialog(R.string.phone_blank_msg);
            else {
                // Any non-empty phone value means OTP login, e.g. "9876543210" goes to generateOtp
                // with the chosen country code, and the email fields are ignored.
                if (isNonEmptyStr(phoneNumStr)) generateOtp(phoneNumStr, binding.phoneSection.selectedCountry().countryCodeWithoutPlus(), false);
                else authenticateUser(view, isEmpIdLoginView);
                // The locale, ISD code and login ID are stored after either path starts, even if
                // validation inside authenticateUser then fails.
                FNLocaleHelper.setLocale(getHostActivity(), application().languageCode(), binding.phoneSection.selectedCountry().code);
                application().storeAppData(HWOtpVarifyFragment.COUNTRY_ISD_CODE, binding.phoneSection.selectedCountry().isdCode);
                // The phone number is stored when present, otherwise the typed email; setLoginView
                // later reads it to pick the phone or email tab.
                getLoginActivity().setLoginID(!isNonEmptyStr(phoneNumStr) ? getTextFromView(binding.emailIdView) : phoneNumStr);
            }
        } else if (id == binding.forgotPwdView.getId())
            getLoginActivity().openPageForId("FORGOT_PWD_PAGE");
        else if (id == binding.loginChoiceView.getId())
            changeLoginView(!isEmpIdLoginView);
        else if (id == binding.newEmployeeView.getId()) {
            HWLoginActivity loginActivity = getLoginActivity();
            loginActivity.setSignUpType(FNEnum.EMP_SIGNUP);
            loginActivity.openPageForId("SIGNUP_PAGE");
        } else if (id == binding.emailTab.getId())
            setEmailTabView();
        else if (id == binding.mobileTab.getId())
            setPhoneNumTabView();
        else if (id == binding.googleSignInBtn.getId())
            FNSocialHelper.doGoogleLogin(signInRequestLauncher);
        else if (id == binding.supportText.getId()) {
            Bundle bundle = new Bundle();
            bundle.putString("prefilledEmail", getTextFromView(binding.emailIdView));
            application().startActivity(HWSupportPortalActivity.class, bundle, false, false);
        }

    }

    @Override
    protected void onGenerateOtp(boolean isResendOtp) {
        // Records the login page as the one that opened OTP verification, then moves there.
        application().storeAppData("PreviousAccessPage", "LOGIN_PAGE");
        getLoginActivity().openPageForId("OTP_VERIFY");
    }

    private void setEmailTabView() {
        // Clearing the phone value here is what makes execute take the email path after switching
        // tabs.
        binding.phoneSection.setValue(null);
        binding.emailTabView.setBackgroundColor(FNUIUtil.getColor(R.color.appTheamColor));
        binding.mobileTabView.setBackgroundColor(FNUIUtil.getColor(R.color.transparentWhite));
        binding.emailTabText.setTextColor(FNUIUtil.getColor(R.color.appTheamColor));
        binding.emailTabText.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        binding.phoneTabText.setTypeFace(FNFontUtil.FontType.FONT_REGULAR);
        binding.phoneTabText.setTextColor(FNUIUtil.getColor(R.color.text_color));
        binding.phoneNumberLayout.setVisibility(View.GONE);
        binding.emailLoginLayout.setVisibility(View.VISIBLE);
        binding.loginButton.setText(R.string.login);
    }

    private void setPhoneNumTabView() {
        // Styles the phone tab as selected and the email tab as plain, mirroring setEmailTabView,
        // and labels the button for OTP login.
        binding.phoneSection.setTextColor(android.R.color.white);
        binding.phoneTabText.setTextColor(FNUIUtil.getColor(R.color.appTheamColor));
        binding.emailTabText.setTextColor(FNUIUtil.getColor(R.color.text_color));
        binding.phoneTabText.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        binding.emailTabText.setTypeFace(FNFontUtil.FontType.FONT_REGULAR);
        binding.emailTabView.setBackgroundColor(FNUIUtil.getColor(R.color.transparentWhite));
        binding.mobileTabView.setBackgroundColor(FNUIUtil.getColor(R.color.appTheamColor));
        binding.emailLoginLayout.setVisibility(View.GONE);
        binding.phoneNumberLayout.setVisibility(View.VISIBLE);
        binding.loginButton.setText(R.string.login_via_otp);
    }

    @Override
    public String previousPageId() {
        return "SAML_LOGIN_PAGE";
    }

    @Override
    protected void resetViews() {
        binding.emailIdView.setText(null);
        binding.passwordView.setText(null);
        binding.customerEmailView.setText(null);
        binding.employeeIdView.setText(null);
        binding.empPinView.setText(null);
    }

    private boolean isValidLogin() {
        String error = null;
        if (!isEmpIdLoginView) {
            String emailID = getTextFromView(binding.emailIdView);
            String password = getTextFromView(binding.passwordView);
            String customerEmailID = getTextFromView(binding.customerEmailView);
            if (isEmptyStr(emailID) && isEmptyStr(password))
                error = getString(R.string.email_id_password_cannot_be_blank);
            else if (isEmptyStr(emailID)) {
                error = getString(R.string.email_id_cannot_be_blank);
            } else if (!FNUtil.isValidEmail(emailID)) {
                error = getString(R.string.enterValidMail);
            } else if (isEmptyStr(password))
                error = getString(R.string.password_cannot_be_blank);
            else if (isEnableSupportLogin() && (isEmptyStr(customerEmailID) ||
                    !FNUtil.isValidEmail(customerEmailID) && !isDigits(customerEmailID)))
                                error = getString(R.string.user_email_phone);
        } else if (enableEmpIDBasedLogin() && isEmptyView(binding.employeeIdView))
            error = getString(R.string.invalid_empid);
        else if (isEmptyView(binding.empPinView))
            error = getString(R.string.invalid_emppin);
        if (isNonEmptyStr(error)) {
            FNUIUtil.showDialog(error);
            return false;
        }
        return true;
    }

    private void checkSharedDevice(View v) {
        // Queries the shared-device content URIs for the row whose key matches the shared-device
        // selection argument and maps it to EOSharedDevice.
        HWAsyncQueryTask.start(new HWQueryRequest(HWQueryEnum.DB_QUERY, hwApplication().sharedDeviceContentUris(), "key = ?", HWConstants.SELECTION_ARG_SHAREDDEVICE),
                EOSharedDevice.class, (HWQueryResponse<EOSharedDevice> result) -> {
                    // A failed lookup always moves the fragment to the email/phone mode, whichever
                    // caller started it.
                    isEmpIdLoginView = result.success;
                    // A null view means a screen refresh: cache the record, show the mode switch
                    // only on success, and redraw.
                    if (v == null) {
                        sharedDevice = result.dataObject();
                        binding.loginChoiceView.setVisibility(isEmpIdLoginView ? View.VISIBLE : View.GONE);
                        setLoginView();
                    } else if (!result.success)
                        new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning) {
                            @Override
                            public void onWarningDismiss() {
                                changeLoginView(false);
                                dismiss();
                            }
                        }.show(R.string.device_not_shared);
                    else authenticateUser(v, false);
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the shared-device state each time the screen resumes, so a change in device
        // registration shows without recreating the fragment.
        if (hwApplication().isDeviceSharingEnable()) checkSharedDevice(null);
    }

    private boolean enablePinBasedLogin() {
        return sharedDevice != null && sharedDevice.enablePinBasedLogin();
    }

    private boolean enableEmpIDBasedLogin() {
        return sharedDevice != null && sharedDevice.allowEmpIDLogin;
    }
}
