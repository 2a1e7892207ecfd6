package com.android.foundation.httpworker;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;

/**
 * Counts consecutive failed requests whose HTTP code the app tracks. When the count reaches the
 * app's threshold the user is told once (FNApplication.onRepeatedHttpFailure) and counting starts
 * again. A successful request resets the count.
 */
public class FNRepeatedHttpFailureHelper {

    private static FNRepeatedHttpFailureHelper helper;

    private int failureCount;

    private FNRepeatedHttpFailureHelper() {
    }

    public static synchronized FNRepeatedHttpFailureHelper helper() {
        if (helper == null)
            helper = new FNRepeatedHttpFailureHelper();
        return helper;
    }

    public synchronized void reset() {
        failureCount = 0;
    }

    public synchronized void recordFailure(IHTTPReq req, FNHttpResponse resp) {
        FNApplication application = FNApplicationHelper.application();
        // Failures with an untracked code (e.g. no network) neither count nor break the run.
        if (!isTrackedCode(application.failedRequestTrackingHttpCodes(), resp.getHttpStatusCode()))
            return;
        failureCount++;
        if (failureCount >= application.failedHttpThresholdToNotifyUser() && application.notifyUserOnRepeatedFailedRequests()) {
            reset();
            application.onRepeatedHttpFailure(req, resp);
        }
    }

    private static boolean isTrackedCode(int[] codes, int httpCode) {
        if (codes == null)
            return false;
        for (int code : codes) {
            if (code == httpCode)
                return true;
        }
        return false;
    }
}
