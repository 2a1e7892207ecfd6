/*
 * Title-less dialog pinned to the bottom of the screen that offers three buttons. All three route
 * to execute, which always dismisses first. Depending on the button, it then restarts at the login
 * activity with a support flag, or swaps in the support fragment. The cancel button only
 * dismisses.
 */
package com.calvolia.foundation.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.factory.FNLoginActivityFactory;
import com.android.foundation.ui.base.FNDialog;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.databinding.ContactBottomSheetBinding;
import com.calvolia.foundation.ui.fragment.SupportFragment;

public class ContactBottomSheetDialog extends FNDialog {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity plus a transparent window background make the dialog sit like a
            // sheet, with only its own rounded container visible.
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        ContactBottomSheetBinding binding = ContactBottomSheetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        float radius = FNUIUtil.getDimension(R.dimen._10dp);
        int colorBg = R.color.bg_color;
        FNUIUtil.setBackgroundRound(binding.bottomContainer, colorBg, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        FNUIUtil.setBackgroundRound(binding.cancel, android.R.color.white, new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        // All three buttons share one handler, which tells them apart by view id.
        binding.loginApp.setOnClickListener(this::execute);
        binding.cancel.setOnClickListener(this::execute);
        binding.notAbleLogin.setOnClickListener(this::execute);
    }

    @Override
    public void execute(View view) {
        dismiss();
        if (view.getId() == R.id.login_app) {
            Bundle bundle = new Bundle();
            // The login activity class from FNLoginActivityFactory receives this flag in the
            // bundle passed to startActivity.
            bundle.putBoolean("shouldLoadSupportAtLogin", true);
            application().startActivity(FNLoginActivityFactory.factory().activityClass(), bundle, true, true);
        } else if (view.getId() == R.id.not_able_login) {
            Bundle bundle = new Bundle();
            // The support fragment receives its header text through this bundle entry.
            bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.contact_support));
            FNApplicationHelper.application().getActivity().updateFragment(new SupportFragment(), bundle, true);
        }
    }

    @Override
    public void actionOnBack() {
        // Back only closes the dialog, with no navigation.
        dismiss();
    }
}
