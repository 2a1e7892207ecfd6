/*
 * Binds the base messaging service to HWNotification payloads and returns "chatPk" as the
 * notification group ID, while token handling stays with the base class.
 */
package com.calvolia.foundation.services;

import com.android.foundation.helper.INotification;
import com.android.foundation.services.FNFirebaseMessagingService;
import com.calvolia.foundation.entity.HWNotification;

public class HWFirebaseMessagingService extends FNFirebaseMessagingService<HWNotification> {
	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
	}

	@Override
	protected Class<? extends INotification> notificationDataType() {
		return HWNotification.class;
	}

	@Override
	protected String notificationGroupID() {
		return "chatPk";
	}
}
