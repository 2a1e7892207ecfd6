/*
 * Models one daypart row of an availability grid: a label taken from a string resource, an
 * inclusive start/end index range, and detail slots of a fixed interval width. daypartDetailList()
 * splits the range into AvailabilityDaypartDetail children on first call and caches them.
 * Background colours are also resolved on first use and cached. componentArray collects the UI
 * fields created for the daypart.
 */
package com.ralrotix.rib.zipschedules.fragment;

import com.android.foundation.R;
import com.android.foundation.base.FNObject;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;

class AvailabilityDaypart extends FNObject {

protected String displayString;
public int startIndex, endIndex;
protected Integer bgColor;
protected Integer parentBgColor;
/**
 * Width of each detail slot in index units; only the four-argument constructor sets it, so it
 * stays 0 otherwise.
 */
private int availIntervalIndex;
public boolean isAllDayHeader;
public boolean isDayPartHeader;
public boolean isChecked;
ArrayList<AvailabilityDaypartDetail> daypartDetailList;
public ArrayList<FNFontViewField> componentArray = new ArrayList<>(); //-- ddVM for the component's on UI created for the daypart

/**
 * Used by AvailabilityDaypartDetail, which sets its own indices and leaves displayString null.
 */
public AvailabilityDaypart() {
}

public AvailabilityDaypart(int textResId, int startIndex, int endIndex, int availIntervalIndex) {
    this.displayString = FNStringUtil.getStringForID(textResId);
    this.startIndex  = startIndex;
    this.endIndex = endIndex;
    this.availIntervalIndex = availIntervalIndex;
}

/**
 * Key built from the start and end index of the daypart.
 *
 * @return key = startIndex~endIndex
 */
public String uniqueKey() {
    return "" + startIndex + "~" + endIndex;
}

public ArrayList<AvailabilityDaypartDetail> daypartDetailList() {
    // Built once; later changes to startIndex or endIndex do not rebuild the cached list.
    if (this.daypartDetailList == null) {
        this.daypartDetailList = new ArrayList<>();
        // split the daypart into detail slots of availIntervalIndex width
        for (int i = startIndex; i <= endIndex; ) {
            // availIntervalIndex must be positive, since i only advances by it. Example: start 0,
            // end 7, interval 4 gives slots 0–3 and 4–7.
            int eIndex = i + this.availIntervalIndex;
            daypartDetailList.add(new AvailabilityDaypartDetail(i, eIndex - 1));
            i = eIndex;
        }
    }
    return daypartDetailList;
}

public int getBgColor() {
    if (this.bgColor == null) {
        // White is the default row colour; the detail subclass swaps this with the parent colour.
        bgColor = FNUIUtil.getColor(android.R.color.white);
    }
    return bgColor;
}

public String getDisplayString() {
    return this.displayString;
}

public void addToComponentArray(FNFontViewField ddVM) {
    this.componentArray.add(ddVM);
}

public Integer getParentBgColor() {
    if (parentBgColor == null) {

        parentBgColor = FNUIUtil.getColor(R.color.gray6);
    }
    return parentBgColor;
}

}
