/*
 * Quoted message inside a chat message. msgTextHtml renders its text from HTML, or returns null
 * when the text is empty.
 */
package com.calvolia.chitchat.entity;

import android.text.Spanned;

import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.HWEntityObject;

public class EOReplyMsg extends HWEntityObject {
	private String msgText;

	public Spanned msgTextHtml() {
		return isNonEmptyStr(msgText) ? FNUIUtil.fromHtml(msgText) : null;
	}
}
