/*
 * Lets the user enter an old password, a new one and a confirmation, checks them locally, and
 * posts a CHANGE_PASSWORD request for "eoCustUser". The request is keyed by that user's primary
 * key and carries the user's email and all three fields. The result goes to a lambda that ignores
 * the response and opens a dialog whose logout ends the session through HWUtil. Cancel simply
 * leaves the page.
 */
package com.calvolia.foundation.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNButton;
import com.calvolia.foundation.R;
import com.calvolia.foundation.databinding.ChangepasswordFragmentBinding;
import com.calvolia.foundation.entity.EOCustUser;
import com.calvolia.foundation.ui.base.HWBindingFragment;
import com.calvolia.foundation.ui.dialog.ChangePasswordDialog;
import com.calvolia.foundation.util.HWAjaxActionIID;
import com.calvolia.foundation.util.HWUtil;

/**
 * Changes the password of the given customer user ("eoCustUser"). After the change the user is
 * asked to log in again.
 */
public class ChangePasswordFragment extends HWBindingFragment<ChangepasswordFragmentBinding> {

	private EOCustUser eoCustUser;
	private FNButton saveButton;
	private FNButton cancelButton;

	@Override
	protected void getArgs() {
		super.getArgs();
		eoCustUser = getParcelable("eoCustUser");
	}

	@Override
	protected ChangepasswordFragmentBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false because HWBindingFragment returns the binding's root as the page
		// view itself.
		return ChangepasswordFragmentBinding.inflate(inflater, container, false);
	}

	@Override
	protected void loadView() {
		saveButton = findViewById(R.id.submitButton);
		cancelButton = findViewById(R.id.cancelButton);
	}

	@Override
	protected void setClickListeners() {
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void dataToView() {
		saveButton.setText(R.string.save);
	}

	@Override
	protected void setAccessibility() {
		binding.oldPasswordContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void execute(View view) {
		// Dispatches on the ids of the buttons found in loadView, which also registered this
		// fragment as their listener.
		if (view.getId() == saveButton.getId()) {
			changePassword(view);
		} else if (view.getId() == cancelButton.getId()) {
			popBackStack();
		}
	}

	private void changePassword(View view) {
		// Nothing is sent while any field fails the checks in isValidInput.
		if (!isValidInput()) return;

		String actionId = HWAjaxActionIID.CHANGE_PASSWORD;
		FNHttpRequest request = FNHttpUtil.initPostRequest(actionId, new FNView(view), application().actionURLs(actionId));
		request.addToQueryParamHash("headerID", eoCustUser.primaryKey);
		request.addToObjectHash("emailID", eoCustUser.emailID);
		request.addToObjectHash("oldPassword", getTextFromView(binding.oldPassword));
		request.addToObjectHash("newPassword", getTextFromView(binding.newPassword));
		request.addToObjectHash("confirmPassword", getTextFromView(binding.confirmPassword));
		// The lambda ignores both the request and the response, and only opens the dialog that
		// asks the user to log in again.
		startHttpWorker((req, response) -> onPasswordChanged(), request);
	}

	/**
	 * Only the first failing check is shown.
	 */
	private boolean isValidInput() {
		// Zero means no error. Each check runs only if the ones before it passed. For example,
		// filled fields with new "abc" and confirm "abd" reach the last check and show
		// password_does_not_match_error.
		int errorId = 0;
		if (isEmptyView(binding.oldPassword))
			errorId = R.string.password_cannot_be_blank;
		else if (isEmptyView(binding.newPassword))
			errorId = R.string.new_password_error;
		else if (isEmptyView(binding.confirmPassword))
			errorId = R.string.confirm_password_error;
		else if (!getTextFromView(binding.newPassword).equals(getTextFromView(binding.confirmPassword)))
			errorId = R.string.password_does_not_match_error;
		if (errorId != 0) {
			new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning).show(errorId);
			return false;
		}
		return true;
	}

	private void onPasswordChanged() {
		ChangePasswordDialog dialog = new ChangePasswordDialog() {
			@Override
			public void logout() {
				HWUtil.doLogout(ChangePasswordFragment.this.getHostActivity());
			}
		};
		// Cancelling is off, so the dialog cannot be dismissed without its own action. Its logout
		// override passes the host activity to HWUtil.doLogout.
		dialog.setCancelable(false);
		dialog.show();
	}
}
