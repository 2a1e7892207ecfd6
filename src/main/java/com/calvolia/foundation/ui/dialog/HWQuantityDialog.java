/*
 * A numeric keypad dialog for entering a quantity. Digit, point, clear and backspace buttons edit
 * the text of quantityValue, and Done parses that text and passes the resulting Number to the
 * OnValueChangeListener given at construction, then closes. Every click, footer buttons included,
 * goes through the single fnOnClickListener, which dispatches on view id, applies length limits to
 * digits and then refreshes backspace visibility. The entry lives only in the text field; the
 * value field just seeds it in onCreate. onCreate must have run before any click, because the
 * listener and helpers read mBinding.
 */
package com.calvolia.foundation.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.foundation.databinding.FnDialogFooterBinding;
import com.android.foundation.databinding.FnKeypadDialogBinding;
import com.android.foundation.ui.base.FNDialog;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.R;

import java.text.ParseException;

import org.apache.commons.lang3.math.NumberUtils;

public class HWQuantityDialog extends FNDialog {
    private FnKeypadDialogBinding mBinding;
    public String value;
    public OnValueChangeListener onValueChangeListener;


    /**
     * Corner radius for the Done button, assigned in onCreate before loadFooter reads it, so that
     * order has to stay.
     */
    public float buttonRadius;
    public HWQuantityDialog(OnValueChangeListener onValueChangeListener, String value) {
        this.onValueChangeListener = onValueChangeListener;
        this.value = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBinding = FnKeypadDialogBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The screen width goes through FNUtil.getPixelFromDip. At 700 or less the dialog is
            // 50 narrower than that width, otherwise three quarters of it, e.g. 1200 gives 900;
            // the height wraps the content.
            int screenWidth = (int) FNUtil.getPixelFromDip(getContext()
                    .getApplicationContext()
                    .getResources()
                    .getConfiguration().screenWidthDp);
            if (screenWidth <= 700) {
                screenWidth = screenWidth - 50;
                window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }else{
                screenWidth = (screenWidth * 3)/4;
                window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        mBinding.backspace.setImageResource(R.drawable.back_button_white);
        buttonRadius = FNUIUtil.getDimension(R.dimen._50dp);
        mBinding.quantityValue.setText(value);
        // Backspace is hidden while the field is empty, since there is nothing to delete; the
        // listener repeats this check after each click.
        mBinding.backspace.setVisibility(FNObjectUtil.isEmptyView(mBinding.quantityValue) ? View.INVISIBLE : View.VISIBLE);
        mBinding.quantityValue.requestFocus();
        mBinding.button0.setOnClickListener(fnOnClickListener);
        mBinding.button1.setOnClickListener(fnOnClickListener);
        mBinding.button2.setOnClickListener(fnOnClickListener);
        mBinding.button3.setOnClickListener(fnOnClickListener);
        mBinding.button4.setOnClickListener(fnOnClickListener);
        mBinding.button5.setOnClickListener(fnOnClickListener);
        mBinding.button6.setOnClickListener(fnOnClickListener);
        mBinding.button7.setOnClickListener(fnOnClickListener);
        mBinding.button8.setOnClickListener(fnOnClickListener);
        mBinding.button9.setOnClickListener(fnOnClickListener);
        mBinding.buttonDecimalPoint.setOnClickListener(fnOnClickListener);
        mBinding.backspace.setOnClickListener(fnOnClickListener);
        mBinding.buttonClear.setOnClickListener(fnOnClickListener);
        loadFooter(mBinding.footerLayout);
    }


    private void loadFooter(FnDialogFooterBinding footer) {
        footer.submitButton.setText(FNStringUtil.getStringForID(R.string.text_done));
        footer.btnCancelLayout.setVisibility(View.VISIBLE);
        FNUIUtil.setBackgroundRect(footer.submitButton, R.color.green_color, buttonRadius);
        footer.footerDivider.setVisibility(View.GONE);
        footer.submitButton.setOnClickListener(fnOnClickListener);
        footer.cancelButton.setOnClickListener(fnOnClickListener);
    }

    /**
     * Early returns for blocked digits or points skip the visibility refresh at the end, which is
     * fine because the text did not change; cancel and submit still reach it after dismiss.
     */
    FNOnClickListener fnOnClickListener = v -> {
        int id = v.getId();
        if (id == mBinding.button0.getId()
                || id == mBinding.button1.getId()
                || id == mBinding.button2.getId()
                || id == mBinding.button3.getId()
                || id == mBinding.button4.getId()
                || id == mBinding.button5.getId()
                || id == mBinding.button6.getId()
                || id == mBinding.button7.getId()
                || id == mBinding.button8.getId()
                || id == mBinding.button9.getId()) {
            if(isInvalidInput()){
                return;
            }
            // The digit comes from the button's own label parsed as an int, so each digit button's
            // text must be its number.
            handleNumber(FNObjectUtil.intValue(FNObjectUtil.getTextFromView(v)));
        } else if (id == mBinding.buttonDecimalPoint.getId()) {
            // True when the fraction already has 4 or more digits, in which case the point is not
            // added; handleDecimalValue separately ignores a second point.
            if(isValidDecimalInput()){
                return;
            }
            handleDecimalValue();
        } else if (id == mBinding.backspace.getId()) {
            backspace();
        } else if(id == mBinding.footerLayout.cancelButton.getId()){
            dismiss();
        } else if( id == mBinding.buttonClear.getId()){
            // Clear writes "0" instead of emptying the field, so backspace stays visible and
            // handleNumber replaces that zero with the next digit.
            mBinding.quantityValue.setText("0");
        } else if(id == mBinding.footerLayout.submitButton.getId()){
            // onValueChangeListener must be non-null here, since it is called without a check
            // before the dialog closes.
            Number value = getValue();
            onValueChangeListener.onValueChanged(value);
            dismiss();
        }
        mBinding.backspace.setVisibility(FNObjectUtil.isEmptyView(mBinding.quantityValue) ? View.INVISIBLE : View.VISIBLE);
    };

    // Blocks more digits once the integer part has 6 digits (no point yet) or the fraction has 4
    private boolean isInvalidInput(){
        // Characters other than digits and the point are stripped first. Worked cases: "123456"
        // splits to one part of length 6 with no point, so a seventh digit is blocked; "12."
        // splits to ["12"] because split drops trailing empty strings, so digits are allowed; ""
        // gives one empty part, so it is allowed.
        String value = FNObjectUtil.getTextFromView(mBinding.quantityValue).replaceAll("[^0-9.]+", "");
       return (value.split("\\.").length > 0 && value.split("\\.")[0].length() >= 6 && !value.contains("."))
                || (value.split("\\.").length > 1 && value.split("\\.")[1].length() >= 4) ;
    }

    private boolean isValidDecimalInput(){
        String value = FNObjectUtil.getTextFromView(mBinding.quantityValue).replaceAll("[^0-9.]+", "");
        return value.split("\\.").length > 1 && value.split("\\.")[1].length() >= 4;
    }

    private void handleNumber(int number){
        // A field holding exactly "0" is cleared first, so pressing 5 gives "5" rather than "05";
        // "0." has length 2 and is kept.
        if(mBinding.quantityValue.length() == 1 && FNObjectUtil.getTextFromView(mBinding.quantityValue).contains("0")){
            mBinding.quantityValue.setText(null);
        }
        mBinding.quantityValue.append(FNObjectUtil.stringValue(number));
    }

    public Number getValue(){
        // An empty field is read as "0", so submitting with nothing typed still yields a Number
        // rather than failing.
        String value = !FNObjectUtil.isEmptyView(mBinding.quantityValue) ?
                FNObjectUtil.getTextFromView(mBinding.quantityValue) : "0";
        return parseValue(value);
    }

    private void handleDecimalValue(){
        if(!FNObjectUtil.isEmptyView(mBinding.quantityValue)
                && FNObjectUtil.getTextFromView(mBinding.quantityValue).contains(".")){
            return;
        }
        mBinding.quantityValue.append(".");
    }

    private void backspace(){
        // On an empty field substring would throw, so it returns early; removing the last
        // character leaves an empty field, which getValue reads as 0.
        if(FNObjectUtil.isEmptyView(mBinding.quantityValue)){
            return;
        }
        String value = FNObjectUtil.getTextFromView(mBinding.quantityValue);
        String result = value.substring(0, value.length() - 1);
        mBinding.quantityValue.setText(result);
    }


    /**
     * Receives whatever parseValue returns, so the runtime type can vary, e.g. Integer 0 for an
     * empty entry.
     */
    public interface OnValueChangeListener {
        void onValueChanged(Number value);
    }

    /**
     * Empty input or a lone point yields Integer 0. The app's number format is tried first, and on a
     * ParseException NumberUtils.createNumber is used. Any exception from that fallback reaches
     * the caller.
     */
    public Number parseValue(String value){
         // A lone "." can reach here because the point button appends to an empty field.
         if(FNObjectUtil.isEmptyStr(value) || ".".equals(value)){
             return 0;
         }
        try {
            return FNUtil.numberFormat()
                    .parse(value);
        } catch (ParseException pe) {
            return NumberUtils.createNumber(value);
        }
    }
}
