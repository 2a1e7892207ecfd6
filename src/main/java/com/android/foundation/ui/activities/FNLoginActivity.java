/*
 * Base for login screens: it reads an error flag from the intent and calls the subclass hooks
 * during view setup. Back moves the task to the background instead of closing the screen.
 */
package com.android.foundation.ui.activities;

import com.android.foundation.ui.base.FNActivity;

/**
 * Base Activity for Login Activity.
 * 
 * @class FNLoginActivity.java
*/
public abstract class FNLoginActivity extends FNActivity {

    protected boolean isError, enableSupportLogin;

    @Override
    protected void getArgs() {
        isError = getIntent().getBooleanExtra("isError", false);
    }
    
    @Override
    protected void initView() {
        // The error hook runs before the base initView and before loadView.
        if (isError) {
            onErrorOccured();
        }
        super.initView();
        loadView();
    }

    public abstract void loadView();

    public void onErrorOccured() {
    }

    @Override
    public void actionOnBack() {
        // Moves the whole task to the background, so back never reveals earlier screens and the
        // login screen is kept alive.
        moveTaskToBack(true);
    }

    public boolean isOpenAppUrlSelectionDlg() {
        return false;
    }

    public boolean isEnableSupportLogin() {
        return enableSupportLogin;
    }

    public void setEnableSupportLogin(boolean enableSupportLogin) {
        this.enableSupportLogin = enableSupportLogin;
    }
    
}
