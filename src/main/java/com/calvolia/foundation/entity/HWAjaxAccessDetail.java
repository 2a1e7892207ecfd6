package com.calvolia.foundation.entity;

import com.calvolia.foundation.HWObject;

import java.util.ArrayList;

/**
 * One entry of the uam.json asset: the access modules (ids) that govern an action.
 */
public class HWAjaxAccessDetail extends HWObject
{
	public String accessId;
	public ArrayList<String> ids = new ArrayList<>();
	/**
	 * App keys the entry applies to; an empty list means every app.
	 */
	public ArrayList<Long> appPks = new ArrayList<>();

	public boolean isApplicableForApp()
	{
		return isEmpty(appPks) || appPks.contains(hwApplication().eoAppMainPk());
	}
}
