package com.android.foundation.ui.listener;

import android.view.View;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.util.FNStringUtil;

/**
 * Click listener of the framework. A click is first recorded through preClick; views marked by
 * isConfirmationAction ask for confirmation first, and execute runs only once it is confirmed.
 */
@FunctionalInterface
public interface FNOnClickListener extends View.OnClickListener {

    void execute(View view);

    default boolean isConfirmationAction(View view) {
        return false;
    }

    default String confirmationMessage(View view) {
        return FNStringUtil.getStringForID(R.string.alert_msg);
    }

    /**
     * Remembers the clicked view as the application's last action, so logs and later requests can
     * name it.
     */
    default void preClick(View view) {
        FNApplicationHelper.application().setLastActionView(view);
    }

    @Override
    default void onClick(View view) {
        preClick(view);
        if (isConfirmationAction(view)) {
            // Cancelling the confirmation leaves execute unrun.
            new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
                @Override
                public void onConfirmation() {
                    FNOnClickListener.this.execute(view);
                }
            }.show(confirmationMessage(view));
        } else {
            execute(view);
        }
    }
}
