/*
 * Pairs each UI or request identifier with the text it stands for. `toString` returns that text,
 * and `fromID` maps the text back through a table that the static block fills once when the class
 * loads. `isEqual` compares a raw string against the text.
 */
package com.ralrotix.rib.zipschedules.helper;

import java.util.HashMap;
import java.util.Map;

public enum ZSUIConstants {


    NEEDING_TIMEOFF("nTimeOff"),
    NEEDING_SHIFT_ACCEPT("nShiftAcceptance"),
    NEEDING_SWAP_SHIFT("nSwapShift"),
    NEEDING_AVAIL("nAvailability"),
    AWAIT_TIMEOFF("aTimeOff"),
    AWAIT_SHIFT_ACCEPT("aShiftAcceptance"),
    AWAIT_SWAPT_SHIFT("aSwapShift"),
    AWAIT_AVAIL("aAvailability"),
    MY_SCHEDULE("MY_SCHEDULE"),
    TIME_OFF_LIST("TIME_OFF_LIST"),
    APPROVED("APPROVED"),
    DISAPPROVED("DISAPPROVED"),
    PENDING("PENDING"),
    ALL_DAY("All Day"),
    UNAVAL_ALL_DAY("Unavailable All Day"),
    ACCEPTED("ACCEPTED"),
    REJECTED("REJECTED"),
    SCHEDULE("SCHEDULE"),
    SITE_SCHEDULE("SITE_SCHEDULE"),
    UNASSIGNED_SCH("UNASSIGNED_SCH"),
    PARTIAL_DAY("Partial Day"),
    HOME_SCHEDULE_ICON("HOME_SCHEDULE_ICON"),
    HOME_REQUEST_ICON("HOME_REQUEST_ICON"),
    HOME_MYSCH_ICON("HOME_MYSCH_ICON"),
    HOME_UNASSIGN_ICON("HOME_UNASSIGN_ICON");


    private final String text;

    /**
     * Each text is distinct, so no entry in the lookup table overwrites another.
     */
    private static final Map<String, ZSUIConstants> mobUIIIDMap;
    /**
     * Break type codes kept here as plain ints, outside the enum values.
     */
    public static final int MEAL_TYPE_BREAK = 0;
    public static final int REST_TYPE_BREAK = 1;

    static {
        // Initialize the map
        mobUIIIDMap = new HashMap<>();

        for (ZSUIConstants iid : values()) {
            mobUIIIDMap.put(iid.text, iid);
        }
    }

    ZSUIConstants(final String text) {
        this.text = text;
    }

    /**
     * Returns null for any text that matches no constant, including null itself.
     */
    public static ZSUIConstants fromID(String text) {
        return mobUIIIDMap.get(text);
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * False for null; otherwise an exact, case-sensitive match against the text, not the constant
     * name.
     */
    public boolean isEqual(String iid){
        return iid != null && iid.equals(this.text);
    }
}
