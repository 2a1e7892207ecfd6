/*
 * A message entity shown in an inbox list. The accessors prepare server fields for display: an app
 * name and icon, when present, replace the sender and sender image, the subject is
 * unicode-decoded, and a null body becomes empty. getUIData binds these values to a row view. It
 * shows only the time for today's messages and the date for older ones, and styles unread rows
 * bold black and read rows regular light black. equals works as a text search over sender and
 * subject rather than as identity.
 */
package com.calvolia.foundation.entity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.android.foundation.base.FNTransient;
import com.android.foundation.json.JsonDateTimeAdapter;
import com.android.foundation.opt.FNConstants;
import com.android.foundation.time.FNDate;
import com.android.foundation.time.FNTimestamp;
import com.android.foundation.ui.component.FNCircularImageLayout;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.google.gson.annotations.JsonAdapter;
import com.calvolia.foundation.HWEntityObject;
import com.calvolia.foundation.R;

/**
 * This class represents a message sent to or received from staff.
 */

public class EOMessage extends HWEntityObject
{
    public long   from;

    public String from_objUrl;

    public String sender;

    public String subject;

    public String altaMessage;

    /**
     * JsonDateTimeAdapter parses the server date-time into createdAt.
     */
    @JsonAdapter(JsonDateTimeAdapter.class)
    public FNTimestamp createdAt;

    public boolean isForwardEmail;

    //This field receive form Server
    public boolean isRead;

    public boolean isReplyDisabled;

    public String eoAppMain_iconPathName;

    public String eoAppMain_appName;

    /**
     * A cached business date of createdAt; it is marked transient and FNTransient so it is left
     * out of serialization and rebuilt lazily by messageDate().
     */
    @FNTransient
    private transient FNDate messageDate;

    public boolean isChecked;

    public String getSender()
    {
        return isEmptyStr(eoAppMain_appName) ? sender : eoAppMain_appName;
    }

    public String getAltaMessage()
    {
        return altaMessage != null ? altaMessage : "";
    }

    public String getSubject()
    {
        return (isNonEmptyStr(subject)) ? FNUtil.unicodeToString(subject) : "";
    }

    public FNTimestamp messageTime()
    {
        return createdAt;
    }

    public FNDate messageDate()
    {
        if (messageDate == null)
        {
            // Requires createdAt to be set; the result is computed once, so later changes to
            // createdAt are not reflected.
            messageDate = new FNDate(messageTime().busiDate().getTime());
        }

        return messageDate;
    }

    public void getUIData(Context context, View convertView)
    {
        FNCircularImageLayout imgViewFace = (FNCircularImageLayout) convertView.findViewById(R.id.imgViewFace);
        FNTextView messageFrom = (FNTextView) convertView.findViewById(R.id.messageFrom);
        FNTextView messageSubject = (FNTextView) convertView.findViewById(R.id.messageSubject);
        FNTextView messageTime = (FNTextView) convertView.findViewById(R.id.messageTime);
        FNTextView messageBrief = (FNTextView) convertView.findViewById(R.id.messageBrief);

        imgViewFace.setImageUrl(getImgUrl());
        messageFrom.setText(getSender());
        messageSubject.setText(getSubject());
        // A message dated today shows just its time, while an older one shows its formatted date.
        messageTime.setText(messageDate().equals(currentDate()) ? messageTime().timeString() : messageTime().toDateFormat());
        if (isNonEmptyStr(getAltaMessage()))
        {
            // The body passes through fromHtml twice, so markup that arrived HTML-escaped is first
            // unescaped into tags and then rendered as styled text.
            messageBrief.setText(FNUIUtil.fromHtml(FNUIUtil.fromHtml(getAltaMessage()).toString()));
        }
        else
        {
            messageBrief.setText("");
        }

        // Both branches set colour and typeface on every text view, so a reused row view never
        // keeps the previous message's read or unread styling.
        if (isRead)
        {
            messageFrom.setTextColor(FNConstants.lightBlackColor);
            messageFrom.setTypeface(Typeface.DEFAULT);

            messageBrief.setTypeface(Typeface.DEFAULT);
            messageBrief.setTextColor(FNConstants.lightBlackColor);

            messageSubject.setTextColor(FNConstants.lightBlackColor);
            messageSubject.setTypeface(Typeface.DEFAULT);

            messageTime.setTextColor(FNConstants.lightBlackColor);
            messageTime.setTypeface(Typeface.DEFAULT);
        }
        else
        {
            messageFrom.setTextColor(Color.BLACK);
            messageFrom.setTypeface(null, Typeface.BOLD);

            messageBrief.setTypeface(null, Typeface.BOLD);
            messageBrief.setTextColor(Color.BLACK);

            messageSubject.setTextColor(Color.BLACK);
            messageSubject.setTypeface(null, Typeface.BOLD);

            messageTime.setTextColor(Color.BLACK);
            messageTime.setTypeface(null, Typeface.BOLD);
        }
    }

    @Override
    public boolean equals(Object object)
    {
        // Any argument is turned into text with toString and matched case-insensitively against
        // the sender or the subject, e.g. "pay" matches the subject "Payroll update".
        return (getSender() != null && getSender().toLowerCase().contains(
                object.toString().toLowerCase()))
                || (getSubject() != null && getSubject().toLowerCase().contains(
                object.toString().toLowerCase()));
    }

    public String getHtmlAltaMessage()
    {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + getAltaMessage();
    }

    public String getImgUrl()
    {
        // The app icon takes precedence; the sender's image URL is used only when no app icon path
        // is set.
        return isEmptyStr(eoAppMain_iconPathName) ? from_objUrl : eoAppMain_iconPathName;
    }
}
