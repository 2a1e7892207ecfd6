package com.android.foundation.ui.component;

import android.view.View;
import android.widget.NumberPicker;

import com.android.foundation.util.FNTimeUtil;
import com.calvolia.foundation.R;

/**
 * Picks a duration as hours and minutes. It opens on the "h:mm" text given at construction; OK
 * calls onConfirmation, where getHours and getMinutes give the choice.
 */
public class FNHrsMinPicker extends FNAlertDialog {

    /** A week holds 168 hours, the longest duration offered. */
    private static final int MAX_HOURS = 168;

    private final String durationStr;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public FNHrsMinPicker(String durationStr) {
        super(FNAlertDialogType.confirmation);
        this.durationStr = durationStr;
    }

    @Override
    protected View contentRootView() {
        View root = getLayoutInflater().inflate(R.layout.fn_hrsmin_picker, null);
        hourPicker = root.findViewById(R.id.hourPicker);
        minutePicker = root.findViewById(R.id.minutePicker);
        return root;
    }

    @Override
    protected void loadBody() {
        int totalMins = FNTimeUtil.getMntsFromDurationStr(durationStr);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(MAX_HOURS);
        hourPicker.setValue(Math.min(totalMins / 60, MAX_HOURS));
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFormatter(value -> String.format("%02d", value));
        minutePicker.setValue(totalMins % 60);
    }

    /**
     * Shown without a message: the pickers are the body.
     */
    @Override
    public void show() {
        show((String) null);
    }

    public String getHours() {
        return String.valueOf(hourPicker.getValue());
    }

    /**
     * Two digits, e.g. "05", as in FNTimeUtil.getDurationString.
     */
    public String getMinutes() {
        return String.format("%02d", minutePicker.getValue());
    }
}
