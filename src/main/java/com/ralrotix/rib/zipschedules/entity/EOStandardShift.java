/*
 * Holds a reusable shift template with position, notes, start and end slots and breaks, and wraps
 * it as a UI row whose row object is the template itself.
 */
package com.ralrotix.rib.zipschedules.entity;

import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.HWEntityObject;

import java.util.Set;

public class EOStandardShift extends HWEntityObject {
    public String positionTitle;
    public String shiftNotes;
    public long eoLkJobPosition;
    public int startIndex;
    public int endIndex;
    public Set<EOShiftBreak> eoSchShiftBreakArray;

    public FNUIEntity uiEntity() {
        FNUIEntity uiDetail = new FNUIEntity();
        uiDetail.setPrimaryKey(primaryKey);
        uiDetail.setRowObject(this);
        return uiDetail;
    }

    /**
     * Decided only from endIndex, via the shared overnight-shift check.
     */
    public boolean isOverNight() {
        return FNUtil.isOverNightShift(endIndex);
    }

}
