/*
 * Only constructors, both passing straight to SwipeRefreshLayout; the two-argument one lets
 * layouts inflate it from XML.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container of the framework.
 */
public class FNSwipeRefreshLayout extends SwipeRefreshLayout {

    public FNSwipeRefreshLayout(Context context) {
        super(context);
    }

    public FNSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
