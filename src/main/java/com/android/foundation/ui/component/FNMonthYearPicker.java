/*
 * Builds an AlertDialog with two number pickers: months 1 to 12 shown by name, and years running
 * 50 either side of the opening year without wrapping. The opening date comes from the "date"
 * argument, or the current date when there is none. OK builds the first day of the chosen month,
 * and sendResult delivers it under "date" to the target fragment's onActivityResult. Cancel only
 * closes the dialog.
 */
package com.android.foundation.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.foundation.R;
import com.android.foundation.time.FNDate;
import com.android.foundation.util.FNDateUtil;

/**
 * Month and year chooser. It opens on the "date" argument (today without one) and hands the first
 * day of the chosen month to the target fragment's onActivityResult, under the key "date", with
 * the target request code and RESULT_OK.
 */
public class FNMonthYearPicker extends DialogFragment {

    /**
     * The order matters: entry i names month i+1, because displayed values map the picker minimum
     * 1 to the first entry.
     */
    private static final int[] MONTH_NAMES = {R.string.january, R.string.february, R.string.march,
            R.string.april, R.string.may, R.string.june, R.string.july, R.string.august,
            R.string.september, R.string.october, R.string.november, R.string.december};

    /** Years offered on each side of the opening year. */
    private static final int YEAR_SPAN = 50;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing argument bundle and a missing "date" key both lead to today.
        FNDate date = getArguments() != null ? getArguments().getParcelable("date") : null;
        if (date == null) date = FNDateUtil.currentDate();

        View view = requireActivity().getLayoutInflater().inflate(R.layout.month_year_picker, null);
        NumberPicker monthPicker = view.findViewById(R.id.picker_month);
        NumberPicker yearPicker = view.findViewById(R.id.picker_year);

        String[] months = new String[MONTH_NAMES.length];
        for (int i = 0; i < months.length; i++) {
            // Names are resolved from resources each time the dialog is built, so they follow the
            // current locale.
            months[i] = getString(MONTH_NAMES[i]);
        }
        // Months run 1 to 12, as in FNDate.
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // The array length of 12 matches max minus min plus one, as displayed values require.
        monthPicker.setDisplayedValues(months);
        monthPicker.setValue(date.monthOfYear());
        // An opening year Y offers Y−50 through Y+50, which is 101 years.
        yearPicker.setMinValue(date.year() - YEAR_SPAN);
        yearPicker.setMaxValue(date.year() + YEAR_SPAN);
        yearPicker.setValue(date.year());
        // At either end scrolling stops instead of jumping to the other end of the range.
        yearPicker.setWrapSelectorWheel(false);

        // Both pickers are read when OK is clicked, so the result reflects what the user last
        // scrolled to.
        return new AlertDialog.Builder(requireActivity())
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> sendResult(new FNDate(yearPicker.getValue(), monthPicker.getValue(), 1)))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @SuppressWarnings("deprecation")
    private void sendResult(FNDate date) {
        Fragment target = getTargetFragment();
        // Without a target fragment the chosen date is dropped.
        if (target == null) return;
        Intent intent = new Intent();
        // The cast chooses the Parcelable overload of putExtra, matching getParcelable on the
        // reading side.
        intent.putExtra("date", (Parcelable) date);
        target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }
}
