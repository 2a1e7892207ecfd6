/*
 * Confirmation alert that shows an employee invitation link, lets the user copy it to the
 * clipboard, and offers Share and Cancel footer buttons. FNAlertDialog drives it through
 * overrides, starting with contentRootView, which inflates the binding that the other overrides
 * read. loadHeader rounds the whole card and stores the radius. loadFooter reuses that radius to
 * round only the footer's lower corners and restyles the shared submit button in green.
 */
package com.calvolia.foundation.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.foundation.databinding.FnDialogFooterBinding;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.databinding.EmpInvitationDialogBinding;

public class HWEmpInvitationDialog extends FNAlertDialog {

    /**
     * Assigned only in contentRootView, so footerContainer, footerBinding, loadHeader and loadBody
     * depend on that call happening first.
     */
    private EmpInvitationDialogBinding mBinding;

    public String invitationLink;
    /**
     * Set in loadHeader and read in loadFooter; it stays 0 if the footer is built before the
     * header.
     */
    public float dialogRadius;

    public HWEmpInvitationDialog(String invitationLink) {
        super(FNAlertDialogType.confirmation);
        this.invitationLink = invitationLink;
    }

    @Override
    protected View contentRootView() {
        mBinding = EmpInvitationDialogBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected LinearLayout footerContainer() {
        return mBinding.popUpFooter;
    }

    @Override
    protected FnDialogFooterBinding footerBinding() {
        // Creates a new binding over the same footer view on each call.
        return FnDialogFooterBinding.bind(mBinding.footerLayout);
    }

    @Override
    protected void loadHeader() {
        dialogRadius = getDimension(R.dimen._10dp);
        int bgColor = R.color.bg_color;
        FNUIUtil.setBackgroundRound(mBinding.DialogLayout, bgColor, new float[]{dialogRadius, dialogRadius, dialogRadius, dialogRadius, dialogRadius, dialogRadius, dialogRadius, dialogRadius});
    }

    @Override
    protected void loadBody() {
        mBinding.messageView1.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        mBinding.messageView2.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        mBinding.copyToClipboard.setOnClickListener((FNOnClickListener) v -> {
            // Recoloring the copy label marks that the copy happened, alongside the toast.
            mBinding.copyToClipboard.setTextColor(FNUIUtil.getColor(R.color.appTheamColor));
            saveTextToClipboard();
        });
        mBinding.invitationLinkView.setText(invitationLink);
        FNUIUtil.setBackgroundRect(mBinding.invitationLinkView, R.color.menu_row_background_color, getDimension(R.dimen._50dp));
    }

    @Override
    protected void loadFooter(FnDialogFooterBinding binding) {
        FNUIUtil.setBackgroundRound(mBinding.popUpFooter, android.R.color.white, new float[]{0, 0, 0, 0, dialogRadius, dialogRadius, dialogRadius, dialogRadius});
        setPositiveBtnTxt(R.string.share);
        setNegativeBtnTxt(R.string.cancel);
        // The texts are set before super.loadFooter, and the green background and hidden divider
        // are applied after it, so these changes come last.
        super.loadFooter(binding);

        float fiftyDp = getDimension(com.android.foundation.R.dimen._50dp);
        int newGreenColor = com.android.foundation.R.color.new_green_color;
        FNUIUtil.setBackgroundRect(binding.submitButton, newGreenColor, fiftyDp);
        binding.footerDivider.setVisibility(View.GONE);
    }


    private void saveTextToClipboard() {
        ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the link as plain text under a fixed label, then confirms with a short toast.
        ClipData clipData = ClipData.newPlainText("text label", invitationLink);
        manager.setPrimaryClip(clipData);
        Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

}
