/*
 * Lazily builds one provider that owns a background FNExecutor and a Handler on the main Looper.
 * Tasks go to the executor through executeAsyncTask, and results come back to the UI thread
 * through executeMainThreadTask, as FNAsyncTask does.
 */
package com.android.foundation.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background executor and a way back to the main thread.
 */
public class FNExecutorProvider {
    private static FNExecutorProvider provider;

    private final FNExecutor backgroundExecutor;
    private final Handler mainThreadHandler;

    private FNExecutorProvider() {
        AtomicInteger threadCount = new AtomicInteger();
        // At least two threads, otherwise one per processor: a one-core device gets 2 and an
        // eight-core device gets 8.
        int maxThreads = Math.max(2, Runtime.getRuntime().availableProcessors());
        backgroundExecutor = new FNExecutor(maxThreads, runnable -> {
            // The counter is shared by every thread this factory makes, so the names run
            // FNExecutor-1, FNExecutor-2 and so on.
            Thread thread = new Thread(runnable, "FNExecutor-" + threadCount.incrementAndGet());
            // Worker threads do not keep the process alive.
            thread.setDaemon(true);
            return thread;
        });
        // Bound to the main Looper, so a posted runnable runs on the UI thread whichever thread
        // posts it.
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that two threads making the first call cannot build two executors.
     */
    public static synchronized FNExecutorProvider instance() {
        if (provider == null)
            provider = new FNExecutorProvider();
        return provider;
    }

    public Future<?> executeAsyncTask(FNBgRunnable task) {
        return backgroundExecutor.submit(task);
    }

    public void executeMainThreadTask(Runnable task) {
        mainThreadHandler.post(task);
    }
}
