package com.android.foundation.ui.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.CalendarView;

import com.android.foundation.R;
import com.android.foundation.time.FNDate;
import com.android.foundation.ui.base.FNFragment;

/**
 * Calendar page. It opens at the "date" argument, limited by "minDate" and "maxDate", and returns
 * the tapped date to its target fragment as "date" ("endDate" with "isEndDate"). With
 * "isDateRange" it returns "startDate" and "endDate" instead: the end is the start moved by
 * "dateRangeOffSet" days, or, when that is 0, the second tapped date.
 */
public class CalenderFragment extends FNFragment {

    private CalendarView calendarView;
    private FNDate date, minDate, maxDate;
    private boolean isDateRange, isEndDate;
    private int dateRangeOffSet;
    private FNDate rangeStart;

    @Override
    protected void getArgs() {
        date = getParcelable("date");
        minDate = getParcelable("minDate");
        maxDate = getParcelable("maxDate");
        isDateRange = getArgsBoolean("isDateRange");
        isEndDate = getArgsBoolean("isEndDate");
        dateRangeOffSet = getArgsInt("dateRangeOffSet", 0);
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.calender_fragment;
    }

    @Override
    protected void loadView() {
        calendarView = findViewById(R.id.calendar);
    }

    @Override
    protected void setClickListeners() {
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> onDateSelected(new FNDate(year, month + 1, dayOfMonth)));
    }

    @Override
    protected void dataToView() {
        if (minDate != null)
            calendarView.setMinDate(minDate.getTime());
        if (maxDate != null)
            calendarView.setMaxDate(maxDate.getTime());
        if (date != null)
            calendarView.setDate(date.getTime(), false, true);
    }

    @Override
    public void execute(View view) {
    }

    private void onDateSelected(FNDate selected) {
        Intent result = new Intent();
        if (!isDateRange) {
            result.putExtra(isEndDate ? "endDate" : "date", (Parcelable) selected);
        } else if (dateRangeOffSet != 0) {
            result.putExtra("startDate", (Parcelable) selected);
            result.putExtra("endDate", (Parcelable) selected.offSetDay(dateRangeOffSet));
        } else if (rangeStart == null) {
            // First tap of a free range: wait for its end.
            rangeStart = selected;
            return;
        } else {
            // Two taps in either order give the same range.
            boolean endFirst = selected.before(rangeStart);
            result.putExtra("startDate", (Parcelable) (endFirst ? selected : rangeStart));
            result.putExtra("endDate", (Parcelable) (endFirst ? rangeStart : selected));
        }
        reloadBackScreen(result);
    }
}
