package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.android.foundation.util.FNFontUtil;

/**
 * Check box in the application font. The style (bold, italic) of a typeface set from XML is kept.
 */
public class FNCheckBox extends AppCompatCheckBox {

    public FNCheckBox(Context context) {
        super(context);
        init();
    }

    public FNCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FNCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) return;

        FNFontUtil.setAppFont(this);
    }
}
