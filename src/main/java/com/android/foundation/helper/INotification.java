package com.android.foundation.helper;

import android.os.Parcelable;

/**
 * The data of a push notification, parsed by FNFirebaseMessagingService and handed to the page it
 * opens. EONotification implements it.
 */
public interface INotification extends Parcelable {

    /**
     * Fills in the landing page when the message did not name one.
     */
    void resolveNotification();

    /**
     * The record the notification is about; a newer notification for the same record replaces the
     * shown one.
     */
    long primaryKey();
}
