package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.android.foundation.util.FNFontUtil;

/**
 * Switch with its label in the application font. A change, by the user or by setChecked, is
 * reported to the switch change listener.
 */
public class FNTextSwitch extends SwitchCompat {

    public interface OnSwitchChangeListener {
        void onSwitchChange(boolean isChecked);
    }

    public FNTextSwitch(Context context) {
        super(context);
        init();
    }

    public FNTextSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FNTextSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) return;

        FNFontUtil.setFontTypeFace(this, FNFontUtil.FontType.FONT_REGULAR);
    }

    /**
     * Replaces the previous listener; null removes it.
     */
    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        setOnCheckedChangeListener(listener == null ? null : (button, isChecked) -> listener.onSwitchChange(isChecked));
    }
}
