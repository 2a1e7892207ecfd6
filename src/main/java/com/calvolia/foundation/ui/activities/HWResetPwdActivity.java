/*
 * Lets the user set a new password for the account named by the "empEmailID" intent extra, either
 * as a plain reset or, when the "isPasswordExpired" extra is true, as an update that also asks for
 * the old password. The save button and the confirm field's Done or Enter key both call
 * changePassword. That method validates input with isValidAuthInput, then posts a request whose
 * action id depends on the mode and names this activity as the callback. onHttpSuccess shows a
 * non-cancelable dialog only when the response's action id matches the mode. That dialog's logout
 * resets device data. initView reads isPasswordExpired, so it relies on getArgs having set it
 * first.
 */
package com.calvolia.foundation.ui.activities;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNEncryption;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.base.HWActivity;
import com.calvolia.foundation.ui.dialog.ChangePasswordDialog;

public class HWResetPwdActivity extends HWActivity implements IHttpCallback {

    FNEditText newPasswordInputView, confirmPasswordInputView, oldPasswordInputView;
    FNTextView newPasswordLbl, confirmPasswordLbl;
    private FNButton saveButton;
    private FNButton cancelButton;
    /**
     * Stays null when the intent carries no extras, and isValidAuthInput then rejects every submit
     * without showing any dialog.
     */
    private String emailID;
    /**
     * Selects the mode for the whole screen: true sends "AjaxBean_updateNewPassword" with the old
     * password, false (the default) sends "AjaxBean_resetPassword".
     */
    private boolean isPasswordExpired;

    @Override
    protected void getArgs() {
        if (getIntent().getExtras() != null) {
            emailID = getIntent().getStringExtra("empEmailID");
            isPasswordExpired = getIntent().getBooleanExtra("isPasswordExpired", false);
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.changepassword_fragment;
    }

    @Override
    protected void setMainLayout() {
        mainView = findViewById(R.id.rowContainer);
    }

    @Override
    protected void initView() {
        super.initView();
        saveButton = findViewById(R.id.submitButton);
        cancelButton = findViewById(R.id.cancelButton);
        newPasswordInputView = findViewById(R.id.newPassword);
        confirmPasswordInputView = findViewById(R.id.confirmPassword);
        oldPasswordInputView = findViewById(R.id.oldPassword);
        newPasswordLbl = findViewById(R.id.newPasswordLbl);
        confirmPasswordLbl = findViewById(R.id.confirmPasswordLbl);
        float cornerRadius = FNUIUtil.getDimension(R.dimen._5dp);
        // One radius repeated eight times, an x and y value for each of the four corners, so all
        // corners are rounded equally.
        float[] corner = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        FNUIUtil.setBackgroundRound(newPasswordInputView, android.R.color.white, R.color.light_gray_color, 2, corner);
        FNUIUtil.setBackgroundRound(oldPasswordInputView, android.R.color.white, R.color.light_gray_color, 2, corner);
        FNUIUtil.setBackgroundRound(confirmPasswordInputView, android.R.color.white, R.color.light_gray_color, 2, corner);
        confirmPasswordInputView.setOnEditorActionListener(editorActionListener);
        cancelButton.setVisibility(View.GONE);
        // The old-password row is shown only in expired mode, the same mode in which
        // changePassword sends "oldPassword".
        findViewById(R.id.oldPasswordContainer).setVisibility(isPasswordExpired ? View.VISIBLE : View.GONE);
        saveButton.setText(R.string.save);
        newPasswordLbl.setText(R.string.password);
        newPasswordInputView.setHint(R.string.password);
        confirmPasswordLbl.setText(FNStringUtil.getStringForID(R.string.confirm_password));
        confirmPasswordInputView.setHint(FNStringUtil.getStringForID(R.string.confirm_password));
        // The cast lets the method reference be used as the click listener; the same method is
        // reached from the keyboard through editorActionListener.
        saveButton.setOnClickListener((FNOnClickListener) this::changePassword);
        findViewById(R.id.headerContainer).setVisibility(View.VISIBLE);
    }

    private void changePassword(View v) {
        if(!isValidAuthInput())
            return;

        // Both ternaries resolve to the same action name, written in opposite order. For example,
        // isPasswordExpired true gives "AjaxBean_updateNewPassword" for the id and for the URL
        // lookup. onHttpSuccess compares against these same names.
        FNHttpRequest req = FNHttpUtil.initPostRequest(isPasswordExpired ? "AjaxBean_updateNewPassword" : "AjaxBean_resetPassword", new FNView(v), application().actionURLs(!isPasswordExpired ? "AjaxBean_resetPassword" : "AjaxBean_updateNewPassword"));
        req.setShowError(true);
        req.setShowInfo(false);
        req.addToObjectHash("setEmailStatus", false);
        req.addToObjectHash("emailID", emailID);
        String password = getTextFromView(newPasswordInputView);
        req.addToObjectHash("password", password);
        // In expired mode the new password goes out twice, as "password" and "newPassword",
        // together with the old password and the confirmation.
        if(isPasswordExpired) {
            req.addToObjectHash("newPassword", password);
            req.addToObjectHash("oldPassword", getTextFromView(oldPasswordInputView));
            req.addToObjectHash("confirmPassword", getTextFromView(confirmPasswordInputView));
        }
        // The key header is the SHA-1 of the email and new password joined by ":", so it changes
        // whenever either value changes.
        req.addHeader("X-Api-Key", FNEncryption.getSHA1String(FNObjectUtil.join(":", new Object[]{emailID, password})));

        FNHttpUtil.doRequest(this, req);
    }

    /**
     * Runs the checks in order and stops at the first failure. Each failure after the email check
     * shows its own warning dialog and returns false.
     */
    private boolean isValidAuthInput() {
        if(isEmptyStr(emailID))
            return false;

        if(isEmptyView(newPasswordInputView)) {
            new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning).show(R.string.new_password_error);
            return false;
        }

        if(isEmptyView(confirmPasswordInputView)) {
            new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning).show(R.string.confirm_password_error);
            return false;
        }

        // Plain String.equals, so the two fields must match exactly, including letter case.
        if(!getTextFromView(newPasswordInputView).equals(getTextFromView(confirmPasswordInputView))) {
            new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning).show(R.string.password_does_not_match_error);
            return false;
        }

        return true;
    }

    /**
     * Being non-cancelable, the dialog can only be left through its own actions; logout here calls
     * FNUtil.resetDeviceData.
     */
    private void confirmDialogShow() {
        ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog() {
            @Override
            public void logout() {
                FNUtil.resetDeviceData();
            }
        };
        changePasswordDialog.setCancelable(false);
        changePasswordDialog.show();
    }

    private final TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        // Fires on the key-down of a hardware Enter, or on the keyboard's Done action. Checking
        // ACTION_DOWN keeps the matching key-up from submitting a second time. Returning false
        // leaves the event to default handling.
        if((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_DONE)
                changePassword(v);
        return false;
    };

    @Override
    public void onHttpSuccess(IHTTPReq request, FNHttpResponse resp) {
        // Reacts only to the action id that matches the current mode; any other successful
        // response is ignored.
        if((isPasswordExpired && request.actionId().equals("AjaxBean_updateNewPassword")) || (!isPasswordExpired && request.actionId().equals("AjaxBean_resetPassword")))
            confirmDialogShow();

    }

    @Override
    public void actionOnBack() {
        // Back sends the whole task to the background instead of finishing this screen.
        moveTaskToBack(true);
    }

}
