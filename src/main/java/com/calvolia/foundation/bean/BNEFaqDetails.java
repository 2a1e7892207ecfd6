/*
 * A FAQ entry with a title, a solution and an expanded flag; equals with a String matches search
 * text against the title, and any other argument goes to the parent class.
 */
package com.calvolia.foundation.bean;

import com.android.foundation.base.FNTransient;
import com.calvolia.foundation.HWObject;
import com.calvolia.foundation.entity.EOHelpRegistration;

public class BNEFaqDetails extends HWObject
{
	public String id;
	public String queryTitle;
	public EOHelpRegistration solution;
	@FNTransient
	public boolean isExpanded = false;

	public BNEFaqDetails()
	{
	}

	@Override
	public boolean equals(Object anObject)
	{
		if (anObject instanceof String)
		{
			// Lowercases with the default locale, unlike BNEDeviceContact; a title that fails
			// isNonEmptyStr never matches.
			String searchText = ((String) anObject).toLowerCase();
			return isNonEmptyStr(queryTitle) && queryTitle.toLowerCase().contains(searchText);
		}
		return super.equals(anObject);
	}

}
