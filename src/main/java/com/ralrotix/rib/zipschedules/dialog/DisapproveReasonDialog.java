/*
 * A confirmation dialog that asks for a free-text reason. On confirm, onConfirmation reads the
 * text field disapproveReason, passes the text to onConfirm, whose body is empty here, and
 * dismisses the dialog. The remaining overrides give the inherited FNAlertDialog the inflated
 * view, its footer and the rounded backgrounds.
 */
package com.ralrotix.rib.zipschedules.dialog;

import android.view.View;
import android.widget.LinearLayout;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.DisapproveReasonDialogBinding;
import com.android.foundation.databinding.FnDialogFooterBinding;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;

public class DisapproveReasonDialog extends FNAlertDialog
{

    private DisapproveReasonDialogBinding mBinding;

    public DisapproveReasonDialog()
    {
        super(FNAlertDialogType.confirmation);

    }

    @Override
    public void onConfirmation()
    {
        onConfirm(FNObjectUtil.getTextFromView(mBinding.disapproveReason));
        dismiss();
    }

    public void onConfirm(String val)
    {

    }

    @Override
    protected View contentRootView()
    {
        // This is the only place mBinding is set, so footerContainer, footerBinding, loadHeader
        // and loadBody all need this method to have run first.
        mBinding = DisapproveReasonDialogBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected LinearLayout footerContainer()
    {
        return mBinding.popUpFooter;
    }

    @Override
    protected FnDialogFooterBinding footerBinding()
    {
        return FnDialogFooterBinding.bind(mBinding.footerLayout);
    }

    @Override
    protected void loadHeader()
    {
        final float cornerRadius = getContext().getResources().getDimension(R.dimen._10dp);
        FNUIUtil.setBackgroundRound(mBinding.DialogNLayout, R.color.bg_color, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        // The footer gets a radius only on its last four corner values, using the same radius as
        // the container.
        FNUIUtil.setBackgroundRound(mBinding.popUpFooter, android.R.color.white, 0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
    }

    @Override
    protected void loadBody()
    {
        final int radius = FNUIUtil.getDimensionInt(R.dimen._5dp);
        FNUIUtil.setBackgroundRect(mBinding.disapproveReason,android.R.color.white,radius);
    }
}
