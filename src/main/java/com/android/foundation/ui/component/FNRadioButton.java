package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.android.foundation.util.FNFontUtil;

/**
 * Radio button in the application font. The style (bold, italic) of a typeface set from XML is kept.
 */
public class FNRadioButton extends AppCompatRadioButton {

    public FNRadioButton(Context context) {
        super(context);
        init();
    }

    public FNRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FNRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) return;

        FNFontUtil.setAppFont(this);
    }
}
