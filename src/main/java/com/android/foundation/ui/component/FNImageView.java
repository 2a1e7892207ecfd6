package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.foundation.R;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.squareup.picasso.Picasso;

/**
 * Image view that loads remote images through Picasso. With isCircular the image is clipped to
 * a circle.
 */
public class FNImageView extends AppCompatImageView {

    public FNImageView(Context context) {
        super(context);
    }

    public FNImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FNImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FNImageView);
        try {
            setCircular(ta.getBoolean(R.styleable.FNImageView_isCircular, false));
        } finally {
            ta.recycle();
        }
    }

    void setCircular(boolean circular) {
        if (!circular) return;
        // The outline follows the view's size, so the circle fits whatever size the layout gives.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }

    /**
     * @param tint true colours the image with the application theme colour; false shows its own
     *             colours, also when the view was tinted before (rows are reused).
     */
    public void setImageResource(int resId, boolean tint) {
        setImageResource(resId);
        if (tint) {
            setColorFilter(FNUIUtil.getColor(R.color.appTheamColor));
        } else {
            clearColorFilter();
        }
    }

    /**
     * The placeholder shows while loading and stays when the URL is empty or fails to load.
     */
    public void setURL(String url, int placeholderResId) {
        if (FNObjectUtil.isEmptyStr(url)) {
            setImageResource(placeholderResId);
            return;
        }
        Picasso.get().load(url).placeholder(placeholderResId).error(placeholderResId).into(this);
    }

    public void setURI(Uri uri, int placeholderResId) {
        if (uri == null) {
            setImageResource(placeholderResId);
            return;
        }
        Picasso.get().load(uri).placeholder(placeholderResId).error(placeholderResId).into(this);
    }
}
