package com.android.foundation.opt;

/**
 * How activities show the window (FNApplication.fullScreenMode()).
 */
public enum FullScreenMode {
    // system bars are shown
    NONE,
    // system bars are hidden
    FULL_SCREEN,
    // system bars are hidden and the screen is kept on
    FULL_SCREEN_ALWAYS_ON
}
