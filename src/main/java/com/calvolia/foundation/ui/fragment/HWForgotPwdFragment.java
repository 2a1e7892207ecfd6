/*
 * Runs the forgot-password step of the login flow: the user enters an email, which is checked,
 * saved as the login ID and used to request a one-time password. When the OTP request succeeds,
 * the page records itself as the previous page and opens the OTP verification page. Its bottom
 * link leads back to login.
 */
package com.calvolia.foundation.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.databinding.FragmentForgotPwdBinding;

public class HWForgotPwdFragment
       extends
       HWAuthFragment< FragmentForgotPwdBinding > {
    @Override
    protected FragmentForgotPwdBinding inflateBinding ( LayoutInflater inflater,
                                                        ViewGroup container ) {
        return FragmentForgotPwdBinding.inflate( inflater, container, false );
    }
    @Override
    public int bottomText () { return R.string.back_to_login; }
    @Override
    public String previousPageId () { return "LOGIN_PAGE"; }
    @Override
    protected void resetViews () {
        // Clearing the email and restoring the instruction text returns the page to its starting
        // state.
        binding.resetpass.setText( null );
        binding.forgotPwdText.setText( R.string.forgot_pwd_instruction );
    }
    @Override
    protected void setAccessibility () {
        binding.inputLayout.setVisibility( View.VISIBLE );
        // The page starts with the input shown and the success message hidden.
        binding.successMsgLayout.getRoot().setVisibility( View.GONE );
        binding.successMsgLayout.tickMarkIcon.setFrameDimen( R.dimen._50dp );
        binding.successMsgLayout.tickMarkIcon.setIconDimen( R.dimen._30dp );
    }
    @Override
    protected void setClickListeners () {
        binding.forgotPwdBttn.setOnClickListener( this );
    }
    @Override
    public void execute ( View v ) {
        if ( v.getId()
             == binding.forgotPwdBttn.getId() ) {
            String email = getTextFromView( binding.resetpass );
            // An empty or malformed email stops here with a dialog, before any login ID is stored
            // or OTP requested.
            if ( isEmptyStr( email ) || ! FNUtil.isValidEmail( email ) ) {
                FNUIUtil.showDialog( R.string.enterValidMail );
                return;
            }
            getLoginActivity().setLoginID( email );
            generateOtp( email, false );
        }
    }
    @Override
    protected void onGenerateOtp ( boolean sur ) {
        // Stored under PreviousAccessPage before navigating, so the value is already set when the
        // OTP page opens.
        application().storeAppData( "PreviousAccessPage",
                                    "FORGOT_PWD_PAGE" );
        getLoginActivity().openPageForId( "OTP_VERIFY" );
    }
    
    
}
