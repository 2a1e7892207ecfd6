/*
 * Shows one image clipped to a circle. init reads the defaultImg attribute, falling back to the
 * avatar drawable, then inflates a layout holding an FNImageView, makes that view circular and
 * shows the default image. setImageUrl hands the same default to FNImageView.setURL, so it appears
 * while the URL loads and when the load fails.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.android.foundation.R;

/**
 * Round image. The defaultImg attribute is shown while a URL loads and when it has no image.
 */
public class FNCircularImageLayout extends FrameLayout {

    private FNImageView imageView;

    /**
     * Used whenever the XML gives no defaultImg attribute.
     */
    private int defaultImg = R.drawable.avatar;

    public FNCircularImageLayout(Context context) {
        this(context, null);
    }

    public FNCircularImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNCircularImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // In edit mode no attributes are read, nothing is inflated and imageView stays null.
        if (isInEditMode()) return;

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FNCircularImageLayout);
        try {
            // The attribute is read before inflating, so the first image shown is already the
            // chosen default.
            defaultImg = ta.getResourceId(R.styleable.FNCircularImageLayout_defaultImg, defaultImg);
        } finally {
            ta.recycle();
        }

        LayoutInflater.from(getContext()).inflate(R.layout.circular_image_view, this, true);
        imageView = findViewById(R.id.imageView);
        imageView.setCircular(true);
        imageView.setImageResource(defaultImg);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageUrl(String url) {
        // defaultImg serves as both the placeholder and the error image.
        imageView.setURL(url, defaultImg);
    }
}
