package com.calvolia.foundation.entity;

import com.calvolia.foundation.HWEntityObject;

/**
 * One app subscribed by a site, with its edition level (0 = no edition) and get-started state.
 */
public class EOSiteApp extends HWEntityObject
{
	public long eoAppMain;
	public boolean isGetStartedCompleted;
	private float appEditionLevel;

	public Float getAppEditionLevel()
	{
		return appEditionLevel;
	}
}
