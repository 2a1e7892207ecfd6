package com.android.foundation.ui.component;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.time.FNTimestamp;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;

/**
 * Time field: shows a time of day and opens a time dialog when tapped. The chosen time goes to
 * the OnTimeSetListener as minutes of the day. The one day view marks a time on the next day.
 */
public class FNTimePicker extends LinearLayout implements FNOnClickListener {

    /**
     * Receives the time picked in the dialog, in minutes from midnight (0 - 1439).
     */
    public interface OnTimeSetListener {
        void onTimeSet(int minutes);
    }

    private FNTextView timeView;
    private FNTextView oneDayView;
    private OnTimeSetListener onTimeSetListener;
    /** -1 while no time is set. */
    private int minutes = -1;
    private boolean isClickEnable = true;
    /** Shown when the field is tapped while clicks are disabled. */
    private String disabledMessage;

    public FNTimePicker(Context context) {
        this(context, null);
    }

    public FNTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) return;
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fn_time_picker, this, true);
        timeView = v.findViewById(R.id.timeView);
        oneDayView = v.findViewById(R.id.oneDayView);
        setOnClickListener(this);
    }

    /**
     * @param mnts minutes from midnight; 1440 and above are shown as the time of the next day
     */
    public void setTime(int mnts) {
        this.minutes = mnts;
        timeView.setText(FNTimeUtil.getTimeStrFromMnts(mnts % 1440));
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.onTimeSetListener = listener;
    }

    public void setClickEnable(boolean isClickEnable) {
        setClickEnable(isClickEnable, null);
    }

    public void setClickEnable(boolean isClickEnable, String message) {
        this.isClickEnable = isClickEnable;
        this.disabledMessage = message;
    }

    public void showOneDayView() {
        oneDayView.setVisibility(VISIBLE);
    }

    public void hideOneDayView() {
        oneDayView.setVisibility(GONE);
    }

    @Override
    public void execute(View view) {
        if (!isEnabled()) return;
        if (!isClickEnable) {
            if (FNObjectUtil.isNonEmptyStr(disabledMessage))
                FNUIUtil.showDialog(disabledMessage);
            return;
        }
        openTimeDialog();
    }

    private void openTimeDialog() {
        // Starts at the set time, or at the current time when none is set.
        int hour, minute;
        if (minutes > -1) {
            hour = (minutes % 1440) / 60;
            minute = minutes % 60;
        } else {
            FNTimestamp now = FNTimeUtil.currentTime();
            hour = now.getHoursOfDay();
            minute = now.dateTime.getMinuteOfHour();
        }
        TimePickerDialog dialog = new TimePickerDialog(FNApplicationHelper.application().getActivity(),
                (picker, hourOfDay, min) -> {
                    int picked = hourOfDay * 60 + min;
                    setTime(picked);
                    if (onTimeSetListener != null)
                        onTimeSetListener.onTimeSet(picked);
                }, hour, minute, false);
        dialog.setTitle(R.string.selectTime);
        dialog.show();
    }
}
