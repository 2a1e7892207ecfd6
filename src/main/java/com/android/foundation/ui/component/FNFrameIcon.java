package com.android.foundation.ui.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.android.foundation.util.FNUIUtil;

/**
 * An icon-font glyph centred in a round frame: the frame's colour and size and the icon's colour and
 * size are set separately.
 */
public class FNFrameIcon extends FNFontViewField {

    private final GradientDrawable frame = new GradientDrawable();

    public FNFrameIcon(Context context) {
        this(context, null);
    }

    public FNFrameIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame.setShape(GradientDrawable.OVAL);
        setBackground(frame);
        setGravity(Gravity.CENTER);
    }

    public void setIcon(String icon) {
        setText(icon);
    }

    public void setFrameColor(int color) {
        frame.setColor(color);
    }

    public void setIconColor(int color) {
        setTextColor(color);
    }

    /** @param size frame width and height in dp */
    public void setFrameSize(float size) {
        setFramePixel(Math.round(size * getResources().getDisplayMetrics().density));
    }

    public void setFrameDimen(int dimen) {
        setFramePixel(Math.round(FNUIUtil.getDimension(dimen)));
    }

    /** @param size icon size in dp */
    public void setIconSize(float size) {
        setTextSize(size);
    }

    public void setIconDimen(int dimen) {
        setTextDimen(dimen);
    }

    private void setFramePixel(int pixel) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setWidth(pixel);
            setHeight(pixel);
            return;
        }
        params.width = pixel;
        params.height = pixel;
        setLayoutParams(params);
    }
}
