/*
 * A sign-up screen whose only actions are a tap back to the login page and a tap that opens an
 * app-store search through the application's startActivity. resetViews and onGenerateOtp take no
 * action here.
 */
package com.calvolia.chitchat.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvolia.foundation.databinding.ZccSignupFragmentBinding;
import com.calvolia.foundation.ui.fragment.HWAuthFragment;

public class ZCCSignUpFragment extends HWAuthFragment<ZccSignupFragmentBinding> {

    @Override
    protected void resetViews() {}

    @Override
    protected ZccSignupFragmentBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return ZccSignupFragmentBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    protected void onGenerateOtp(boolean isResend) {}

    @Override
    protected void setClickListeners() {
        binding.loginLayout.setOnClickListener(this);
        binding.goToHubButton.setOnClickListener(this);
    }

    @Override
    public String previousPageId() {
        // The login tap also uses this id to open the previous page.
        return "LOGIN_PAGE";
    }

    @Override
    public void execute(View view) {
        if (view.getId() == binding.loginLayout.getId())
            getLoginActivity().openPageForId(previousPageId());
        else if (view.getId() == binding.goToHubButton.getId()) {
            // A VIEW intent with the store search URI lets the system choose which app handles it.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse("https://play.google.com/store/search?q=examplecorp&c=apps"));
            application().startActivity(browserIntent, false, false);
        }
    }
}
