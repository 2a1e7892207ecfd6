/*
 * Describes one notification preference row: email and push preference ids with their checked and
 * visible states, a display order and a description resource reference. textDescription resolves
 * the description through resource names and can format one string with others as arguments.
 * isActive decides visibility from boolean keys on the current user.
 */
package com.calvolia.foundation.bean;

import com.android.foundation.resource.FNResources;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.HWObject;

public class BNENotifPrefItem extends HWObject {

    public String emailPrefID;
    public String notifPrefID;

    public String textDescriptionResName;

    public boolean isEmailPrefChecked;
    public boolean isNotifPrefChecked;

    public boolean isEmailCheckBoxVisible = true;
    public boolean isNotifCheckBoxVisible = true;

    public int displayOrder;

    public String visibileKey;

    public String textDescription() {
        String txtDescptn = "";

        // An empty resource name gives an empty description.
        if (isEmptyStr(textDescriptionResName))
            return txtDescptn;

        // format "formatResName~argResName1,argResName2"
        if (textDescriptionResName.contains("~")) {
            String[] txtDesArray = textDescriptionResName.split("~");
            // For "fmt~a,b" the resource named "fmt" is the format string and the strings named
            // "a" and "b" fill its placeholders in order; any text after a second "~" is ignored.
            String[] placeholder = txtDesArray[1].split(",");

            Object[] replaceText = new Object[placeholder.length];
            for (int i = 0; i < placeholder.length; i++) {
                // Each name is mapped to a resource id through FNResources.string before the
                // string is read.
                replaceText[i] = FNStringUtil.getStringForID(FNResources.string.get(placeholder[i]));
            }

            txtDescptn = String.format(FNStringUtil.getStringForID(FNResources.string.get(txtDesArray[0])), replaceText);
        } else {
            txtDescptn = FNStringUtil.getStringForID(FNResources.string.get(textDescriptionResName));
        }

        return txtDescptn;
    }

    public boolean isActive() {
        if (isEmptyStr(visibileKey))
            return true;

        // A key with no separator is read directly as a single flag.
        if( ! visibileKey.contains("-") && ! visibileKey.contains("~"))
            return currentUser().boolValueForKey(visibileKey);

        boolean isActive = true;

        // "-" joins keys that must all be set, "~" joins keys of which one is enough
        boolean andCondition = visibileKey.contains("-");
        String[] boolKeys = visibileKey.split( andCondition ? "-" : "~");

        for(String key : boolKeys)
        {
            // For "a-b" with a true and b false, the first pass gives true, the second gives false
            // and breaks, so the result is false.
            isActive = andCondition ? (isActive && currentUser().boolValueForKey(key)) : currentUser().boolValueForKey(key);
            if( ! andCondition && isActive)
                break;

            if(andCondition && ! isActive)
                break;
        }

        return isActive;
    }
}
