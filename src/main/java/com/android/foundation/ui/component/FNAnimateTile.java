/*
 * A text tile that switches between a selected look and an outline look. init reads tile_text,
 * centres the text, makes the tile clickable and starts it unselected. setAnimation then changes
 * the look, and on selection it also runs a short scale pulse.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.android.foundation.R;
import com.android.foundation.util.FNUIUtil;

/**
 * Selectable tile with a text (tile_text, or the view's text). The selected tile is filled and
 * pulses; the others are drawn as outlines.
 */
public class FNAnimateTile extends FNTextView {

    public FNAnimateTile(Context context) {
        this(context, null);
    }

    public FNAnimateTile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNAnimateTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // In the layout editor preview nothing below runs, so the preview shows the plain text
        // view.
        if (isInEditMode()) return;

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FNAnimateTile);
        try {
            String tileText = ta.getString(R.styleable.FNAnimateTile_tile_text);
            // Without tile_text, the text set through the view's own text attribute stays.
            if (tileText != null) {
                setText(tileText);
            }
        } finally {
            // The typed array is recycled even when reading it throws.
            ta.recycle();
        }
        setGravity(Gravity.CENTER);
        setClickable(true);
        // Every tile starts in the outline style, and no pulse runs because selection is false.
        setAnimation(false);
    }

    public String getTileTxt() {
        return getText().toString();
    }

    /**
     * Marks the tile as selected (filled, pulsing once) or not (outline only).
     */
    public void setAnimation(boolean isSelected) {
        // Stops a pulse still running from an earlier selection before the new state is drawn.
        clearAnimation();
        setSelected(isSelected);
        // A 5dp corner radius in pixels, for example 10 at density 2.
        int radius = (int) (getResources().getDisplayMetrics().density * 5);
        if (isSelected) {
            FNUIUtil.setBackgroundRect(this, R.color.appTheamColor, R.color.appTheamColor, 2, radius);
            setTextColor(FNUIUtil.getColor(android.R.color.white));
            // The tile grows to 108% around its centre over 150 ms, then the single reverse repeat
            // shrinks it back, 300 ms in all.
            ScaleAnimation pulse = new ScaleAnimation(1f, 1.08f, 1f, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulse.setDuration(150);
            pulse.setRepeatCount(1);
            pulse.setRepeatMode(Animation.REVERSE);
            startAnimation(pulse);
        } else {
            FNUIUtil.setBackgroundRect(this, android.R.color.white, R.color.light_gray_color, 2, radius);
            setTextColor(FNUIUtil.getColor(R.color.text_color));
        }
    }
}
