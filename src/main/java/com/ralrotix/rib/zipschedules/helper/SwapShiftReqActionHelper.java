/*
 * Lets an approver settle a shift offer by picking one of the employees who accepted it, or by
 * rejecting every taker. loadView fills a read-only one-day date/time picker, the offerer's
 * details and weekly minute totals, then builds a sorted list of accepted takers. The helper is
 * itself the row builder for that list: createRow binds each row and keeps at most one taker
 * checked through the FNUIEntity checked flags. execute sends submit clicks to approveShiftOffer,
 * which reads those flags, and cancel clicks to disapproveOffer. Both buttons, and the takers
 * list, also respond to the access details for the approve and disapprove actions.
 */
package com.ralrotix.rib.zipschedules.helper;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralrotix.rib.zipschedules.activities.databinding.ShiftReqApprovalBinding;
import com.ralrotix.rib.zipschedules.entity.EOAcceptedShift;
import com.ralrotix.rib.zipschedules.entity.EOEmpShiftOffer;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.component.FNCheckedTextView;
import com.android.foundation.ui.component.FNCircularImageLayout;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNEAccessDetail;
import com.calvolia.foundation.factory.HWAjaxAccessDetailFactory;
import com.calvolia.foundation.ui.helper.RequestActionHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SwapShiftReqActionHelper extends RequestActionHelper {
    private ShiftReqApprovalBinding binding;
    private EOEmpShiftOffer eoEmpShiftOffer;
    /**
     * Holds the FNUIEntity rows built from acceptedShiftOfferArray; the adapter and the click
     * handlers read and change their checked flags.
     */
    private ArrayList<FNUIEntity> list;
    private FNListAdapter listViewAdapter;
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
        fnDateTimePicker.setTime(Integer.valueOf(eoEmpShiftOffer.startIndex),Integer.valueOf(eoEmpShiftOffer.endIndex));
        fnDateTimePicker.setIsShowDuration(true);
        fnDateTimePicker.showDuration(eoEmpShiftOffer.shiftDuration());
        // The current weekly, offered shift and after-approval containers appear only for the
        // needing-swap page type; for any other type only the shift, job, offerer and takers are
        // shown.
        binding.currentWeeklyContainer.setVisibility(pageID.equals(ZSUIConstants.NEEDING_SWAP_SHIFT.toString()) ? View.VISIBLE : View.GONE);
        binding.offeredShiftContainer.setVisibility(pageID.equals(ZSUIConstants.NEEDING_SWAP_SHIFT.toString()) ? View.VISIBLE: View.GONE);
        binding.estimateWeeklyContainer.setVisibility(pageID.equals(ZSUIConstants.NEEDING_SWAP_SHIFT.toString()) ? View.VISIBLE : View.GONE);
        binding.jobCode.setText(eoEmpShiftOffer.positionTitle());
        binding.offeredRow.setVisibility(View.VISIBLE);
        binding.shiftTakersLayout.setVisibility(View.VISIBLE);
        binding.offerBy.setText(eoEmpShiftOffer.empName());
        binding.employeeImg.setURL(eoEmpShiftOffer.imageUrl(), eoEmpShiftOffer.empName());
        // The three values are minute counts turned into duration text: the offerer's current
        // weekly total, this shift, and the weekly total once the shift is handed over.
        binding.currentWeekly.setText(FNTimeUtil.getDurationString(eoEmpShiftOffer.offererWeeklyShiftMins));
        binding.offredShift.setText(FNTimeUtil.getDurationString(eoEmpShiftOffer.shiftMins));
        binding.afterApproval.setText(FNTimeUtil.getDurationString(eoEmpShiftOffer.offererWeeklyEstimatedMins));
        list = getAcceptedShiftList(eoEmpShiftOffer);
        updateList(binding.detailList, list);
    }
    /**
     * Rows are sorted by detail1, the taker's label text that createRow shows. The adapter is
     * given this helper so that it calls createRow and createHeader for each item.
     */
    public void updateList(ListView listView, ArrayList<FNUIEntity> list) {
        FNListSort.sort(list, "detail1");
        listViewAdapter = new FNListAdapter(getContext(), list, this, R.layout.detail_list_row);
        listView.setAdapter(listViewAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    protected void setAccessibility() {
        if(!shouldWaitForNotifData()) {
            BNEAccessDetail accessDetail = HWAjaxAccessDetailFactory.factory().accessDetail("EOEmpShiftOffer_approveShiftOffer");
            // A null access detail leaves the takers visible; they are hidden when the approve
            // action is hidden or disabled.
            if(accessDetail != null && (accessDetail.isHidden || !accessDetail.isEnable)) {
                binding.shiftTakersLayout.setVisibility(View.GONE);
            }
        }
    }
    @Override
    protected void setSubmitButton() {
        submitButton.setText(com.ralrotix.rib.zipschedules.activities.R.string.Approve);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setTextColor(Color.WHITE);
        submitButton.setOnClickListener(this);
        // The button is set visible first and then passed to checkAccessDetail with the approve
        // action key.
        checkAccessDetail(submitButton, "EOEmpShiftOffer_approveShiftOffer");
    }

    @Override
    protected void setCancelButton() {
        cancelButton.setText(com.ralrotix.rib.zipschedules.activities.R.string.disapprove_all);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(this);
        checkAccessDetail(cancelButton, "EOEmpShift_disApproveShiftOffer");
    }

    @Override
    public void execute(View v) {
        // Any other clicked view id is ignored.
        if(v.getId() == com.ralrotix.rib.zipschedules.activities.R.id.submitButton) {
            approveShiftOffer();
        } else if (v.getId() == com.ralrotix.rib.zipschedules.activities.R.id.cancelButton) {
            disapproveOffer(cancelButton);
        }
    }

    private void approveShiftOffer() {
        FNUIEntity selectedItem = null;
        // Scans every item and keeps the last one that is checked; createRow's listener keeps at
        // most one flag set, so normally only one matches.
        for (Object item : listViewAdapter.getItems()) {
            FNUIEntity entity = (FNUIEntity) item;
            if(entity.isChecked()) {
                selectedItem = entity;
            }
        }
        // With no taker checked, for example after tapping the only checked row a second time, a
        // dialog asks the user to pick one and nothing is sent.
        if(selectedItem == null) {
            FNUIUtil.showDialog(com.ralrotix.rib.zipschedules.activities.R.string.selectEmpForSwapShift );
            return ;
        }

        // The checked row's primary key looks up the matching EOAcceptedShift; if that taker has
        // time off overlapping the shift, an error is shown and no request goes out.
        EOAcceptedShift eoAcceptedShift = eoEmpShiftOffer.getEOAcceptedShift(selectedItem.getPrimaryKey());
        if(!isEmpty(eoAcceptedShift.overLappingTimeOffForShift)) {
            showErrorIndicator(com.ralrotix.rib.zipschedules.activities.R.string.timeOffOverlappingWithShiftError);
            return;
        }
        approveOffer(eoAcceptedShift);
    }
    /**
     * The accepted shift's primaryKey, not the offer's, becomes headerID, and status is fixed to
     * Accepted. eoEmpTimeOff is only sent after the caller found the overlap empty. The screen
     * reloads only when the response is not an error.
     */
    private void approveOffer(EOAcceptedShift eoAcceptedShift) {
        String pageRef = "EOEmpShiftOffer_approveShiftOffer";

        FNHttpRequest request = FNHttpUtil.initPostRequest(pageRef, new FNView(submitButton), application().actionURLs(pageRef));
        request.addToQueryParamHash("headerID", eoAcceptedShift.primaryKey);
        request.addToObjectHash("eoEmpOffer_objUrl", eoAcceptedShift.eoEmpOffer_objUrl);
        request.addToObjectHash("status", "Accepted");
        request.addToObjectHash("primaryKey", eoAcceptedShift.primaryKey);
        request.addToObjectHash("eoEmpOffer", eoAcceptedShift.eoEmpOffer);
        request.addToObjectHash("eoEmpTimeOff", eoAcceptedShift.overLappingTimeOffForShift);
        request.addToObjectHash("eoEmpOffer_title", eoAcceptedShift.eoEmpOffer_title);
        startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {
            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse httpResponse) {
                if(!httpResponse.isError())
                    reloadBackScreen();
            }
        }, request);
    }

    /**
     * Rejects the whole offer by sending the offer's own primaryKey as headerID, with no taker
     * chosen, which matches the disapprove_all label.
     */
    private void disapproveOffer(View v) {
        String pageRef = "EOEmpShift_disApproveShiftOffer";
        FNHttpRequest request = FNHttpUtil.initPostRequest(pageRef, new FNView(v), application().actionURLs(pageRef));
        request.addToQueryParamHash("headerID", eoEmpShiftOffer.primaryKey);
        startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {

            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse httpResponse) {
                if(!httpResponse.isError())
                reloadBackScreen();
            }
        }, request);
    }

    /**
     * Turns each accepted shift into its display entity in array order; an empty array gives an
     * empty list. updateList sorts the result afterwards.
     */
    private ArrayList<FNUIEntity> getAcceptedShiftList(EOEmpShiftOffer eoEmpShiftOffer) {
        ArrayList<FNUIEntity> list = new ArrayList<FNUIEntity>();
        for (EOAcceptedShift item : eoEmpShiftOffer.acceptedShiftOfferArray){
            list.add(item.getDataDetail());
        }
        return list;
    }

    @Override
    public void createHeader(View headerView, Object listItem) {

    }

    /**
     * The R used unqualified here and in updateList is the imported foundation library R, so
     * ImageView01 and detail_list_row come from that library, while the app's own ids are fully
     * qualified.
     */
    @Override
    public void createRow(View rowView, Object listItem) {
        FNUIEntity uiData = (FNUIEntity) listItem;
        FNCheckedTextView labelView = (FNCheckedTextView) rowView.findViewById(com.ralrotix.rib.zipschedules.activities.R.id.selectionView);
        labelView.selectionType(true);
        FNCircularImageLayout image = (FNCircularImageLayout) rowView.findViewById(R.id.ImageView01);
        FNTextView afterApproval = (FNTextView) rowView.findViewById(com.ralrotix.rib.zipschedules.activities.R.id.potential_taker_after_approval);
        // Toggle this taker and uncheck all others so only one stays selected
        labelView.setOnClickListener((FNOnClickListener) view -> {
            // Example: with rows A, B and C and B checked, tapping A sets A checked and clears B
            // and C; tapping A again clears A, leaving none checked. notifyDataSetChanged rebinds
            // the rows so their checkmarks follow these flags.
            uiData.setChecked(!uiData.isChecked());
            labelView.setChecked(!labelView.isChecked());
            for (int i = 0; i < listViewAdapter.getItems().size(); i++) {
                FNUIEntity obj = (FNUIEntity) listViewAdapter.getItems().get(i);
                if(obj.getPrimaryKey() != uiData.getPrimaryKey()) {
                    obj.setChecked(false);
                }
            }
            listViewAdapter.notifyDataSetChanged();
        });
        // detail1 is the taker label also used as the sort key, detail2 the image URL, and detail3
        // the after-approval value.
        labelView.setText(uiData.getDetail1());
        labelView.setChecked(uiData.isChecked());
        image.setImageUrl(uiData.getDetail2());
        afterApproval.setText(uiData.getDetail3());
    }

    @Override
    protected Type notifPageEntity() {
        return EOEmpShiftOffer.class;
    }

    @Override
    protected String needingRequestID() {
        return ZSUIConstants.NEEDING_SWAP_SHIFT.toString();
    }

    /**
     * This helper has no awaiting variant, so null is returned here while the needing ID is the
     * swap-shift type.
     */
    @Override
    protected String awaitingRequestID() {
        return null;
    }

}
