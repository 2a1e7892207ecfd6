package com.android.foundation.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.databinding.FnDialogFooterBinding;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.util.FNUIUtil;

/**
 * Message dialog of the framework. A confirmation has OK and cancel buttons; a warning and a plain
 * message have OK only. Each button dismisses the dialog, then calls the hook of the dialog's
 * type: onConfirmation or onCancelConfirmation, onWarningDismiss, or onDefault.
 *
 * <p>Subclasses with their own body override contentRootView, footerContainer and footerBinding,
 * and fill the views in loadHeader, loadBody and loadFooter, which run in that order.
 */
public class FNAlertDialog extends AppCompatDialog implements View.OnClickListener {

    public enum FNAlertDialogType {
        confirmation, warning, none
    }

    private final FNAlertDialogType alertType;

    private final FNActivity mActivity;

    private String message;

    private String positiveBtnTxt;

    private String negativeBtnTxt;

    private View contentView;

    private FNTextView messageView;

    public FNAlertDialog() {
        this(FNAlertDialogType.none);
    }

    public FNAlertDialog(FNAlertDialogType alertType) {
        this(FNApplicationHelper.application().getActivity(), alertType);
    }

    /**
     * A dialog that can be cancelled is a confirmation; otherwise an error gives a warning and
     * anything else a plain message.
     */
    public FNAlertDialog(boolean canCancel, boolean isError) {
        this(FNApplicationHelper.application().getActivity(), canCancel, isError);
    }

    public FNAlertDialog(Context context, boolean canCancel, boolean isError) {
        this(context, canCancel ? FNAlertDialogType.confirmation
                : (isError ? FNAlertDialogType.warning : FNAlertDialogType.none));
    }

    private FNAlertDialog(Context context, FNAlertDialogType alertType) {
        super(context);
        this.alertType = alertType;
        // Only an FNActivity context is told about the dialog.
        mActivity = (context instanceof FNActivity) ? (FNActivity) context : null;
        // Closed only through its buttons.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = contentRootView();
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            // The rounded corners of the content show through the transparent window.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        loadHeader();
        loadBody();
        loadFooter(footerBinding());
    }

    protected View contentRootView() {
        View root = getLayoutInflater().inflate(R.layout.fn_alert_dialog, null);
        messageView = root.findViewById(R.id.alertMessageView);
        return root;
    }

    protected LinearLayout footerContainer() {
        return contentView.findViewById(R.id.popUpFooter);
    }

    protected FnDialogFooterBinding footerBinding() {
        return FnDialogFooterBinding.bind(footerContainer().findViewById(R.id.footerLayout));
    }

    protected void loadHeader() {
        FNUIUtil.setBackgroundRect(contentView, R.color.alert_dialog_bg_color, getDimension(R.dimen._10dp));
    }

    protected void loadBody() {
        if (messageView != null) {
            messageView.setText(message);
            messageView.setTextColor(FNUIUtil.getColor(R.color.alert_dialog_message_text_color));
        }
    }

    /**
     * Button texts set before this runs replace OK and cancel. The cancel button shows only on a
     * confirmation.
     */
    protected void loadFooter(FnDialogFooterBinding footerBinding) {
        footerBinding.submitButton.setText(positiveBtnTxt != null ? positiveBtnTxt : getContext().getString(R.string.ok));
        footerBinding.cancelButton.setText(negativeBtnTxt != null ? negativeBtnTxt : getContext().getString(R.string.cancel));
        boolean isConfirmation = alertType == FNAlertDialogType.confirmation;
        footerBinding.btnCancelLayout.setVisibility(isConfirmation ? View.VISIBLE : View.GONE);
        footerBinding.submitButton.setOnClickListener(this);
        footerBinding.cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.cancelButton) {
            onCancelConfirmation();
            return;
        }
        switch (alertType) {
            case confirmation:
                onConfirmation();
                break;
            case warning:
                onWarningDismiss();
                break;
            default:
                onDefault();
                break;
        }
    }

    /** OK of a confirmation. */
    public void onConfirmation() {
    }

    /** Cancel of a confirmation. */
    public void onCancelConfirmation() {
    }

    /** OK of a warning. */
    public void onWarningDismiss() {
    }

    /** OK of a plain message. */
    public void onDefault() {
    }

    public void setPositiveBtnTxt(String text) {
        positiveBtnTxt = text;
    }

    public void setPositiveBtnTxt(int textResId) {
        setPositiveBtnTxt(getContext().getString(textResId));
    }

    public void setNegativeBtnTxt(String text) {
        negativeBtnTxt = text;
    }

    public void setNegativeBtnTxt(int textResId) {
        setNegativeBtnTxt(getContext().getString(textResId));
    }

    protected float getDimension(int dimenResId) {
        return getContext().getResources().getDimension(dimenResId);
    }

    public void show(int messageResId) {
        show(getContext().getString(messageResId));
    }

    /**
     * The activity keeps the dialog as its alert dialog, so it can close it when it goes away.
     */
    public void show(String message) {
        this.message = message;
        // Already created: the body is not loaded again, so the new text is set here.
        if (messageView != null) {
            messageView.setText(message);
        }
        if (mActivity != null) {
            mActivity.setAlertDialog(this);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        dismiss(true);
    }

    /**
     * @param updateActivity false keeps the activity's reference, for the activity itself while it
     *                       dismisses its dialogs.
     */
    public void dismiss(boolean updateActivity) {
        super.dismiss();
        if (updateActivity && mActivity != null) {
            mActivity.setAlertDialog(null);
        }
    }
}
