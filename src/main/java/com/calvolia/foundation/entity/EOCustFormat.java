/*
 * Holds a customer's display formats for phone, date, time, names, temperature and currency, plus
 * a country code.
 */
package com.calvolia.foundation.entity;

import com.calvolia.foundation.HWEntityObject;

import java.util.Locale;

public class EOCustFormat extends HWEntityObject {
  public String code;
  public String phoneFormat;
  public String dateFormat;
  public String timeFormat;
  public String shortFormat;
  public String shortFormat1;
  public String nameFormat;
  public String tempFormat;
  public String currencyFormat;

  public String getCode() {
    // Null, empty or "others" in any case gives "US"; lowercasing with an English locale keeps the
    // check the same whatever the device language.
    if (isNonEmptyStr(code) && !code.toLowerCase(Locale.ENGLISH).equals("others"))
      return code;
    else
      return "US";
  }


}
