package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.foundation.R;
import com.android.foundation.util.FNFontUtil;

/**
 * Text view in the application font. The fnFontStyle attribute picks the font by its
 * FNFontUtil index; without it, the style (bold, italic) of the XML typeface is kept.
 */
public class FNTextView extends AppCompatTextView {

    public FNTextView(Context context) {
        super(context);
        init(null);
    }

    public FNTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FNTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (isInEditMode()) return;

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FNTextView);
        try {
            if (ta.hasValue(R.styleable.FNTextView_fnFontStyle)) {
                FNFontUtil.setFontTypeFace(this, ta.getInt(R.styleable.FNTextView_fnFontStyle, 0));
            } else {
                FNFontUtil.setAppFont(this);
            }
        } finally {
            ta.recycle();
        }
    }

    public void setTypeFace(FNFontUtil.FontType fontType) {
        FNFontUtil.setFontTypeFace(this, fontType);
    }
}
