/*
 * A country record whose eoGlkStateArray holds states of the same type, so one class describes
 * both levels. getStateByName does a linear, exact, case-sensitive search of that list by name.
 * getStateTimeZone reads the timezone of the state it finds. Both return null when the list is
 * empty or no name matches.
 */
package com.calvolia.foundation.entity;

import com.calvolia.foundation.HWEntityObject;

import java.util.ArrayList;

public class EOGlkCountry extends HWEntityObject
{
    public String code;
    public String name;

    public long eoGlkCountry;

    public ArrayList<EOGlkCountry> eoGlkStateArray;

    public String city;
    public String country;
    public String phoneFormat;
    public String timezone;
    public String nameFormat;
    public String storeName;
    public double storeLatitude;
    public double storeLongitude;
    public String defaultTimezone;
    public String currencyFormat;
    public String shortFormat;
    public String state;
    public String timeFormat;
    public String storeAddress;
    public String dateFormat;
    public String placeID;
    public String zipCode;
    public String tempFormat;

    public EOGlkCountry getStateByName(final String stateName)
    {
        if(isNonEmpty(eoGlkStateArray))
        {
            // Only the first match is returned, so duplicate state names resolve to the earliest
            // entry in the list.
            return eoGlkStateArray.stream().filter(state -> state.name.equals(stateName)).findFirst()
                    .orElse(null);
        }

        return null;
    }

    public String getStateTimeZone(final String state)
    {
        EOGlkCountry location = getStateByName(state);

        if(location != null)
        {
            return location.timezone;
        }

        return null;
    }
}
