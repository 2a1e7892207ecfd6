package com.android.foundation.ui.helper;

import android.os.SystemClock;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.time.FNDate;
import com.android.foundation.time.FNTimestamp;

/**
 * The app's clock. Once started with the server's time it runs on from that time by the device's
 * elapsed real time, so changes to the device clock do not move it. Stopped, it reads the device
 * clock. Times are given in the application's time zone.
 */
public class FNClockTask {

    private static FNClockTask instance;

    private FNTimestamp serverTime;
    private long startedAt;

    public static synchronized FNClockTask getInstance() {
        if (instance == null)
            instance = new FNClockTask();
        return instance;
    }

    /**
     * Starts the clock at serverTime. A null time leaves the clock as it is.
     */
    public synchronized void startClock(FNTimestamp serverTime) {
        if (serverTime == null)
            return;
        this.serverTime = serverTime;
        this.startedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void stopClock() {
        serverTime = null;
    }

    /**
     * Stops the clock and drops this instance; the next getInstance() makes a new one.
     */
    public void destroy() {
        stopClock();
        synchronized (FNClockTask.class) {
            if (instance == this)
                instance = null;
        }
    }

    public synchronized FNTimestamp currentTime() {
        if (serverTime == null)
            return new FNTimestamp(FNApplicationHelper.application().timezone());
        long elapsed = SystemClock.elapsedRealtime() - startedAt;
        return new FNTimestamp(serverTime.dateTime.plus(elapsed).withZone(FNApplicationHelper.application().timezone()));
    }

    public FNDate currentDate() {
        return currentTime().toFnDate();
    }
}
