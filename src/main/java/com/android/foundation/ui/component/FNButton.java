package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.android.foundation.util.FNFontUtil;

/**
 * Button in the application font. The style (bold, italic) of a typeface set from XML is kept.
 */
public class FNButton extends AppCompatButton {

    public FNButton(Context context) {
        super(context);
        init();
    }

    public FNButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FNButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) return;

        FNFontUtil.setAppFont(this);
    }
}
