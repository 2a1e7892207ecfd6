/*
 * Represents one week as a list of BNEDaySchedule days; BNEScheduleData reads the day list of its
 * first week to build its flat day list.
 */
package com.ralrotix.rib.zipschedules.bean;

import com.calvolia.foundation.HWEntityObject;

import java.util.ArrayList;

public class BNEWeekSchedule extends HWEntityObject
{
    //-----------------------------------------------------------------------------------------------------------------
    // VARIABLES
    //-----------------------------------------------------------------------------------------------------------------

    // Lists of BNEDaySchedule Objects.
    public ArrayList<BNEDaySchedule> daySchArray;

    //-----------------------------------------------------------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------------------------------------------------------
    public BNEWeekSchedule()
    {
        super();
        // Created empty, so that walk finds an empty list rather than null.
        daySchArray = new ArrayList<>();
    }
}
