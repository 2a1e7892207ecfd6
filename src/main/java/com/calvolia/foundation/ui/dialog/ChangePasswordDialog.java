/*
 * Title-less dialog that sizes itself from the screen width, draws rounded backgrounds for its
 * body and footer, and turns the shared footer's submit button into a logout button. onCreate
 * builds the layout and then calls loadFooter. The footer button dismisses the dialog first and
 * then calls logout.
 */
package com.calvolia.foundation.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.foundation.databinding.FnDialogFooterBinding;
import com.android.foundation.ui.base.FNDialog;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.databinding.ChangePasswordBinding;

public class ChangePasswordDialog extends FNDialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ChangePasswordBinding binding = ChangePasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        float radius = FNUIUtil.getDimension(R.dimen._15dp);
        int popUpDialogOuterGap = 50;
        // Holds screenWidthDp; on a 360 dp wide screen the window becomes 310 dp wide, converted
        // to pixels.
        int height = getContext().getResources().getConfiguration().screenWidthDp;
        Window window = getWindow();
        if (window != null) {
            window.setLayout(FNUtil.getPixelFromDip(height - popUpDialogOuterGap), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        FNUIUtil.setBackgroundRound(binding.DialogNLayout, R.color.bg_color, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        // The first four radii are zero, so in the usual top-left, top-right, bottom-right,
        // bottom-left order only the footer's lower corners are rounded, matching the body's
        // outline.
        FNUIUtil.setBackgroundRound(binding.popUpFooter, android.R.color.white, new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        setCanceledOnTouchOutside(true);

        FnDialogFooterBinding footerBinding = FnDialogFooterBinding.bind(binding.footerLayout);
        loadFooter(footerBinding);
        if (window != null) {
            // A transparent window background lets the rounded shapes show instead of the window's
            // default frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    protected void loadFooter(FnDialogFooterBinding binding) {
        binding.footerDivider.setVisibility(View.GONE);
        binding.btnOkLayout.setVisibility(View.VISIBLE);
        float fiftyDp = FNUIUtil.getDimension(R.dimen._50dp);
        int cancelButtonColor = FNUIUtil.getColor(R.color.cancelButtonColor);
        FNUIUtil.setBackgroundRect(binding.submitButton, cancelButtonColor, fiftyDp);
        binding.submitButton.setOnClickListener((FNOnClickListener) view -> {
            // The dialog is dismissed before logout runs; logout has an empty body here, so any
            // sign-out comes from an override.
            dismiss();
            logout();
        });
        binding.submitButton.setText(R.string.MENU_LOGOUT);
    }

    public void logout() {

    }
}
