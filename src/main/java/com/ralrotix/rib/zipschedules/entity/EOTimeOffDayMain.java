/*
 * Holds the time off for one day index and indexes it by employee key on first lookup, writing
 * this day's index onto every entry as it goes.
 */
package com.ralrotix.rib.zipschedules.entity;

import com.android.foundation.base.FNTransient;
import com.calvolia.foundation.HWObject;

import java.util.ArrayList;
import java.util.Hashtable;

public class EOTimeOffDayMain extends HWObject {
    public ArrayList<EOEmpTimeOff> timeOffArray = new ArrayList<EOEmpTimeOff>();
    public int dayIndex;

    public int getDayIndex() {
        return dayIndex;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    @FNTransient
    private Hashtable<Long, ArrayList<EOEmpTimeOff>> timeOffHashOnEmpPk;


    /**
     * Built once and cached, so entries added to timeOffArray after the first lookup are not seen.
     */
    private Hashtable<Long, ArrayList<EOEmpTimeOff>> timeOffHashOnEmpPk() {
        if (timeOffHashOnEmpPk == null) {
            timeOffHashOnEmpPk = new Hashtable<Long, ArrayList<EOEmpTimeOff>>();
            for (EOEmpTimeOff eoEmpTimeOff : timeOffArray) {

                if (timeOffHashOnEmpPk.get(eoEmpTimeOff.eoEmpMain) == null)
                    timeOffHashOnEmpPk.put(eoEmpTimeOff.eoEmpMain, new ArrayList<EOEmpTimeOff>());
                ArrayList<EOEmpTimeOff> timeOffAry = timeOffHashOnEmpPk.get(eoEmpTimeOff.eoEmpMain);

                eoEmpTimeOff.dayIndex = getDayIndex();
                timeOffAry.add(eoEmpTimeOff);
            }
        }
        return timeOffHashOnEmpPk;
    }

    /**
     * Returns a new empty list when the employee has no time off that day, never null.
     */
    public ArrayList<EOEmpTimeOff> timeOffArrayForEmpPk(long empPk) {
        ArrayList<EOEmpTimeOff> timeOffAry = timeOffHashOnEmpPk().get(empPk);
        if (timeOffAry != null)
            return timeOffAry;

        return new ArrayList<EOEmpTimeOff>();
    }
}
