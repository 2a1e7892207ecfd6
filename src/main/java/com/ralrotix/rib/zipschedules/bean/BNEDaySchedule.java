/*
 * Extends the day record from EODayMain with a list of schedule bins for that day; the list is
 * created empty in the constructor, so callers can add to it or iterate it without a null check.
 */
package com.ralrotix.rib.zipschedules.bean;

import com.ralrotix.rib.zipschedules.entity.EODayMain;
import com.ralrotix.rib.zipschedules.entity.EOSchSchBin;

import java.util.ArrayList;

public class BNEDaySchedule extends EODayMain
{
    //-----------------------------------------------------------------------------------------------------------------
    // VARIABLES
    //-----------------------------------------------------------------------------------------------------------------
    public ArrayList<EOSchSchBin> eoEmpSchBNArray;

    //-----------------------------------------------------------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------------------------------------------------------
    public BNEDaySchedule()
    {
        super();
        // BNEScheduleData.buildDayWiseShiftHash iterates this list for every day, so it must not
        // be left null.
        eoEmpSchBNArray = new ArrayList<>();
    }
}
