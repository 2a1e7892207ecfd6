/*
 * Composite phone-number input that pairs a tappable region strip (flag and dialing code) with a
 * digits-only edit text, and opens a country picker sheet from the strip. The constructor first
 * reads two styled attributes, then inflates the layout and wires the sheet. The country can
 * change through the sheet, setSelectedCountry or reset, and each of these calls dataToView to
 * reapply the flag, dialing code, length limit and SMS warning. When no country has been chosen,
 * selectedCountry() falls back to the factory's default, so every reader gets a country.
 */
package com.calvolia.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.HWCountry;
import com.calvolia.foundation.factory.HWCountryFactory;

public class HWCellNumberField extends LinearLayout {

    private LinearLayout regionDetailLayout;
    private FNFontViewField flagView;
    private FNTextView smsNotSupportedLbl;
    private FNTextView regionISDCode;
    private FNEditText phoneNumberView;
    private HWCountry selectedCountry;
    /**
     * Set only from the XML attribute and copied into the sheet's arguments when the view is
     * built.
     */
    private boolean loadWhitelistedOnly;
    /**
     * When true, a country whose isWhiteListed flag is false shows the SMS-not-supported label and
     * a warning icon on the number field.
     */
    private boolean showSMSNotSupportedMsg;
    private View bottomView;

    public HWCellNumberField(Context context) {
        this(context, null);
    }

    public HWCellNumberField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HWCellNumberField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run before loadView because loadView copies loadWhitelistedOnly into the
        // sheet's arguments.
        init(attrs, defStyleAttr);
        loadView();
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HWCellNumberField, defStyleAttr, 0);
        loadWhitelistedOnly = a.getBoolean(R.styleable.HWCellNumberField_loadWhitelistedOnly, false);
        showSMSNotSupportedMsg = a.getBoolean(R.styleable.HWCellNumberField_showSMSNotSupportedMsg, false);
        a.recycle();
    }

    private void loadView() {
        // In the layout editor nothing is inflated, so every child-view field stays null.
        if (isInEditMode()) return;

        inflate(getContext(), R.layout.layout_country_field, this);

        regionDetailLayout = findViewById(R.id.regionDetail);
        flagView = findViewById(R.id.flagView);
        regionISDCode = findViewById(R.id.regionISDCode);
        phoneNumberView = findViewById(R.id.phoneNumberView);
        smsNotSupportedLbl = findViewById(R.id.sms_not_supported_lbl);
        bottomView = findViewById(R.id.bottomView);

        phoneNumberView.setSingleLine(true);
        phoneNumberView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Runs before any country is picked, so the default country's flag, code and length limit
        // show at once.
        dataToView();

        // One sheet instance is kept per field and reused on every tap of the region strip.
        HWCountryCodeSelectionSheet sheet = new HWCountryCodeSelectionSheet();
        // The lambda parameter shadows the field, which is why the pick is stored through this.
        sheet.setOnCountrySelectedListener(selectedCountry -> {
            this.selectedCountry = selectedCountry;
            dataToView();
        });

        Bundle bundle = new Bundle();
        bundle.putBoolean(HWCountryCodeSelectionSheet.ARG_WILL_LOAD_WHITELISTED_ONLY, loadWhitelistedOnly);
        sheet.setArguments(bundle);

        regionDetailLayout.setOnClickListener(v -> {
            // showNow commits the fragment immediately, so isAdded is already true on a quick
            // second tap and the sheet is not added twice.
            if (sheet.isAdded()) return;
            sheet.showNow(FNApplicationHelper.application().getActivity().getSupportFragmentManager(), HWCountryCodeSelectionSheet.TAG);
        });
    }

    private void dataToView() {
        HWCountry country = selectedCountry();
        // Replaces all earlier filters with a cap at the country's phone length; with a
        // phoneLength of 10, an eleventh digit is rejected.
        phoneNumberView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(country.phoneLength)});

        flagView.setText(country.flag);
        regionISDCode.setText(country.isdCode);

        boolean shouldShowSMSNotSupportedMsg = showSMSNotSupportedMsg && !country.isWhiteListed;
        smsNotSupportedLbl.setVisibility(shouldShowSMSNotSupportedMsg ? View.VISIBLE : View.GONE);

        Drawable drawable;
        if (shouldShowSMSNotSupportedMsg) {
            drawable = FNUIUtil.getDrawable(R.drawable.icon_exclaimation_triangle_small);
        } else {
            drawable = null;
        }

        // Runs on every country change, so it also clears any icon set through setStatusDrawable.
        phoneNumberView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    public void setBackgroundColor(int color) {
        phoneNumberView.setBackgroundColor(color);
        regionDetailLayout.setBackgroundColor(color);
    }

    public void setStatusDrawable(Drawable drawable) {
        // A null drawable is ignored, so this method cannot remove an icon; a country change
        // through dataToView does.
        if (drawable == null) return;
        phoneNumberView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setHint(int hintId) {
        phoneNumberView.setHint(FNStringUtil.getStringForID(hintId));
    }

    public void setTextColor(int textColorId) {
        if (phoneNumberView == null || regionISDCode == null) return;
        int textColor = FNUIUtil.getColor(textColorId);
        // A resolved color of 0 is treated as no color and leaves the text unchanged.
        if (textColor == 0) return;
        phoneNumberView.setTextColor(textColor);
        regionISDCode.setTextColor(textColor);
    }

    public String getValue() {
        return FNObjectUtil.getTextFromView(phoneNumberView);
    }

    public void setValue(String value) {
        phoneNumberView.setText(value);
    }

    public boolean isValidPhoneNumber() {
        // The digit count must equal the current country's phoneLength exactly; because the length
        // filter caps input at that value, this amounts to a completely filled field.
        return !FNObjectUtil.isEmptyView(phoneNumberView) && FNObjectUtil.getTextFromView(phoneNumberView).length() == selectedCountry().phoneLength;
    }

    public void setSelectedCountry(String countryCode) {
        HWCountry selectedCountry = HWCountryFactory.factory().countryForCode(countryCode);
        // An unknown code leaves the current country and the view untouched.
        if (selectedCountry == null) return;
        this.selectedCountry = selectedCountry;
        dataToView();
    }

    public void clearBackground() {
        bottomView.setVisibility(GONE);
    }

    public void reset() {
        // With the field cleared, selectedCountry() returns the factory default again.
        selectedCountry = null;
        phoneNumberView.setText(null);
        dataToView();
    }

    public HWCountry selectedCountry() {
        return selectedCountry != null ? selectedCountry : HWCountryFactory.factory().defaultCountry();
    }

    public void setReadOnly(boolean isReadOnly) {
        phoneNumberView.setClickable(!isReadOnly);
        phoneNumberView.setFocusableInTouchMode(!isReadOnly);
        phoneNumberView.setFocusable(!isReadOnly);
        // Making the region strip unclickable also keeps the country sheet from opening.
        regionDetailLayout.setClickable(!isReadOnly);
    }
}
