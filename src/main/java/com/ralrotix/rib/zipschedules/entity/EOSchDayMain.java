/*
 * Holds one schedule day's shifts, shared shifts, time-off requests and day notes as read from
 * JSON. init gathers the assigned shifts into acrossDayShifts. Time off is grouped by employee
 * lazily on the first eoEmpTimeOffForPk call. announcementImageId picks the notes icon from the
 * day's closed flag and whether any manager or broadcast notes exist.
 */
package com.ralrotix.rib.zipschedules.entity;

import com.android.foundation.base.FNTransient;
import com.google.gson.annotations.SerializedName;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNENotesData;

import java.util.ArrayList;
import java.util.Hashtable;

public class EOSchDayMain extends EODayMain {

    public ArrayList<EOEmpShift> eoEmpShiftArrayForDay = new ArrayList<EOEmpShift>();
    public ArrayList<EOEmpShift> eoEmpSharedShiftArrayForDay = new ArrayList<EOEmpShift>();
    public ArrayList<EOEmpTimeOff> eoEmpTimeOffArrayForDay = new ArrayList<EOEmpTimeOff>();

    @FNTransient
    private Hashtable<Long, ArrayList<EOEmpTimeOff>> timeOffHash;

    public ArrayList<EOEmpShift> acrossDayShifts = new ArrayList<EOEmpShift>();
    /**
     * Gson accepts either "dayNotes" or "dayNotesArray" as the JSON key for this field.
     */
    @SerializedName(value = "dayNotes",alternate = "dayNotesArray")
    public BNENotesData dayNotesArray;

    /**
     * Copies each shift that has an assigned employee, from both the own and shared lists, into
     * acrossDayShifts. The copies are appended, so each extra call adds the shifts again.
     */
    public void init(boolean calledFromChild) {
        for (EOEmpShift shift : eoEmpShiftArrayForDay) {
            if (shift.eoEmpMain == null) continue;
            acrossDayShifts.add(shift);
        }
        for (EOEmpShift shift : eoEmpSharedShiftArrayForDay) {
            if (shift.eoEmpMain == null) continue;
            acrossDayShifts.add(shift);
        }
    }

    public ArrayList<EOEmpTimeOff> eoEmpTimeOffForPk(long pk) {

        // The grouping is built only once. Time off added to eoEmpTimeOffArrayForDay afterwards is
        // not reflected in later lookups.
        if (timeOffHash == null) {
            timeOffHash = new Hashtable<Long, ArrayList<EOEmpTimeOff>>();
            for (EOEmpTimeOff timeOff : eoEmpTimeOffArrayForDay) {
                if (timeOffHash.get(timeOff.eoEmpMain) == null)
                    timeOffHash.put(timeOff.eoEmpMain, new ArrayList<EOEmpTimeOff>());
                ArrayList<EOEmpTimeOff> arrayList = timeOffHash.get(timeOff.eoEmpMain);
                // Each time-off request is stamped with this day's dayIndex while it is being
                // grouped.
                timeOff.dayIndex = dayIndex;
                arrayList.add(timeOff);
            }
        }

        ArrayList<EOEmpTimeOff> timeOffArray = timeOffHash.get(pk);


        // An employee with no time off gets a fresh empty list, which is not stored in the hash.
        return (timeOffArray != null) ? timeOffArray : new ArrayList<EOEmpTimeOff>();
    }

    public int announcementImageId() {
        if (dayNotesArray == null)
            return R.drawable.notes_added_gray;
        // An open day with manager or broadcast notes shows the notes-added icon. A closed day
        // with notes shows the default icon. Every other case falls to gray.
        if (!isClosedDay && (((dayNotesArray.managerNotes != null && dayNotesArray.managerNotes.size() > 0) || (dayNotesArray.broadcastNotes != null && dayNotesArray.broadcastNotes.size() > 0))))
            return R.drawable.notes_added;

        if (isClosedDay && (((dayNotesArray.managerNotes != null && dayNotesArray.managerNotes.size() > 0) || (dayNotesArray.broadcastNotes != null && dayNotesArray.broadcastNotes.size() > 0))))
            return R.drawable.notes_default;
        else
            return R.drawable.notes_added_gray;
    }

}
