package com.android.foundation.httpworker;

/**
 * Error codes of a response. MOB codes are raised on the device, FN codes come from the server as
 * customErrorCode.
 */
public enum FNResponseErrorCode {
    // No network connection
    MOB000(1000),
    // No response from any URL
    MOB001(1001),
    // The request has no URL
    MOB002(1002),
    // No response was produced
    MOB003(1003),
    // Connected, but the internet cannot be reached
    MOB004(1004),
    // The app is not subscribed
    FN500(500),
    // The user is not authorized
    FN501(501);

    private final int iid;

    FNResponseErrorCode(int iid) {
        this.iid = iid;
    }

    public int iid() {
        return iid;
    }

    /**
     * @return the code whose id matches, or null for none
     */
    public static FNResponseErrorCode fromIID(int iid) {
        for (FNResponseErrorCode code : values()) {
            if (code.iid == iid)
                return code;
        }
        return null;
    }
}
