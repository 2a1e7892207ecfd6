/*
 * Inflates its label layout into itself and keeps the inner text view; setMessage and changeColor
 * both act on that one view, so text and background land on the label rather than the outer
 * layout.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.foundation.R;
import com.android.foundation.util.FNUIUtil;

/**
 * Small coloured label. Its text comes from the message attribute or setMessage.
 */
public class FNTag extends LinearLayout {

    private FNTextView tagView;

    public FNTag(Context context) {
        this(context, null);
    }

    public FNTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // In the layout editor nothing is inflated and tagView stays null, so the setters must not
        // be called there.
        if (isInEditMode()) return;

        LayoutInflater.from(getContext()).inflate(R.layout.fn_tag_layout, this, true);
        tagView = findViewById(R.id.tag_type_view);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FNTag);
        try {
            // A missing message attribute gives null, which leaves the label empty.
            setMessage(ta.getString(R.styleable.FNTag_message));
        } finally {
            ta.recycle();
        }
    }

    public void setMessage(String message) {
        tagView.setText(message);
    }

    /**
     * Fills the label with the colour resource, on rounded corners.
     */
    public void changeColor(int colorResId) {
        FNUIUtil.setBackgroundRect(tagView, colorResId, FNUIUtil.getDimension(R.dimen._5dp));
    }
}
