package com.android.foundation.opt;

/**
 * Shared constant values.
 */
public final class FNConstants {

    /**
     * Dark grey text colour (ARGB).
     */
    public static final int lightBlackColor = 0xFF444444;

    private FNConstants() {
    }
}
