/*
 * Day bucket of chat messages under one business date, with a label for date headers.
 */
package com.calvolia.chitchat.entity;

import com.android.foundation.json.JsonDateAdapter;
import com.android.foundation.time.FNDate;
import com.google.gson.annotations.JsonAdapter;
import com.calvolia.foundation.HWEntityObject;

import java.util.ArrayList;

public class MsgGrpByBusiDate extends HWEntityObject {
	public String friendlyName;
	/**
	 * Parsed with the date-only adapter, unlike the timestamp fields on messages.
	 */
	public @JsonAdapter(JsonDateAdapter.class) FNDate busiDate;
	public ArrayList<EOChatMsg> bneChatMsgs;

	public MsgGrpByBusiDate() {
		bneChatMsgs = new ArrayList<EOChatMsg>();
	}

	/**
	 * Starts today's bucket holding one new message.
	 */
	public MsgGrpByBusiDate(EOChatMsg msgText) {
		bneChatMsgs = new ArrayList<EOChatMsg>();
		bneChatMsgs.add(msgText);
		busiDate = currentDate();
	}

	public String timeString() {
		// Today gives "Today", one day earlier gives "Yesterday", and any other date gives its
		// custom format.
		if (busiDate.equals(currentDate())) {
			return "Today";
		} else if (busiDate.equals(currentDate().offSetDay(-1))) {
			return "Yesterday";
		} else {
			return busiDate.toCustFormat();
		}
	}
}
