/*
 * Chat group or one-to-one conversation record read from JSON, with its messages grouped by
 * business day in msgesByBusiDate. Its helpers format values for a list row: the time of the last
 * change, the unread badge text, a default icon, and the last message text rendered from HTML.
 * equals also accepts a search String, so a list can filter groups by name or last message text.
 */
package com.calvolia.chitchat.entity;

import android.text.SpannableString;
import android.text.Spanned;

import com.android.foundation.base.FNEntityObject;
import com.android.foundation.json.JsonDateTimeAdapter;
import com.android.foundation.time.FNDate;
import com.android.foundation.time.FNTimestamp;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.google.gson.annotations.JsonAdapter;
import com.calvolia.foundation.R;

import java.util.ArrayList;

public class EOChatGroup extends FNEntityObject {
	public long objLogoDetail;
	public long eoCustUser;
	public long toCustUser;
	public int numUnReadMsgs;
	public int endIndex;
	public boolean isAdmin;
	public boolean isSystem;
	public boolean isGroup;
	public boolean isDefaultGrp;
	public boolean isDefaultDisplayGrp;
	public boolean isActive;
	public boolean isChatDisabled;
	public boolean canUpdate;
	public String name;
	public String imageUrl;
	public String lastMsgSentBy;
	public String objUrl;
	public String displayOrder;
	@JsonAdapter(JsonDateTimeAdapter.class)
	private FNTimestamp lastModifiedAt;
	private String lastMsgText;
	public ArrayList<MsgGrpByBusiDate> msgesByBusiDate = new ArrayList<>();

	/**
	 * An unset time gives an empty string. A change made today shows only its time, and an older
	 * one shows its date in server format.
	 */
	public String lastModifiedTime() {
		if (lastModifiedAt == null) {
			return "";
		}
		FNDate lastMsgDate = lastModifiedAt.toFnDate();
		if (lastMsgDate.equals(FNDateUtil.currentDate())) {
			return lastModifiedAt.timeString();
		}
		return lastMsgDate.toServerFormat();
	}

	public int getDefaultIcon() {
		if (isGroup) {
			return R.drawable.ic_group;
		} else {
			return R.drawable.avatar;
		}
	}

	/**
	 * Badge text: 150 gives "99+", 7 gives "7" and 0 gives an empty string. Any other non-zero
	 * count, negatives included, is shown as it is.
	 */
	public String getUnReadMsgCount() {
		if (numUnReadMsgs > 99) {
			return "99+";
		} else if (numUnReadMsgs != 0) {
			return FNObjectUtil.stringValue(numUnReadMsgs);
		}
		return "";
	}

	public Spanned getPlainTxtFrmHTML() {
		return isNonEmptyStr(lastMsgText) ? FNUIUtil.fromHtml(lastMsgText) : new SpannableString("");
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof String) {
			// Case-insensitive substring match using the default locale. An empty search string
			// matches every group.
			String searchString = ((String) object).toLowerCase();
			return name.toLowerCase().contains(searchString) || (isNonEmptyStr(lastMsgText) && lastMsgText.toLowerCase().contains(searchString));
		}
		return super.equals(object);
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public Long primaryKey() {
		return primaryKey;
	}
}
