/*
 * Builds GET and POST requests and hands them to the shared executor wrapped in an FNHttpRunnable,
 * each with a priority and a fresh number from the shared counter. Callers build a request with an
 * init method, pass it to doRequest or doBackgroundRequest, and may keep the returned Future to
 * pass to abort.
 */
package com.android.foundation.httpworker;

import com.android.foundation.entity.FNView;
import com.android.foundation.executor.ExecutorPriority;
import com.android.foundation.executor.FNExecutorProvider;
import com.android.foundation.executor.FNHttpRunnable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds requests and runs them on the background executor.
 */
public final class FNHttpUtil {
    // Orders requests of the same priority by the time they were started
    private static final AtomicInteger sequence = new AtomicInteger();

    private FNHttpUtil() {
    }

    public static FNHttpRequest initPostRequest(String actionId, List<FNHttpUrl> urls) {
        return initPostRequest(actionId, null, urls);
    }

    public static FNHttpRequest initPostRequest(String actionId, FNView view, List<FNHttpUrl> urls) {
        return new FNHttpRequest(HttpMethod.POST, actionId, view, urls);
    }

    public static FNHttpRequest initGetRequest(String actionId, FNHttpUrl url) {
        // The single URL is wrapped in an immutable one-element list.
        return initGetRequest(actionId, Collections.singletonList(url));
    }

    public static FNHttpRequest initGetRequest(String actionId, List<FNHttpUrl> urls) {
        // Unlike POST, a GET request is never given a view.
        return new FNHttpRequest(HttpMethod.GET, actionId, null, urls);
    }

    public static Future<?> doRequest(IHttpCallback callback, FNHttpRequest request) {
        // Progress is shown unless the caller asks otherwise.
        return doRequest(callback, request, true);
    }

    /**
     * Runs the request at once; the callback gets the outcome on the main thread.
     */
    public static Future<?> doRequest(IHttpCallback callback, FNHttpRequest request, boolean showProgress) {
        // IMMEDIATE priority here and MEDIUM in doBackgroundRequest are the only priorities these
        // entry points use.
        FNHttpRunnable runnable = new FNHttpRunnable(ExecutorPriority.IMMEDIATE, sequence.incrementAndGet(), request, callback, showProgress);
        return FNExecutorProvider.instance().executeAsyncTask(runnable);
    }

    /**
     * Runs the request without progress, dialogs or re-login.
     */
    public static Future<?> doBackgroundRequest(IHttpCallback callback, FNHttpRequest request) {
        FNHttpRunnable runnable = new FNHttpRunnable(ExecutorPriority.MEDIUM, sequence.incrementAndGet(), request, callback, false);
        // The flag is set before the runnable is submitted, so it is already in place when a
        // worker thread picks it up.
        runnable.isBackgroundWorker = true;
        return FNExecutorProvider.instance().executeAsyncTask(runnable);
    }

    public static void abort(Future<?> worker) {
        // A null Future is ignored, and cancel(true) also interrupts the thread if the request is
        // already running.
        if (worker != null)
            worker.cancel(true);
    }
}
