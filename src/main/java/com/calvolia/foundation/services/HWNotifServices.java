/*
 * Routes a tapped notification. If the selected customer already matches it, the main activity
 * opens with the notification; otherwise the saved login is replayed through auto-login with the
 * notification attached.
 */
package com.calvolia.foundation.services;

import android.content.Intent;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.factory.FNLoginServiceFactory;
import com.android.foundation.factory.FNMainActivityFactory;
import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.services.FNNotifServices;
import com.calvolia.foundation.HWApplication;
import com.calvolia.foundation.bean.BNELoginCredentials;
import com.calvolia.foundation.entity.EOSelectedObject;
import com.calvolia.foundation.entity.HWAutoLoginInfo;

public class HWNotifServices extends FNNotifServices {
	@Override
	protected void navigateToPage() {
		HWApplication application = FNApplicationHelper.application(HWApplication.class);
		EOSelectedObject selectedObject = application.selectedObject();
		// Notifications are cleared before either branch, so they are gone even when no navigation
		// follows.
		application.cancelAllNotifications();
		if (selectedObject != null && selectedObject.scPK != null && selectedObject.scPK.longValue() == eoNotification.customerPK) {
			Intent intent = new Intent(context, FNMainActivityFactory.factory().activityClass());
			intent.putExtra("eoNotification", eoNotification);
			FNApplicationHelper.application().startActivity(intent, false);
			return;
		}
		HWAutoLoginInfo hwAutoLoginInfo = application.savedLoginInfo();
		if (hwAutoLoginInfo == null || !hwAutoLoginInfo.isLoggedIn()) {
			return;
		}

		BNELoginCredentials bneLoginCredentials = new BNELoginCredentials(hwAutoLoginInfo);
		// A saved scPK that is null or differs from the notification's customer resets both the
		// notification's customerPK and the stored scPk to 0 before logging in again.
		if (hwAutoLoginInfo.scPK == null || hwAutoLoginInfo.scPK.longValue() != eoNotification.customerPK) {
			eoNotification.customerPK = 0L;
			application.putScPk(0L);
		}
		bneLoginCredentials.eoNotification = eoNotification;
		// Menu state and the current user are cleared before auto-login runs.
		FNMenuFactory.factory().reset();
		FNApplicationHelper.application(HWApplication.class).setLoggedInUser(null);
		FNLoginServiceFactory.factory(HWLoginServices.class).autoLogin(bneLoginCredentials, false);
	}
}
