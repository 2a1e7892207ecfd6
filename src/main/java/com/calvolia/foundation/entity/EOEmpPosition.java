package com.calvolia.foundation.entity;

import com.calvolia.foundation.HWEntityObject;

/**
 * A position held by an employee, with the skill level and the pay increment for it.
 */
public class EOEmpPosition extends HWEntityObject
{
	public long eoLkJobPosition;
	public int skillLevel;
	public long payRateIncrement;
}
