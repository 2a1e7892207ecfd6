/*
 * Maps the labels "All", "Corporate" and "Site" to enum constants and back through a map built
 * once when the enum loads; matching is case-sensitive.
 */
package com.calvolia.foundation.util;

import java.util.HashMap;
import java.util.Map;

public enum HWEnums {

    ALL("All"),
    CORP("Corporate"),
    SITE("Site");

    private final String text;

    private static final Map<String, HWEnums> hwenumsMap;

    static {
        hwenumsMap = new HashMap<>();
        for (HWEnums hwEnums : HWEnums.values()) {
            hwenumsMap.put(hwEnums.text, hwEnums);
        }
    }

    private HWEnums(String value) {
        this.text = value;
    }

    /**
     * Keys are labels, not constant names: "Corporate" gives CORP, while "CORP" gives null.
     */
    public static HWEnums fromID(String value) {
        return hwenumsMap.get(value);
    }

    @Override
    public String toString() {
        return text;
    }

    public boolean isEqual(String id) {
        return id != null && id.equals(this.text);
    }
}
