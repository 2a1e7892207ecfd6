package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text button of the forms (e.g. "add attachment"), in the application font.
 */
public class FNCustomButton extends FNButton {

    public FNCustomButton(Context context) {
        super(context);
    }

    public FNCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FNCustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
