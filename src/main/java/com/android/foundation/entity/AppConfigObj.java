/*
 * Plain holder of one environment's settings. Every field is public, and each setter only assigns
 * its field.
 */
package com.android.foundation.entity;

import com.android.foundation.base.FNObject;

/**
 * A server environment the app can work against (from the app config file).
 */
public class AppConfigObj extends FNObject {

    public String id;
    public String environmentID;
    public String envName;
    public String envUrl;
    public String envVersionId;
    public String ssoUrl;
    public String password;
    public String pinCode;

    public boolean isDefault;
    public boolean isDirectUrl;
    public boolean isAuthRequired;
    public boolean isSAMLEnabled;
    public boolean isTestingEnabled;
    public boolean isLoggingEnabled;

    /**
     * Stores the value as given, with no check on null, empty or URL format.
     */
    public void setEnvUrl(String envUrl) {
        this.envUrl = envUrl;
    }

    public void setEnvVersionId(String envVersionId) {
        this.envVersionId = envVersionId;
    }

    public void setSsoUrl(String ssoUrl) {
        this.ssoUrl = ssoUrl;
    }
}
