/*
 * Holds the identifier and pass key sent at login, plus flags for third-party or shared-device
 * sign-in and an optional support identifier. The constructors and the two factory methods fill
 * the identifier and key, and each factory also sets its own flag. isEmailLogin checks the support
 * identifier when one is set and the login identifier otherwise. The two request-key methods use
 * that result to pick the field names for the request: email with hash, or phone number with
 * one-time code.
 */
package com.calvolia.foundation.bean;

import com.android.foundation.entity.AutoLoginInfo;
import com.android.foundation.entity.EONotification;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.HWObject;

/**
 Class for storing user login id and password.
 Supports both Email login and Phone login.
 */
public class BNELoginCredentials extends HWObject {

    public String loginID;
    public String passKey;
    public String supportId;
    public String defaultMenuID;
    public boolean isThirdPartyLogin;
    public boolean isEmpIdLogin;
    public EONotification eoNotification;
    
    public BNELoginCredentials() {
        super();
    }

    public BNELoginCredentials(AutoLoginInfo autoLoginInfo) {
        super();

        // Copies the readable email and password out of the stored auto-login record, while both
        // login flags stay false.
        loginID = autoLoginInfo.readableEmailId();
        passKey = autoLoginInfo.readablePassword();
    }

    public BNELoginCredentials(String loginID, String passKey) {
        super();

        this.loginID = loginID;
        this.passKey = passKey;
    }

    public static BNELoginCredentials createForThirdParty(String loginID, String passKey) {
        BNELoginCredentials loginCredentials = new BNELoginCredentials();
        loginCredentials.loginID = loginID;
        loginCredentials.passKey = passKey;
        loginCredentials.isThirdPartyLogin = true;
        return loginCredentials;
    }

    public static BNELoginCredentials createForSharedDevice(String loginID, String passKey) {
        BNELoginCredentials loginCredentials = new BNELoginCredentials();
        loginCredentials.loginID = loginID;
        loginCredentials.passKey = passKey;
        loginCredentials.isEmpIdLogin = true;
        return loginCredentials;
    }

    public boolean isSupportLogin() {
        return isNonEmptyStr(supportId);
    }

    public boolean isEmailLogin() {
        // If supportId is set and is a valid email, the login counts as email even when loginID
        // holds a phone number, so the keys become "emailID" and "pHash".
        return FNUtil.isValidEmail(isSupportLogin() ? supportId : loginID);
    }

    public String loginIDRequestKey() {
        if (isEmailLogin())
            return "emailID";
        return "phoneNumber";
    }

    public String loginPassKeyRequestKey() {
        if (isEmailLogin())
            return "pHash";
        return "otp";
    }
}
