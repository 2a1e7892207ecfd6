package com.calvolia.foundation.entity;

import com.android.foundation.ui.model.FNUIEntity;
import com.calvolia.foundation.HWEntityObject;

/**
 * An employee type (job code) of the customer, from the EOCustJobCode_LK lookup.
 */
public class EOCustJobCode extends HWEntityObject
{
	public String textDescription;
	/**
	 * The pay of this type counts in the labor percentage, so its pay rate can be edited.
	 */
	public boolean includePayInLbrPer;

	/**
	 * Row of the employee type popup: the description as detail1; the pay rate field is locked
	 * for types whose pay is not counted.
	 */
	public FNUIEntity getMBDODADataDetail()
	{
		FNUIEntity entity = new FNUIEntity();
		entity.setPrimaryKey(primaryKey);
		entity.setDetail1(textDescription);
		entity.setAdjViewDisabled(!includePayInLbrPer);
		entity.tag = this;
		return entity;
	}
}
