/*
 * Notification carrying a chat group key: when no pageID has arrived, resolveNotification routes
 * it to the CHIT_CHAT_MESSAGE page with the chat key as header key, and primaryKey always reports
 * the chat key.
 */
package com.calvolia.foundation.entity;

import com.android.foundation.entity.EONotification;
import com.google.gson.annotations.SerializedName;

public class HWNotification extends EONotification {

    @SerializedName("eoChatGrp") public
    long chatPk;

    @Override
    public void resolveNotification() {
        if (isNonEmptyStr(pageID)) {
            return;
        }
        pageID = "CHIT_CHAT_MESSAGE";
        headerPK = chatPk;
    }

    @Override
    public long primaryKey() {
        return chatPk;
    }
}
