package com.android.foundation.entity;

import com.android.foundation.base.FNObject;

import java.util.Locale;

/**
 * A country of the lookup list.
 */
public class FNCountry extends FNObject {

    public String name;
    public String code;

    /**
     * @return a country that is not in the list, named by the given text
     */
    public static FNCountry otherCountry(String name) {
        FNCountry country = new FNCountry();
        country.name = name;
        return country;
    }

    public String nameToLowerCase() {
        return name != null ? name.toLowerCase(Locale.ENGLISH) : null;
    }

    public String codeToLowerCase() {
        return code != null ? code.toLowerCase(Locale.ENGLISH) : null;
    }
}
