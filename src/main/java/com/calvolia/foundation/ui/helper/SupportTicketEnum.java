/*
 * Maps the ticket status labels "Closed" and "Open" to enum constants and back through a map
 * filled once when the enum loads; lookups and comparisons are case-sensitive.
 */
package com.calvolia.foundation.ui.helper;

import java.util.HashMap;
import java.util.Map;

public enum SupportTicketEnum {

    CLOSED("Closed"),
    OPEN("Open");

    private final String result;

    private static final Map<String, SupportTicketEnum> supportEnumMap;

    static {
        supportEnumMap = new HashMap<>();
        for (SupportTicketEnum ste : SupportTicketEnum.values()) {
            supportEnumMap.put(ste.result, ste);
        }
    }

    /**
     * "Open" gives OPEN; "open" or any unknown label gives null.
     */
    public static SupportTicketEnum fromID(String id) {return supportEnumMap.get(id);}

    @Override
    public String toString() {
        return result;
    }

    //constructor of enum
    private SupportTicketEnum(String status) {
        this.result = status;
    }

    public boolean isEqual(String id) {
        return id != null && id.equals(this.result);
    }

}
