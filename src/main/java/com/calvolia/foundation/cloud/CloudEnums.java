/*
 * Maps the customer's cloud storage adaptor to its exact text and back; a table filled once from
 * values() lets fromID find the constant, and it gives null for unknown text, a different case or
 * null.
 */
package com.calvolia.foundation.cloud;

import java.util.HashMap;
import java.util.Map;

/**
 * Cloud storage adaptor of the customer, mapped to and from its exact text.
 */
public enum CloudEnums
{
	DROPBOX("DROPBOX"),
	GOOGLE_DRIVE("GOOGLE_DRIVE"),
	AMAZON("AMAZON");

	private static final Map<String, CloudEnums> cloudEnumsMap = new HashMap<>();
	static
	{
		for (CloudEnums cloudEnum : CloudEnums.values()) cloudEnumsMap.put(cloudEnum.text, cloudEnum);
	}

	public static CloudEnums fromID(String cloudAdaptor)
	{
		return cloudEnumsMap.get(cloudAdaptor);
	}

	private final String text;

	CloudEnums(final String text)
	{
		this.text = text;
	}

	@Override
	public String toString()
	{
		return text;
	}

	public boolean isEqual(String str)
	{
		// A null text is not equal, rather than throwing.
		return str != null && str.equals(this.text);
	}
}
