package com.android.foundation.helper;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;

/**
 * Google sign-in through the Identity API: the account chooser is started on the caller's
 * launcher, and its result gives the account's email and ID token.
 */
public class FNSocialHelper {

    public static class SocialLoginResult {
        public boolean isSuccess;
        public String emailID;
        public String jwtToken;
    }

    public static void doGoogleLogin(ActivityResultLauncher<IntentSenderRequest> launcher) {
        // The token is issued for the server's web client ID.
        BeginSignInRequest request = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId(FNStringUtil.getStringForID(R.string.default_web_client_id))
                        .setFilterByAuthorizedAccounts(false)
                        .build())
                .build();
        signInClient().beginSignIn(request)
                .addOnSuccessListener(result -> launcher.launch(new IntentSenderRequest.Builder(result.getPendingIntent().getIntentSender()).build()))
                .addOnFailureListener(e -> {
                    FNExceptionUtil.logException(e);
                    FNUIUtil.showToast(e.getMessage());
                });
    }

    /**
     * @return a success only when the chooser returned an account with an ID token
     */
    public static SocialLoginResult getTokenFromResult(ActivityResult result) {
        SocialLoginResult loginResult = new SocialLoginResult();
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null)
            return loginResult;
        try {
            SignInCredential credential = signInClient().getSignInCredentialFromIntent(result.getData());
            loginResult.emailID = credential.getId();
            loginResult.jwtToken = credential.getGoogleIdToken();
            loginResult.isSuccess = FNObjectUtil.isNonEmptyStr(loginResult.jwtToken);
        } catch (ApiException e) {
            FNExceptionUtil.logException(e);
        }
        return loginResult;
    }

    private static SignInClient signInClient() {
        // The sign-in runs from the login screen, the current activity.
        return Identity.getSignInClient((Activity) FNApplicationHelper.application().getActivity());
    }
}
