/*
 * Links an item to a tag setup. The accessors read from the attached EOTagSetup when it is
 * present, and otherwise from the flattened fields that Gson fills from eoSiteTagSetup_tagString
 * and eoSiteTagSetup_primaryKey. Two details are equal when their tag strings match.
 */
package com.calvolia.cloud.entity;

import com.google.gson.annotations.SerializedName;
import com.calvolia.foundation.HWEntityObject;

public class EOTagDetail extends HWEntityObject {

    @SerializedName("eoSiteTagSetup_tagString")
    public String eoSiteTagSetuptagString;
    @SerializedName("eoSiteTagSetup_primaryKey")
    public long eoSiteTagSetupPk;
    public EOTagSetup eoSiteTagSetup;

    public EOTagDetail(EOTagSetup tagSetup)
    {
        eoSiteTagSetup = tagSetup;
    }

    public String tagString()
    {
        return eoSiteTagSetup != null ? eoSiteTagSetup.tagString : eoSiteTagSetuptagString;
    }

    public long eoSiteTagSetupPk()
    {
        return eoSiteTagSetup != null ? eoSiteTagSetup.primaryKey : eoSiteTagSetupPk;
    }

    @Override
    public boolean equals(Object object)
    {
        if(object instanceof EOTagDetail)
        {
            return tagString().equals(((EOTagDetail) object).tagString());
        }
        return super.equals(object);
    }
}
