package com.android.foundation.ui.component;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.foundation.opt.FNConstants;
import com.android.foundation.util.FNObjectUtil;

/**
 * This class helps  to show to display the 2 digits values.
 *
 *
 * <p>
 *  We have to declare these attributes if requied
 * <pre>
 * {@code
 *      <FNDecimalField
 *             android:layout_width="wrap_content"
 *             android:layout_height="wrap_content"
 *             android:layout_gravity="center_vertical"
 *              />}
 * </pre>
 */
public class FNDecimalField extends AppCompatEditText {

    public FNDecimalField(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FNDecimalField(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FNDecimalField(final Context context) {
        super(context);
        init();
    }

    private void init() {

        this.setTextColor(FNConstants.lightBlackColor);
        this.setGravity(Gravity.CENTER);
        this.setPadding(2, 2, 2, 2);
        // Seven characters, separator included, for example "9999.99".
        this.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
        this.setHint(FNObjectUtil.to2Decimal(0.0));
        this.setSingleLine(true);
        this.setOnFocusChangeListener(new FocusChangeForNumberDecimal(getContext()));
    }

    public long getValue() {
        double value = FNObjectUtil.doubleValue(FNObjectUtil.getTextFromView(this));
        // Rounded, since values like 1.15 are not exact in binary
        return Math.round(100.d * value);
    }

    /**
     * Takes the same cents unit that getValue returns.
     */
    public void setValue(long valueInCents) {
        this.setText(FNObjectUtil.to2Decimal(valueInCents));
    }
}
