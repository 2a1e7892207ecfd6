/*
 * A TextView that draws its text with the icon typeface from FNFontUtil, sizes text in dp or
 * pixels instead of sp, and dims to half opacity when disabled.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.foundation.R;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNUIUtil;

public class FNFontViewField extends AppCompatTextView {

    public FNFontViewField(Context context) {
        this(context, null);
    }

    public FNFontViewField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNFontViewField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (isInEditMode()) return;

        // If the icon font cannot be loaded, the exception is swallowed and the default typeface
        // stays.
        try {
            setTypeface(FNFontUtil.getIconTypeFace());
        } catch (Exception e) {
            //Do nothing,Not to crash the application.
        }

        if (getTextColors() == null)
            setTextColor(FNUIUtil.getColor(R.color.text_color));
    }

    @Override
    public void setTextSize(float size) {
        // The single-argument size is taken as dp rather than the sp unit TextView uses by
        // default, so system font scaling does not change it.
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setTextDimen(int dimen) {
        // Takes a dimension resource id, which FNUIUtil.getDimension resolves to pixels.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, FNUIUtil.getDimension(dimen));
    }

    public void setTextPixel(float pixel) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixel);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
