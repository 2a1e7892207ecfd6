/*
 * Shared constants: storage file names, request and intent keys, a selection clause with its
 * argument, numeric keys, store link prefixes, a sign-on base address and validation patterns.
 */
package com.calvolia.foundation;

public interface HWConstants
{

	String IMG_SERVER_LANG_CONFIG_FILE = "lang_lookup.json";
	String LANG_FILE_NAME = "hw_language.json";
	String LOGIN_INFO = "login_info";
    String CONTENT_PROVIDER_KEY = "calvolia";
	String NOTIF_PREF_FILE_NAME = "hwNotifPref.json";
	/**
	 * A format pattern; String.format fills %1$s with its first argument.
	 */
	String CONSENT_FILE_NAME = "consent_%1$s.txt";

    String APP_SUBS_CODE = "HW1001";

	String SEC_AUTH = "secondLevelAuth";
	String CHANGE_PASSWORD = "changePassword";
	String EXPIRED_PASSWORD = "expiredPassword";
	String BROADCAST_MSG = "BROADCAST_MSG";

    /**
     * The ? placeholder is bound from an argument array such as SELECTION_ARG_SHAREDDEVICE.
     */
    String WHERE_CLAUSE_COL_KEY = "key = ?";
	String[] SELECTION_ARG_SHAREDDEVICE = { "shared_device" };
    String SHARED_DEVICE = "shared_device";
    String EXTRA_LOGIN_RESP = "loginREsponse";
    String SHARE_RESPONSE = "messageReponse";
	String MANAGER_NOTES = "MANAGER_NOTES";

	long ZIPSCH_PK = 1;
	long ZIPCLOCK_PK = 2;
	long ZIPCHECKLIST_PK = 3;
	long ZIPFCT_PK = 6;
	long ZIPSHIFTBOOK_PK = 5;
	long ZIPSUPPLYCHAIN_PK = 8;
	long ZIPREPORTING_PK = 10;
	long ADMIN_PK = 51;
	/**
	 * Declared int, unlike the long keys around it.
	 */
	int ZIPCHITCHAT = 18;
	long AUTOGAS_PK = 9;
	long ZIPHACCP = 11;
	long ZIPINV = 13;
	long ZIPORDERING_PK = 14;
	long ZIPSENSOR = 15;
	long ZIPPOSDASHBOARD_PK = 17;
	long ZIP_CHECKLIST_NEW_PK = 26;
	long ZIP_HACCP_NEW_PK = 27;
	long ZIPTIMEKEEPING_PK = 22;
	long PLUMDIGITALSIGNAGE_PK = 19;
	String SAML_AUTH_TOKEN = "samlAuthToken";

	String PLAY_STORE_URL_PREFIX = "https://play.google.com/store/apps/details?id=";
	String PLAY_STORE_MARKET_PREFIX = "market://details?id=";

	String AG_PROD_URL = "https://sso.vendor.example/hwsso/";

	/**
	 * Whole-string match of letters, digits, whitespace, listed accented letters and punctuation;
	 * * also accepts the empty string.
	 */
	String NAME_REGEX = "^[\\sA-Za-z0-9éôÉèàêç.,'`~-]*$";
	String NAME_REGEX_SPECIALCHAR = "^[.éèôàêç'`Éè;~\\s,-]*$";
	/**
	 * The && intersection allows any character except those in FileName_RESTRICTED_CHAR, and +
	 * needs at least one.
	 */
	String FileName_REGX = "^[\\d\\D&&[^\\\\/:*?\"<>|]]+$";
	String FileName_RESTRICTED_CHAR = "\\/:*?\"<>|";

    String EMP_ID_REGEX = "^[a-zA-Z0-9]+$";
}
