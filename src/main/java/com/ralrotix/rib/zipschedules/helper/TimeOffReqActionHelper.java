/*
 * Drives the detail screen for a single time-off request, from display through the approve,
 * disapprove or cancel actions sent to the server. The layout binding is inflated into the info
 * container, and `loadView` then reads the picker from that binding and casts `requestObject` into
 * `timeOff`. `setClickListeners`, `setAccessibility` and `dataToView` each skip their work while
 * `timeOff` is null. The request type ID picks the mode: "needing" shows Approve and Disapprove,
 * and any other type shows only Cancel. Every click goes through `execute`, and each
 * state-changing action ends in `sendRequestAndGoBack`, which reloads the previous screen once the
 * result dialog closes without error.
 */
package com.ralrotix.rib.zipschedules.helper;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.TimeoffReqApprovalBinding;
import com.ralrotix.rib.zipschedules.bean.BNETimeOffDetails;
import com.ralrotix.rib.zipschedules.dialog.DisapproveReasonDialog;
import com.ralrotix.rib.zipschedules.entity.EOEmpTimeOff;
import com.ralrotix.rib.zipschedules.fragment.TimeOffReqListFragment;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.ui.helper.RequestActionHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * Each button carries its action ID as a view tag, and `execute` and `actionForTimeOff` read that
 * tag back to choose the request to send.
 */
public class TimeOffReqActionHelper extends RequestActionHelper {

    /**
     * Stays null until `loadView` passes the wait check and casts `requestObject`; the other hooks
     * use null to mean there is nothing to show or wire up.
     */
    private EOEmpTimeOff timeOff = null;
    /**
     * Filled only by the time-off count lookup in `execute`, and read by the two array accessors
     * below.
     */
    private BNETimeOffDetails bneTimeoffDetails;
    private TimeoffReqApprovalBinding binding;

    /**
     * `loadView` reads `binding.dateTimePicker`, so this inflation must run before it.
     */
    @Override
    protected void addToInfoDetailContainer(LinearLayout container) {
        binding = TimeoffReqApprovalBinding.inflate(getLayoutInflater(), container, true);
    }

    @Override
    public void loadView() {
        // Returning here leaves `timeOff` null, so the later hooks do nothing until the view is
        // loaded again.
        if (shouldWaitForNotifData())
            return;

        super.loadView();
        fnDateTimePicker = binding.dateTimePicker;

        // The cast assumes the base class holds an `EOEmpTimeOff`, which `notifPageEntity`
        // declares as the entity type.
        timeOff = (EOEmpTimeOff) requestObject;
        pageID = requestTypeIID;
    }

