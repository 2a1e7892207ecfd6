/*
 * Sets the regular application font on an autocomplete field from each of the three constructors.
 * The result is the same whether the view is built in code or inflated from XML.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.android.foundation.util.FNFontUtil;

/**
 * Text field with a suggestion drop-down, in the application font.
 */
public class FNAutocompleteTextView extends AppCompatAutoCompleteTextView {

    public FNAutocompleteTextView(Context context) {
        super(context);
        init();
    }

    public FNAutocompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FNAutocompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Skipped in the layout editor preview, which keeps the widget's default typeface.
        if (isInEditMode()) return;
        FNFontUtil.setFontTypeFace(this, FNFontUtil.FontType.FONT_REGULAR);
    }
}
