package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.util.FNObjectUtil;

/**
 * Amount field: the application's currency code in front of a decimal input. Values are in cents,
 * like FNDecimalField, so 1250 shows as "12.50".
 */
public class FNCurrencyField extends LinearLayout {

    private FNTextView symbolView;

    private FNEditText valueView;

    private TextWatcher textChangeListener;

    public FNCurrencyField(Context context) {
        this(context, null);
    }

    public FNCurrencyField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNCurrencyField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (isInEditMode()) return;

        LayoutInflater.from(getContext()).inflate(R.layout.fn_layout_currency, this, true);
        symbolView = findViewById(R.id.symbol);
        valueView = findViewById(R.id.value);
        symbolView.setText(FNApplicationHelper.application().currencyCode());

        boolean isNegativeAllow;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FNCurrencyField);
        try {
            // Each attribute replaces the layout's look only when it is present in XML.
            isNegativeAllow = ta.getBoolean(R.styleable.FNCurrencyField_isNegativeAllow, false);
            if (ta.hasValue(R.styleable.FNCurrencyField_symbolSize))
                symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.FNCurrencyField_symbolSize, 0));
            if (ta.hasValue(R.styleable.FNCurrencyField_symbolTextColor))
                symbolView.setTextColor(ta.getColor(R.styleable.FNCurrencyField_symbolTextColor, 0));
            if (ta.hasValue(R.styleable.FNCurrencyField_themeColor))
                symbolView.setBackgroundColor(ta.getColor(R.styleable.FNCurrencyField_themeColor, 0));
            if (ta.hasValue(R.styleable.FNCurrencyField_valueTextColor))
                valueView.setTextColor(ta.getColor(R.styleable.FNCurrencyField_valueTextColor, 0));
            if (ta.hasValue(R.styleable.FNCurrencyField_valueTextGravity))
                valueView.setGravity(ta.getInt(R.styleable.FNCurrencyField_valueTextGravity, 0));
            if (ta.hasValue(R.styleable.FNCurrencyField_valueTextSize))
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.FNCurrencyField_valueTextSize, 0));
        } finally {
            ta.recycle();
        }
        int inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        valueView.setInputType(isNegativeAllow ? inputType | InputType.TYPE_NUMBER_FLAG_SIGNED : inputType);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The layout takes no input itself, so the value field is switched with it.
        valueView.setEnabled(enabled);
    }

    /**
     * @return the amount in cents; an empty field gives 0.
     */
    public Long getValue() {
        double value = FNObjectUtil.doubleValue(FNObjectUtil.getTextFromView(valueView));
        // Rounded, since values like 1.15 are not exact in binary
        return Math.round(100.d * value);
    }

    public void setValue(long valueInCents) {
        valueView.setText(FNObjectUtil.to2Decimal(valueInCents));
    }

    /**
     * Replaces the watcher set before, so a row view that is bound again reports to one watcher
     * only.
     */
    public void setTextChangeListener(TextWatcher watcher) {
        if (textChangeListener != null) {
            valueView.removeTextChangedListener(textChangeListener);
        }
        textChangeListener = watcher;
        if (watcher != null) {
            valueView.addTextChangedListener(watcher);
        }
    }
}
