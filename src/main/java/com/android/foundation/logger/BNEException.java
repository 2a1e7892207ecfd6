package com.android.foundation.logger;

/**
 * Customer and site details sent along with an exception report. FNApplication.initExceptionMap
 * fills it for the logged-in session.
 */
public class BNEException {

    public String custUserEmailID;
    public String customerEmailID;
    public String siteMainID;
    public String param1Value;

    public Long custUserPK;
    public Long customerPk;
    public Long sitePk;
}