    @Override
    protected void setClickListeners() {
        super.setClickListeners();
        if (timeOff == null)
            return;

        binding.checkTimeCountContainer.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        super.setAccessibility();
        if (timeOff == null)
            return;

        footerLayout.setVisibility(timeOff.canApproveTimeOff ? View.VISIBLE : View.GONE);
        // The applicant's name row only matters when someone else's request is being reviewed, so
        // it shows only for the "needing" type.
        binding.timeOffAppliedEmpNameRowContainer.setVisibility(requestTypeIID.equals(ZSUIConstants.NEEDING_TIMEOFF.toString()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void dataToView() {
        super.dataToView();
        if (timeOff != null) {
            setupDateTimePicker();
            // Builds the count text with the format string, then appends a space and the start
            // date text as it stands.
            binding.checkTime.setText(FNStringUtil.getStringForID(R.string.time_off_msg, timeOff.timeOffCount).concat(" ").concat(timeOff.startDate));

            binding.leaveReason.setText(timeOff.reason);
            if (ZSUIConstants.NEEDING_TIMEOFF.isEqual(requestTypeIID)) {
                binding.appliedEmpName.setText(timeOff.eoEmpMain_title);
                binding.employeeImg.setURL(timeOff.eoEmpMain_objUrl, timeOff.eoEmpMain_title);
            }
        }
    }

    @Override
    protected void setCancelButton() {
        cancelButton.setVisibility(View.VISIBLE);
        // Both this method and `setSubmitButton` branch on the same request type, so the button
        // pair always matches the mode.
        if (requestTypeIID.equals(ZSUIConstants.NEEDING_TIMEOFF.toString())) {
            cancelButton.setText(R.string.Disapprove);
            cancelButton.setTag(ZSAjaxActionIID.DISAPPROVE_TIMEOFF);
            checkAccessDetail(cancelButton, ZSAjaxActionIID.DISAPPROVE_TIMEOFF);
        } else {
            cancelButton.setText(R.string.cancelTimeOff);
            cancelButton.setTag(ZSAjaxActionIID.CANCEL_TIMEOFF);
            checkAccessDetail(cancelButton, ZSAjaxActionIID.CANCEL_TIMEOFF);
        }
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void setSubmitButton() {
        if (requestTypeIID.equals(ZSUIConstants.NEEDING_TIMEOFF.toString())) {
            submitButton.setText(R.string.Approve);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setTag(ZSAjaxActionIID.APPROVE_TIMEOFF);
            submitButton.setOnClickListener(this);
            checkAccessDetail(submitButton, ZSAjaxActionIID.APPROVE_TIMEOFF);
        } else {
            submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void execute(View v) {
        // The count container never gets an action tag, so it is matched by ID before any branch
        // reads `getTag()`.
        if (v.getId() == R.id.check_time_Count_container) {
            FNHttpRequest req = FNHttpUtil.initPostRequest(ZSAjaxActionIID.GET_TIMEOFF_DETAILS, new FNView(v), application().actionURLs(ZSAjaxActionIID.GET_TIMEOFF_DETAILS));
            req.addToQueryParamHash("headerID", timeOff.primaryKey);
            req.setResultEntityType(BNETimeOffDetails.class);
            startHttpWorker((httpReq, result) -> {
                bneTimeoffDetails = (BNETimeOffDetails) result.resultObject();
                // Crew users get only a dialog with the approved and pending counts; other users
                // open the list fragment with the full details and the start date.
                if (currentUser().isCrew()) {
                    FNUIUtil.showDialog(FNStringUtil.getStringForID(R.string.aprove_pending_timeoff, FNObjectUtil.size(approvedTimeOffArray()), FNObjectUtil.size(pendingTimeOffArray())));
                } else {
                    Bundle b = new Bundle();
                    b.putString("headerTxt", "TimeOff");
                    b.putParcelable("bneTimeOffDetails", bneTimeoffDetails);
                    b.putString("startDate", timeOff.startDate);
                    updateFragment(new TimeOffReqListFragment(), b);
                }
            }, req);

        } else if (v.getTag().equals(ZSAjaxActionIID.APPROVE_TIMEOFF) && !isEmpty(timeOff.overlappingShiftForTimeOff)) {
            // Reached only for an approve tag when an overlapping shift exists; approval then
            // waits for the user to confirm sending that shift along.
            new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
                @Override
                public void onConfirmation() {
                    approveAndDeleteShift(v);
                }
            }.show(R.string.shiftOverlappingWithTimeOFF);
        } else {
            actionForTimeOff(v);
        }
    }

    /**
     * Returns an empty list while the details have not been loaded, so the counts read 0 instead
     * of dereferencing null.
     */
    private ArrayList<EOEmpTimeOff> approvedTimeOffArray() {
        return bneTimeoffDetails != null ? bneTimeoffDetails.approvedTimeOffArray : new ArrayList<>();
    }

    private ArrayList<EOEmpTimeOff> pendingTimeOffArray() {
        return bneTimeoffDetails != null ? bneTimeoffDetails.pendingTimeOffArray : new ArrayList<>();
    }

    private void setupDateTimePicker() {
        fnDateTimePicker.setFragment(this);
        fnDateTimePicker.setIsReadOnly(true);
        fnDateTimePicker.setStartDate(timeOff.getFnStartDate());
        // All-day requests show a date range; partial-day requests show the start and end time
        // indices on the start date.
        if (timeOff.isAllDayTimeOff()) {
            fnDateTimePicker.setEndDate(timeOff.getFnEndDate());
        } else {
            fnDateTimePicker.setTime(timeOff.startIndex, timeOff.endIndex);
        }

        fnDateTimePicker.setIsShowDuration(true);
        fnDateTimePicker.showDuration(timeOff.shiftDuration());
    }

    private void approveAndDeleteShift(View view) {
        String actionId = FNObjectUtil.stringValue(view.getTag());
        FNHttpRequest req = FNHttpUtil.initPostRequest(actionId, new FNView(view), application().actionURLs(actionId));

        req.addToQueryParamHash("headerID", this.timeOff.primaryKey);
        // The overlapping shift is copied onto `timeOff` before its `objectMap` entries go into
        // the request body; this changes the held object even if the request later fails.
        this.timeOff.eoEmpShift = this.timeOff.overlappingShiftForTimeOff;
        for (Map.Entry<String, Object> entry : this.timeOff.objectMap().entrySet()) {
            req.addToObjectHash(entry.getKey(), entry.getValue());
        }
        sendRequestAndGoBack(req);
    }

    private void actionForTimeOff(View v) {
        String actionId = FNObjectUtil.stringValue(v.getTag());
        // Disapproval sends nothing until the reason dialog confirms, and then it adds the typed
        // comment; any other tag is sent straight away with only the header ID.
        if (actionId.equalsIgnoreCase(ZSAjaxActionIID.DISAPPROVE_TIMEOFF)) {
            new DisapproveReasonDialog() {
                @Override
                public void onConfirm(String comment) {
                    FNHttpRequest req = FNHttpUtil.initPostRequest(actionId, new FNView(v), application().actionURLs(actionId));
                    req.addToQueryParamHash("headerID", timeOff.primaryKey);
                    req.addToObjectHash("comment", comment);
                    sendRequestAndGoBack(req);
                }
            }.show();
        } else {
            FNHttpRequest req = FNHttpUtil.initPostRequest(actionId, new FNView(v), application().actionURLs(actionId));
            req.addToQueryParamHash("headerID", timeOff.primaryKey);
            sendRequestAndGoBack(req);
        }
    }

    private void sendRequestAndGoBack(FNHttpRequest req) {
        // Success does nothing here on purpose; navigation waits until the server message dialog
        // is dismissed, and on an error the user stays on this screen.
        startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse result) {

            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse result) {
                if (!result.isError())
                    reloadBackScreen();
            }
        }, req);
    }

    /**
     * Together with the two ID methods below, this tells the base class which entity to expect and
     * which request type IDs mean "needing" and "awaiting".
     */
    @Override
    protected Type notifPageEntity() {
        return EOEmpTimeOff.class;
    }

    @Override
    protected String needingRequestID() {
        return ZSUIConstants.NEEDING_TIMEOFF.toString();
    }

    @Override
    protected String awaitingRequestID() {
        return ZSUIConstants.AWAIT_TIMEOFF.toString();
    }
}
