package com.android.foundation.ui.component;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.time.FNDate;
import com.android.foundation.time.FNTimestamp;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.fragment.CalenderFragment;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.listener.IDateTimePicker;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * This class helps to get the date and time picker based on the type passed. User can set some
 * format like date only, date and time, etc, based on the requirement.
 *
 * <pre>
 * The following formats supported by this class
 * 1.if u send the end date it will act like a start and end date picker.
 * So we no need to send the value for timePicker
 * In case date time picker setEndDate(FNDate endDate)
 *
 * 2.if u want only date picker but do not have endDate
 * We have to use hideEndDate()
 *
 * 3.if u want only time picker but do not have end date
 * we have to use setTime(int mnts) based on mnts.
 * If no mnts passed it will select current time
 *
 * 4. 3 type format of showing calendar(while clicking on start or end date)
 * <i>Refer <b>DateChooserType</b></i>
 *
 * 5.This class has 2 kind of time picker
 * <i>One for normal time picker and another one for range picker</i>
 *
 *
 * {@code<com.android.foundation.ui.component.FNDateTimePicker
        android:layout_width="match_parent"
        android:layout_height="wrap_content"
        android:layout_marginLeft="@dimen/_10dp"
        android:layout_marginRight="@dimen/_10dp"
        android:layout_marginTop="@dimen/_5dp"
        android:layout_gravity="center_horizontal"/>}
 */
public class FNDateTimePicker extends LinearLayout implements FNOnClickListener, IDateTimePicker {

