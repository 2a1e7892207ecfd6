/*
 * Turns a schedule that arrives grouped by week, day and bin into a flat list of days and a list
 * of unique employees, each holding all of their shifts. init builds a fresh primary-key lookup,
 * walks the days of the first week, then sorts the collected days by business date. The lookup is
 * marked FNTransient and serves only to merge an employee's shifts across days.
 */
package com.ralrotix.rib.zipschedules.bean;

import com.ralrotix.rib.zipschedules.entity.EOEmpShift;
import com.ralrotix.rib.zipschedules.entity.EOSchSchBin;
import com.ralrotix.rib.zipschedules.entity.ZSEmpMain;
import com.android.foundation.base.FNTransient;
import com.android.foundation.sorting.FNListSort;
import com.calvolia.foundation.HWEntityObject;

import java.util.ArrayList;
import java.util.Hashtable;

public class BNEScheduleData extends HWEntityObject
{
    //-----------------------------------------------------------------------------------------------------------------
    // VARIABLES
    //-----------------------------------------------------------------------------------------------------------------

    // Lists of ZSEmpMain Objects.
    public ArrayList<ZSEmpMain> eoEmpMainArray;

    // Lists of BNEDaySchedule Objects.
    public ArrayList<BNEDaySchedule> daySchArray;

    // Lists of BNEWeekSchedule Objects.
    public ArrayList<BNEWeekSchedule> bneWeekSchArray;

    // site name
    public String siteName;

    //-----------------------------------------------------------------------------------------------------------------
    // Runtime Variables
    //-----------------------------------------------------------------------------------------------------------------
    @FNTransient
    private Hashtable<Long, ZSEmpMain> eoEmpHash;

    //-----------------------------------------------------------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------------------------------------------------------
    public BNEScheduleData()
    {
        super();

        eoEmpMainArray = new ArrayList<>();
        daySchArray = new ArrayList<>();
        bneWeekSchArray = new ArrayList<>(0);
    }

    //-----------------------------------------------------------------------------------------------------------------
    // API Implementation
    //-----------------------------------------------------------------------------------------------------------------

    @Override
    public void init()
    {
        // A new table is made on each init, so the duplicate check only sees employees found in
        // this run.
        eoEmpHash = new Hashtable<>();
        // This must run before the sort because it fills daySchArray; days are appended to
        // whatever the list already holds.
        buildDayWiseShiftHash();

        FNListSort.sort(daySchArray, "getFnBusiDate");
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Helper methods
    //-----------------------------------------------------------------------------------------------------------------

    // Collects the days of the first week and groups their shifts per employee
    private void buildDayWiseShiftHash()
    {
        // Only week 0 is read, and get(0) throws if bneWeekSchArray is empty, so init needs at
        // least one week.
        ArrayList<BNEDaySchedule> values = bneWeekSchArray.get(0).daySchArray;

        for (BNEDaySchedule sch : values)
        {

            daySchArray.add( sch);

            ZSEmpMain mermberSch = null;

            for (EOSchSchBin bin : sch.eoEmpSchBNArray)
            {
                // Reuses the employee object stored on an earlier day; for example, if key 7
                // appears on Monday and Tuesday, Tuesday's shifts are added to Monday's employee
                // object rather than to Tuesday's copy.
                if (eoEmpHash.containsKey(bin.eoEmpMain.primaryKey))
                {
                    mermberSch = eoEmpHash.get(bin.eoEmpMain.primaryKey);
                }
                else
                {
                    mermberSch = bin.eoEmpMain;
                }

                // Each shift is tagged with its employee, the site name, the day index and the
                // day's date before it is added to that employee.
                for (EOEmpShift aShift : bin.shiftArray)
                {
                    aShift.setEoEmpMainVal(mermberSch);
                    aShift.siteName =  siteName;
                    aShift.dayIndex = sch.dayIndex;
                    aShift.setSchDayFnBusiDate(sch.getFnBusiDate());
                    mermberSch.addEOEmpShift(aShift);
                }

                // Only the first object seen for a key is stored and listed, which keeps duplicate
                // employees out of eoEmpMainArray.
                if (!eoEmpHash.containsKey(bin.eoEmpMain.primaryKey))
                {
                    eoEmpHash.put(bin.eoEmpMain.primaryKey, bin.eoEmpMain);
                    eoEmpMainArray.add(bin.eoEmpMain);
                }
            }
        }
    }
}
