/*
 * Lazily creates one factory whose activityClass() asks the application object for the launcher
 * activity class on each call, so nothing is cached here.
 */
package com.android.foundation.factory;

import com.android.foundation.FNApplicationHelper;

/**
 * Names the launcher activity: the application's launcherActivityClass().
 */
public class FNSplashScreenFactory {

    private static FNSplashScreenFactory factory;

    public static synchronized FNSplashScreenFactory factory() {
        if (factory == null)
            factory = new FNSplashScreenFactory();
        return factory;
    }

    public Class<?> activityClass() {
        return FNApplicationHelper.application().launcherActivityClass();
    }
}
