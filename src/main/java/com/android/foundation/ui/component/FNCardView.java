package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * Card of the framework. Corner radius and elevation come from the cardCornerRadius and
 * cardElevation attributes, which CardView reads.
 */
public class FNCardView extends CardView {

    public FNCardView(Context context) {
        super(context);
    }

    public FNCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FNCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