    /** This is helps to reflect the attributes which we pass in xml view
     *
     */
    private void initAttrs(AttributeSet attrs){

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FNDateTimePicker);
        try {
            // Each attribute replaces the field default only when it is present in XML.
            if(ta.hasValue(R.styleable.FNDateTimePicker_isBackDateSelectionAllowed))
                this.isBackDateSelectionAllowed = ta.getBoolean(R.styleable.FNDateTimePicker_isBackDateSelectionAllowed, true);
            if (ta.hasValue(R.styleable.FNDateTimePicker_calendarHeaderText))
                this.calendarHeaderText = ta.getString(R.styleable.FNDateTimePicker_calendarHeaderText);

        } finally {
            // TypedArray instances are pooled and must be recycled even if reading fails.
            ta.recycle();
        }
    }

    public FNDateTimePicker(Context context) {
        this(context, null);
    }

    public FNDateTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNDateTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(attrs);

        init();

    }

    /** Time picker has two type
     * <br>TimeDialog type of time picker shows the normal time picker dialog, where u can select a single time
     * <br>TimeRange type of time picker display 2 time picker, where u can select startTime and endTime*/
    public enum TimePickerType {
        TimeDialog,TimeRange
    }

    /** Calendar type described here
     * <br><b>CalenderPage</b>  type of calender display like an calendar, where u can select the single date.
     * <br><b>OptionChooser</b> Option chooser display the custom dates as a list to pick from
     * <br><b>DateDialog</b> Default date picker, just like normal date picker.
     * */
    public enum DateChooserType{
        CalenderPage,OptionChooser,DateDialog
    }

    // Attributes
    /** It indicate the go back date is allowed or not based on this flag (by default true).*/
    boolean isBackDateSelectionAllowed = true;
    /** Maximum date which can be selected in the calendar page */
    private FNDate _maxDate;
    /** It is array of custom dates passed.incase of OptionChose we have to set it*/
    ArrayList<?> _customDateArray ;
    /** Forwards the date chosen in the option chooser to onDatePickerResult */
    FNOptionChooser.OnItemSelectionChangeListener  dateSelectotListener = (index, item, options) -> {onDatePickerResult(item);};
    /** Type of date chooser shown when clicking on the start or end date*/
    DateChooserType calenderType = DateChooserType.CalenderPage;
    /** Attribute for time picker type*/
    TimePickerType timePickerType = TimePickerType.TimeRange;
    /** On selecting the date this variable will act as medium to store no need to get it from the UI*/
    protected FNDate _startDate;
    /** On selecting the start time this variable will act as medium to store no need to get it from the UI*/
    protected int _startTimeIndex;
    /** On selecting the end date this variable will act as medium to store no need to get it from the UI*/
    protected FNDate _endDate;
    /** On selecting the end time this variable will act as medium to store no need to get it from the UI*/
    private int _endTimeIndex;
    /** This will indicate the app is in Read only mode.(use this at last stage of editing*/
    protected boolean _isReadOnly;
    /** It will indicate the read only mode in Date pickers. This variable is helps to disble select the date pickers */
    private boolean _isDatePickerReadOnly;
    /** It will indicate the read only mode in Date pickers. This variable is helps to disble select the time  pickers */
    private boolean _isTimePickerReadonly;
    /** To show the one day view, when the selected time range is an overnight shift.*/
    private boolean _showOneDayView;
    /**Index of the custom start date*/
    private int _customStartDatePos;
    /**Index of the custom end date*/
    private int _customEndDatePos;
    /**It is used (In class FNTimeRangePicker updateTimeInterval)to subtract the meant from the duration like lunch time, unpaid break,etc*/
    private int mntsToDeductFrmDuration;
    /**StoreOpenIndex used by the time range picker, defaults to the application's store open index.*/
    private Integer _storeOpenIndex = FNApplicationHelper.application().storeOpenIndex();
    /**It is optional obj. its use the where do custom*/
    private Object object;
    /**
     * Held weakly so the picker does not keep a finished fragment in memory. fragment() can return
     * null, and every caller then returns without acting.
     */
    private WeakReference<FNFragment> mFragmentRef;

    /**Selected time as a time stamp, used by the time dialog.*/
    private FNTimestamp startTime;
    /**This will indicate if the startDate itself end Date(single date).*/
    private boolean isSingleDate;
    /**Selected time in minutes of the day*/
    private int totalMinutes;
    /**Indicates whether a time has been set through setTime(int)*/
    private boolean isTimeSet;
    /**Header text for the calendar based on the where we use this components*/
    private String calendarHeaderText;


    private View fnDatePickerView;
    protected LinearLayout startDateContainer;
    protected LinearLayout endDateContainer;
    protected LinearLayout timePickerLayout;
    private FNTextView sDateView;
    private FNTextView eDateView;
    private FNTextView totalHoursView;
    private FNTextView timeInterval;
    private FNTextView onedayView;
    private FNTextView _txtStartDate;
    private FNTextView _txtEndDate;

    private FNTimeRangePicker timePicker;













    /*********************************************************************************************
     * Init
     *********************************************************************************************/

    private void init() {

        // In the layout editor nothing is inflated, so all view fields stay null.
        if (isInEditMode())
            return;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, inflate returns this view itself, and the lookups below
        // search its new children.
        fnDatePickerView =  inflater.inflate(R.layout.fn_date_time_picker, this, true);
        startDateContainer = (LinearLayout) fnDatePickerView.findViewById(R.id.startDateContainer);
        endDateContainer = (LinearLayout) fnDatePickerView.findViewById(R.id.endDateContainer);
        timePickerLayout = (LinearLayout) fnDatePickerView.findViewById(R.id.timePickerLayout);
        sDateView        = (FNTextView) fnDatePickerView.findViewById(R.id.startDateView);
        eDateView        =(FNTextView) fnDatePickerView.findViewById(R.id.endDateView);
        totalHoursView   =  (FNTextView) fnDatePickerView.findViewById(R.id.totalHoursView);
        timeInterval    =(FNTextView) fnDatePickerView.findViewById(R.id.timeInterval);
        onedayView      =(FNTextView) fnDatePickerView.findViewById(R.id.onedayView);
        _txtStartDate = (FNTextView) fnDatePickerView.findViewById(R.id.txtStartDate);
        _txtEndDate = (FNTextView) fnDatePickerView.findViewById(R.id.txtEndDate);

        startDateContainer.setOnClickListener(this);
        endDateContainer.setOnClickListener(this);
        timePickerLayout.setOnClickListener(this);

    }


    /** Sets the fragment which hosts this picker and receives its results */
    public void setFragment(FNFragment fragment) {
        mFragmentRef = new WeakReference<>(fragment);
    }

    /** Custom array which we sent it will set by default type as option chooser  */
    public void setCustomDateArray(ArrayList<?> customDateArray) {
        // Supplying custom dates switches the chooser to OptionChooser. A later setCalenderType
        // call overrides this.
        calenderType = DateChooserType.OptionChooser;
        this._customDateArray = customDateArray;
    }

    /**
     * It will toggle the duration view visibility like the where duration view displays
     * <br> and where do not display based on the usecase it will
     * <br> display duration with rounded background color
     * @param isShowDuration toggle for the dutation show or hide true or false respectively*/
    public void setIsShowDuration(boolean isShowDuration) {
        if (isShowDuration) {
            float round = FNUIUtil.getDimension(R.dimen._5dp);
            FNUIUtil.setBackgroundRound(totalHoursView, R.color.appTheamColor, new float[] {0,0,0,0,round,round,round,round});
            totalHoursView.setTextColor(FNUIUtil.getColor(android.R.color.white));
            totalHoursView.setVisibility(VISIBLE);
        }
        else totalHoursView.setVisibility(GONE);
    }


    /** Enables the one day view, which is shown when the selected time range is an overnight shift. */
    public void setIsShowOneDayView(boolean isShowOneDayView) {
        this._showOneDayView = isShowOneDayView;
    }

    /** Use to set read only view  */
    public void setIsReadOnly(boolean value) {
        _isReadOnly = value;
    }

    /** Sets the date pickers read only mode, when this passed as true it won't do any action when u click on date picker  */
    public void setIsDatePickerReadOnly(boolean value) {
        _isDatePickerReadOnly = value;
    }

    /** Sets the time pickers read only mode, when this passed as true it won't do any action  when u click on time   */
    public void setIsTimePickerReadOnly(boolean value) {
        _isTimePickerReadonly = value;
    }

    /** Used to set startDate based on the position. Incase u choose optionChooser methode */
    public void setStartDate(FNDate startDate, int position) {
        // The position is stored before the date so the option chooser can preselect it later.
        this._customStartDatePos  = position;
        setStartDate(startDate);
    }

    /** When u just want to set the startDate directly u can use this setStartDate(startDate).Default calender type also there */
    public void setStartDate(FNDate startDate) {
        _startDate = startDate;
        sDateView.setText(FNDateUtil.formattedDate(startDate, "EEE, MMM dd, yyyy"));
    }

    /** Used to set endDate based on the position. Incase u choose optionChooser methode */
    public void setEndDate(FNDate date, int position) {
        this._customEndDatePos = position;
        setEndDate(date);
    }

    /** When u just want to set the endDate directly u can use this setEndDate(endDate). It shows the end date and hides the time picker */
    public void setEndDate(FNDate endDate) {
        // End date mode and time mode exclude each other. This method hides the time section and
        // removes its listener, and setTime does the reverse.
        timePickerLayout.setVisibility(GONE);
        timePickerLayout.setOnClickListener(null);
        endDateContainer.setVisibility(VISIBLE);
        _txtStartDate.setText(getResources().getString(R.string.startDate));
        endDateContainer.setOnClickListener(this);
        this._endDate = endDate;
        eDateView.setText(FNDateUtil.formattedDate(endDate, "EEE, MMM dd, yyyy"));
    }

    /** Calling this method will show the start and end date views */
    public void showEndDate(){
        // These lookups undo the swap done by hideEndDate. Without them, the fields would keep
        // pointing at the opposite views.
        startDateContainer = (LinearLayout) fnDatePickerView.findViewById(R.id.startDateContainer);
        endDateContainer = (LinearLayout) fnDatePickerView.findViewById(R.id.endDateContainer);
        sDateView        = (FNTextView) fnDatePickerView.findViewById(R.id.startDateView);
        eDateView        =(FNTextView) fnDatePickerView.findViewById(R.id.endDateView);
        _txtStartDate = (FNTextView) fnDatePickerView.findViewById(R.id.txtStartDate);
        _txtEndDate = (FNTextView) fnDatePickerView.findViewById(R.id.txtEndDate);

        startDateContainer.setVisibility(VISIBLE);
        _txtStartDate.setText(R.string.startDate);
        _txtEndDate.setText(R.string.endDate);
        isSingleDate = false;
    }
    /** Calling this method will hide the second date view, so only a single date is shown */
    public void hideEndDate(){
        // The field references are swapped, so every later setter writes into the layout's end
        // views. The layout's start container is hidden but keeps its space because it is
        // INVISIBLE, not GONE. showEndDate looks the ids up again to restore the normal mapping.
        startDateContainer = (LinearLayout) fnDatePickerView.findViewById(R.id.endDateContainer);
        endDateContainer = (LinearLayout) fnDatePickerView.findViewById(R.id.startDateContainer);
        sDateView        = (FNTextView) fnDatePickerView.findViewById(R.id.endDateView);
        eDateView        =(FNTextView) fnDatePickerView.findViewById(R.id.startDateView);
        _txtStartDate    =(FNTextView) fnDatePickerView.findViewById(R.id.txtEndDate);
        _txtEndDate      =(FNTextView) fnDatePickerView.findViewById(R.id.txtStartDate);

        endDateContainer.setVisibility(INVISIBLE);
        isSingleDate = true;
        _txtStartDate.setText(R.string.date);
    }

    /**
     * Sets the timerangepicker time interval based on the index
     *
     * @param startTimeIndex parameter describes the lesser value timeindex
     *
     * @param endTimeIndex parameter describes the larger  value timeindex
     * */
    public void setTime(Integer startTimeIndex, Integer endTimeIndex) {
        setTime(startTimeIndex,endTimeIndex,null);
    }


    /**
     * Sets the timerangepicker time interval based on the index
     *
     * @param startTimeIndex parameter describes the lesser value timeindex
     *
     * @param endTimeIndex parameter describes the larger  value timeindex
     *
     * @param _storeopenIndex parameter describes which shift valueselected
     * */
    public void setTime(Integer startTimeIndex, Integer endTimeIndex, Integer _storeopenIndex) {
        // Switches to time mode: the end date section is hidden and made unclickable, and the time
        // section is shown and made clickable.
        endDateContainer.setVisibility(GONE);
        timePickerLayout.setOnClickListener(this);
        _txtStartDate.setText(getResources().getString(R.string.date));
        endDateContainer.setOnClickListener(null);
        timePickerLayout.setVisibility(VISIBLE);
        this._startTimeIndex = (startTimeIndex != null) ? startTimeIndex : 0;
        // _endTimeIndex always holds the index plus end_index_increment. Every reader must
        // subtract it again (see openTimeRangePicker and checkOneDayView). With an increment of 1,
        // passing 20 stores 21, and the picker reports 20 back. A null end stores plain 0, without
        // the increment.
        this._endTimeIndex  =  (endTimeIndex != null) ? (endTimeIndex + endIndexIncValue()): 0;
        this._storeOpenIndex = (_storeopenIndex != null) ? _storeopenIndex : FNApplicationHelper.application().storeOpenIndex();
        timeInterval.setText(FNTimeUtil.getTimeRangeFromIndex(_startTimeIndex, _endTimeIndex));
        checkOneDayView();
    }


    /**
     * Sets the time with FNTimeStamp
     *
     * @param mnts parameter describes the mnts can be greater than 24.00 no restriction for the mnts that u pass
     * and we convert it into time stamp
     * */
    public void setTime(int mnts) {
        this.totalMinutes  = mnts;
        this.isTimeSet = true;
        // _startDate may still be null here if no date has been set yet.
        this.startTime = FNTimeUtil.getTimeStamp(_startDate, mnts);
        endDateContainer.setVisibility(GONE);
        timePickerLayout.setOnClickListener(this);
        _txtStartDate.setText(getResources().getString(R.string.date));
        endDateContainer.setOnClickListener(null);
        timePickerLayout.setVisibility(VISIBLE);

        timeInterval.setText(FNTimeUtil.getTimeStrFromMnts(mnts));
    }

    /**
     * Select you pass mnts value that initial value of the
     * time picker.
     * @param mnts parameter describes the mnts can be greater than 24.00 no restriction for the mnts that u pass
     *             and we convert it into time stamp*/
    public void setTime(int mnts, boolean _isEndDate) {
        this.totalMinutes  = mnts;
        this.isTimeSet = true;
        this.startTime = FNTimeUtil.getTimeStamp(_startDate, mnts);
        endDateContainer.setVisibility(GONE);
        timePickerLayout.setOnClickListener(this);
        _txtStartDate.setText(FNStringUtil.getStringForID(_isEndDate ? R.string.endDate : R.string.startDate));
        endDateContainer.setOnClickListener(null);
        timePickerLayout.setVisibility(VISIBLE);

        timeInterval.setText(FNTimeUtil.getTimeStrFromMnts(mnts));
    }

    /**
     * Returns the selected time in minutes of the day, or the current minute of the day when no time is set*/
    public int getSelectedTime() {

        // Until a time has been set, the current minute of the day is returned.
        return isTimeSet ? totalMinutes : FNTimeUtil.currentTime().getMinuteOfDay();
    }

    /**
     * Shows an option chooser dialog with the custom dates, where the date can be picked.
     *
     * @param isEndpate whether it's a end date or start date
     * */
    protected void openCustomDatePicker(boolean isEndpate) {
        FNFragment fragment =  fragment();
        // Without a fragment or a host activity nothing is shown.
        FNActivity activity = (fragment != null) ? fragment.getHostActivity() : null;
        if (activity == null) return;

        FNOptionChooser optionChooser = new FNOptionChooser(activity, dateSelectotListener,false);
        optionChooser.setDisplayArray(_customDateArray);
        // Preselects the position passed to setStartDate or setEndDate together with a position.
        int pos = isEndpate ? _customEndDatePos : _customStartDatePos;
        optionChooser.setSelectedIndex(pos);
        optionChooser.show(getResources().getString(R.string.selectDate));
    }

    /**  setCalenderType(calenderType) calendarType will have the option to choose the type of date chooser
     *
     * <br> <i>  Sets the calendar type this startDate and EndDate section </i>
     * @param calenderType which type of calendar need to be shown when we click this view
     * */
    public void setCalenderType(DateChooserType calenderType) {
        this.calenderType = calenderType;
    }

    /**  setTimePickerType(timePickerType) will have the option to choose the type of time picker
     *
     * <br> <i>  Sets the time picker type of the time section </i>
     * @param timePickerType which type of time picker need to be shown when we click this view
     * */
    public void setTimePickerType(TimePickerType timePickerType) {
        this.timePickerType = timePickerType;
    }

    /**
     * Opens the date chooser of the selected calender type, whether it's a
     * start date or end date
     *
     *
     * @param decidedDate date which is initially selected in the chooser
     *
     * @param isEndDate isEndDate choose endDate or not
     * */
    protected void openDateSelector(FNDate decidedDate, boolean isEndDate) {
        switch (calenderType) {
            case CalenderPage:
                openCalenderPage(decidedDate,isEndDate);
                break;
            case OptionChooser:
                openCustomDatePicker(isEndDate);
                break;
            case DateDialog:
                openDateDialog(decidedDate,isEndDate);
                break;
        }
    }

    /*************************************************************************************************************
     * calendar page showing functionality goes here
     * ******************************************************************************************************************/
    /**
     * Helps u to open a calendar page where you will have option to choose the date
     *
     * @param decidedDate date which is initially selected in the calendar
     *
     * @param isEndDate isEndDate choose endDate or not*/
    private void openCalenderPage( FNDate decidedDate, boolean isEndDate) {
        FNFragment fragment =  fragment();
        FNActivity activity = (fragment != null) ? fragment.getHostActivity() : null;
        if (activity == null) return;

        FNFragment pickerFragment = new CalenderFragment();

        Bundle bundle = new Bundle();
        // CalenderFragment reads these keys by name. "minDate" has three cases: an end date may
        // not be before the start date; a start date may not be before today when back dates are
        // disallowed; an end date with no start date gets no lower bound.
        bundle.putParcelable("date", decidedDate);
        if (_maxDate != null) bundle.putParcelable("maxDate", _maxDate);
        if (isEndDate && _startDate != null) bundle.putParcelable("minDate", _startDate);
        else if (!isBackDateSelectionAllowed && !isEndDate) {
            FNDate currentDate = FNDateUtil.currentDate();
            bundle.putParcelable("minDate",currentDate);
        }
        bundle.putBoolean("isEndDate",isEndDate);
        if(FNObjectUtil.isNonEmptyStr(calendarHeaderText))
            bundle.putString("headerTxt",calendarHeaderText);
        // The calendar result is delivered to the hosting fragment with request code 101.
        pickerFragment.setTargetFragment(fragment,101);
        activity.updateEditFragment(pickerFragment, bundle);
    }

    public void openDateDialog(FNDate date, boolean isEndDate) {
        if (date == null)
            date = FNDateUtil.currentDate();
        DatePickerDialog fnDatePickerDialog = new DatePickerDialog(FNApplicationHelper.application().getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePickerDialog months run 0 to 11, while FNDate uses 1 to 12. For March the
                // dialog reports 2, which becomes FNDate month 3. The opposite shift is applied
                // when the dialog is opened.
                FNDate decideDate = new FNDate(year,monthOfYear + 1, dayOfMonth);
                if (isEndDate)
                    setEndDate(decideDate);
                else
                    setStartDate(decideDate);
            }
        }, date.year(),date.monthOfYear() - 1, date.dayOfMonth());
        fnDatePickerDialog.setTitle(R.string.selectDate);
        fnDatePickerDialog.show();
    }


    /**********************************************************************************************************************
     * time picker showing functionality goes here
     * ******************************************************************************************************************/

    /**
     * Helps opens the time picker based on the time picker type
     * */
    protected void openTimePicker() {

        if (timePickerType == TimePickerType.TimeDialog)
            openTimeDialog();
        else
            openTimeRangePicker();
    }

    /** When u set the TimePickerType.TimeDialog as the timePickerType will be disables the timerange picker dialog
     *
     * it will show time dialog when u call this*/
    public void openTimeDialog(){

        // The chosen minute is combined with _startDate, so a date must exist first. Today is used
        // when none was set.
        if (_startDate == null)
            _startDate = FNDateUtil.currentDate();
        FNTimestamp currentTime = startTime != null ? startTime : FNTimeUtil.currentTime();
        TimePickerDialog fnTimePickerDialog = new TimePickerDialog(FNApplicationHelper.application().getActivity(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Minute of the day, for example 14:30 gives 14 * 60 + 30 = 870.
                        int minOfDay = (hourOfDay * 60) + minute;
                        FNTimestamp time = FNTimeUtil.getTimeStamp(_startDate, minOfDay);
                        totalMinutes = minOfDay;
                        startTime = time;
                        // Refreshes the label and the time section. It rebuilds the same timestamp
                        // from the stored minute.
                        setTime(totalMinutes);
                    }
                }, currentTime.getHoursOfDay(), currentTime.dateTime.getMinuteOfHour(), false);

        fnTimePickerDialog.setTitle(R.string.selectTime);
        fnTimePickerDialog.show();
    }


    private  void openTimeRangePicker() {
        FNFragment fragment = fragment();
        if (fragment == null)
            return;
        (timePicker = new FNTimeRangePicker(fragment.getActivity(),true,!_showOneDayView) {
            @Override
            public void onConfirmation(Dialog dialog) {
                super.onConfirmation(dialog);
                // Remove the increment so the fragment gets the index in the caller's units.
                // setTime adds it back when the result is applied.
                int end      = getSelectedEndTimeIndex() - FNDateTimePicker.this.endIndexIncValue();
                int      start    = getSelectedStartTimeIndex();
                FNDateTimePicker.this.onTimePickerResult(start,end,FNDateTimePicker.this);

            }
        }).setSelectedIndex(_startTimeIndex,_endTimeIndex,_storeOpenIndex);
        // Passed on every time a picker is opened, so the latest value set is used.
        timePicker.setMntsToDeductFrmDuration(mntsToDeductFrmDuration);
        timePicker.show();
    }

    /**
     * Does nothing if no range picker has been opened yet.
     */
    public void  dismissTimePicker(){
        if(timePicker != null)
            timePicker.dismiss();
    }

    private void checkOneDayView() {

        // Unless enabled through setIsShowOneDayView, the one day view is left as it is.
        if (!_showOneDayView)
            return;
        // Overnight detection works on the end index the caller supplied, so the increment is
        // removed first.
        if (FNUtil.isOverNightShift(this._endTimeIndex - endIndexIncValue(),_storeOpenIndex))
            onedayView.setVisibility(VISIBLE);
        else onedayView.setVisibility(GONE);
    }

    public void showDuration(String str){

        // Adds a space and the localized hours word after the given text.
        totalHoursView.setText(str.concat(" "+ FNStringUtil.getStringForID(R.string.hrs)));

    }



    /*********************************************************************************************
     * Listeners goes here
     *********************************************************************************************/

    @Override
    public void execute(View view) {
        // Read only mode blocks every section. The date and time flags below block only their own
        // section.
        if (_isReadOnly) return;
        if (view == startDateContainer) {
            if (_isDatePickerReadOnly)
                return;
            FNDate decideddate = _startDate;
            openDateSelector(decideddate, false);
        } else if (view == endDateContainer ) {
            if (_isDatePickerReadOnly)
                return;
            FNDate decidedDate = null;
            // The end selector starts at the end date, or at the start date if none exists.
            // _endDate is assigned before the chooser opens, so getEndDate returns this value even
            // if nothing is picked.
            decidedDate = _endDate != null ? _endDate : _startDate;
            _endDate = decidedDate;
            openDateSelector(decidedDate,true);
        } else if (view.getId() == R.id.timePickerLayout) {

            if (_isTimePickerReadonly)
                return;
            openTimePicker();

        }
    }

    @Override
    public boolean onTimePickerResult(int start, int end, FNDateTimePicker fnDateTimePicker) {
        FNFragment fragment = fragment();
        // The fragment can refuse the result. Only an accepted result updates the stored indexes
        // and the label, so a refusal keeps the previous range on screen.
        if ( fragment == null || !fragment.onTimePickerResult(start, end, fnDateTimePicker)) {
            return false;
        }
        setTime(start,end,_storeOpenIndex);
        return true;
    }

    @Override
    public boolean onDatePickerResult(Object item) {
        FNFragment fragment = fragment();
        if(fragment == null) {
            return false;
        }
        return fragment.onDatePickerResult(item);
    }
    private FNFragment fragment() {
        return (mFragmentRef != null) ? mFragmentRef.get() : null;
    }

    /** Returns the object which we set*/
    public Object getObject() {
        return object;
    }

    /** Sets an object, its use to carry some additional attributes */
    public void setObject(Object object) {
        this.object = object;
    }

    /** Setter method of mntsToDeductFrmDuration variable*/
    public void setMntsToDeductFrmDuration(int mntsToDeductFrmDuration) {
        this.mntsToDeductFrmDuration = mntsToDeductFrmDuration;
    }


    /** Setter method of _maxDate variable*/
    public void setMaxDate(FNDate _maxDate) {
        this._maxDate = _maxDate;
    }

    private int endIndexIncValue() {
        // Read from resources on every call, so storing and reading an index always use the same
        // value.
        return FNApplicationHelper.application().getResources().getInteger(R.integer.end_index_increment);
    }

    public FNDate getStartDate() {
        return _startDate;
    }

    public FNDate getEndDate() {
        return _endDate;
    }

    public FNTimestamp getSelectedDateTime(){
        // The start date and the selected minute are combined first, then the application's time
        // zone is applied.
        FNTimestamp time = FNTimeUtil.getTimeStamp(getStartDate(),getSelectedTime());
        return time.withZoneRetainFields(FNApplicationHelper.application().timezone());
    }

}
