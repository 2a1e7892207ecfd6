/*
 * Links an employee (eoEmpMain) to a site, with a per-site PIN and active and home-site flags, and
 * adapts the link for lists and search. getMbdoDataDetail builds a UI row keyed by primaryKey that
 * shows the site name. equals doubles as a text-search predicate over the employee's title, email
 * and job code description. toString shows the employee's formatted title.
 */
package com.calvolia.foundation.entity;

import com.android.foundation.ui.model.FNUIEntity;
import com.google.gson.annotations.SerializedName;
import com.calvolia.foundation.HWEntityObject;

import java.util.Locale;

public class EOEmpSiteMain extends HWEntityObject
{
    public long eoSiteMain;

    /**
     * Gson fills siteName from the JSON key eoSiteMain_textDescription.
     */
    @SerializedName("eoSiteMain_textDescription")
    public String siteName;

    public EOEmpMain eoEmpMain;

    public String pinNumber;

    public boolean isActive;

    public boolean isHomeSite;

    public FNUIEntity getMbdoDataDetail()
    {
        FNUIEntity uiEntity = new FNUIEntity();

        uiEntity.setPrimaryKey(primaryKey);
        uiEntity.setDetail1(siteName);

        return uiEntity;
    }

    public String empInitial()
    {
        return eoEmpMain.initial();
    }

    @Override
    public boolean equals(Object object)
    {
        // A String argument is treated as a case-insensitive search term rather than an object to
        // compare, e.g. "ann" matches a formatted title "Ann Lee"; Locale.US keeps lowercasing the
        // same whatever the device locale.
        if (object instanceof String)
        {
            String searchText = ((String) object).toLowerCase(Locale.US);

            return eoEmpMain.getFormattedTitle().toLowerCase(Locale.US).contains(searchText)
                    || eoEmpMain.emailID.toLowerCase(Locale.US)
                    .contains(searchText)
                    || eoEmpMain.jobCodeDescription.toLowerCase(Locale.US).contains(searchText);
        }

        return super.equals(object);
    }

    @Override
    public String toString()
    {
        // With no employee attached, the inherited text is returned instead of dereferencing
        // eoEmpMain.
        if (isEmpty(eoEmpMain))
        {
            return super.toString();
        }

        return eoEmpMain.getFormattedTitle();
    }

    /**
     * True when exactly one of the two PINs is empty, or when both are non-empty and differ; two
     * empty PINs count as unchanged, e.g. stored "" and new "1234" gives true, stored "" and new
     * "" gives false.
     */
    public boolean isPinChanged(String newPinNumber)
    {
        return (isEmptyStr(pinNumber) && isNonEmptyStr(newPinNumber)
                || (isNonEmptyStr(pinNumber) && isEmptyStr(newPinNumber))
                || (isNonEmptyStr(pinNumber) && isNonEmptyStr(newPinNumber)
                && !pinNumber.equals(newPinNumber)));
    }
}
