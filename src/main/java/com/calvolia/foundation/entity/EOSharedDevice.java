package com.calvolia.foundation.entity;

import com.calvolia.foundation.HWObject;

/**
 * The shared-device record kept by the content provider: the server, customer and site the device
 * is shared for, and how employees log in on it.
 */
public class EOSharedDevice extends HWObject
{
	public String appUrl;
	public Long scPK;
	public Long ssPK;
	public String siteName;
	public boolean isChkHccapEmpPinLogin;
	public boolean allowEmpIDLogin;

	/**
	 * PIN login needs both the app setting and the customer's employee PIN option.
	 */
	public boolean enablePinBasedLogin()
	{
		return hwApplication().enablePinBasedLogin() && isChkHccapEmpPinLogin;
	}
}
