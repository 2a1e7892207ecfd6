/*
 * A dialog that shows three counts (added, deleted, updated) fixed at construction, built on
 * FNAlertDialog's hooks. contentRootView inflates the binding that every other hook reads, so it
 * must be called first. loadHeader sets dialogRadius, which loadFooter reuses for the footer's
 * rounded corners, so the header must load before the footer or those corners get zero radius.
 */
package com.calvolia.foundation.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.databinding.FnDialogFooterBinding;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.databinding.SyncEmpCloverDialogBinding;

public class SyncEmpCloverDataDialog extends FNAlertDialog{
    private final int addCount, delCount, updateCount;
    private float dialogRadius;
    private SyncEmpCloverDialogBinding mBinding;
    public SyncEmpCloverDataDialog( int addCount, int delCount, int updateCount) {
        this.addCount = addCount;
        this.delCount = delCount;
        this.updateCount = updateCount;
    }

    @Override
    protected View contentRootView() {
        mBinding = SyncEmpCloverDialogBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected LinearLayout footerContainer() {
        return mBinding.popUpFooter;
    }

    @Override
    protected FnDialogFooterBinding footerBinding() {
        // Binds to the footer view already inside the inflated layout rather than inflating a new
        // one.
        return FnDialogFooterBinding.bind(mBinding.footerLayout);
    }

    @Override
    protected void loadHeader() {
        dialogRadius = getDimension(R.dimen._10dp);
        // All eight entries use the same radius; the footer passes zeros for the first four, so it
        // matches this rounding only on the corners the last four entries control.
        FNUIUtil.setBackgroundRound(mBinding.DialogLayout, R.color.bg_color, new float[]{dialogRadius, dialogRadius,
                dialogRadius, dialogRadius, dialogRadius, dialogRadius, dialogRadius, dialogRadius});

    }

    @Override
    protected void loadBody() {
        FNUIUtil.setBackgroundRect(mBinding.numberOfAddedEmp, R.color.lighterGrey, 0, 0, getDimension(R.dimen._5dp));
        FNUIUtil.setBackgroundRect(mBinding.numberOfUpdatedEmp, R.color.lighterGrey, 0, 0, getDimension(R.dimen._5dp));
        FNUIUtil.setBackgroundRect(mBinding.numberOfDeletedEmp, R.color.lighterGrey, 0, 0, getDimension(R.dimen._5dp));

        mBinding.numberOfAddedEmp.setText(FNObjectUtil.stringValue(addCount));
        mBinding.numberOfDeletedEmp.setText(FNObjectUtil.stringValue(delCount));
        mBinding.numberOfUpdatedEmp.setText(FNObjectUtil.stringValue(updateCount));
    }

    @Override
    protected void loadFooter(FnDialogFooterBinding footer) {
        FNUIUtil.setBackgroundRound(mBinding.popUpFooter, android.R.color.white, new float[]{0, 0, 0, 0, dialogRadius, dialogRadius,
                dialogRadius, dialogRadius});
        // The Done button background and hidden divider are set after super.loadFooter, so they
        // are the last values applied to those views.
        super.loadFooter(footer);
        float buttonRadius = getDimension(R.dimen._50dp);
        FNUIUtil.setBackgroundRect(footer.submitButton, R.color.new_green_color, buttonRadius);
        footer.footerDivider.setVisibility(View.GONE);
    }
}
