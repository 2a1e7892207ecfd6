/*
 * Employee profile record with contact details, role flags, job code description and general
 * availability maps. Its equals accepts a plain String as a search query, which lets it be matched
 * against free-text filters.
 */
package com.ralrotix.rib.zipschedules.entity;

import android.view.View;

import com.android.foundation.R;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.HWEntityObject;

import java.util.Hashtable;
import java.util.Locale;

public class EOEmpDetails extends HWEntityObject {

    public int      empID;
    public String   objUrl;
    public String   emailID;
    public String   cellNumber;
    public String   title;
    public String   jobCodeDescription;
    public long     eoCustUser;
    public boolean  isManager,isCrew,isAdmin,isOwner;
    public Hashtable<String, String>    eoEmpAval_genrelEmpAvalMap = new Hashtable<>();
    public Hashtable<String, String>    genrelEmpAvalMap = new Hashtable<>();
    public Boolean      isActive;

    /**
     * Returns the prefixed map when it is non-empty, otherwise the unprefixed one.
     */
    public Hashtable<String, String> currentAvalMap() {
        if (!isEmpty(eoEmpAval_genrelEmpAvalMap))
            return eoEmpAval_genrelEmpAvalMap;
        return genrelEmpAvalMap;
    }

    public boolean equals(Object other) {
        // A String argument is treated as a case-insensitive substring query on the title or the
        // job code description, so "cook" matches "Line Cook". Any other argument uses the
        // superclass equality.
        if (other instanceof String) {
            String query = ((String)other).toLowerCase(Locale.US);
            return (isNonEmptyStr(title) && title.toLowerCase(Locale.US).contains(query))
                    || (isNonEmptyStr(jobCodeDescription) && jobCodeDescription.toLowerCase(Locale.US).contains(query));
        }
        return super.equals(other);
    }

    /**
     * Despite its name, this returns nothing; it paints the view's background as a rectangle in
     * the given color resource, sized with the library's 6dp dimension.
     */
    public void getStatusColor(View fragView, int fNStatusColorID) {
        FNUIUtil.setBackgroundRect(fragView,FNUIUtil.getColor(fNStatusColorID), FNUIUtil.getDimension(R.dimen._6dp));
    }

}
