/*
 * An AppCompatEditText that applies the app's font and default text color on creation. It strips
 * whitespace from input when the input type is one of two email variations. The whitespace rule is
 * attached as an extra InputFilter at construction, for the type set from attributes, and again
 * whenever setInputType is called later.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.foundation.R;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNUIUtil;

import java.util.Arrays;
import java.util.stream.Collectors;

public class FNEditText extends AppCompatEditText {

    public FNEditText(Context context) {
        super(context);
        init();
    }

    public FNEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FNEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            // An existing typeface keeps its style, such as bold or italic, through FNFontUtil;
            // otherwise the regular font is used.
            if (this.getTypeface() != null) {
                FNFontUtil.setFontTypeFace(this,
                        this.getTypeface().getStyle());
            } else {
                setTypeFace(FNFontUtil.FontType.FONT_REGULAR);
            }

            if (getTextColors() == null) {
                setTextColor(FNUIUtil.getColor(R.color.text_color));
            }

            if (isEmailInputType(getInputType())) {
                setWhitespaceFilter();
            }
        }
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        super.setFilters(filters);
    }

    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        if (isEmailInputType(type)) {
            setWhitespaceFilter();
        } else {
            // Non-email types clear every filter, including ones that callers set earlier.
            setFilters(new InputFilter[0]);
        }
    }

    private void setWhitespaceFilter() {
        InputFilter[] existing = getFilters();
        // Appends to the current filters, so each call adds one more whitespace filter.
        InputFilter[] filters = Arrays.copyOf(existing, existing.length + 1);
        // Returns the typed text without whitespace characters, so inserting "a b" yields "ab";
        // returning a non-null value replaces the source text.
        filters[existing.length] =
                (source, start, end, dest, dstart, dend) -> source.chars().mapToObj(value -> (Character.isWhitespace(value) ? "" : (char) value + "")).collect(Collectors.joining());
        setFilters(filters);
    }
    public void setTypeFace(FNFontUtil.FontType fontType) {
        FNFontUtil.setFontTypeFace(this, fontType);
    }

    private boolean isEmailInputType(int type) {
        return type == 0x21 || type == 0xD1; //TYPE_TEXT_VARIATION_EMAIL_ADDRESS || TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS //android.text.InputType
    }
}
