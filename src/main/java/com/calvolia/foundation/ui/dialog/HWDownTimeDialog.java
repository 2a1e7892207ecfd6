/*
 * Modal maintenance notice that renders an HTML message in a web view and cannot be closed by
 * tapping outside. Callers pass the message through show(String), which stores it before the
 * dialog is created; onCreate then loads it. The OK button dismisses the dialog and then calls the
 * onProceed hook. With isLoginDisabled set, the button reads Close and uses the cancel-button
 * background.
 */
package com.calvolia.foundation.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.android.foundation.ui.base.FNDialog;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.databinding.AppDownTimeDailogBinding;

import java.nio.charset.StandardCharsets;

public class HWDownTimeDialog extends FNDialog {
    private String msg;
    private final boolean isLoginDisabled;

    public HWDownTimeDialog(boolean isLoginDisabled) {
        this.isLoginDisabled = isLoginDisabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppDownTimeDailogBinding binding = AppDownTimeDailogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if (window != null) {
            // Assigns the scale-from-center animation style to the window before it appears.
            window.getAttributes().windowAnimations = R.style.ScaleFromCenter;
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        float radius = FNUIUtil.getDimension(R.dimen._8dp);
        int white = android.R.color.white;
        FNUIUtil.setBackgroundRect(binding.mainContainer, white, radius);
        // The message is loaded with a null base URL and an explicit UTF-8 MIME type and encoding.
        binding.webView.loadDataWithBaseURL(null, getPlainTxtFrmHTML(), mimeType(), encoding(), null);
        binding.okButton.setOnClickListener(this);

        if (isLoginDisabled) {
            binding.okButton.setText(FNStringUtil.getStringForID(R.string.close));
            FNUIUtil.setBackground(R.drawable.cancel_button, binding.okButton);
        }
    }

    private String getPlainTxtFrmHTML() {
        // Prefixes an XML declaration naming the same encoding; when isNonEmptyStr rejects msg, an
        // empty page is loaded instead.
        return isNonEmptyStr(msg) ? ("<?xml version=\"1.0\" encoding=\"" + encoding() + "\" ?>" + msg) : "";
    }

    private String mimeType() {
        return "text/html; charset=" + encoding();
    }

    private String encoding() {
        // Gives the charset name for UTF-8, shared by the MIME type, the loader call and the
        // declaration.
        return StandardCharsets.UTF_8.displayName();
    }

    public void show(String maintenanceMsg) {
        // The message must be stored before show() because onCreate reads it on first display.
        msg = maintenanceMsg;
        show();
    }

    @Override
    public void execute(View view) {
        dismiss();
        // onProceed runs after dismiss; it is empty here, so a subclass decides what follows.
        onProceed();
    }

    protected void onProceed() {

    }

    @Override
    public void actionOnBack() {
    }
}
