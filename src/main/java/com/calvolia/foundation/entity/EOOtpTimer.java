package com.calvolia.foundation.entity;

import com.calvolia.foundation.HWObject;

/**
 * Reply to an OTP request. Both times are in seconds.
 */
public class EOOtpTimer extends HWObject
{
	public double otpExpiryTime;
	public double resendOTPTime;
	/**
	 * No SMS can be sent to the number's country, so the code goes by e-mail.
	 */
	public boolean isRestrictedCountry;
}
