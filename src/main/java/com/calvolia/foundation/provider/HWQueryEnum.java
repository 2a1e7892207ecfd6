/*
 * Names the provider operations that HWAsyncQueryTask switches on, and gives each one a matching
 * text form used by toString, fromID and isEqual.
 */
package com.calvolia.foundation.provider;

import java.util.HashMap;
import java.util.Map;

public enum HWQueryEnum {
	DB_INSERT("DB_INSERT"),
	DB_QUERY("DB_QUERY"),
	DB_DELETE("DB_DELETE"),
	DB_UPDATE("DB_UPDATE"),
	DB_FIND_UPDATE("DB_FIND_UPDATE");

	private static final Map<String, HWQueryEnum> queryEnumMap = new HashMap<>();
	static {
		for (HWQueryEnum query : HWQueryEnum.values()) queryEnumMap.put(query.text, query);
	}

	public static HWQueryEnum fromID(String queryID) {
		// Returns null for an unknown or null ID, since the map holds only the five texts.
		return queryEnumMap.get(queryID);
	}

	private final String text;
	HWQueryEnum(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}

	public boolean isEqual(String str) {
		return str != null && str.equals(this.text);
	}
}
