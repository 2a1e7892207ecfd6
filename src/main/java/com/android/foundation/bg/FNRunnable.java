package com.android.foundation.bg;

/**
 * A Runnable whose work is written in execute().
 */
public abstract class FNRunnable implements Runnable {

    @Override
    public void run() {
        execute();
    }

    protected abstract void execute();
}
