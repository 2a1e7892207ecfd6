package com.android.foundation.entity;

import com.android.foundation.base.FNObject;

/**
 * Result of the app version check: an upgrade is available.
 */
public class EOAppVCDetail extends FNObject {

    // true when this version may no longer be used
    public boolean isStopPrevVersion;
}
