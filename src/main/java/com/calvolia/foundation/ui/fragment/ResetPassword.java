/*
 * Final screen of the login activity's password flow, with new-password and confirm fields. For
 * owner sign-up, Done validates the fields and registers a new user: the stored "signUpData"
 * values plus the new password become the credentials. In every other case it posts a password
 * reset for the activity's login id, signed with a SHA-1 header, and on success returns to the
 * login page. Both paths use the same field validation.
 */
package com.calvolia.foundation.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.util.FNEncryption;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNESignUpCredentials;
import com.calvolia.foundation.databinding.LayoutResetPasswordBinding;
import com.calvolia.foundation.factory.HWSignupServiceFactory;

public class ResetPassword extends HWAuthFragment<LayoutResetPasswordBinding> {

	@Override protected LayoutResetPasswordBinding inflateBinding(LayoutInflater inflater, ViewGroup container)
	{
		return LayoutResetPasswordBinding.inflate(inflater, container, false);
	}

	@Override protected void setClickListeners()
	{
		binding.done.setOnClickListener(this);
		binding.cancle.setOnClickListener(this);
	}

	@Override protected void setAccessibility()
	{
		binding.cancle.setVisibility(View.GONE);
	}

	/**
	 * Rounds both password fields, tints the rules panel, and turns the password label, the five
	 * bullets and the five rule lines white.
	 */
	@Override protected void dataToView()
	{
		final float radius = getDimension(R.dimen._5dp);
		final float arr[] = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
		FNUIUtil.setBackgroundRound(binding.newPassword, android.R.color.white, R.color.light_gray_color, 2, arr);
		FNUIUtil.setBackgroundRound(binding.confirmPassword, android.R.color.white, R.color.light_gray_color, 2, arr);

		FNUIUtil.setBackgroundRect(binding.restrictLayout, R.color.restrict_pass_bgcolor, radius);
		binding.done.setBackground(FNUIUtil.getDrawable(R.drawable.login_border));

		changeTextColor(binding.restrictLayoutPage.passwordLbl);
		changeTextColor(binding.restrictLayoutPage.dotOne);
		changeTextColor(binding.restrictLayoutPage.dotTwo);
		changeTextColor(binding.restrictLayoutPage.dotThree);
		changeTextColor(binding.restrictLayoutPage.dotFour);
		changeTextColor(binding.restrictLayoutPage.dotFifth);
		changeTextColor(binding.restrictLayoutPage.ruleOne);
		changeTextColor(binding.restrictLayoutPage.ruleTwo);
		changeTextColor(binding.restrictLayoutPage.ruleThree);
		changeTextColor(binding.restrictLayoutPage.ruleFour);
		changeTextColor(binding.restrictLayoutPage.ruleFifth);
	}

	private void changeTextColor(AppCompatTextView textView) {
		textView.setTextColor(FNUIUtil.getColor(android.R.color.white));
	}

	@Override public void execute(View view)
	{
		if( view.getId() == binding.done.getId() ) {
			if( getLoginActivity().getSignUpType() == FNEnum.OWNER_SIGNUP) {
				if( isInvalidAuthInput() ) return;

				// The sign-up details entered earlier are read back from application data under
				// "signUpData". The third credential argument is passed as an empty string.
				SignUpKey key = application().appDataForKey("signUpData", SignUpKey.class);
				BNESignUpCredentials credentials = new BNESignUpCredentials(key.fullName, key.emailId, "", key.phoneNum, getTextFromView(binding.newPassword), key.countryISDCode, key.countryCode);
				HWSignupServiceFactory.factory().registerNewUser(getHostActivity(), view, true, credentials);
			} else {
				changePassword(view);
			}
		} else if( view.getId() == binding.cancle.getId() ) {
			getLoginActivity().openPageForId("LOGIN_PAGE");
		}
	}

	/**
	 * Left empty because this screen never asks for an OTP.
	 */
	@Override protected void onGenerateOtp(boolean isEmail)
	{
	}

	@Override protected void resetViews()
	{
		binding.newPassword.setText("");
		binding.confirmPassword.setText("");
	}

	/**
	 * Validates the fields first. Server errors are shown and info messages suppressed. On success
	 * a dialog confirms the reset and the login page opens.
	 */
	private void changePassword( View sender )
	{
		if( isInvalidAuthInput() ) return;
		final FNHttpRequest request = FNHttpUtil.initPostRequest("AjaxBean_resetPassword", new FNView(sender), application().actionURLs("AjaxBean_resetPassword"));
		request.setShowError(true);
		request.setShowInfo(false);

		final String emailId = getLoginActivity().getLoginID();
		final String password = getTextFromView(binding.newPassword);

		request.addToObjectHash("emailID", emailId);
		request.addToObjectHash("password", password);

		final String authToken = FNObjectUtil.join(":", emailId, password);

		request.addHeader("X-Api-Key", FNEncryption.getSHA1String(authToken));

		startHttpWorker((httpRequest, response) -> {
			FNUIUtil.showDialog(R.string.password_reset_success);
			getLoginActivity().openPageForId("LOGIN_PAGE");
		}, request);
	}

	/**
	 * Checks run in order: new password empty, confirm empty, then mismatch. Only the first
	 * failure is shown. The comparison uses exact String equals, so "Abc" and "abc" count as a
	 * mismatch.
	 */
	private boolean isInvalidAuthInput()
	{
		if( isEmptyView(binding.newPassword) ) {
			showErrorIndicator(R.string.new_password_error);
			return true;
		}

		if( isEmptyView(binding.confirmPassword) ) {
			showErrorIndicator(R.string.confirm_password_error);
			return true;
		}

		if( !getTextFromView(binding.newPassword).equals(getTextFromView(binding.confirmPassword)) ) {
			showErrorIndicator(R.string.password_does_not_match_error);
			return true;
		}
		return false;
	}
}
