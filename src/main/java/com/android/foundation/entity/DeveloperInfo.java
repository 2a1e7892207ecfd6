package com.android.foundation.entity;

import com.android.foundation.base.FNObject;

/**
 * Entry of the developer file: the code that opens the developer settings of an app.
 */
public class DeveloperInfo extends FNObject {

    // eoAppMainPk of the app the entry is for; empty for every app
    public String appUniqueId;
    public String developerCode;

    public boolean doDevCodeMatch(String devCode) {
        return isNonEmptyStr(developerCode) && developerCode.equals(devCode);
    }
}
