/*
 * Groups a list of per-day BNEMySchedule entries with an unread message count.
 */
package com.ralrotix.rib.zipschedules.bean;

import com.calvolia.foundation.HWObject;

import java.util.ArrayList;

public class BNESchedule extends HWObject
{
    //-----------------------------------------------------------------------------------------------------------------
    // VARIABLES
    //-----------------------------------------------------------------------------------------------------------------
    public ArrayList<BNEMySchedule> bneMyScheduleDataArray;
    public int numOfUnReadMsgs;

    //-----------------------------------------------------------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------------------------------------------------------
    public BNESchedule()
    {
        super();

        // The day list starts empty instead of null, so an instance with no days can still be
        // iterated.
        bneMyScheduleDataArray = new ArrayList<>();
    }
}
