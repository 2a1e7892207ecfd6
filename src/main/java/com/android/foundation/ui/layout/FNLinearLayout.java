/*
 * A LinearLayout with two shortcuts: show makes it VISIBLE and hide makes it GONE; its three
 * constructors just pass their arguments on to LinearLayout.
 */
package com.android.foundation.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Linear layout that can be shown and hidden by name.
 */
public class FNLinearLayout extends LinearLayout {

    public FNLinearLayout(Context context) {
        super(context);
    }

    public FNLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FNLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden layout takes no room in its parent's layout.
     */
    public void hide() {
        setVisibility(GONE);
    }
}
