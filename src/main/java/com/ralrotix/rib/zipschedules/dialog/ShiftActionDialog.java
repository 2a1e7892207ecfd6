/*
 * A bottom-aligned dialog of shift actions that runs in one of two modes, fixed when it is
 * constructed. The constructor that takes an EOEmpShift enables delete mode; the no-argument one
 * leaves the shift null and uses the assign and offer labels. onCreate sets up the window and the
 * rounded panels, then fills the body and the footer, and every clickable view reports its clicks
 * to the dialog itself.
 */
package com.ralrotix.rib.zipschedules.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.activity.OnBackPressedCallback;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.ShiftActionDialogBinding;
import com.ralrotix.rib.zipschedules.entity.EOEmpShift;
import com.android.foundation.databinding.FnDialogFooterBinding;
import com.android.foundation.ui.base.FNDialog;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;

public class ShiftActionDialog extends FNDialog
{

    private EOEmpShift eoEmpShift;
    private ShiftActionDialogBinding mBinding;
    /**
     * Final and set by each constructor; loadBody reads eoEmpShift only when this is true, so the
     * null shift of the no-argument mode is never touched.
     */
    private final boolean isDeleteShift;

    public ShiftActionDialog()
    {
        isDeleteShift = false;
    }

    public ShiftActionDialog(EOEmpShift eoEmpShift)
    {
        this.eoEmpShift = eoEmpShift;
        isDeleteShift = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBinding = ShiftActionDialogBinding.inflate(getLayoutInflater());
        final Window window = getWindow();
        if (window != null)
        {
            window.setGravity(Gravity.BOTTOM);
            // A transparent window background lets the rounded corners of dialogContainer show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(mBinding.getRoot());
        setCanceledOnTouchOutside(true);
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true)
        {
            @Override
            public void handleOnBackPressed()
            {
                dismiss();
            }
        });
        final float radius = FNUIUtil.getDimension(R.dimen._15dp);
        FNUIUtil.setBackgroundRound(mBinding.dialogContainer, R.color.bg_color, radius, radius, radius, radius, radius, radius, radius, radius);
        FNUIUtil.setBackgroundRound(mBinding.popUpFooter, android.R.color.white, 0f, 0f, 0f, 0f, radius, radius, radius, radius);
        loadBody();
        loadFooter(footerBinding());
    }

    private void loadBody()
    {
        if (isDeleteShift)
        {
            // In delete mode, the unassign option shows only when the shift's offer is not
            // disapproved.
            mBinding.unassignToOView.setVisibility(eoEmpShift.isOfferDisapproved() ? View.GONE : View.VISIBLE);
            mBinding.deleteShift.setVisibility(View.VISIBLE);
        }
        else
        {
            mBinding.assignView.setText(FNStringUtil.getStringForID(R.string.Assign_this_shift));
            mBinding.offerShiftView.setText(FNStringUtil.getStringForID(R.string.Offer_this_shift));
            mBinding.deleteShift.setVisibility(View.GONE);
        }
        mBinding.assignToOView.setOnClickListener(this);
        mBinding.unassignToOView.setOnClickListener(this);
        mBinding.deleteShift.setOnClickListener(this);
    }

    private void loadFooter(FnDialogFooterBinding mFooterBinding)
    {
        // Only the cancel layout is shown; the OK layout is hidden, and the submit button is
        // styled as a red rounded button labelled Delete shift.
        mFooterBinding.btnCancelLayout.setVisibility(View.VISIBLE);
        mFooterBinding.btnOkLayout.setVisibility(View.GONE);
        final float radius = FNUIUtil.getDimension(R.dimen._50dp);
        FNUIUtil.setBackgroundRect(mFooterBinding.submitButton, R.color.red_color, radius);
        mFooterBinding.btnCancelLayout.setBackgroundColor(FNUIUtil.getColor(android.R.color.white));
        mFooterBinding.submitButton.setText(FNStringUtil.getStringForID(R.string.Delete_shift));
        mFooterBinding.submitButton.setOnClickListener(this);
        mFooterBinding.cancelButton.setOnClickListener(this);
        // Both the cancel button and its surrounding layout listen, so a tap anywhere in the
        // cancel area reaches the dialog.
        mFooterBinding.btnCancelLayout.setOnClickListener(this);
        mFooterBinding.footerDivider.setVisibility(View.GONE);
    }

    private FnDialogFooterBinding footerBinding()
    {
        // Binds the footer layout each time it is called; onCreate calls it once, after inflation
        // has set mBinding.
        return FnDialogFooterBinding.bind(mBinding.footerLayout);
    }
}
