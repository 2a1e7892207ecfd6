/*
 * Holds an employee time-off request, filled from date strings and 15-minute slot indexes, and
 * draws it as a request row in one of three layouts picked by page id. Partial-day requests are
 * described by startIndex and endIndex within a day. All-day requests are described by the start
 * and end dates. The formatting, overlap and expiry helpers switch between these two models on
 * isAllDay. The parsed dates are cached on first use, and tapping a row opens
 * TimeOffReqActionHelper with this object as the request.
 */
package com.ralrotix.rib.zipschedules.entity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.bean.BNETimeOffDetails;
import com.ralrotix.rib.zipschedules.helper.TimeOffReqActionHelper;
import com.ralrotix.rib.zipschedules.helper.ZSUIConstants;
import com.android.foundation.base.FNTransient;
import com.android.foundation.time.FNDate;
import com.android.foundation.time.FNTimestamp;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.entity.EORequests;

import java.util.ArrayList;
import java.util.Locale;

public class EOEmpTimeOff extends EORequests {

    public String startDate;
    public String endDate;
    public String reason;
    public int timeOffCount;
    public String timeOffDuration;
    public String status;
    public String actionByUser;
    public String comment;
    public String actionBy;
    public int startIndex;
    public int endIndex;
    public int breakMnts;
    public boolean isAllDay;
    public boolean canApproveTimeOff;
    public Long eoEmpMain;
    public String eoEmpMain_title;
    public String eoEmpMain_objUrl;
    public boolean eoEmpMain_isOwner;
    public boolean eoEmpMain_isAdmin;
    public boolean eoEmpMain_isManager;
    public boolean eoEmpMain_isSupervisor;
    public boolean eoEmpMain_isCrew;
    public String eoEmpMain_jobCodeDescription;
    /**
     * These hold the primary keys of shifts, not the shift objects.
     */
    public ArrayList<Long> eoEmpShift = new ArrayList<Long>();
    public ArrayList<BNETimeOffDetails> timeOffCountArray = new ArrayList<BNETimeOffDetails>();
    public ArrayList<Long> overlappingShiftForTimeOff;

    /**
     * Set from the owning day by EOSchDayMain.eoEmpTimeOffForPk, which copies the day's dayIndex
     * here.
     */
    @FNTransient
    public int dayIndex;
    /**
     * Holds the parsed form of endDate, which getFnEndDate fills on first use.
     */
    @FNTransient
    private FNDate fnEndDate;
    @FNTransient
    private FNDate fnStartDate;


    @Override
    public void getUIData(FNFragment fn, View rootView, String requestType) {
        // requestType is turned into a page constant, and the row layout follows from it.
        ZSUIConstants pageID = ZSUIConstants.fromID(requestType);
        createRow(fn, rootView, pageID);
    }

