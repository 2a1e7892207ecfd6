package com.calvolia.foundation.entity;

import com.google.gson.annotations.SerializedName;
import com.calvolia.foundation.HWObject;

/**
 * Token record stored after a login (base64 JSON), sent back for token logins.
 */
public class EOTokenInfo extends HWObject
{
	@SerializedName("access_token")
	public String accessToken;
	@SerializedName("refresh_token")
	public String refreshToken;
	@SerializedName("client_id")
	public String clientId;
	@SerializedName("client_secret")
	public String clientSecret;
	@SerializedName("login_type")
	public String loginType;
}
