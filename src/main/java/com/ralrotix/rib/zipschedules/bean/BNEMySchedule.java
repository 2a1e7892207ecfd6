/*
 * Describes one business day in a user's schedule: its shifts, its time-off entries, its notes,
 * and flags for closed days and for days that disallow time off. The date string busiDate is
 * parsed once into an FNDate that isCurrentDay, headerTitle and toString all share. The notes
 * object decides which announcement icon is shown and whether the notes pin reacts to taps.
 */
package com.ralrotix.rib.zipschedules.bean;

import com.ralrotix.rib.zipschedules.entity.EOEmpShift;
import com.ralrotix.rib.zipschedules.entity.EOEmpTimeOff;
import com.android.foundation.base.FNTransient;
import com.android.foundation.time.FNDate;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.HWObject;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNENotesData;

import java.util.ArrayList;

public class BNEMySchedule extends HWObject
{
    //-----------------------------------------------------------------------------------------------------------------
    // VARIABLES
    //-----------------------------------------------------------------------------------------------------------------
    public String busiDate;
    public BNENotesData bneNotesData;
    @FNTransient
    private FNDate fnBusiDate;

    public ArrayList<EOEmpShift> eoEmpShiftArray;
    public ArrayList<EOEmpTimeOff> eoEmpTimeOffArray;
    // isTimeOffDisallowed - For timeoff allowed or not allowed day.
    public boolean isTimeOffDisallowed;
    public boolean isClosedDay;

    //-----------------------------------------------------------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------------------------------------------------------
    public BNEMySchedule()
    {
        super();

        eoEmpShiftArray = new ArrayList<>();
        eoEmpTimeOffArray = new ArrayList<>();
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Methods
    //-----------------------------------------------------------------------------------------------------------------
    public FNDate fnBusiDate()
    {
        // Parses only while the cache is empty; if parsing yields null, the cache stays null and
        // parsing is tried again on the next call.
        if(fnBusiDate == null)
            fnBusiDate = FNDateUtil.getDate(busiDate);
        return fnBusiDate;
    }

    public int announcementImageId()
    {
        // Gray icon when there are neither manager nor broadcast notes. A closed day with notes
        // gets the default icon. A day with no notes object is gray too.
        if (bneNotesData == null || (isEmpty(bneNotesData.managerNotes) && isEmpty(bneNotesData.broadcastNotes)))
            return R.drawable.notes_added_gray;
        else if (isClosedDay)
            return R.drawable.notes_default;
        else
            return R.drawable.notes_added;
    }

    public boolean isNotesPinClickable()
    {
        // True exactly when announcementImageId returns a non-gray icon, since both test the same
        // notes condition.
        return bneNotesData != null && (!isEmpty(bneNotesData.managerNotes) || !isEmpty(bneNotesData.broadcastNotes));
    }

    public boolean isCurrentDay()
    {
        return fnBusiDate().equals(currentDate());
    }

    public String headerTitle()
    {
        // The order sets priority: a closed day shows the closed-day text even when it is today,
        // and only an open day can show Today; every other day falls back to the formatted date.
        if(isClosedDay)
        {
            return FNStringUtil.getStringForID(com.ralrotix.rib.zipschedules.activities.R.string.closed_day);
        }
        if(isCurrentDay())
        {
            return  FNStringUtil.getStringForID(com.android.foundation.R.string.today); // "Today";
        }
        else
            return toString();
    }

    @Override
    public String toString()
    {
        // Formats the cached date with toHeaderFormat; headerTitle also uses this for days that
        // are neither closed nor today.
        return fnBusiDate().toHeaderFormat();
    }
}
