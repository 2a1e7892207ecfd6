package com.calvolia.foundation.bean;

import com.calvolia.foundation.HWObject;

/**
 * A staff contact: name, photo, phone number and e-mail, with the key of the user it belongs to.
 */
public class BNEEmpContact extends HWObject
{
	public String title;
	public String objUrl;
	public String cellNumber;
	public String emailID;
	public long eoCustUser;
}
