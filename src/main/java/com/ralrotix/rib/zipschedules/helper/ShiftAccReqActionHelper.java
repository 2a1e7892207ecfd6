/*
 * Shows a shift-acceptance request on the shared approval layout and lets the user accept or
 * decline it. addToInfoDetailContainer inflates the binding, and loadView then casts requestObject
 * to EOEmpShiftAccept and fills a read-only one-day date/time picker and the labels from its
 * eoEmpShift. setSubmitButton, setCancelButton and execute all read eoEmpShiftAccept, which only
 * loadView assigns. Which buttons appear and what they say depends on whether requestTypeIID
 * equals NEEDING_SHIFT_ACCEPT. execute posts an accept or reject request and reloads the previous
 * screen when the response dialog is dismissed.
 */
package com.ralrotix.rib.zipschedules.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.ShiftReqApprovalBinding;
import com.ralrotix.rib.zipschedules.entity.EOEmpShiftAccept;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.calvolia.foundation.ui.helper.RequestActionHelper;

import java.lang.reflect.Type;

public class ShiftAccReqActionHelper extends RequestActionHelper {
    
    
    private ShiftReqApprovalBinding binding;
    EOEmpShiftAccept eoEmpShiftAccept;

    @Override
    protected void addToInfoDetailContainer(LinearLayout activityContainer) {
        binding = ShiftReqApprovalBinding.inflate(LayoutInflater.from(getHostActivity()),activityContainer, true);
    }

    @Override
    public void loadView() {
        
        if(shouldWaitForNotifData()) {
            return;
        }
        // pageID and the cast request object are set before super.loadView() runs, the reverse of
        // the order used by the offer helpers.
        pageID = requestTypeIID;
        eoEmpShiftAccept = (EOEmpShiftAccept)requestObject;
        super.loadView();
        this.fnDateTimePicker = binding.dateTimePicker;
        fnDateTimePicker.setFragment(this);
        fnDateTimePicker.setIsReadOnly(true);
        fnDateTimePicker.setIsShowOneDayView(true);
        fnDateTimePicker.setStartDate(eoEmpShiftAccept.eoEmpShift.schDayFnBusiDate());
        // Unlike the offer helpers, this passes storeOpenIndex as a third argument alongside the
        // start and end indexes.
        fnDateTimePicker.setTime(Integer.valueOf(eoEmpShiftAccept.eoEmpShift.startIndex), Integer.valueOf(eoEmpShiftAccept.eoEmpShift.endIndex), eoEmpShiftAccept.eoEmpShift.storeOpenIndex);
        fnDateTimePicker.setIsShowDuration(true);
        fnDateTimePicker.showDuration(eoEmpShiftAccept.eoEmpShift.shiftDuration());
        binding.notesView.setVisibility(View.VISIBLE);
        binding.notes.setText(eoEmpShiftAccept.eoEmpShift.shiftNotes);
        binding.jobCode.setText(eoEmpShiftAccept.eoEmpShift.getPositionTitle());
        binding.offerBy.setText(eoEmpShiftAccept.getTitle());
        // The avatar is shown only when the shift has an employee title; that title is also the
        // image's fallback text, so an empty title hides the image.
        if(isNonEmptyStr(eoEmpShiftAccept.eoEmpShift.eoEmpMain_title)) {
            binding.employeeImg.setURL(eoEmpShiftAccept.eoEmpShift.empPicUrl, eoEmpShiftAccept.eoEmpShift.eoEmpMain_title);
        } else {
            binding.employeeImg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setSubmitButton() {
        // The submit button exists only for the needing-accept type. Its label is request_shift
        // when the shift already names an employee and accept otherwise; awaiting requests get
        // only the cancel button.
        if(requestTypeIID.equals(ZSUIConstants.NEEDING_SHIFT_ACCEPT.toString())) {
            if(isNonEmpty(eoEmpShiftAccept.eoEmpShift) && isNonEmptyStr(eoEmpShiftAccept.eoEmpShift.eoEmpMain_title)) {
                submitButton.setText(R.string.request_shift);
            } else {
                submitButton.setText(R.string.accept);
            }
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setOnClickListener(this);
        } else {
            submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setCancelButton() {
        if(requestTypeIID.equals(ZSUIConstants.NEEDING_SHIFT_ACCEPT.toString()))
            cancelButton.setText(R.string.decline_shift);
        else
            cancelButton.setText(R.string.Cancel_Request);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void execute(View v) {
        // onHttpSuccess does nothing; the back screen is reloaded on dialog dismissal whatever the
        // response holds.
        IHttpCallback callback = new IHttpCallback() {

            @Override
            public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {

            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse httpResponse){
                reloadBackScreen();
            }
        };
        // The accept request is always built first. For the cancel button it is thrown away and
        // replaced by a reject request, so any other view id sends the accept.
        String pageRef = "EOEmpShiftOffer_acceptShiftOffer";
        FNHttpRequest request = FNHttpUtil.initPostRequest(pageRef, new FNView(v), application().actionURLs(pageRef));
        request.addToQueryParamHash("headerID", eoEmpShiftAccept.primaryKey);
        if(v.getId() == R.id.cancelButton) {
            pageRef = "EOEmpShiftOffer_rejectShiftOffer";
            FNHttpRequest requestdisApprove = FNHttpUtil.initPostRequest(pageRef, new FNView(v), application().actionURLs(pageRef));
            requestdisApprove.addToQueryParamHash("headerID", eoEmpShiftAccept.primaryKey);
            // Only the reject request carries the entity fields in the object hash; the accept
            // request sends just the headerID query parameter.
            requestdisApprove.addToObjectHash("primaryKey", eoEmpShiftAccept.primaryKey);
            requestdisApprove.addToObjectHash("eoEmpShift", eoEmpShiftAccept.eoEmpShift);
            requestdisApprove.addToObjectHash("isAccepted", eoEmpShiftAccept.isAccepted);
            request = requestdisApprove;
        }
        startHttpWorker(callback,  request);
    }

    @Override
    protected Type notifPageEntity() {
        return EOEmpShiftAccept.class;
    }

    @Override
    protected String needingRequestID() {
        return ZSUIConstants.NEEDING_SHIFT_ACCEPT.toString();
    }

    @Override
    protected String awaitingRequestID() {
        return ZSUIConstants.AWAIT_SHIFT_ACCEPT.toString();
    }
    
}
