package com.calvolia.foundation.bean;

import com.calvolia.foundation.HWObject;
import com.calvolia.foundation.entity.EOEmpMain;

import java.util.ArrayList;

/**
 * Result of reading the employees from Clover: how many would be added, deleted and updated, and
 * the employees to send on.
 */
public class BNECloverEmpData extends HWObject
{
	public int addCount;
	public int delCount;
	public int updateCount;
	public ArrayList<EOEmpMain> empMainArray = new ArrayList<>();
}
