package com.calvolia.foundation.bean;

import com.calvolia.foundation.HWObject;
import com.calvolia.foundation.entity.EOEmpMain;

/**
 * Result of saving an employee: tells whether the e-mail already belongs to an employee of the
 * customer, active or inactive, and carries that employee.
 */
public class BNEExistingEmp extends HWObject
{
	public EOEmpMain employee;
	private boolean isExistingEmp;
	private boolean isInactiveEmp;
	private boolean empSharedWithRehire;

	public boolean isExistingEmp()
	{
		return isExistingEmp;
	}

	public boolean isInactiveEmp()
	{
		return isInactiveEmp;
	}

	/**
	 * The employee is shared with another site and has to be rehired there.
	 */
	public boolean empSharedWithRehire()
	{
		return empSharedWithRehire;
	}
}
