/*
 * Bottom-anchored dialog offering to clear a conversation. onCreate drops the title, inflates the
 * layout, pins the window to the bottom on a transparent background and lets a tap outside cancel
 * it. loadBody rounds the panels and routes the clear tap to onClearConversation, and loadFooter
 * leaves only a cancel button, which dismisses. Back also dismisses.
 */
package com.calvolia.chitchat.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.android.foundation.databinding.FnDialogFooterBinding;
import com.android.foundation.ui.base.FNDialog;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.databinding.ClearConversationDialogBinding;

public class ClearConversationDialog extends FNDialog {
    private ClearConversationDialogBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features are only accepted before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBinding = ClearConversationDialogBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(true);
        loadBody();
        loadFooter(FnDialogFooterBinding.bind(mBinding.footerLayout));
    }

    private void loadBody() {
        float cornerRadius = FNUIUtil.getDimension(R.dimen._15dp);
        float[] round = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        FNUIUtil.setBackgroundRound(mBinding.dialogContainer, R.color.bg_color, round);
        // Zero in the first four entries and the radius in the last four, unlike the fully rounded
        // container array above.
        float[] innerRound = new float[]{0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        FNUIUtil.setBackgroundRound(mBinding.popUpFooter, android.R.color.white, innerRound);
        mBinding.clearConversation.setOnClickListener((FNOnClickListener) this::onClearConversation);
    }

    private void loadFooter(FnDialogFooterBinding footerBinding) {
        footerBinding.btnCancelLayout.setVisibility(View.VISIBLE);
        // The OK button is hidden because the clear action sits in the body, not in the footer.
        footerBinding.btnOkLayout.setVisibility(View.GONE);
        footerBinding.btnCancelLayout.setBackgroundColor(FNUIUtil.getColor(android.R.color.white));
        footerBinding.cancelButton.setOnClickListener((FNOnClickListener) view -> dismiss());
        footerBinding.footerDivider.setVisibility(View.GONE);

    }

    /**
     * Overriding this replaces the dismiss call, so an override must call dismiss or super itself
     * to close the dialog.
     */
    protected void onClearConversation(View clickableView) {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void actionOnBack() {
        dismiss();
    }
}
