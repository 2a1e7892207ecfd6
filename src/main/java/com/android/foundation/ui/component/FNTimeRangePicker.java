package com.android.foundation.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatDialog;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUtil;

/**
 * Dialog with a start and an end time wheel. Times are 15-minute indexes counted from midnight;
 * each wheel offers the 97 slots of a business day, from the store opening index to the next
 * opening. Submitting calls onConfirmation, which takes the chosen indexes; the dialog stays open
 * until dismissed, so the caller can refuse a range.
 */
public class FNTimeRangePicker extends AppCompatDialog implements View.OnClickListener {

    private static final int SLOT_COUNT = 97;

    private final boolean showDuration;

    private final boolean hideOneDayView;

    private int startTimeIndex;

    private int endTimeIndex;

    private int storeOpenIndex;

    private int mntsToDeductFrmDuration;

    private NumberPicker startTimePicker;

    private NumberPicker endTimePicker;

    private FNTextView timeRangeLbl;

    private FNTextView totalHrs;

    private FNTextView oneDayView;

    /**
     * @param showDuration   shows the duration of the range
     * @param hideOneDayView hides the mark shown when the range ends the next day
     */
    public FNTimeRangePicker(Activity activity, boolean showDuration, boolean hideOneDayView) {
        super(activity);
        this.showDuration = showDuration;
        this.hideOneDayView = hideOneDayView;
        this.storeOpenIndex = FNApplicationHelper.application().storeOpenIndex();
    }

    public FNTimeRangePicker setSelectedIndex(int startTimeIndex, int endTimeIndex, int storeOpenIndex) {
        this.startTimeIndex = startTimeIndex;
        this.endTimeIndex = endTimeIndex;
        this.storeOpenIndex = storeOpenIndex;
        return this;
    }

    /**
     * Minutes taken off the shown duration, such as an unpaid break.
     */
    public void setMntsToDeductFrmDuration(int mntsToDeductFrmDuration) {
        this.mntsToDeductFrmDuration = mntsToDeductFrmDuration;
    }

    public int getSelectedStartTimeIndex() {
        return startTimeIndex;
    }

    public int getSelectedEndTimeIndex() {
        return endTimeIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fn_time_range_picker);
        startTimePicker = findViewById(R.id.startTimePicker);
        endTimePicker = findViewById(R.id.endTimePicker);
        timeRangeLbl = findViewById(R.id.timeRangeLbl);
        totalHrs = findViewById(R.id.totalHrs);
        oneDayView = findViewById(R.id.oneDayView);

        String[] slots = new String[SLOT_COUNT];
        for (int i = 0; i < SLOT_COUNT; i++) {
            slots[i] = FNTimeUtil.getTimeStrFromIndex(storeOpenIndex + i);
        }
        initPicker(startTimePicker, slots, startTimeIndex);
        initPicker(endTimePicker, slots, endTimeIndex);
        totalHrs.setVisibility(showDuration ? View.VISIBLE : View.GONE);

        findViewById(R.id.submitButton).setOnClickListener(this);
        findViewById(R.id.cancelButton).setOnClickListener(this);
        updateTimeInterval();
    }

    private void initPicker(NumberPicker picker, String[] slots, int index) {
        picker.setMinValue(0);
        picker.setMaxValue(slots.length - 1);
        picker.setDisplayedValues(slots);
        // An index outside the business day starts at the nearest end of the wheel.
        picker.setValue(Math.max(0, Math.min(slots.length - 1, index - storeOpenIndex)));
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> updateTimeInterval());
    }

    private int pickerIndex(NumberPicker picker) {
        return storeOpenIndex + picker.getValue();
    }

    /**
     * Shows the chosen range, its duration less mntsToDeductFrmDuration, and whether it ends the
     * next day.
     */
    private void updateTimeInterval() {
        int start = pickerIndex(startTimePicker);
        int end = pickerIndex(endTimePicker);
        timeRangeLbl.setText(FNTimeUtil.getTimeRangeFromIndex(start, end));
        totalHrs.setText(FNTimeUtil.getDurationString((end - start) * 15L - mntsToDeductFrmDuration));
        // The end index carries end_index_increment, which the overnight check does not expect.
        int endIncrement = getContext().getResources().getInteger(R.integer.end_index_increment);
        boolean overNight = FNUtil.isOverNightShift(end - endIncrement, storeOpenIndex);
        oneDayView.setVisibility(!hideOneDayView && overNight ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submitButton) {
            onConfirmation(this);
        } else {
            dismiss();
        }
    }

    /**
     * Takes the indexes on the wheels as the selection. Overriders read them with
     * getSelectedStartTimeIndex and getSelectedEndTimeIndex after calling this.
     */
    public void onConfirmation(Dialog dialog) {
        startTimeIndex = pickerIndex(startTimePicker);
        endTimeIndex = pickerIndex(endTimePicker);
    }
}
