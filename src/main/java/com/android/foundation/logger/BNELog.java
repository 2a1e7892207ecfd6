package com.android.foundation.logger;

/**
 * One batch of log lines written to the remote logger. The owner and store fields are filled by
 * FNApplication.populateBNELogInfo.
 */
public class BNELog {

    public String appID;
    public String deviceID;
    public String ownerID;
    public Long storePK;
    public String storeID;
    public long logTime;
    public String logData;
}
