/*
 * Pairs one employee with that employee's shifts, and the shift list starts empty.
 */
package com.ralrotix.rib.zipschedules.entity;

import com.calvolia.foundation.HWEntityObject;

import java.util.ArrayList;

public class EOSchSchBin extends HWEntityObject {

    public ZSEmpMain eoEmpMain;
    public ArrayList<EOEmpShift> shiftArray = new ArrayList<EOEmpShift>();


}
