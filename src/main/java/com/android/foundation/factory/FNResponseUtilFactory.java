/*
 * Creates the response util once, through the no-argument constructor of the application's
 * respUtilClass(), and caches it.
 */
package com.android.foundation.factory;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.httpworker.FNResponseUtil;

/**
 * Holds the one FNResponseUtil of the class the application names.
 */
public class FNResponseUtilFactory {
    private static FNResponseUtil util;

    public static synchronized FNResponseUtil util() {
        if (util == null) {
            try {
                util = FNApplicationHelper.application().respUtilClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // On failure the field stays null, so a later call tries again.
                throw new IllegalStateException(e);
            }
        }
        return util;
    }
}
