/*
 * Confirmation dialog for writing a broadcast message and picking which staff groups get it:
 * managers, supervisors and crew. The base alert dialog builds it through the overridden hooks.
 * contentRootView inflates the binding that footerContainer and footerBinding then read, so it
 * must run first. loadBody hides the audience rows the logged-in user may not target, and
 * loadFooter keeps the submit button enabled only while a group is ticked and the message is not
 * empty. On submit, onClick turns the ticked boxes into type codes and hands them, with the text,
 * to sendBroadCastMsg, which does nothing here.
 */
package com.calvolia.chitchat.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.databinding.FnDialogFooterBinding;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.HWApplication;
import com.calvolia.foundation.R;
import com.calvolia.foundation.databinding.BroadcastDialogBinding;
import com.calvolia.foundation.entity.EOCurrentUser;

import java.util.ArrayList;

public class BroadcastDialog extends FNAlertDialog {
    private BroadcastDialogBinding mBinding;

    public BroadcastDialog() {
        super(FNAlertDialogType.confirmation);
    }

    @Override
    protected View contentRootView() {
        mBinding = BroadcastDialogBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected LinearLayout footerContainer() {
        return mBinding.popUpFooter;
    }


    @Override
    protected FnDialogFooterBinding footerBinding() {
        return FnDialogFooterBinding.bind(mBinding.footerLayout);
    }

    @Override
    protected void loadHeader() {
        float cornerRadius = getDimension(R.dimen._10dp);
        float[] round = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        FNUIUtil.setBackgroundRound(mBinding.mainContainer, R.color.bg_color, round);
        float[] innerRound = new float[]{0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        FNUIUtil.setBackgroundRound(mBinding.popUpFooter, android.R.color.white, innerRound);
    }

    @Override
    protected void loadBody() {
        EOCurrentUser loginUser = FNApplicationHelper.application(HWApplication.class).getLoggedInUser();
        if (loginUser != null) {
            // The manager row shows only for admins, regional managers and owners. Supervisors and
            // crew cannot see the supervisor row, and crew cannot see the crew row. With no
            // logged-in user the rows keep the visibility set in the layout.
            int gone = (loginUser.isAdmin() || loginUser.isRegionalManager || loginUser.isOwner()) ? View.VISIBLE : View.GONE;
            mBinding.managerLayout.setVisibility(gone);
            mBinding.supervisorLayout.setVisibility((loginUser.isCrew() || loginUser.isSupervisor()) ? View.GONE : View.VISIBLE);
            mBinding.crewLayout.setVisibility(loginUser.isCrew() ? View.GONE : View.VISIBLE);

        }
        // Radius for the pill-shaped labels, read as an int dimension and widened to float.
        float round = FNUIUtil.getDimensionInt(R.dimen._100dp);
        FNUIUtil.setBackgroundRect(mBinding.messageView, android.R.color.white, R.color.gray_default, FNUIUtil.getDimensionInt(R.dimen._1dp), getDimension(R.dimen._10dp));
        FNUIUtil.setBackground(FNUIUtil.getRectShape(FNUIUtil.getColor(R.color.orange_color), 0, 0, round), mBinding.managerLbl);
        FNUIUtil.setBackground(FNUIUtil.getRectShape(FNUIUtil.getColor(R.color.blue), 0, 0, round), mBinding.supervisorLbl);
        FNUIUtil.setBackground(FNUIUtil.getRectShape(FNUIUtil.getColor(R.color.dark_yellow), 0, 0, round), mBinding.crewLbl);

    }

    private void setOkButtonEnabled(FnDialogFooterBinding footerBinding) {
        footerBinding.submitButton.setEnabled(willEnabledSendBtn());
        // A disabled button is drawn at half opacity so its state can be seen.
        footerBinding.submitButton.setAlpha(footerBinding.submitButton.isEnabled() ? 1 : 0.5f);
    }

    private boolean willEnabledSendBtn() {
        boolean enabled = mBinding.managerCheckBox.isChecked() || mBinding.supervisorCheckBox.isChecked() || mBinding.crewCheckBox.isChecked();
        // Needs at least one ticked group and a message that isEmptyView does not report as empty.
        // For example, crew ticked with blank text gives false.
        return enabled && !FNObjectUtil.isEmptyView(mBinding.messageView);
    }

    @Override
    protected void loadFooter(FnDialogFooterBinding footerBinding) {
        super.loadFooter(footerBinding);
        // Sets the starting state before any listener fires, so the button matches the boxes and
        // text as they are when the footer loads.
        setOkButtonEnabled(footerBinding);
        footerBinding.footerDivider.setVisibility(View.GONE);
        mBinding.crewCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> setOkButtonEnabled(footerBinding));
        mBinding.managerCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> setOkButtonEnabled(footerBinding));
        mBinding.supervisorCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> setOkButtonEnabled(footerBinding));
        mBinding.messageView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Here the text is still the old value. onTextChanged runs the check again after
                // the edit, so the final state follows the new text.
                setOkButtonEnabled(footerBinding);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setOkButtonEnabled(footerBinding);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View clickableView) {
        if (clickableView.getId() == R.id.submitButton) {
            // Codes are added in a fixed order of manager, supervisor, crew. With supervisor and
            // crew ticked, the list is ["4", "5"].
            ArrayList<String> selectedEmpTypes = new ArrayList<>();
            if (mBinding.managerCheckBox.isChecked()) {
                selectedEmpTypes.add("3");
            }
            if (mBinding.supervisorCheckBox.isChecked()) {
                selectedEmpTypes.add("4");
            }
            if (mBinding.crewCheckBox.isChecked()) {
                selectedEmpTypes.add("5");
            }
            sendBroadCastMsg(FNObjectUtil.getTextFromView(mBinding.messageView), selectedEmpTypes);
            dismiss();
        } else if (clickableView.getId() == R.id.cancelButton) {
            onCancelConfirmation();
            dismiss();
        }
    }

    protected void sendBroadCastMsg(String msgText, ArrayList<String> selectedEmpTypes) {

    }
}
