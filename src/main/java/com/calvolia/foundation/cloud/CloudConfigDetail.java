package com.calvolia.foundation.cloud;

import com.android.foundation.base.FNObject;
import com.google.gson.annotations.SerializedName;

/**
 Class for hold the cloud configuration detail.
 */
public class CloudConfigDetail extends FNObject {
    /**
     * These use the OAuth-style client_id and client_secret JSON keys.
     */
    @SerializedName("client_id")
    public String clientId;

    @SerializedName("client_secret")
    public String clientSecret;

}
