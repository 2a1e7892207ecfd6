/*
 * Represents one slot inside a daypart, created by AvailabilityDaypart.daypartDetailList(). It
 * swaps the parent's colours, using gray for its own background and white for the parent, and
 * builds its label from its index range rather than from a string resource.
 */
package com.ralrotix.rib.zipschedules.fragment;

import com.android.foundation.R;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;

class AvailabilityDaypartDetail extends AvailabilityDaypart {
public AvailabilityDaypartDetail(int startIndex, int endIndex) {
    this.startIndex  = startIndex;
    this.endIndex = endIndex;
}
@Override
public String getDisplayString() {
    // endIndex is inclusive, so one is added to get the end of the time range. For example, slot
    // 4–7 passes 4 and 8.
    if (isEmptyStr(displayString))
        displayString = FNTimeUtil.getTimeRangeFromIndex(startIndex, endIndex +1);
    return this.displayString;
}

@Override
public  int getBgColor() {
    if (this.bgColor == null) {
        bgColor = FNUIUtil.getColor(R.color.gray6);
    }
    return bgColor;
}
@Override
public Integer getParentBgColor() {
    if (parentBgColor == null) {
        parentBgColor = FNUIUtil.getColor(android.R.color.white);
    }
    return parentBgColor;
}

/**
 * EmployeeAvailableListFragment maps each value to a colour resource.
 */
public enum Status {
    Available,
    UnAvailable,
    ReqForAvailable,
    ReqForUnAvailable,
}

}
