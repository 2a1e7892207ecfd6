package com.android.foundation.httpworker;

import com.android.foundation.resource.FNResources;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * This class is singleton class. Please use {@link FNHttpMessages#getInstance()} to get object of {@link FNHttpMessages}
 */
public final class FNHttpMessages {
	/**
	 * Created on first use. The message map is loaded only once.
	 */
	private static FNHttpMessages messages;
	private final String KEY_DEFAULT = "default";
	private final String NO_FILE_MESSAGE = "Error message file not found";
	private final Map<String, String> httpMessageMap;

	private FNHttpMessages() {
		httpMessageMap = (Map<String, String>) FNFileUtil.assetFileToObject("httpMessages.json", new TypeToken<Map<String, String>>() {
		}.getType());
	}

	public static FNHttpMessages getInstance() {
		if (messages == null) {
			messages = new FNHttpMessages();
		}
		return messages;
	}

	public String defaultMessage() {
		return messageForStatus(KEY_DEFAULT);
	}

	/**
	 * @param code To get message for an error with known status.
	 * @return {@link String} The message for the HttpURLConnection error.
	 */
	public String messageForStatus(String code) {
		return messageForStatus(code, null);
	}

	public String messageForStatus(String code, String defaultMessage) {
		String messageKey;

		// If the asset is missing or empty, every lookup returns this fixed text.
		if (FNObjectUtil.isEmpty(httpMessageMap))
			return NO_FILE_MESSAGE;

		// For an empty or unknown code, the caller's default wins; otherwise the "default" entry
		// is used.
		if (FNObjectUtil.isEmptyStr(code) || !httpMessageMap.containsKey(code)) {
			if (FNObjectUtil.isNonEmptyStr(defaultMessage))
				return defaultMessage;

			messageKey = KEY_DEFAULT;
		} else {
			messageKey = code;
		}

		String message = httpMessageMap.get(messageKey); // return Message string
		int messageResID = FNResources.string.get(message);
		// A value that names no string resource is returned as literal text.
		if (messageResID == 0)
			return message;

		// Identified message is reference to Resource
		return FNStringUtil.getStringForID(messageResID);
	}

}
