package com.calvolia.foundation.ui.fragment;

import com.calvolia.foundation.HWObject;

/**
 * Signup details kept in the app data ("signUpData") between the signup pages.
 */
public class SignUpKey extends HWObject
{
	public String emailId;
	public String phoneNum;
	public String fullName;
	public String countryCode;
	public String countryISDCode;
	/**
	 * SMS can be sent to the country, so the phone number is verified too.
	 */
	public boolean isWhiteListedCountry;

	public SignUpKey(String emailId, String phoneNum, String fullName, String countryCode, String countryISDCode, boolean isWhiteListedCountry)
	{
		this.emailId = emailId;
		this.phoneNum = phoneNum;
		this.fullName = fullName;
		this.countryCode = countryCode;
		this.countryISDCode = countryISDCode;
		this.isWhiteListedCountry = isWhiteListedCountry;
	}
}
