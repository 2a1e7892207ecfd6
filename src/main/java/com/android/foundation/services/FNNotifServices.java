package com.android.foundation.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.entity.EONotification;

/**
 * Receives the tap on a notification shown by FNFirebaseMessagingService and opens the page it is
 * about. The app's subclass is FNApplication.notifServiceClass().
 */
public class FNNotifServices extends BroadcastReceiver {

    public static final String ARG_NOTIFICATION = "eoNotification";

    protected Context context;
    protected EONotification eoNotification;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        eoNotification = intent.getParcelableExtra(ARG_NOTIFICATION);
        if (eoNotification != null)
            navigateToPage();
    }

    /**
     * The main page opens on the notification's page when a user is logged in; otherwise the app
     * starts from its launcher.
     */
    protected void navigateToPage() {
        FNApplication application = FNApplicationHelper.application();
        Intent intent;
        if (application.isUserAvailable()) {
            intent = new Intent(context, application.mainActivityClass());
            intent.putExtra(ARG_NOTIFICATION, eoNotification);
        } else {
            intent = new Intent(context, application.launcherActivityClass());
        }
        application.startActivity(intent, false);
    }
}
