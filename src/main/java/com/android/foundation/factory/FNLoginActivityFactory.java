/*
 * Lazily creates one factory whose activityClass() asks the application object for the login
 * activity class on each call, so nothing is cached here.
 */
package com.android.foundation.factory;

import com.android.foundation.FNApplicationHelper;

/**
 * Names the login activity: the application's loginActivityClass().
 */
public class FNLoginActivityFactory {

    private static FNLoginActivityFactory factory;

    public static synchronized FNLoginActivityFactory factory() {
        if (factory == null)
            factory = new FNLoginActivityFactory();
        return factory;
    }

    public Class<?> activityClass() {
        return FNApplicationHelper.application().loginActivityClass();
    }
}
