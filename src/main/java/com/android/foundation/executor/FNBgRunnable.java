/*
 * Runs background work inside a fixed lifecycle: run calls preExecute, then the subclass's
 * execute, then postExecute inside a finally block, so cleanup happens even when execute throws.
 * When progress is requested at construction, starting and stopping the busy state posts onBusy
 * plus the progress bar's show or dismiss to the main thread through the executor provider.
 * Priority and sequence are fixed per instance and are read by the executor's queue to order
 * waiting tasks.
 */
package com.android.foundation.executor;

import com.android.foundation.ui.component.FNProgressBar;

public abstract class FNBgRunnable implements Runnable {

    private volatile boolean mRunning;

    private final int mSequence;

    private final ExecutorPriority mPriority;

    private final boolean mShowProgress;

    /**
     * Created only when showProgress is true; both indicator methods return early otherwise, so it
     * is never touched while null.
     */
    private FNProgressBar progressBar;


    public FNBgRunnable() {
        // Defaults: immediate priority, sequence 1, no progress indicator.
        this(ExecutorPriority.IMMEDIATE, 1, false);
    }

    public FNBgRunnable(final ExecutorPriority priority, final int sequence, boolean showProgress) {
        mPriority = priority;
        mSequence = sequence;
        mShowProgress = showProgress;
        if (showProgress) {
            progressBar = new FNProgressBar();
        }
    }

    @Override
    public final void run() {
        preExecute();
        try {
            execute();
        } finally {
            postExecute();
        }
    }

    protected void preExecute() {
        mRunning = true;
        startBusyIndicator();
    }

    protected void postExecute() {
        stopBusyIndicator();
        mRunning = false;
    }

    protected void startBusyIndicator() {
        if (!mShowProgress)
            return;
        FNExecutorProvider.instance().executeMainThreadTask(() -> {
            try {
                onBusy(true);
                progressBar.show();
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
        });
    }

    protected void stopBusyIndicator() {
        if (!mShowProgress)
            return;
        FNExecutorProvider.instance().executeMainThreadTask(() -> {
            try {
                onBusy(false);
                progressBar.dismiss();
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
        });
    }

    protected abstract void execute();

    protected abstract void onBusy(boolean show);

    public int getSequence() {
        return mSequence;
    }

    public ExecutorPriority getPriority() {
        return mPriority;
    }
}
