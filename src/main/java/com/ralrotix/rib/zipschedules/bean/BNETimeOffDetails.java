/*
 * Holds the time-off requests for one business date, split into approved and pending lists.
 */
package com.ralrotix.rib.zipschedules.bean;

import com.ralrotix.rib.zipschedules.entity.EOEmpTimeOff;
import com.calvolia.foundation.HWObject;

import java.util.ArrayList;

public class BNETimeOffDetails extends HWObject
{
    //-----------------------------------------------------------------------------------------------------------------
    // VARIABLES
    //-----------------------------------------------------------------------------------------------------------------
    public String busiDate;
    public ArrayList<EOEmpTimeOff> approvedTimeOffArray;
    public ArrayList<EOEmpTimeOff> pendingTimeOffArray;

    //-----------------------------------------------------------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------------------------------------------------------
    public BNETimeOffDetails()
    {
        super();

        // Both lists start empty, so an instance can be read without null checks before any data
        // arrives; busiDate itself stays null until set.
        approvedTimeOffArray = new ArrayList<>();
        pendingTimeOffArray = new ArrayList<>();
    }
}
