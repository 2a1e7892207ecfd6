package com.calvolia.foundation.entity;

import com.calvolia.foundation.HWEntityObject;

/**
 * A job code held by an employee, with the pay increment on top of the job code's rate.
 */
public class EOEmpJobCode extends HWEntityObject
{
	public long eoCustJobTitle;
	public long incrementedRate;
}
