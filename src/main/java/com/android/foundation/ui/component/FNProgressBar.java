package com.android.foundation.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;

/**
 * Busy indicator: a spinner in a dialog without frame that the user cannot close. The task that
 * shows it dismisses it.
 */
public class FNProgressBar extends AppCompatDialog {

    public FNProgressBar() {
        this(FNApplicationHelper.application().getActivity());
    }

    public FNProgressBar(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
