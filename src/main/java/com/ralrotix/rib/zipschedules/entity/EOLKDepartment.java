/*
 * Holds a department's name, its active flag and its job positions, with the position list
 * starting empty.
 */
package com.ralrotix.rib.zipschedules.entity;

import com.calvolia.foundation.HWEntityObject;
import com.calvolia.foundation.entity.EOLkJobPosition;

import java.util.ArrayList;

public class EOLKDepartment extends HWEntityObject {

    public boolean isActive;
    public String departmentName;
    public ArrayList<EOLkJobPosition> eoLkJobPositionArray = new ArrayList<EOLkJobPosition>();


}
