package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.android.foundation.R;
import com.android.foundation.util.FNFontUtil;

/**
 * Checked text view in the application font. Its check mark is a radio button for a single
 * selection and a check box otherwise (isSingleSelection attribute or selectionType).
 */
public class FNCheckedTextView extends AppCompatCheckedTextView {

    public FNCheckedTextView(Context context) {
        super(context);
        init(null);
    }

    public FNCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FNCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (isInEditMode()) return;

        FNFontUtil.setAppFont(this);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FNCheckedTextView);
        try {
            // Without the attribute the check mark set in XML stays.
            if (ta.hasValue(R.styleable.FNCheckedTextView_isSingleSelection))
                selectionType(ta.getBoolean(R.styleable.FNCheckedTextView_isSingleSelection, true));
        } finally {
            ta.recycle();
        }
    }

    public void selectionType(boolean singleSelection) {
        setCheckMarkDrawable(singleSelection ? R.drawable.radio_button : R.drawable.check_box_drawable);
    }

    public void setTypeFace(FNFontUtil.FontType fontType) {
        FNFontUtil.setFontTypeFace(this, fontType);
    }
}
