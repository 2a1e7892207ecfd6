/*
 * Holds one shift break, with start and end in minutes, and converts them to 15-minute slot
 * indexes.
 */
package com.ralrotix.rib.zipschedules.entity;

import com.calvolia.foundation.HWObject;

public class EOShiftBreak extends HWObject {
    public Long primaryKey;
    public int type;
    public int breakMnts;
    public int startTime = -1;
    public int endTime = -1;

    public int getBrkStartTimeIndex() {
        return startTime / 15;
    }

    public int getBrkEndTimeIndex() {
        // End is exclusive, so 60 to 90 minutes covers slots 4 to 5.
        return (endTime - 1) / 15;
    }
}
