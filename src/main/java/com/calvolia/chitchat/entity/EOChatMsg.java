/*
 * Single chat message as read from JSON, also built locally for an outgoing message before the
 * server confirms it. status holds a StatusEnum name that decides whether a spinner or a retry is
 * shown. msgText supplies the display text, and getPlainTxtFrmHTML renders it from HTML.
 */
package com.calvolia.chitchat.entity;

import android.text.SpannableString;
import android.text.Spanned;

import com.android.foundation.json.JsonDateTimeAdapter;
import com.android.foundation.time.FNDate;
import com.android.foundation.time.FNTimestamp;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.google.gson.annotations.JsonAdapter;
import com.calvolia.chitchat.util.StatusEnum;
import com.calvolia.foundation.HWEntityObject;

public class EOChatMsg extends HWEntityObject {
	public EOReplyMsg replyOfMsg;
	public String sentBy;
	public String sentByImg;
	public String SENT;
	public @JsonAdapter(JsonDateTimeAdapter.class)
	FNTimestamp sentAt;
	public boolean isSentBySystem;
	public boolean isMarkedAsSpam;
	public boolean isSentByMe;
	public int indexNum;
	public String status;
	private String msgText;
	public EOChatMsg() {
	}
	/**
	 * Outgoing message typed by this user: marked as sent by me, given status SENDING and stamped
	 * with the current time.
	 */
	public EOChatMsg(String msgText) {
		this.msgText = msgText;
		this.isSentByMe = true;
		this.status = StatusEnum.SENDING.toString();
		this.sentAt = currentTime();
	}

	public boolean isSameUser() {
		return isSentByMe;
	}

	public String msgText() {
		// System messages get " at " plus dateStr appended. User messages are passed through
		// unicodeToString.
		return isSentBySystem ? msgText.concat(" at ").concat(dateStr()) : FNUtil.unicodeToString(msgText);
	}

	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof EOChatMsg) {
			return primaryKey == (((EOChatMsg) object).primaryKey);
		}
		return super.equals(object);
	}

	public String dateTimeStr() {
		return sentAt.timeString();
	}

	public String dateStr() {
		FNDate chatFNDate = sentAt.toFnDate();
		if (chatFNDate.equals(FNDateUtil.currentDate())) {
			return sentAt.timeString();
		} else {
			return chatFNDate.toCustFormat();
		}
	}

	public Spanned getPlainTxtFrmHTML() {
		return isNonEmptyStr(msgText()) ? FNUIUtil.fromHtml(msgText()) : new SpannableString("");
	}

	public boolean isRetryRequired() {
		// A null or empty status gives true, and SENT gives false. SENDING also gives false
		// because it still shows progress. Any other status gives true.
		return ((isEmptyStr(status) || !status.equals(StatusEnum.SENT.toString()))
				&& (!isShowProgressBar()));
	}

	public boolean isShowProgressBar() {
		return isNonEmptyStr(status) && status.equals(StatusEnum.SENDING.toString());
	}

	/**
	 * Null when there is no quoted message or when its text is empty.
	 */
	public Spanned replyMsgHtml() {
		return replyOfMsg != null ? replyOfMsg.msgTextHtml() : null;
	}
}
