/*
 * Handles creating, editing and cancelling an employee time-off request, either as an all-day date
 * range or as a partial day of 15-minute slot indexes on one date. getArgs either loads an
 * existing record (edit mode) or picks default dates. loadView, setClickListeners, dataToView and
 * setAccessibility then build the screen, and onNotifDataReceived reruns the last three in that
 * order when the record arrives later. The toggle listener, the date-picker result in
 * onActivityResult and onTimePickerResult all change the shared fields startDate, endDate,
 * selectedStartIndex, selectedEndIndex and isAllDayView, and saveChanges reads them to build the
 * create or update request. Per-date counts of approved and pending time offs are cached in
 * timeOffCountArray and fetched from the server when a date is missing.
 */
package com.ralrotix.rib.zipschedules.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.bean.BNETimeOffDetails;
import com.ralrotix.rib.zipschedules.entity.EOEmpTimeOff;
import com.ralrotix.rib.zipschedules.helper.ZSUIConstants;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.time.FNDate;
import com.android.foundation.time.FNTimestamp;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNDateTimePicker;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;

public class AddTimeOffFragment extends HWFragment {
    private FNButton allDayToggle, partialDayToggle;
    private FNDate busiDate, startDate, endDate;
    /**
     * isAllDayView chooses between the date-range and time-slot modes. isActionDisabled comes from
     * the record's isDisabled and blocks the toggles, the reason watcher and saving. isDateChanged
     * is set by every date-picker result.
     */
    private boolean isAllDayView = true, isAddPage, isDateChanged, isActionDisabled = false;
    private FNTextView timeOffDetails;
    /**
     * Approved plus pending time offs on startDate, shown in timeOffDetails.
     */
    private int count;
    private FNEditText leaveReason;
    private EOEmpTimeOff eoEmpTimeOff;
    /**
     * Slot indexes, where index * 15 gives minutes into the day. Both must be non-null before
     * showDayView runs in partial mode; the partial toggle or initTimeOffData sets them.
     */
    private Integer selectedStartIndex, selectedEndIndex;
    private FNDateTimePicker fnDateTimePicker;
    private LinearLayout checktimeCountContainer, bottonSaveLayout, disapproveContainer;
    private FNButton saveBtn, cancelBtn;
    /**
     * Per-date detail cache keyed by busiDate in server format; it may come in through the
     * arguments, and getDataFromDate appends fetched entries.
     */
    public ArrayList<BNETimeOffDetails> timeOffCountArray;
    /**
     * Entry matching the current startDate, or null while it is not cached.
     */
    private BNETimeOffDetails bneTimeObj;
    public static final String ARG_TIME_OFF = "eoEmpTimeOff";
    public static final String ARG_IS_ADD_PAGE = "isAddPage";
    private BNETimeOffDetails bneTimeoffDetails;
    /**
     * Set in onActivityResult so a later getArgs call keeps the picked dates instead of reloading
     * them from the arguments.
     */
    private boolean isOnActivityResult;
    private FNEditText disApprove;
    private FNTextView disapprovalName;
    private CardView requestReasonCard;


    /**
     * In add mode each toggle resets the dates (and, for partial, the slots); in edit mode it
     * keeps the record's values and only switches the view.
     */
    private final FNOnClickListener buttonSwitchEvent = new FNOnClickListener() {
        @Override
        public void execute(View v) {
            if (!isActionDisabled) {
                if (v.getId() == R.id.allDayToggle) {
                    if (!isEditView()) {
                        // All-day defaults to tomorrow, because saveChanges rejects an all-day
                        // start that is not after today.
                        startDate = busiDate != null ? busiDate : (currentDate().offSetDay(1));
                        endDate = startDate;
                    }
                    showDayView(true);
                } else if (v.getId() == R.id.partialDayToggle) {
                    if (!isEditView()) {
                        // Rounds the current time up to the next slot: 9:07 is 547 minutes, 547 /
                        // 15 = 36 with remainder 7, so the slot becomes 37 (9:15). Start and end
                        // then share the slot, giving a 15-minute duration.
                        int minuteOfDay = (currentTime().getMinuteOfDay());
                        int startIndex = minuteOfDay / 15;
                        if ((minuteOfDay % 15) > 0) startIndex++;
                        selectedStartIndex = selectedEndIndex = startIndex;
                        // Partial-day may start today, since its past check compares timestamps,
                        // not dates.
                        startDate = busiDate != null ? busiDate : currentDate();
                        endDate = startDate;
                    }
                    showDayView(false);
                }
            }
        }
    };

