package com.android.foundation.ui.listener;

import com.android.foundation.ui.component.FNDateTimePicker;

/**
 * Receives the results of FNDateTimePicker. Returning false refuses the value, and the picker keeps
 * its previous one.
 */
public interface IDateTimePicker {

    boolean onDatePickerResult(Object date);

    boolean onTimePickerResult(int start, int end, FNDateTimePicker dateTimePicker);
}