    private void createRow(FNFragment fn, View rootView, ZSUIConstants requestPageID) {
        FNUserImage empImgView = (FNUserImage) rootView.findViewById(R.id.empImg);
        empImgView.setVisibility(View.GONE);

        LinearLayout column2Layout = (LinearLayout) rootView.findViewById(R.id.column2);
        LinearLayout rowContainer = (LinearLayout) rootView.findViewById(R.id.rowContainer);
        View rowColor = rootView.findViewById(R.id.rowColor);

        FNTextView column1TV1 = (FNTextView) rootView.findViewById(R.id.column1_textView1);
        FNTextView column1TV2 = (FNTextView) rootView.findViewById(R.id.column1_textView2);
        FNTextView column1TV3 = (FNTextView) rootView.findViewById(R.id.column1_textView3);
        FNTextView column2TV2 = (FNTextView) rootView.findViewById(R.id.column2_textView2);
        FNTextView column2TV1 = (FNTextView) rootView.findViewById(R.id.column2_textView1);
        column1TV2.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD_ITALIC);
        column1TV3.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD_ITALIC);
        column2TV2.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD_ITALIC);
        column2TV1.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD_ITALIC);

        // These defaults are set before the switch, and each case then overrides only what it
        // needs. A page id outside the three cases keeps these defaults.
        column1TV3.setVisibility(View.GONE);
        column2Layout.setVisibility(View.VISIBLE);


        switch (requestPageID) {
            case TIME_OFF_LIST:
                rowContainer.setVisibility(View.VISIBLE);
                rowColor.setVisibility(View.VISIBLE);
                // The colour strip reflects the status: pending, approved, or the cancel colour
                // for anything else.
                rowColor.setBackgroundColor(statusColor());
                column1TV1.setText(timeOffTypeString());
                column1TV2.setText(dateRangeString());
                column2TV1.setText(timingRangeString());
                column2TV2.setText(getLocalizationStatus());
                break;
            case NEEDING_TIMEOFF:
                column2Layout.setVisibility(View.GONE);
                column1TV3.setVisibility(View.VISIBLE);
                empImgView.setVisibility(View.VISIBLE);
                empImgView.setURL(eoEmpMain_objUrl, eoEmpMain_title);
                column1TV1.setText(eoEmpMain_title);
                column1TV2.setText(FNStringUtil.getStringForID(R.string.requested_param_time_off, timeOffTypeString()));
                // The third line shows the date range, plus the time range for partial-day
                // requests.
                column1TV3.setText(timeOffRange());
                break;
            case AWAIT_TIMEOFF:
                column1TV1.setText(timeOffTypeString());
                column2TV1.setText(timingRangeString());
                column1TV2.setText(dateRangeString());
                column2TV2.setText("");
                // INVISIBLE hides the third line but keeps its space in the layout, unlike GONE.
                column1TV3.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public String timeOffRange() {
        // Partial-day requests append the slot-based time range after a comma. All-day requests
        // show the dates only.
        return dateRangeString() + (isAllDayTimeOff() ? "" : ", " + timingRangeString());
    }

    public String timingRangeString() {
        return FNTimeUtil.getTimeRangeFromIndex(startIndex, endIndex + 1);
    }

    public String dateRangeString() {
        // All-day requests show "start - end". Partial-day requests show only the start date,
        // which treats them as single-day.
        return getFnStartDate().toRowFormat() + (isAllDayTimeOff() ? " - " + getFnEndDate().toRowFormat() : "");
    }

    public String timeOffTypeString() {
        return FNStringUtil.getStringForID((isAllDayTimeOff()) ? R.string.all_day : R.string.Partial_Day);
    }

    public boolean isAllDayTimeOff() {
        return isAllDay;
    }

    public String sameDayDateRangeString() {
        // For all-day requests that start and end on the same date, this shows one date instead of
        // "date - date".
        if (getFnEndDate().equals(getFnStartDate())) return getFnStartDate().toRowFormat();
        return dateRangeString();
    }

    public FNDate getFnEndDate() {
        // The endDate string is parsed once and cached. If endDate is changed after the first
        // call, the cached value does not follow it.
        if (fnEndDate == null) fnEndDate = FNDateUtil.getDate(endDate);
        return fnEndDate;
    }

    public FNDate getFnStartDate() {
        if (fnStartDate == null) fnStartDate = FNDateUtil.getDate(startDate);
        return fnStartDate;
    }


    public boolean isOverLapping(FNDate date, int sI, int eI) {
        // For all-day requests, only the date matters: true when the date lies within start and
        // end inclusive. For partial-day requests, only the slots matter and the date is ignored.
        if (isAllDay) return getFnStartDate().compareTo(date) <= 0 && getFnEndDate().compareTo(date) >= 0;
        // True when sI falls inside this request's inclusive slots. For example, time off 36–39
        // and a query of 38–44 match here, because 36 <= 38 and 39 >= 38.
        if (startIndex <= sI && endIndex >= sI) return true;
        if (startIndex <= eI && endIndex >= eI) return true;
        // This covers a query span that lies wholly inside this request's slots.
        return startIndex >= sI && endIndex <= eI;
    }

    public int statusColor() {
        // status must be non-null. It is upper-cased in Locale.US before lookup, and an unknown
        // value gets the cancel colour.
        ZSUIConstants statusenum = ZSUIConstants.fromID(status.toUpperCase(Locale.US));

        if (statusenum == null) return FNUIUtil.getColor(com.android.foundation.R.color.cancelButtonColor);

        switch (statusenum) {
            case PENDING:
                return FNUIUtil.getColor(R.color.appTheamColor);
            case APPROVED:
                return FNUIUtil.getColor(com.android.foundation.R.color.approveTimeOFFColor);
            default:
                return FNUIUtil.getColor(com.android.foundation.R.color.cancelButtonColor);
        }
    }

    public String getLocalizationStatus() {

        ZSUIConstants statusenum = ZSUIConstants.fromID(status.toUpperCase(Locale.US));

        // An unrecognized or unmapped status is shown as pending.
        if (statusenum == null) return FNStringUtil.getStringForID(R.string.pending);

        switch (statusenum) {
            case PENDING:
                return FNStringUtil.getStringForID(R.string.pending);
            case APPROVED:
                return FNStringUtil.getStringForID(R.string.approved);
            case DISAPPROVED:
                return FNStringUtil.getStringForID(R.string.disapproved);
            default:
                return FNStringUtil.getStringForID(R.string.pending);
        }

    }


    public String getLocalizationIcon() {

        // Approved gets a check icon and pending gets a question icon. Every other status gets the
        // clear icon.
        if (status.equalsIgnoreCase(ZSUIConstants.APPROVED.toString())) {
            return FNStringUtil.getStringForID(com.android.foundation.R.string.icon_check_circle);
        }

        if (status.equalsIgnoreCase(ZSUIConstants.PENDING.toString())) {
            return FNStringUtil.getStringForID(com.android.foundation.R.string.icon_question_circle);
        }

        return FNStringUtil.getStringForID(com.android.foundation.R.string.icon_clear);


    }

    public FNTimestamp getStartDateTime() {
        // Each slot is 15 minutes, so startIndex 36 gives the start date plus 540 minutes, in the
        // app's timezone.
        return FNTimeUtil.timestampForAppTimezone(getFnStartDate(), startIndex * 15);
    }


    @Override
    public void onClickAction(FNFragment fn, String id, String additionalID) {
        Bundle bundle;
        // Open the time-off request action page for this request
        final TimeOffReqActionHelper timeOffReqActionHelper = new TimeOffReqActionHelper();
        bundle = new Bundle();
        bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.timeOFF));
        bundle.putParcelable("requestObject", this);
        bundle.putString("requestTypeIID", id);
        application().getActivity().updateFragment(timeOffReqActionHelper, bundle);
    }


    public boolean isDisabled() {
        // All-day requests count as disabled once their end date is before today. Partial-day
        // requests count as disabled once their start moment has passed.
        return (isAllDay && getFnEndDate().before(currentDate())) ||
                (!isAllDay && getStartDateTime().before(currentTime()));
    }


    public String shiftDuration() {
        return FNTimeUtil.getDurationString(shiftMinutes());
    }

    public int shiftMinutes() {
        return shiftMinutes(true);
    }

    public int shiftMinutes(boolean incBreak) {
        // This uses the same inclusive-slot arithmetic as the shift offer. The break is subtracted
        // only when incBreak is true.
        return endMinutes() - startMinutes() - ((incBreak) ? breakMnts : 0);
    }

    public int startMinutes() {
        return startIndex * 15;
    }

    public int endMinutes() {
        return (endIndex + 1) * 15;
    }

}
