package com.android.foundation;

/**
 * Holds the running {@link FNApplication}, which sets itself here when it is created.
 */
public final class FNApplicationHelper {

    private static volatile FNApplication applicationObj;

    private FNApplicationHelper() {
    }

    public static void setApplicationObj(FNApplication application) {
        applicationObj = application;
    }

    public static FNApplication application() {
        return applicationObj;
    }

    /**
     * @return the running application as the given subclass of FNApplication
     */
    public static <T extends FNApplication> T application(Class<T> clazz) {
        return clazz.cast(applicationObj);
    }
}
