package com.android.foundation.bg;

import com.android.foundation.executor.FNExecutorProvider;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs an FNRunnable on the main thread after a delay, once or repeatedly. The timing runs on a
 * background thread. A new scheduler is paused until schedule is called; after shutDown it cannot
 * be used again.
 */
public class FNScheduler {
    private final FNRunnable task;
    private final ScheduledExecutorService executor;
    private volatile ScheduledFuture<?> future;
    public volatile boolean isShutDown;

    public FNScheduler(FNRunnable task) {
        this.task = task;
        this.executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "FNScheduler");
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * Runs the task after initialDelay, then again interval after each run.
     */
    public void schedule(long initialDelay, long interval, TimeUnit unit) {
        future = executor.scheduleWithFixedDelay(this::runOnMainThread, initialDelay, interval, unit);
    }

    /**
     * Runs the task once after the delay.
     */
    public void schedule(long delay, TimeUnit unit) {
        future = executor.schedule(this::runOnMainThread, delay, unit);
    }

    /**
     * Stops further runs; schedule starts them again.
     */
    public void pause() {
        ScheduledFuture<?> scheduled = future;
        future = null;
        if (scheduled != null)
            scheduled.cancel(false);
    }

    public boolean isPause() {
        return !isShutDown && future == null;
    }

    public void shutDown() {
        pause();
        isShutDown = true;
        executor.shutdownNow();
    }

    private void runOnMainThread() {
        // A run already posted is skipped when the scheduler was paused or shut down meanwhile.
        FNExecutorProvider.instance().executeMainThreadTask(() -> {
            if (future != null && !isShutDown)
                task.run();
        });
    }
}
