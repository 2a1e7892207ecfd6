/*
 * Maps the JSON config blocks for Google Drive, Dropbox and Amazon cloud storage to one detail
 * object each through the serialized names, and each detail holds a client id and secret.
 */
package com.calvolia.foundation.cloud;

import com.android.foundation.base.FNObject;
import com.google.gson.annotations.SerializedName;

/**
 Class for hold the cloud configuration.
 */
public class CloudConfig extends FNObject {

    @SerializedName("GOOGLE_DRIVE_CONFIG")
    public CloudConfigDetail googleDrive;

    @SerializedName("DROPBOX_DRIVE_CONFIG")
    public CloudConfigDetail dropbox;

    @SerializedName("AMAZON_CLOUD_DRIVE_CONFIG")
    public CloudConfigDetail amazon;
}
