/*
 * Holds a parsed cloud drive reply, which may carry tokens, a directory listing or a file link.
 * tempUrl prefers tempLink over downloadUrl, and dirArray returns data unless it is empty,
 * otherwise items.
 */
package com.calvolia.cloud.entity;

import com.android.foundation.base.FNObject;

import java.util.ArrayList;

public class CloudDriveResponse extends FNObject {

    public ArrayList<Object> parents = new ArrayList<Object>();
    public ArrayList<CloudDriveDirDetail> data = new ArrayList<CloudDriveDirDetail>();
    public ArrayList<CloudDriveDirDetail> items = new ArrayList<CloudDriveDirDetail>();
    public String access_token;
    public String refresh_token;
    public String id;
    public String downloadUrl;
    public String tempLink;
    public EOInfo info;

    public String tempUrl()
    {
        return isNonEmptyStr(tempLink) ? tempLink : downloadUrl;
    }

    public ArrayList<CloudDriveDirDetail> dirArray()
    {
        return !isEmpty(data) ? data : items;
    }
}
