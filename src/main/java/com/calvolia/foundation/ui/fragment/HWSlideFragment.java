/*
 * Adds a franchise label and a password-expiry icon to the shared slide menu, both driven by the
 * current user and the stored login response. loadView binds the three views. dataToView,
 * setClickListeners and setAccessibility all use those fields, so they depend on loadView having
 * run first. A click on the icon goes through execute, which offers a confirmation dialog leading
 * to the change-password screen; any other click is passed on to the base class.
 */
package com.calvolia.foundation.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.fragment.SlideFragment;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOCurrentUser;
import com.calvolia.foundation.util.IHWApplicationHelper;

public class HWSlideFragment extends SlideFragment implements IHWApplicationHelper {

    private FNCardView passwordExpiredIcon;
    private FNTextView franchiseName;
    private LinearLayout franchiseNameContainer;

    @Override
    protected void loadView() {
        super.loadView();
        passwordExpiredIcon = findViewById(R.id.passwordExpiredIcon);
        franchiseName = findViewById(R.id.franchiseName);
        franchiseNameContainer = findViewById(R.id.franchiseNameContainer);
    }

    @Override
    protected void dataToView() {
        super.dataToView();
        setFranchiseName();
    }

    /**
     * The container is only made visible here and is never hidden. With franchises disabled or an
     * empty selected name, the method returns without touching either view, so they keep whatever
     * visibility they already had.
     */
    public void setFranchiseName() {
        EOCurrentUser user = currentUser();
        if (user.isFranchiseEnabled()) {
            String selectedFranchiseName = user.selectedFranchiseName();
            if (!FNObjectUtil.isEmptyStr(selectedFranchiseName)) {
                franchiseNameContainer.setVisibility(View.VISIBLE);
                franchiseName.setText(selectedFranchiseName);
            }
        }
    }

    @Override
    protected void setClickListeners() {
        super.setClickListeners();
        passwordExpiredIcon.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        super.setAccessibility();
        // The icon is shown only when the login response sets the expiry-message flag. Otherwise
        // it is GONE, so it takes no space in the layout.
        passwordExpiredIcon.setVisibility(hwApplication().getLoginResponse().showPswdExpiryMsg ? View.VISIBLE : View.GONE);
    }

    @Override
    public void execute(View sender) {
        if (sender.getId() == R.id.passwordExpiredIcon) {
            // Confirming replaces the current screen with ChangePasswordFragment. It passes the
            // header text and the customer user that the login response returns for scPK(). Both
            // buttons dismiss the dialog.
            FNAlertDialog alert = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
                @Override
                public void onConfirmation() {
                    Bundle args = new Bundle();
                    args.putString("headerTxt", HWSlideFragment.this.getString(R.string.change_password));
                    args.putParcelable("eoCustUser", HWSlideFragment.this.hwApplication().getLoginResponse().eoCustUser(HWSlideFragment.this.hwApplication().scPK()));
                    HWSlideFragment.this.getHostActivity().updateFragment(new ChangePasswordFragment(), args);
                    dismiss();
                }

                @Override
                public void onCancelConfirmation() {
                    dismiss();
                }
            };
            alert.setPositiveBtnTxt(FNStringUtil.getStringForID(R.string.update_now));
            alert.setNegativeBtnTxt(FNStringUtil.getStringForID(R.string.skip));
            // The dialog text is the password_expiry_date string formatted with daysToPswdExpire
            // from the login response.
            alert.show(FNStringUtil.getStringForID(R.string.password_expiry_date, hwApplication().getLoginResponse().daysToPswdExpire));
            return;
        }
        super.execute(sender);
    }
}
