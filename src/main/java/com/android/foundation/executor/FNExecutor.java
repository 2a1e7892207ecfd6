/*
 * A fixed-size thread pool whose work queue is a priority queue, so tasks that must wait are taken
 * in FNFutureTask order instead of arrival order. submit wraps each task in an FNFutureTask, and
 * its cast means this path accepts only FNBgRunnable instances.
 */
package com.android.foundation.executor;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FNExecutor extends ThreadPoolExecutor {

    public FNExecutor(final int maxThreads, final ThreadFactory threadFactory) {
        // Core and maximum sizes are equal, so the pool never grows beyond maxThreads.
        super(maxThreads, maxThreads, 0, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<>(), threadFactory);
    }

    @Override
    public Future<?> submit(Runnable task) {
        FNFutureTask futureTask = new FNFutureTask((FNBgRunnable) task);
        execute(futureTask);
        return futureTask;
    }

    // Orders queued tasks by priority, then by sequence
    private static final class FNFutureTask extends FutureTask<FNBgRunnable> implements Comparable<FNFutureTask> {

        private final FNBgRunnable hunter;

        public FNFutureTask(FNBgRunnable hunter) {
            super(hunter, null);
            this.hunter = hunter;
        }

        @Override
        public int compareTo(FNFutureTask other) {
            ExecutorPriority p1 = hunter.getPriority();
            ExecutorPriority p2 = other.hunter.getPriority();

            // Higher priority ordinal sorts first: ordinals 2 versus 0 give 0 - 2 = -2, so the
            // ordinal-2 task runs sooner. With equal priorities, the lower sequence wins: 3 versus
            // 5 gives -2.
            return (p1 == p2 ? hunter.getSequence() - other.hunter.getSequence() : p2.ordinal() - p1.ordinal());
        }
    }
}
