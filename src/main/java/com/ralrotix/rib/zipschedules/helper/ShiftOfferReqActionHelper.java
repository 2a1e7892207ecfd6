/*
 * Shows the current user's own offered shift and offers one action, cancelling the offer. loadView
 * runs super.loadView() first, then casts requestObject to EOEmpShiftOffer and fills a read-only
 * one-day date/time picker and the job title. setAccessibility reads the pageID that loadView
 * assigns and returns early under the same wait check. The submit button is always hidden. execute
 * posts a cancel request and reloads the previous screen only when the response is not an error.
 */
package com.ralrotix.rib.zipschedules.helper;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.ShiftReqApprovalBinding;
import com.ralrotix.rib.zipschedules.entity.EOEmpShiftOffer;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.calvolia.foundation.ui.helper.RequestActionHelper;

import java.lang.reflect.Type;

public class ShiftOfferReqActionHelper extends RequestActionHelper {
    private ShiftReqApprovalBinding binding;
    private EOEmpShiftOffer eoEmpShiftOffer;

    @Override
    protected void addToInfoDetailContainer(LinearLayout activityContainer) {
        binding = ShiftReqApprovalBinding.inflate(LayoutInflater.from(getHostActivity()),activityContainer, true);
    }

    @Override
    public void loadView() {
        if(shouldWaitForNotifData()) {
            return;
        }
        super.loadView();
        eoEmpShiftOffer = (EOEmpShiftOffer) requestObject;
        pageID = requestTypeIID;
        this.fnDateTimePicker = binding.dateTimePicker;
        fnDateTimePicker.setFragment(this);
        fnDateTimePicker.setIsShowOneDayView(true);
        fnDateTimePicker.setIsReadOnly(true);
        fnDateTimePicker.setStartDate(eoEmpShiftOffer.schDayFnBusiDate());
        // Only start and end indexes are passed here; no store-open index is given, unlike the
        // acceptance helper.
        fnDateTimePicker.setTime(Integer.valueOf(eoEmpShiftOffer.startIndex),Integer.valueOf(eoEmpShiftOffer.endIndex));
        fnDateTimePicker.setIsShowDuration(true);
        fnDateTimePicker.showDuration(eoEmpShiftOffer.shiftDuration());
        binding.jobCode.setText(eoEmpShiftOffer.positionTitle());
    }

    @Override
    protected void setAccessibility() {
        if(shouldWaitForNotifData()) {
            return;
        }
        // The offered row is shown only when the page is the needing-swap type and hidden for
        // every other request type.
        if(pageID.equals(ZSUIConstants.NEEDING_SWAP_SHIFT.toString())) {
            binding.offeredRow.setVisibility(View.VISIBLE);
        } else {
            binding.offeredRow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setSubmitButton() {
        // Cancelling the offer is the only action, so submit stays hidden for every request type.
        submitButton.setVisibility(View.GONE);
    }

    @Override
    protected void setCancelButton() {
        cancelButton.setText(R.string.Cancel_Offered_shift);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void execute(View v) {
        // The offer's own primaryKey is sent as headerID, and no object fields are added.
        String pageRef = "EOEmpShift_cancelShiftOffer";
        FNHttpRequest request = FNHttpUtil.initPostRequest(pageRef, new FNView(v), application().actionURLs(pageRef));
        request.addToQueryParamHash("headerID", eoEmpShiftOffer.primaryKey);
        startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {

            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse httpResponse) {
                // A failed cancel leaves the user on this screen after the message dialog closes.
                if(!httpResponse.isError()) {
                    reloadBackScreen();
                }
            }
        }, request);
    }

    @Override
    protected Type notifPageEntity() {
        return EOEmpShiftOffer.class;
    }

    /**
     * Only the awaiting ID is set; needingRequestID returns null, so this helper has no needing
     * variant.
     */
    @Override
    protected String awaitingRequestID() {
        return ZSUIConstants.AWAIT_SWAPT_SHIFT.toString();
    }

    @Override
    protected String needingRequestID() {
        return null;
    }

}
