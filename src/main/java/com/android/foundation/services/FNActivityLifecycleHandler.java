/*
 * Reports whether the app is in the foreground by counting resumed activities: each resume adds
 * one, each pause takes one away, and the other lifecycle callbacks do nothing.
 */
package com.android.foundation.services;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether the app is in the foreground: true while at least one of its activities is
 * resumed.
 */
public class FNActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * Starts at 0. For example, one resume then one pause brings it back to 0, so isInForeground
     * turns false.
     */
    private int resumedCount;

    public boolean isInForeground() {
        return resumedCount > 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
