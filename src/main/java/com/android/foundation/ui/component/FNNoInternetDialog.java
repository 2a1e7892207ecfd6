package com.android.foundation.ui.component;

import com.android.foundation.R;

/**
 * Tells that there is no internet connection; OK (onConfirmation) closes it, callers override it to retry.
 */
public class FNNoInternetDialog extends FNAlertDialog {

    public FNNoInternetDialog() {
        super(FNAlertDialogType.confirmation);
    }

    public void show() {
        show(R.string.noInternetConnection);
    }
}
