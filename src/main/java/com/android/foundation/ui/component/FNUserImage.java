/*
 * Stacks a circular image view and an initials text view in a frame; each setter shows one and
 * hides the other. Every setURL and setImageResource first drops the previous tap handler, so a
 * tap can only enlarge the picture loaded last. Sizes and the transitional flag are read once from
 * attributes at inflation.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.android.foundation.R;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;

import java.util.Locale;

/**
 * Round user picture. Without a picture URL the initials of the user's name are shown instead,
 * and without a name the placeholder image. With isTransitional, tapping a loaded picture opens
 * it full screen.
 */
public class FNUserImage extends FrameLayout {

    private FNImageView userImg;

    private FNTextView userAlphaImg;

    private boolean isTransitional;

    public FNUserImage(Context context) {
        this(context, null);
    }

    public FNUserImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNUserImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (isInEditMode()) return;

        LayoutInflater.from(getContext()).inflate(R.layout.fn_user_imageview, this, true);
        userImg = findViewById(R.id.userImg);
        userAlphaImg = findViewById(R.id.userAlphaImg);
        userImg.setCircular(true);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FNUserImage);
        try {
            // frameDimen sizes both the picture and the initials; iconDimen is the initials' text
            // size.
            if (ta.hasValue(R.styleable.FNUserImage_frameDimen)) {
                // One size is applied to both views, so swapping picture and initials never
                // changes the frame; 40dp gives two 40dp squares.
                int size = ta.getDimensionPixelSize(R.styleable.FNUserImage_frameDimen, 0);
                setSize(userImg, size);
                setSize(userAlphaImg, size);
            }
            if (ta.hasValue(R.styleable.FNUserImage_iconDimen)) {
                // getDimension already returns pixels, so the PX unit keeps the size from being
                // scaled a second time.
                userAlphaImg.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.FNUserImage_iconDimen, 0));
            }
            isTransitional = ta.getBoolean(R.styleable.FNUserImage_isTransitional, false);
        } finally {
            ta.recycle();
        }
        FNUIUtil.setBackgroundOval(userAlphaImg, R.color.appTheamColor);
        userAlphaImg.setTextColor(FNUIUtil.getColor(android.R.color.white));
    }

    /**
     * The views come from the inflated layout, so their layout params exist and are only resized
     * here.
     */
    private void setSize(View view, int size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size;
        params.height = size;
        view.setLayoutParams(params);
    }

    /**
     * Shows a local picture in place of the user's one.
     */
    public void setImageResource(int resId) {
        userAlphaImg.setVisibility(GONE);
        userImg.setVisibility(VISIBLE);
        userImg.setOnClickListener(null);
        userImg.setImageResource(resId);
    }

    public void setURL(String url) {
        setURL(url, null);
    }

    public void setURL(String url, int placeholderResId) {
        setURL(url, null, placeholderResId);
    }

    public void setURL(String url, String name) {
        setURL(url, name, R.drawable.avatar);
    }

    public void setURL(String url, String name, int placeholderResId) {
        // An empty URL with "Ann Lee" shows "AL"; an empty URL with no name shows the image with
        // its placeholder; any URL shows the image whatever the name.
        boolean showInitials = FNObjectUtil.isEmptyStr(url) && FNObjectUtil.isNonEmptyStr(name);
        userAlphaImg.setVisibility(showInitials ? VISIBLE : GONE);
        userImg.setVisibility(showInitials ? GONE : VISIBLE);
        // Cleared on every call so an earlier URL's enlarge action does not stay on the view.
        userImg.setOnClickListener(null);
        if (showInitials) {
            userAlphaImg.setText(initials(name));
            return;
        }
        userImg.setURL(url, placeholderResId);
        // An empty URL leaves no tap handler, so the placeholder cannot be enlarged.
        if (isTransitional && FNObjectUtil.isNonEmptyStr(url)) {
            // The shared-element transition needs a transition name on the picture.
            ViewCompat.setTransitionName(userImg, url);
            userImg.setOnClickListener(v -> FNUIUtil.enlargeImage(userImg, url));
        }
    }

    /**
     * First letters of the first two words, for example "Jane van Dyke" gives "JV".
     */
    private String initials(String name) {
        StringBuilder initials = new StringBuilder();
        // A name of only spaces gives one empty word, which is skipped, so the initials text is
        // empty.
        for (String word : name.trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            initials.append(word.charAt(0));
            if (initials.length() == 2) break;
        }
        // Upper-cased in the device locale, so the result can differ between locales for some
        // letters.
        return initials.toString().toUpperCase(Locale.getDefault());
    }
}
