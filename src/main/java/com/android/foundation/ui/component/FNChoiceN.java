/*
 * Inflates a layout with an icon-font glyph view and a title view into this LinearLayout and
 * passes the icon and title setters on to those children. The selection state draws the
 * background: setSelected redraws a white rectangle whose border colour and width depend on
 * whether the option is selected. init calls setSelected(false) only after it has found the
 * children, so each option starts with the unselected border.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.foundation.R;
import com.android.foundation.util.FNUIUtil;

/**
 * One option of a choice between a few: an icon-font glyph above a title. The selected option
 * gets a border in the theme colour.
 */
public class FNChoiceN extends LinearLayout {

    private FNFontViewField iconView;

    private FNTextView titleView;

    public FNChoiceN(Context context) {
        this(context, null);
    }

    public FNChoiceN(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNChoiceN(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout editor nothing is inflated, so iconView stays null and setSelected skips
        // drawing.
        if (isInEditMode()) return;

        LayoutInflater.from(getContext()).inflate(R.layout.fn_choicen, this, true);
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
        // This must follow the findViewById calls, because setSelected draws nothing while
        // iconView is null.
        setSelected(false);
    }

    /**
     * @param iconResId string resource of the icon-font glyph
     */
    public void setIcon(int iconResId) {
        iconView.setText(iconResId);
    }

    public void setIconColor(int color) {
        iconView.setTextColor(color);
    }

    public void setIconFontSize(int dimenResId) {
        iconView.setTextDimen(dimenResId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // iconView is null until init has found the children, and it stays null in edit mode, so
        // the border is drawn only when the children exist.
        if (iconView == null) return;
        // Selected gives the theme colour and a 2dp border; unselected gives the default gray and
        // a 1dp border. The last dimension is the same 5dp in both states.
        int borderColor = FNUIUtil.getColor(selected ? R.color.appTheamColor : R.color.gray_default);
        FNUIUtil.setBackgroundRect(this, FNUIUtil.getColor(android.R.color.white), borderColor,
                FNUIUtil.getDimensionInt(selected ? R.dimen._2dp : R.dimen._1dp), FNUIUtil.getDimension(R.dimen._5dp));
    }
}
