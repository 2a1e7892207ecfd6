package com.android.foundation.ui.base;

import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatDialog;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.helper.IApplicationHelper;
import com.android.foundation.helper.IObjectHelper;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.listener.FNOnClickListener;

/**
 * Base dialog of the framework, shown over the current activity. The activity tracks it while it
 * shows (one dialog per class), and back presses go through actionOnBack.
 */
public abstract class FNDialog extends AppCompatDialog implements IObjectHelper, IApplicationHelper,
        FNOnClickListener, FNListAdapter.FNListRowCreator {

    /**
     * The activity that was current when the dialog was built. It is the dialog's context and
     * tracks the dialog while it shows.
     */
    protected final FNActivity mActivity;

    /**
     * Callbacks added by subclasses run before the one of this class. When none handles the press,
     * Dialog.onBackPressed runs, which cancels a cancelable dialog.
     */
    private final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher(super::onBackPressed);

    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            FNDialog.this.actionOnBack();
        }
    };

    public FNDialog() {
        this(FNApplicationHelper.application().getActivity());
    }

    private FNDialog(FNActivity activity) {
        super(activity);
        mActivity = activity;
        onBackPressedDispatcher.addCallback(onBackPressedCallback);
    }

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    @Override
    public void onBackPressed() {
        onBackPressedDispatcher.onBackPressed();
    }

    /**
     * Default back handling. As in FNActivity, the callback is switched off so the dispatcher falls
     * through to the default behaviour instead of calling this method again, then switched on.
     */
    public void actionOnBack() {
        onBackPressedCallback.setEnabled(false);
        onBackPressedDispatcher.onBackPressed();
        onBackPressedCallback.setEnabled(true);
    }

    /**
     * Does nothing when the activity already shows a dialog of the same class.
     */
    @Override
    public void show() {
        if (mActivity != null && !mActivity.setDialogShowing(this)) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        dismiss(true);
    }

    /**
     * @param updateActivity false leaves the activity's list of open dialogs as it is, for the
     *                       activity itself while it dismisses all of them.
     */
    public void dismiss(boolean updateActivity) {
        super.dismiss();
        if (updateActivity && mActivity != null) {
            mActivity.setDialogDismiss(this);
        }
    }

    /**
     * Subclasses that register the dialog as a click listener handle the click here.
     */
    @Override
    public void execute(View view) {
    }

    /**
     * Dialogs that list rows through an FNListAdapter fill them here.
     */
    @Override
    public <T> void createRow(View rowView, T data) {
    }
}
