/*
 * Builds lookup tables for countries and timezones from the two lists and resolves names or codes
 * against them. init turns the lists into maps keyed by lower-cased country name, lower-cased
 * country code and timezone name. Each getter calls init when its map is empty, so lookups work
 * without an explicit init call first. Country lookups fall back to an "other" country built from
 * the input, and timezone lookups fall back to "CST".
 */
package com.calvolia.foundation.bean;

import com.android.foundation.base.FNObject;
import com.android.foundation.entity.FNCountry;
import com.android.foundation.entity.FNTimezone;
import com.android.foundation.util.FNObjectUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 Aggregate class for keeping all customer's lookup maps.
 */
public class BNELookup extends FNObject {

    public ArrayList<FNTimezone> timezone = new ArrayList<FNTimezone>();
    public ArrayList<FNCountry> country = new ArrayList<FNCountry>();

    private Map<String, FNCountry> countryMap;
    private Map<String, FNCountry> countryCodeMap;
    private Map<String, FNTimezone> timezoneMap;

    @Override
    public void init() {
        // Each map is keyed by the named property of the list elements, so the country lookups
        // below must lower-case their input to match.
        countryMap = FNObjectUtil.arrayToKeyValue(country, "nameToLowerCase");
        countryCodeMap = FNObjectUtil.arrayToKeyValue(country, "codeToLowerCase");
        timezoneMap = FNObjectUtil.arrayToKeyValue(timezone, "tzName");
    }

    public String timezoneIdForName(String tzID) {
        String timezoneId = "CST";

        // Asia/Calcutta is the legacy id of Asia/Kolkata
        if (FNObjectUtil.isNonEmptyStr(tzID) && tzID.equalsIgnoreCase("Asia/Calcutta"))
            tzID = "Asia/Kolkata";

        // A name that is not in the map leaves the "CST" default in place.
        if (getTimezoneMap() != null && getTimezoneMap().containsKey(tzID))
            timezoneId = getTimezoneMap().get(tzID).id;

        return timezoneId;
    }

    public String defaultTimezoneId() {
        // The result follows the device's default timezone, so it changes with device settings.
        String tzID = Calendar.getInstance().getTimeZone().getID();
        return timezoneIdForName(tzID);
    }

    public FNCountry getCountry(String countryName) {
        FNCountry country = null;
        // Lower-casing uses a fixed English locale so keys match whatever the device locale is;
        // countryName must not be null.
        String countryKey = countryName.toLowerCase(Locale.ENGLISH);

        if (getCountryMap() != null && getCountryMap().containsKey(countryKey))
            country = getCountryMap().get(countryKey);
        else
            country = FNCountry.otherCountry(countryName);

        return country;
    }

    public FNCountry getCountryForCode(String countryCode) {
        FNCountry country = null;
        String codeKey = countryCode.toLowerCase(Locale.ENGLISH);

        if (getCountryCodeMap() != null && getCountryCodeMap().containsKey(codeKey))
            country = getCountryCodeMap().get(codeKey);
        else
            country = FNCountry.otherCountry(countryCode);

        return country;
    }

    public FNCountry getDefaultCountry() {
        // The country name comes in the device's default language and is then matched by
        // lower-cased name.
        String countryName = Locale.getDefault().getDisplayCountry();
        return getCountry(countryName);
    }


    // Property Accessors
    public Map<String, FNCountry> getCountryMap() {
        // An empty map triggers init, which rebuilds all three maps, not only this one; with an
        // empty country list init runs again on every call.
        if (isEmpty(countryMap))
            init();
        return countryMap;
    }

    public Map<String, FNCountry> getCountryCodeMap() {
        if (isEmpty(countryCodeMap))
            init();
        return countryCodeMap;
    }

    public Map<String, FNTimezone> getTimezoneMap() {
        if (isEmpty(timezoneMap))
            init();
        return timezoneMap;
    }
}
