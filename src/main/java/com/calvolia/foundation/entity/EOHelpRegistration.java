package com.calvolia.foundation.entity;

import com.calvolia.foundation.HWEntityObject;

/**
 * One help entry: a help menu row (its primaryKey picks the action, iconName names a drawable) or
 * the server answer that holds the FAQ server's URL.
 */
public class EOHelpRegistration extends HWEntityObject
{
	public String title;
	public String iconName;
	public String hwManagerUrl;
}
