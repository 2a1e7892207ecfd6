package com.calvolia.foundation.entity;

import com.google.gson.annotations.SerializedName;
import com.calvolia.foundation.HWObject;

/**
 * The app instance of one customer: its server URL and selection, plus a maintenance notice when
 * one is pending.
 */
public class EOAppInstance extends HWObject
{
	@SerializedName("instanceUrl")
	public String redirectUrl;
	public String HWUniqueID;
	public EOSelectedObject selectedObjectHash;
	public boolean isNotifExists;
	/**
	 * HTML text of the maintenance notice.
	 */
	public String notifTemplate;
}
