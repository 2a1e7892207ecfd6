/*
 * Holds a customer's organisation, name, email and image data, filled from JSON. getTitle prefers
 * the converted organisation name and otherwise formats the trimmed first and last names.
 */
package com.calvolia.foundation.entity;

import com.android.foundation.util.FNUtil;
import com.google.gson.annotations.SerializedName;
import com.calvolia.foundation.HWEntityObject;
import com.calvolia.foundation.util.HWUtil;

public class EOCustomer extends HWEntityObject
{
    public String orgName;
    // Customer Details
    public String firstName;
    public String lastName;

    public int ccPrimaryKey;
    // Email details
    public String emailID;

    /**
     * Gson fills this field from the JSON key "objUrl".
     */
    @SerializedName("objUrl")
    public String imgUrl;
    public boolean isImgExist;
    public boolean useStandAloneClock;

    public String getOrgName()
    {
        // The raw value is passed through FNUtil.unicodeToString before it is returned.
        return FNUtil.unicodeToString(orgName);
    }

    public String getTitle()
    {
        if (isNonEmptyStr(getOrgName()))
        {
            return FNUtil.unicodeToString(getOrgName());
        }
        else
        {
            return HWUtil.formatName(getFirstName(), getLastName());
        }
    }

    /**
     * Returns the trimmed name, or "" when the name is empty, so getTitle never passes a null
     * first name to formatName.
     */
    public String getFirstName()
    {
        if (isNonEmptyStr(firstName))
            return firstName.trim();
        
        return "";
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    /**
     * Works like getFirstName: it returns the trimmed last name, or "" when the name is empty.
     */
    public String getLastName()
    {
        if (isNonEmptyStr(lastName))
            return lastName.trim();
        
        return "";
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }
}
