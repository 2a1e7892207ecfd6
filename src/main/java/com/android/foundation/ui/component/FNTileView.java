package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.foundation.R;
import com.android.foundation.util.FNUIUtil;

/**
 * Card tile with an image, a title and a count. The imgWidth, imgHeight, isCircularImg and
 * outerPadding attributes shape the image and the card.
 */
public class FNTileView extends LinearLayout {

    private FNCardView cardView;

    private LinearLayout tileContainer;

    private FNImageView imageView;

    private FNTextView titleView;

    private FNTextView countView;

    public FNTileView(Context context) {
        this(context, null);
    }

    public FNTileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNTileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (isInEditMode()) return;

        LayoutInflater.from(getContext()).inflate(R.layout.fn_tile_view, this, true);
        cardView = findViewById(R.id.cardViewLayout);
        tileContainer = findViewById(R.id.tileContainer);
        imageView = findViewById(R.id.image);
        titleView = findViewById(R.id.title);
        countView = findViewById(R.id.count);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FNTileView);
        try {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = ta.getDimensionPixelSize(R.styleable.FNTileView_imgWidth, params.width);
            params.height = ta.getDimensionPixelSize(R.styleable.FNTileView_imgHeight, params.height);
            imageView.setLayoutParams(params);
            imageView.setCircular(ta.getBoolean(R.styleable.FNTileView_isCircularImg, false));
            if (ta.hasValue(R.styleable.FNTileView_outerPadding)) {
                int padding = ta.getDimensionPixelSize(R.styleable.FNTileView_outerPadding, 0);
                tileContainer.setPadding(padding, padding, padding, padding);
            }
        } finally {
            ta.recycle();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int titleResId) {
        titleView.setText(titleResId);
    }

    /**
     * Takes a colour resource id or a colour value.
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(FNUIUtil.getColor(color));
    }

    public void setTitleBgColor(int colorResId) {
        titleView.setBackgroundColor(FNUIUtil.getColor(colorResId));
    }

    public void setCardViewBg(int colorResId) {
        cardView.setCardBackgroundColor(FNUIUtil.getColor(colorResId));
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * The name describes the image for accessibility; the placeholder stays when the URL has no
     * image.
     */
    public void setImageUrl(String url, String name) {
        imageView.setContentDescription(name);
        imageView.setURL(url, R.drawable.image_placeholder);
    }

    /**
     * Shows the count beside the title; a count of 0 or less hides it.
     */
    public void setCount(int count) {
        countView.setText(String.valueOf(count));
        countView.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void hideCountField() {
        countView.setVisibility(GONE);
    }

    /**
     * @param orientation LinearLayout.HORIZONTAL (0) puts the image beside the title,
     *                    LinearLayout.VERTICAL (1) above it.
     */
    public void changeDirection(int orientation) {
        tileContainer.setOrientation(orientation);
    }
}
