package com.calvolia.foundation.entity;

import com.android.foundation.entity.FNCountry;
import com.android.foundation.util.FNObjectUtil;

public class HWCountry extends FNCountry {

    public String  flag;
    public int     phoneLength;
    public String  isdCode;
    public boolean isWhiteListed;

    /**
     * Flag, name and ISD code joined by single spaces.
     */
    public String displayString() {
        return FNObjectUtil.join(' ', flag, name, isdCode);
    }

    /**
     * Removes every "+", so "+1" becomes "1".
     */
    public String countryCodeWithoutPlus() {
        return isdCode.replace("+", "");
    }

    /**
     * Only a String is compared, as a case-insensitive substring of the name, ISD code or code.
     * Any other object is compared as the superclass compares it.
     */
    @Override
    public boolean equals(Object obj) {
        boolean     isEqual = super.equals(obj);
        if (obj instanceof String) {
            String objStr = obj.toString().toLowerCase();
            isEqual = (name.toLowerCase().contains(objStr) || isdCode.toLowerCase().contains(objStr) || code.toLowerCase().contains(objStr));
        }
        return isEqual;
    }
}
