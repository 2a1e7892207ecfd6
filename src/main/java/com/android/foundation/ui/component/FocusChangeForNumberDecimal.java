package com.android.foundation.ui.component;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;

/**
 * Focus listener of decimal fields. When the field loses focus, the keyboard is hidden and the
 * value is written back with two decimals, so "5" becomes "5.00". An empty field stays empty and
 * keeps showing its hint.
 */
public class FocusChangeForNumberDecimal implements View.OnFocusChangeListener {

    private final Context context;

    public FocusChangeForNumberDecimal(Context context) {
        this.context = context;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) return;
        FNUIUtil.hideKeyBoard(context, view);
        EditText field = (EditText) view;
        String text = FNObjectUtil.getTextFromView(field);
        if (FNObjectUtil.isNonEmptyStr(text)) {
            field.setText(FNObjectUtil.to2Decimal(FNObjectUtil.doubleValue(text)));
        }
    }
}
