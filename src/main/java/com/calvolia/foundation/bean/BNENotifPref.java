/*
 * Groups notification preference rows under a header and decides their visibility from flags on
 * the current user. The header text comes from a string resource looked up by name. activePrefRows
 * keeps only the rows whose own isActive check passes, and isActive here reads the same key
 * expressions as the row class.
 */
package com.calvolia.foundation.bean;

import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.HWObject;

import java.util.ArrayList;

public class BNENotifPref extends HWObject {

    public ArrayList<BNENotifPrefItem> itemArray = new ArrayList<BNENotifPrefItem>();

    private String headerTxtID;
    public String visibileKey;

    public String getHeaderTxt() {
        String headerTxt = "";

        // With no resource name the header stays an empty string.
        if (isNonEmptyStr(headerTxtID))
            headerTxt = FNStringUtil.getStringForName(headerTxtID);

        return headerTxt;
    }

    public ArrayList<BNENotifPrefItem> activePrefRows() {
        ArrayList<BNENotifPrefItem> activeItems = new ArrayList<BNENotifPrefItem>();

        for (BNENotifPrefItem item : itemArray) {
            if (item.isActive())
                activeItems.add(item);
        }

        return activeItems;
    }

    public boolean isActive() {
        if (isEmptyStr(visibileKey))
            return true;

        if (!visibileKey.contains("-") && !visibileKey.contains("~"))
            return currentUser().boolValueForKey(visibileKey);

        boolean isActive = true;

        // "-" joins keys that must all be set, "~" joins keys of which one is enough
        boolean andCondition = visibileKey.contains("-");
        // If a key holds both separators, "-" wins, so "a-b~c" splits into the keys "a" and "b~c".
        String[] boolKeys = visibileKey.split(andCondition ? "-" : "~");

        for (String key : boolKeys) {
            // In AND mode each flag is combined with the running result and the loop stops at the
            // first false; in OR mode the last flag read decides and the loop stops at the first
            // true, so "a~b" with a false and b true returns true.
            isActive = andCondition ? (isActive && currentUser().boolValueForKey(key)) : currentUser().boolValueForKey(key);
            if (!andCondition && isActive)
                break;

            if (andCondition && !isActive)
                break;
        }

        return isActive;
    }



}
