/*
 * Orders objects by their toString text and puts names whose first character is special after all
 * others. A first character counts as special if it alone matches the regex or is '#'. Two special
 * names compare character by character, using ranks from initAsciiValue; two ordinary names
 * compare case-insensitively.
 */
package com.android.foundation.ui.component;

import com.android.foundation.util.FNObjectUtil;

import java.util.Comparator;
import java.util.HashMap;

public class FNEmpNameComparator implements Comparator<Object> {

	private final String regex;
	private HashMap<String, Integer> asciiValueMap = new HashMap<>();

	public FNEmpNameComparator(String regex) {
		// With an empty regex no single character matches it, so only '#' marks a name as special
		// and the rank map stays empty.
		this.regex = FNObjectUtil.isEmptyStr(regex) ? "" : regex;
		initAsciiValue();
	}
	public FNEmpNameComparator() {
		this("^[\u00e0\u00e7\u00c9\u00e8\u00ea\u00e9\u00f4.,'`~-]*$");
	}
	public int compare(Object o1, Object o2) {
		String s1 = o1.toString();
		String s2 = o2.toString();

		// An empty string throws StringIndexOutOfBoundsException from charAt(0).
		if (("" + s1.charAt(0)).matches(regex) || ("" + s1.charAt(0)).matches("#")) {
			if (("" + s2.charAt(0)).matches(regex) || ("" + s2.charAt(0)).matches("#")) {
				int min = Math.min(s1.length(), s2.length());

				for (int i = 1; i <= min; i++) {
					if (getAsciiValue(s1, i) != getAsciiValue(s2, i)) {
						// Example: "#b" against "#a" gives equal ranks at position 1, then 98 - 97
						// = 1 at position 2.
						return getAsciiValue(s1, i) - getAsciiValue(s2, i);
					}
				}
				return s1.length() - s2.length(); // common prefix is equal
			} else {
				return 1;
			}
		}

		if (!("" + s1.charAt(0)).matches(regex) && !("" + s1.charAt(0)).matches("#")) {
			if (!("" + s2.charAt(0)).matches(regex) && !("" + s2.charAt(0)).matches("#")) {
				return o1.toString().compareToIgnoreCase(o2.toString());
			}
		}
		return -1;
	}


	public void initAsciiValue() {

		if (FNObjectUtil.isEmptyStr(regex)) {
			return;
		}

		int index = 1;

		asciiValueMap = new HashMap<String, Integer>();

		// regex characters rank after 'z' (122), in their order of appearance
		for (int i = 1; i <= regex.length(); i++) {
			String s = regex.substring(i-1, i);
			asciiValueMap.put(s, (index + 122));
			index++;
		}
	}

	private int getAsciiValue(String s, int index) {
		int i = index-1;
		String k = s.substring(i, index);
		if (asciiValueMap.containsKey(k)) {
			return FNObjectUtil.intValue(asciiValueMap.get(k));
		} else {
			// Characters not in the map rank by their UTF-16 code value.
			return s.charAt(i);
		}
	}
}
