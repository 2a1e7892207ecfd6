package com.android.foundation.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.foundation.FNApplication;
import com.android.foundation.R;
import com.android.foundation.entity.AutoLoginInfo;
import com.android.foundation.factory.FNLoginActivityFactory;
import com.android.foundation.factory.FNLoginServiceFactory;
import com.android.foundation.factory.FNMainActivityFactory;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNNoInternetDialog;
import com.android.foundation.util.FNLogUtil;
import com.android.foundation.util.FNNetworkUtil;
import com.android.foundation.util.FNUIUtil;

/**
 * Launcher screen. It shows the splash layout for a moment, then hands on: to the main screen when
 * the app needs no login, to an auto-login with the saved login info when the app allows it, else
 * to the login screen. Started with "isError" (FNUtil.resetDeviceData), or told of an error while
 * showing, it opens the login screen.
 */
public class FNSplashScreen extends FNActivity {

    private static final long SPLASH_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable startApp = this::startApp;
    protected boolean isError;

    @Override
    protected int layoutResID() {
        return R.layout.splash_screen;
    }

    @Override
    protected void setMainLayout() {
        mainView = findViewById(R.id.mainLayout);
    }

    @Override
    protected void getArgs() {
        // An absent "isError" extra counts as no error.
        isError = getIntent().getBooleanExtra("isError", false);
    }

    @Override
    protected void initView() {
        super.initView();
        if (isError)
            onErrorOccurred(null);
        else
            handler.postDelayed(startApp, SPLASH_MILLIS);
    }

    protected void startApp() {
        FNApplication app = application();
        // A copy restricted to the store stays here when it was installed from elsewhere.
        if (app.isRestrictNonPlayStoreApp() && app.isInstalledFromOtherSources()) {
            new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning) {
                @Override
                public void onWarningDismiss() {
                    finish();
                }
            }.show(R.string.not_from_play_store_message);
            return;
        }
        if (app.showNetworkErrorDialogOnSplash() && !FNNetworkUtil.isNetworkAvailable()) {
            new FNNoInternetDialog() {
                @Override
                public void onConfirmation() {
                    dismiss();
                    startApp();
                }
            }.show();
            return;
        }
        // Without a stored server config the application's default one is used.
        if (app.appConfigObj() == null && app.defaultAppConfig() != null)
            app.setAppConfigObj(app.defaultAppConfig());

        if (!app.isAuthenticationRequired()) {
            app.startActivity(FNMainActivityFactory.factory().activityClass(), true);
            return;
        }
        AutoLoginInfo loginInfo = app.autoLoginEnabled() ? app.savedLoginInfo() : null;
        if (loginInfo != null && loginInfo.isLoggedIn()) {
            // The login service opens the next screen when the login is done.
            FNLoginServiceFactory.factory().autoLogin(loginInfo, true);
        } else {
            openLoginScreen(false);
        }
    }

    protected void openLoginScreen(boolean isError) {
        Class<?> loginActivityClass = FNLoginActivityFactory.factory().activityClass();
        if (loginActivityClass == null) {
            FNUIUtil.showToast(R.string.login_activity_not_defined);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isError", isError);
        application().startActivity(loginActivityClass, bundle, true);
    }

    /**
     * The app setup failed (FNUtil.resetDeviceData). The pending start is dropped and the login
     * screen opens with "isError".
     */
    public void onErrorOccurred(Object error) {
        handler.removeCallbacks(startApp);
        if (error != null)
            FNLogUtil.sendToLogger("Splash error :> " + error);
        openLoginScreen(true);
    }

    @Override
    public void execute(View view) {
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(startApp);
        super.onDestroy();
    }
}
