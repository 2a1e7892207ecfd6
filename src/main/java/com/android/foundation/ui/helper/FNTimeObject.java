package com.android.foundation.ui.helper;

import com.android.foundation.util.FNTimeUtil;

/**
 * A time of day, as minutes from midnight.
 */
public class FNTimeObject {

    public final int minutes;

    public FNTimeObject(int minutes) {
        this.minutes = minutes;
    }

    /**
     * @return the time in the user's 12- or 24-hour format
     */
    @Override
    public String toString() {
        return FNTimeUtil.getTimeStrFromMnts(minutes);
    }
}
