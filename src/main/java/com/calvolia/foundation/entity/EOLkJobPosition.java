package com.calvolia.foundation.entity;

import com.android.foundation.ui.model.FNUIEntity;
import com.calvolia.foundation.HWEntityObject;

/**
 * A job position of the customer, from the EOLkJobPosition_LK lookup. color is a "#RRGGBB" text.
 */
public class EOLkJobPosition extends HWEntityObject
{
	public String positionTitle;
	public String color;

	public EOLkJobPosition()
	{
	}

	/**
	 * Picker row: checked when the employee holds this position, with the employee's pay
	 * increment as extraParam. With no employee (null) the row is unchecked.
	 */
	public FNUIEntity getDetail(EOEmpMain empMain)
	{
		FNUIEntity entity = new FNUIEntity();
		entity.setPrimaryKey(primaryKey);
		entity.setDetail1(positionTitle);
		entity.tag = this;
		EOEmpPosition empPosition = empMain == null ? null : empMain.eoEmpPositionForPk(primaryKey);
		entity.setChecked(empPosition != null);
		if (empPosition != null)
			entity.extraParam = empPosition.payRateIncrement;
		return entity;
	}
}