    @Override
    protected void getArgs() {
        super.getArgs();
        if (!isOnActivityResult) {
            eoEmpTimeOff = (EOEmpTimeOff) getParcelable(ARG_TIME_OFF);
            busiDate = (FNDate) getParcelable("busiDate");
            // Edit mode copies the record's state; add mode starts both dates on busiDate or
            // tomorrow.
            if (eoEmpTimeOff != null) {
                initTimeOffData();
            } else {
                FNDate date = busiDate != null ? busiDate : currentDate().offSetDay(1);
                startDate = endDate = date;
            }
            isAddPage = getArgsBoolean(ARG_IS_ADD_PAGE);
            // May be null; getDataFromDate replaces null with an empty list.
            timeOffCountArray = getParcelableArrayList("bneTimeoffDetails");
            // When this is not the add page, the record is requested through the notification path
            // and applied in onNotifDataReceived.
            if (!isAddPage)
                getNotifData(EOEmpTimeOff.class);
        }
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.emp_add_time_off_frag;
    }

    @Override
    protected void loadView() {
        cancelBtn = findViewById(R.id.cancelButton);
        saveBtn = findViewById(R.id.submitButton);
        leaveReason = findViewById(R.id.leaveReason);
        fnDateTimePicker = findViewById(R.id.dateTimePicker);
        // Registers this fragment with the picker and shows a date range with a duration label
        // instead of a single-day view.
        fnDateTimePicker.setFragment(this);
        fnDateTimePicker.setIsShowOneDayView(false);
        fnDateTimePicker.setIsShowDuration(true);
        timeOffDetails = findViewById(R.id.check_time);
        disApprove = findViewById(R.id.disaprroveReason);
        checktimeCountContainer = findViewById(R.id.check_time_Count_container);
        disapprovalName = findViewById(R.id.disapprovel);
        requestReasonCard = findViewById(R.id.reaquest_reason_card);
        allDayToggle = findViewById(R.id.allDayToggle);
        partialDayToggle = findViewById(R.id.partialDayToggle);
        bottonSaveLayout = findViewById(R.id.bottonSaveLayout);
        disapproveContainer = (LinearLayout) findViewById(R.id.disapprove_container);
    }

