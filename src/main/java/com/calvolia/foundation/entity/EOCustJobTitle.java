package com.calvolia.foundation.entity;

import com.android.foundation.ui.model.FNUIEntity;
import com.calvolia.foundation.HWEntityObject;

/**
 * A job code that employees can hold, from the EOCustJobTitle_LK lookup.
 */
public class EOCustJobTitle extends HWEntityObject
{
	public String title;

	/**
	 * Picker row: checked when the employee holds this job code, with the employee's increment
	 * as extraParam. With no employee the row is unchecked.
	 */
	public FNUIEntity getDetail(EOEmpMain empMain)
	{
		FNUIEntity entity = new FNUIEntity();
		entity.setPrimaryKey(primaryKey);
		entity.setDetail1(title);
		entity.tag = this;
		EOEmpJobCode empJobCode = empMain == null ? null : empMain.eoEmpJobCodeForPk(primaryKey);
		entity.setChecked(empJobCode != null);
		if (empJobCode != null)
			entity.extraParam = empJobCode.incrementedRate;
		return entity;
	}
}
