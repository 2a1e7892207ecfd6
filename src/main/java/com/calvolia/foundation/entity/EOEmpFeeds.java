package com.calvolia.foundation.entity;

import com.android.foundation.ui.model.FNUIEntity;
import com.calvolia.foundation.HWEntityObject;

/**
 * An employee's ID in one partner feed (POS, payroll, hiring ...).
 */
public class EOEmpFeeds extends HWEntityObject
{
	public String partnerType;
	public String partnerEmpID;

	/**
	 * List row: the partner as title, the employee's ID there as detail.
	 */
	public FNUIEntity getFNUIEntity()
	{
		FNUIEntity entity = new FNUIEntity();
		entity.setPrimaryKey(primaryKey);
		entity.setTitle(partnerType);
		entity.setDetail1(partnerEmpID);
		entity.tag = this;
		return entity;
	}
}