    @Override
    protected void setClickListeners() {
        // The cards, save and cancel route through this fragment's execute; the two toggles use
        // buttonSwitchEvent.
        requestReasonCard.setOnClickListener(this);
        checktimeCountContainer.setOnClickListener(this);
        allDayToggle.setOnClickListener(buttonSwitchEvent);
        partialDayToggle.setOnClickListener(buttonSwitchEvent);
        saveBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        if (!isActionDisabled) {
            leaveReason.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    leaveReason.setCursorVisible(true);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Compares the trimmed reason case-insensitively with the stored one. Typing
                    // back the original text with no date change disables save again.
                    String current = isEditView() && isNonEmptyStr(eoEmpTimeOff.reason) ? eoEmpTimeOff.reason.trim() : "";
                    if (!s.toString().trim().equalsIgnoreCase(current) || isDateChanged) {
                        setEdited();
                    } else {
                        saveBtn.setEnabled(false);
                    }
                }
            });
        }
    }

    @Override
    protected void setAccessibility() {
        // Disapproved records hide the count row and the save/cancel bar. A disapproval comment
        // shows its container and locks the reason field.
        checktimeCountContainer.setVisibility(isEditView() && eoEmpTimeOff.status.equalsIgnoreCase(ZSUIConstants.DISAPPROVED.toString()) ? View.GONE : View.VISIBLE);
        bottonSaveLayout.setVisibility(isEditView() && eoEmpTimeOff.status.equalsIgnoreCase(ZSUIConstants.DISAPPROVED.toString()) ? View.GONE : View.VISIBLE);
        disapproveContainer.setVisibility(isEditView() && isNonEmpty(eoEmpTimeOff.comment) ? View.VISIBLE : View.GONE);
        leaveReason.setEnabled(!isEditView() || !isNonEmpty(eoEmpTimeOff.comment));
        fnDateTimePicker.setIsReadOnly(isActionDisabled);
        allDayToggle.setEnabled(!isAllDayView);

        // Approved records hide save until a date changes. Otherwise save is enabled in add mode
        // or after a date change, unless actions are disabled.
        if (isEditView() && eoEmpTimeOff.status.equalsIgnoreCase(ZSUIConstants.APPROVED.toString()) && !isDateChanged)
            saveBtn.setVisibility(View.GONE);
        else saveBtn.setEnabled((!isEditView() || isDateChanged) && !isActionDisabled);

        boolean setCancel = isEditView() && !isActionDisabled;
        cancelBtn.setVisibility(setCancel ? View.VISIBLE : View.GONE);
        // Dates kept after a picker result can differ from the record's; such a difference marks
        // the screen as edited.
        if (isNonEmpty(eoEmpTimeOff) && (eoEmpTimeOff.getFnStartDate().compareTo(startDate) != 0 || eoEmpTimeOff.getFnEndDate().compareTo(endDate) != 0)) {
            setEdited();
        }

        // Picker, reason and save are checked against the update action, and cancel against the
        // cancel action.
        if (eoEmpTimeOff != null) {
            checkAccessDetail(fnDateTimePicker, "EOEmpTimeOff_updateTimeOff");
            checkAccessDetail(leaveReason, "EOEmpTimeOff_updateTimeOff");
            checkAccessDetail(saveBtn, "EOEmpTimeOff_updateTimeOff");
            checkAccessDetail(cancelBtn, "EOEmpTimeOff_cancelTimeOff");
        }
    }

    /**
     * Uses the cached entry for startDate if there is one. If not, it clears bneTimeObj, sets
     * count to 0 and posts a request whose handler caches the result and rewrites the text. The
     * final setText runs at once, so the text shows 0 until the response arrives.
     */
    public void getDataFromDate() {
        if (timeOffCountArray == null)
            timeOffCountArray = new ArrayList<>();
        boolean found = false;
        for (BNETimeOffDetails bneTimeoffDetails : timeOffCountArray) {
            // Entries match by their server-format date string, ignoring case.
            if (startDate.toServerFormat().equalsIgnoreCase(bneTimeoffDetails.busiDate)) {
                count = FNObjectUtil.size(bneTimeoffDetails.approvedTimeOffArray) + FNObjectUtil.size(bneTimeoffDetails.pendingTimeOffArray);
                this.bneTimeObj = bneTimeoffDetails;
                found = true;
                break;
            }
        }
        if (!found) {
            // No cached details for this date yet; fetch them from the server
            this.bneTimeObj = null;
            count = 0;
            FNHttpRequest request = FNHttpUtil.initPostRequest("EOEmpMain_getTimeOffDetailForBusiDate", new FNView(timeOffDetails), application().actionURLs("EOEmpMain_getTimeOffDetailForBusiDate"));
            request.addToQueryParamHash("headerID", currentUser().eoEmpMainPK);
            request.addToObjectHash("startDate", this.startDate.toServerFormat());
            request.setResultEntityType(BNETimeOffDetails.class);
            startHttpWorker((req, response) -> {
                bneTimeoffDetails = (BNETimeOffDetails) response.resultObject();
                count = FNObjectUtil.size(bneTimeoffDetails.approvedTimeOffArray) + FNObjectUtil.size(bneTimeoffDetails.pendingTimeOffArray);
                bneTimeObj = bneTimeoffDetails;
                // Stamps the date on the response so the cache loop finds it on the next call.
                bneTimeObj.busiDate = startDate.toServerFormat();
                timeOffCountArray.add(bneTimeoffDetails);
                timeOffDetails.setText(FNStringUtil.getStringForID(R.string.time_off_msg, count).concat(" ").concat(startDate.toServerFormat()));
            }, request);
        }
        timeOffDetails.setText((FNStringUtil.getStringForID(R.string.time_off_msg, count).concat(" ").concat(startDate.toServerFormat())));
    }

    @Override
    protected void dataToView() {
        saveBtn.setText(R.string.save);
        // The cancel button acts as delete and goes through the confirmation set up below.
        cancelBtn.setText(R.string.delete);
        leaveReason.setText(isEditView() ? eoEmpTimeOff.reason : "");
        // Puts the cursor at the end of the loaded reason.
        leaveReason.setSelection(leaveReason.length());
        showDayView(isAllDayView);
        getDataFromDate();
        disApprove.setText(isEditView() ? eoEmpTimeOff.comment : "");
        disapprovalName.setText(isEditView() ? FNStringUtil.getStringForID(R.string.disapprove_by, eoEmpTimeOff.actionByUser) : "");
        disApprove.setEnabled(false);
    }

    @Override
    public boolean isConfirmationAction(View view) {
        // Only the cancel button asks for confirmation.
        if (view.getId() == R.id.cancelButton)
            return true;
        return false;
    }

    @Override
    public String confirmationMessage(View view) {
        if (view.getId() == R.id.cancelButton)
            return FNStringUtil.getStringForID(R.string.delete_timeoff);
        return super.confirmationMessage(view);
    }

    private void setEdited() {
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setEnabled(true);
        // Runs the access check with the create action when there is no record, and with the
        // update action otherwise.
        checkAccessDetail(saveBtn, isEmpty(eoEmpTimeOff) ? "EOCustUser_createTimeOff" : "EOEmpTimeOff_updateTimeOff");
    }

    /**
     * Pushes the dates to the picker. Partial mode also sets the time range and duration, and
     * shows save.
     */
    private void showDayView(boolean isAllDay) {
        this.isAllDayView = isAllDay;
        if (startDate != null)
            fnDateTimePicker.setStartDate(startDate);
        if (isAllDay) {
            if (endDate != null)
                fnDateTimePicker.setEndDate(endDate);
        } else {
            fnDateTimePicker.setTime(selectedStartIndex, selectedEndIndex);
            // The end slot is inclusive: start 36 and end 39 give 40 * 15 - 36 * 15 = 60 minutes.
            fnDateTimePicker.showDuration(FNTimeUtil.getDurationString((selectedEndIndex + 1) * 15 - selectedStartIndex * 15));
            saveBtn.setVisibility(View.VISIBLE);
        }

        // The active mode's button is disabled and drawn dark cyan; the other stays enabled in
        // light cyan.
        changeColorState(allDayToggle, !isAllDay);
        changeColorState(partialDayToggle, isAllDay);
    }

    private boolean isEditView() {
        return eoEmpTimeOff != null;
    }

    public void changeColorState(View view, boolean isColor) {
        view.setEnabled(isColor);
        view.setBackgroundColor(FNUIUtil.getColor(isColor ? com.android.foundation.R.color.lightCyan : com.android.foundation.R.color.darkCyan));
    }

    @Override
    public void execute(View v) {
        if (v.getId() == R.id.submitButton)
            saveChanges();
        else if (v.getId() == R.id.cancelButton) {
            cancelTimeOff();
        } else if (v.getId() == R.id.check_time_Count_container) {
            // Crew users get a dialog with the approved and pending counts. Other users open the
            // request list with the cached details and the start date.
            if (currentUser().isCrew()) {
                int sizeApproved = bneTimeObj != null ? FNObjectUtil.size(bneTimeObj.approvedTimeOffArray) : 0;
                int sizePending = bneTimeObj != null ? FNObjectUtil.size(bneTimeObj.pendingTimeOffArray) : 0;
                FNUIUtil.showDialog(FNStringUtil.getStringForID(R.string.aprove_pending_timeoff, sizeApproved, sizePending));
            } else {
                Bundle args = new Bundle();
                args.putString("headerTxt", "TimeOff");
                args.putParcelable("bneTimeOffDetails", this.bneTimeObj);
                args.putString("startDate", this.startDate.toServerFormat());
                updateFragment(new TimeOffReqListFragment(), args);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        isOnActivityResult = true;
        // A result carries either "date" (new start) or "endDate". Moving one past the other drags
        // the other along, so a start moved after the end also becomes the end.
        if (resultCode != onBackPressed && data != null) {
            FNDate date = (FNDate) data.getParcelableExtra("date");
            FNDate endDate = (FNDate) data.getParcelableExtra("endDate");
            if (date != null) {
                if (this.startDate == null || date.compareTo(this.startDate) != 0)
                    setEdited();
                this.startDate = date;
                if (this.endDate != null && date.after(this.endDate)) this.endDate = this.startDate;
            } else if (endDate != null) {
                if (this.endDate == null || endDate.compareTo(this.endDate) != 0)
                    setEdited();
                this.endDate = endDate;
                if (this.startDate != null && this.startDate.after(endDate))
                    this.startDate = this.endDate;
            }
            // Set even when the same date is picked again.
            isDateChanged = true;
            fnDateTimePicker.setStartDate(this.startDate);
            // The end date is only shown in all-day mode.
            if (isAllDayView) fnDateTimePicker.setEndDate(this.endDate);
        }
    }

    @Override
    public void saveChanges() {
        // All-day: the start must be after today, so today is rejected, and it must not follow the
        // end. Partial: the start timestamp, for example slot 37 giving 555 minutes (9:15), must
        // not be in the past.
        if (isAllDayView) {
            if (!currentDate().before(startDate)) {
                showErrorIndicator(R.string.timeOffAddInPast);
                return;
            }
            if (startDate.after(endDate)) {
                showErrorIndicator(R.string.endDateNotbeforeStartDate);
                return;
            }
        } else {
            FNTimestamp startTime = FNTimeUtil.timestampForAppTimezone(startDate, selectedStartIndex * 15);
            if (currentTime().after(startTime)) {
                showErrorIndicator(R.string.timeOffAddInPast);
                return;
            }
        }
        // A reason is required.
        if (isEmptyView(leaveReason)) {
            showErrorIndicator(R.string.timeOffWithoutReason);
            return;
        }
        String actionId = "EOCustUser_createTimeOff";
        if (isEditView()) actionId = "EOEmpTimeOff_updateTimeOff";
        FNHttpRequest request = FNHttpUtil.initPostRequest(actionId, new FNView(saveBtn), application().actionURLs(actionId));
        if (isEditView()) {
            request.addToQueryParamHash("headerID", eoEmpTimeOff.primaryKey);
            request.addToObjectHash("primaryKey", eoEmpTimeOff.primaryKey);
        }
        // Partial-day requests send startDate as the end date too.
        request.addToObjectHash("endDate", (isAllDayView ? endDate : startDate).toServerFormat());
        request.addToObjectHash("startDate", startDate.toServerFormat());
        // An all-day span runs from storeOpenIndex to storeOpenIndex + 95, which is 96 slots of 15
        // minutes, or 24 hours. With storeOpenIndex 24 it runs from 24 to 119.
        request.addToObjectHash("startIndex", isAllDayView ? hwApplication().storeOpenIndex() : selectedStartIndex);
        request.addToObjectHash("endIndex", isAllDayView ? hwApplication().storeOpenIndex() + 95 : selectedEndIndex);
        request.addToObjectHash("reason", getTextFromView(leaveReason));
        // A partial range that exactly covers that full span is also flagged as all-day.
        request.addToObjectHash("isAllDay", isAllDayView || (selectedStartIndex == hwApplication().storeOpenIndex() && selectedEndIndex == hwApplication().storeOpenIndex() + 95));
        // Results come back through onHttpSuccess and onHttpMsgDlgDismiss.
        startHttpWorker(this, request);
    }

    private void cancelTimeOff() {
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOEmpTimeOff_cancelTimeOff", new FNView(cancelBtn), application().actionURLs("EOEmpTimeOff_cancelTimeOff"));
        // The cancel button is only shown in edit view, where eoEmpTimeOff is set.
        request.addToQueryParamHash("headerID", eoEmpTimeOff.primaryKey);
        startHttpWorker(this, request);
    }

    @Override
    public boolean onTimePickerResult(int startIndex, int endIndex, FNDateTimePicker dateTimePicker) {
        // Stores the picked range and marks the screen edited before refreshing the duration
        // label.
        selectedEndIndex = endIndex;
        selectedStartIndex = startIndex;
        setEdited();
        dateTimePicker.dismissTimePicker();
        dateTimePicker.showDuration(FNTimeUtil.getDurationString((selectedEndIndex + 1) * 15 - selectedStartIndex * 15));
        return true;
    }

    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
        switch (req.actionId()) {
            case "EOEmpTimeOff_updateTimeOff":
            case "EOCustUser_createTimeOff":
                // Clears the reason after a create or update; other actions go to the base
                // handling.
                leaveReason.setText(null);
                break;
            default:
                super.onHttpSuccess(req, response);
        }
    }

    @Override
    public void onHttpMsgDlgDismiss(IHTTPReq req, FNHttpResponse response) {
        // Once the message dialog closes without an error, create, update and cancel go back and
        // reload the previous screen. Errors get no further handling here.
        if (!response.isError()) {
            switch (req.actionId()) {
                case "EOEmpTimeOff_updateTimeOff":
                case "EOCustUser_createTimeOff":
                case "EOEmpTimeOff_cancelTimeOff":
                    reloadBackScreen();
                    break;
                default:
                    super.onHttpMsgDlgDismiss(req, response);
            }
        }
    }

    /**
     * Copies the time off's state, dates and indexes into the fragment.
     */
    private void initTimeOffData() {
        isActionDisabled = eoEmpTimeOff.isDisabled();
        // The slot indexes are copied even for all-day records, so switching to partial in edit
        // mode uses the stored indexes.
        isAllDayView = eoEmpTimeOff.isAllDayTimeOff();
        startDate = eoEmpTimeOff.getFnStartDate();
        endDate = eoEmpTimeOff.getFnEndDate();
        selectedStartIndex = eoEmpTimeOff.startIndex;
        selectedEndIndex = eoEmpTimeOff.endIndex;
    }

    @Override
    protected void onNotifDataReceived(FNHttpResponse response) {
        // Replaces the record and reruns the setup steps in their normal order; loadView is not
        // rerun because the views are already bound.
        eoEmpTimeOff = (EOEmpTimeOff) response.resultObject();
        isAddPage = false;
        initTimeOffData();
        setClickListeners();
        dataToView();
        setAccessibility();
    }

}
