package com.android.foundation.entity;

import com.android.foundation.base.FNObject;
import com.android.foundation.util.FNEncryption;

/**
 * Saved login of the user for auto login. Email id and password are kept encrypted.
 */
public class AutoLoginInfo extends FNObject {

    public String emailID;
    public String password;

    /**
     * Stores the email id encrypted; null or empty clears it.
     */
    public void setEncryptEmailId(String emailID) {
        this.emailID = isEmptyStr(emailID) ? null : FNEncryption.encrypt(emailID);
    }

    /**
     * Stores the password encrypted; null or empty clears it.
     */
    public void setEncryptPassword(String password) {
        this.password = isEmptyStr(password) ? null : FNEncryption.encrypt(password);
    }

    public String readableEmailId() {
        return isEmptyStr(emailID) ? null : FNEncryption.decrypt(emailID);
    }

    public String readablePassword() {
        return isEmptyStr(password) ? null : FNEncryption.decrypt(password);
    }

    /**
     * @return true when both an email id and a password are saved
     */
    public boolean isLoggedIn() {
        return isNonEmptyStr(emailID) && isNonEmptyStr(password);
    }
}
