package com.calvolia.foundation.entity;

import com.calvolia.foundation.HWEntityObject;

/**
 * A site found for a Places id at employee signup: the join request goes to its manager.
 */
public class EOSearchSite extends HWEntityObject
{
	public String orgName;
	public String managerEmailID;
}
