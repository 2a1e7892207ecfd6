package com.android.foundation.logger;

import com.android.foundation.time.FNTimestamp;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNTimeUtil;

/**
 * Logging switches and the logger servers' addresses, kept by FNApplication in the logger_info
 * file.
 */
public class BNELoggerInfo {

    public boolean enableLogging;
    public boolean enableLogHttpReqRes;

    public String exceptionTrackerUrl;
    public String exceptionTrackerApiKey;

    public String remoteLoggerUrl;
    public String remoteLoggerApiKey;
    // Remote logging runs until this time (epoch millis); 0 means it is off.
    private long remoteLogEndTime;

    public String alertDashboardUrl;
    public String alertDashboardApiKey;

    public BNELoggerInfo(boolean enableLogging, boolean enableLogHttpReqRes) {
        this.enableLogging = enableLogging;
        this.enableLogHttpReqRes = enableLogHttpReqRes;
    }

    /**
     * @param endTime end of the remote logging window in the server date-time format; empty turns
     *                remote logging off
     */
    public void setRemoteLogEndTime(String endTime) {
        FNTimestamp end = FNObjectUtil.isNonEmptyStr(endTime) ? FNTimeUtil.getTimestamp(endTime) : null;
        remoteLogEndTime = end != null ? end.getTime() : 0;
    }

    public boolean isEnableRemoteLogging() {
        return FNObjectUtil.isNonEmptyStr(remoteLoggerUrl) && System.currentTimeMillis() < remoteLogEndTime;
    }

    public boolean isLoggingEnabled() {
        // Remote logging reads the local log file, so it keeps local logging on while it runs.
        return enableLogging || isEnableRemoteLogging();
    }

    public boolean isLogHttpReqResEnabled() {
        return enableLogHttpReqRes && isLoggingEnabled();
    }
}
