package com.calvolia.foundation.factory;

import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.entity.HWCountry;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Countries offered for phone numbers, read once from the bundled asset. Whitelisted countries
 * are those the server can send SMS to.
 */
public class HWCountryFactory {
	private static final String COUNTRIES_FILE_NAME = "hw_countries.json";
	private static HWCountryFactory countryFactory;
	private ArrayList<HWCountry> allCountries;
	private ArrayList<HWCountry> whitelistedCountries;

	private HWCountryFactory() {
		init();
	}

	public static HWCountryFactory factory() {
		if (countryFactory == null) {
			countryFactory = new HWCountryFactory();
		}
		return countryFactory;
	}

	private void init() {
		Type t = new TypeToken<ArrayList<HWCountry>>(){}.getType();
		ArrayList<HWCountry> array = FNFileUtil.assetFileToObject(COUNTRIES_FILE_NAME, t);
		allCountries = array != null ? array : new ArrayList<>();
		whitelistedCountries = new ArrayList<>();
		for (HWCountry country : allCountries) {
			if (country.isWhiteListed) whitelistedCountries.add(country);
		}
	}

	public ArrayList<HWCountry> allCountries() {
		return allCountries;
	}

	public ArrayList<HWCountry> whitelistedCountries() {
		return whitelistedCountries;
	}

	/**
	 * Matches the country code ignoring case; null when the code is empty or unknown.
	 */
	public HWCountry countryForCode(String countryCode) {
		if (FNObjectUtil.isEmptyStr(countryCode)) return null;
		for (HWCountry country : allCountries) {
			if (countryCode.equalsIgnoreCase(country.code)) return country;
		}
		return null;
	}

	public boolean isWhitelisted(String countryCode) {
		HWCountry country = countryForCode(countryCode);
		return country != null && country.isWhiteListed;
	}

	/**
	 * The device's country, or the first listed country when the device's is not listed.
	 */
	public HWCountry defaultCountry() {
		HWCountry country = countryForCode(Locale.getDefault().getCountry());
		if (country == null && !allCountries.isEmpty()) {
			country = allCountries.get(0);
		}
		return country;
	}
}
