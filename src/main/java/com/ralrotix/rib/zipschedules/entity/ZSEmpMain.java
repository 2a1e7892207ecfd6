/*
 * Keeps one employee's shifts indexed by day index and by server-format date, with shifts from
 * other weeks held by date alone, and answers lookups and overlap checks on them. addEOEmpShift
 * and addOtherWeekShift fill the tables and drop any shift whose owner key differs from this
 * employee's primaryKey. Lookups sort the stored lists by startIndex in place before returning
 * them. isOverlappingShift checks a proposed shift against the same day, late shifts from the
 * previous date and the next date's early shifts, returning a string resource id or null.
 */
package com.ralrotix.rib.zipschedules.entity;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.helper.ZSFilter;
import com.android.foundation.base.FNTransient;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.time.FNDate;
import com.android.foundation.util.FNObjectUtil;
import com.calvolia.foundation.entity.EOEmpMain;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class ZSEmpMain extends EOEmpMain {
    public EOEmpAval eoEmpAval;

    @FNTransient
    private Hashtable<Integer, ArrayList<EOEmpShift>> shiftHashOnDayindex = null;

    @FNTransient
    private Hashtable<String, ArrayList<EOEmpShift>> shiftHashOnDate = null;

    /**
     * Keyed by the same server-format date string as shiftHashOnDate, but filled only by
     * addOtherWeekShift, so these shifts are never reached by day index.
     */
    @FNTransient
    private Hashtable<String, ArrayList<EOEmpShift>> otherWeekShifts = null;


    public void addEOEmpShift(EOEmpShift aShift) {
        // Check if aShift is meant for this employee
        if (primaryKey != FNObjectUtil.longValue(aShift.eoEmpMain)) {
            return;
        }

        // Both tables are created together, so shiftHashOnDate is non-null whenever
        // shiftHashOnDayindex is; the put on the date table below relies on this.
        if (shiftHashOnDayindex == null) {
            shiftHashOnDayindex = new Hashtable<>();
            shiftHashOnDate = new Hashtable<>();
        }

        if (shiftHashOnDayindex.get(aShift.dayIndex) == null) {
            shiftHashOnDayindex.put(aShift.dayIndex, new ArrayList<>());
        }

        ArrayList<EOEmpShift> shiftsForDayIndex = shiftHashOnDayindex.get(aShift.dayIndex);

        if (shiftsForDayIndex != null)
            shiftsForDayIndex.add(aShift);

        // Add the shifts to shift hashtable on their dates also
        shiftHashOnDate.put(aShift.schDayFnBusiDate().toServerFormat(), shiftsForDayIndex);
    }

    /**
     * Shifts added here reach only the date table, so they are seen through shiftArrayForDate and
     * not through shiftArrayForDayIndex.
     */
    void addOtherWeekShift(EOEmpShift aShift) {
        if (primaryKey != FNObjectUtil.longValue(aShift.eoEmpMain))
            return;

        if (otherWeekShifts == null)
            otherWeekShifts = new Hashtable<>();

        if (otherWeekShifts.get(aShift.schDayFnBusiDate().toServerFormat()) == null)
            otherWeekShifts.put(aShift.schDayFnBusiDate().toServerFormat(), new ArrayList<>());

        ArrayList<EOEmpShift> shiftsForDate = otherWeekShifts.get(aShift.schDayFnBusiDate().toServerFormat());
        if (shiftsForDate != null)
            shiftsForDate.add(aShift);
    }


    /**
     * Returns the stored list itself after sorting it in place, so a caller that changes it
     * changes the table; a day with no entries gets a fresh empty list.
     */
    public ArrayList<EOEmpShift> shiftArrayForDayIndex(int aDayIndex) {
        if (shiftHashOnDayindex != null && shiftHashOnDayindex.containsKey(aDayIndex)) {
            ArrayList<EOEmpShift> shiftsForDay = shiftHashOnDayindex.get(aDayIndex);
            FNListSort.sort(shiftsForDay, "startIndex");
            return shiftsForDay;
        } else
            return new ArrayList<>();
    }

    public ArrayList<EOEmpShift> filteredShiftArrayForDayIndex(int aDayIndex) {
        ArrayList<EOEmpShift> filteredArray = new ArrayList<>();

        for (EOEmpShift currentShift : shiftArrayForDayIndex(aDayIndex)) {
            if (ZSFilter.filter().isJobPositionInDept(this, currentShift.eoLkJobPosition))
                filteredArray.add(currentShift);
        }
        return filteredArray;
    }

    public Integer isOverlappingShift(EOEmpShift aShift) {
        return isOverlappingShift(aShift.schDayFnBusiDate(), aShift.dayIndex, aShift.startIndex, aShift.endIndex, Long.valueOf(aShift.primaryKey));
    }

    public Integer isOverlappingShift(final FNDate schDayFnBusiDate, final int schDayIndex, final int aStartIndex, final int anEndIndex, final Long aPrimaryKey) {
        for (EOEmpShift anEmpShift : shiftArrayForDayIndex(schDayIndex)) {
            // A shift whose key equals aPrimaryKey is skipped, so re-checking an existing shift
            // does not clash with itself; a null key compares against every shift.
            if (aPrimaryKey == null || anEmpShift.primaryKey != aPrimaryKey.intValue()) {
                if (anEmpShift.isOverLapping(aStartIndex, anEndIndex, false)) {
                    return (!anEmpShift.isSharedShift) ? R.string.overlappingShift : R.string.shareShiftExist;
                }
            }
        }
        // Only previous-date shifts ending at index 96 or later can spill into this day, so
        // earlier-ending ones are skipped.
        for (EOEmpShift anEmpShift : shiftArrayForDate(schDayFnBusiDate.offSetDay(-1).toServerFormat())) {
            if (anEmpShift.endIndex >= 96) {//this is a late night shift
                if (anEmpShift.isOverLapping(aStartIndex, anEndIndex, true)) {
                    return (!anEmpShift.isSharedShift) ? R.string.overlappingShift : R.string.shareShiftExist;
                }
            }
        }

        if (anEndIndex >= 96) {//this is a late night shift
            // For example an end index of 100 gives latePortion 4, and the next date's shifts are
            // tested against the range 0 to 4.
            int latePortion = anEndIndex - 96;//this much will extend out as next day
            for (EOEmpShift anEmpShift : shiftArrayForDate(schDayFnBusiDate.offSetDay(1).toServerFormat())) {
                if (anEmpShift.isOverLapping(0, latePortion, false)) {
                    return (!anEmpShift.isSharedShift) ? R.string.overlappingShift : R.string.shareShiftExist;
                }
            }
        }

        return null;
    }

    public EOEmpShift firstShiftForDay(int weekDayIndex) {
        ArrayList<EOEmpShift> shiftArrayForDay = shiftArrayForDayIndex(weekDayIndex);
        return isNonEmpty(shiftArrayForDay) ? shiftArrayForDay.get(0) : null;
    }

    public EOEmpShift secondShiftForDay(int weekDayIndex) {
        ArrayList<EOEmpShift> shiftArrayForDay = shiftArrayForDayIndex(weekDayIndex);
        return shiftArrayForDay.size() > 1 ? shiftArrayForDay.get(1) : null;
    }


    /**
     * Positions follow startIndex order; a position at or past the list size yields null.
     */
    public EOEmpShift shiftForDayAndPosition(final int aDayIndex, final int aPosition) {
        EOEmpShift aShift = null;
        ArrayList<EOEmpShift> shiftArrayForDay = shiftArrayForDayIndex(aDayIndex);
        if (shiftArrayForDay.size() > aPosition) {
            aShift = shiftArrayForDay.get(aPosition);
        }
        return aShift;
    }

    private ArrayList<EOEmpShift> shiftArrayForDate(String aDate) {
        ArrayList<EOEmpShift> shiftsForDate = new ArrayList<>();
        // The current-week table wins; otherWeekShifts is consulted only when the date is absent
        // there, and an unknown date yields an empty list.
        if (shiftHashOnDate != null && shiftHashOnDate.containsKey(aDate))
            shiftsForDate = shiftHashOnDate.get(aDate);
        else if (otherWeekShifts != null && otherWeekShifts.containsKey(aDate)) {
            shiftsForDate = otherWeekShifts.get(aDate);
        }
        FNListSort.sort(shiftsForDate, "startIndex");
        return shiftsForDate;
    }

}
