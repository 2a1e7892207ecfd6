/*
 * Lazily creates one factory whose activityClass() asks the application object for the main
 * activity class on each call, so nothing is cached here.
 */
package com.android.foundation.factory;

import com.android.foundation.FNApplicationHelper;

/**
 * Names the main activity: the application's mainActivityClass().
 */
public class FNMainActivityFactory {

    private static FNMainActivityFactory factory;

    public static synchronized FNMainActivityFactory factory() {
        if (factory == null)
            factory = new FNMainActivityFactory();
        return factory;
    }

    public Class<?> activityClass() {
        return FNApplicationHelper.application().mainActivityClass();
    }
}
