package com.android.foundation.executor;

/**
 * Runs onExecute on the background executor, then postExecute with its result on the main thread.
 */
public class FNAsyncTask extends FNBgRunnable {
    private final IAsyncTaskCallback callback;

    private FNAsyncTask(IAsyncTaskCallback callback, boolean showProgress) {
        super(ExecutorPriority.MEDIUM, 1, showProgress);
        this.callback = callback;
    }

    public static void start(IAsyncTaskCallback callback, boolean showProgress) {
        FNExecutorProvider.instance().executeAsyncTask(new FNAsyncTask(callback, showProgress));
    }

    @Override
    protected void execute() {
        Object result = callback.onExecute();
        FNExecutorProvider.instance().executeMainThreadTask(() -> callback.postExecute(result));
    }

    @Override
    protected void onBusy(boolean show) {
        // The progress bar of FNBgRunnable is all the busy state this task has.
    }

    public interface IAsyncTaskCallback {
        Object onExecute(Object... params);

        void postExecute(Object result);
    }
}
