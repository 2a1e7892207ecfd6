package com.android.foundation.logger;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.util.FNLogUtil;

/**
 * Records a crash before the process ends: the exception is persisted for the server, written to
 * the log and kept as the last exception. The crash then goes on to the platform's handler.
 */
public class FNUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    // The handler that was installed before any of these; FNApplication installs a new one for
    // every activity and fragment, so they must not chain to each other.
    private static Thread.UncaughtExceptionHandler platformHandler;

    public FNUncaughtExceptionHandler() {
        synchronized (FNUncaughtExceptionHandler.class) {
            Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
            if (platformHandler == null && !(current instanceof FNUncaughtExceptionHandler))
                platformHandler = current;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            // Persisted, not sent: the process is about to end.
            FNExceptionUtil.logException(throwable, true, true);
            FNLogUtil.writeExceptionFile(FNApplicationHelper.application().deviceInfo() + "\n" + FNExceptionUtil.getExceptionTrace(throwable));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (platformHandler != null)
            platformHandler.uncaughtException(thread, throwable);
    }
}
