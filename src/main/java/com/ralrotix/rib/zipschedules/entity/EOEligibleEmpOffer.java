/*
 * Groups the shift offers of eligible employees, split into those available and those unavailable.
 */
package com.ralrotix.rib.zipschedules.entity;

import com.calvolia.foundation.HWEntityObject;

import java.util.ArrayList;

public class EOEligibleEmpOffer extends HWEntityObject {

    public ArrayList<EOEmpShiftOffer>   unavailableEmployees = new ArrayList<>();
    public ArrayList<EOEmpShiftOffer>   availableEmployees = new ArrayList<>();

    /**
     * Counts both lists together, for example 3 available plus 2 unavailable gives 5.
     */
    public int eligibleEmpCount() {
        return availableEmployees.size() + unavailableEmployees.size();
    }

}
