/*
 * Lists approved and pending time-off requests taken from a BNETimeOffDetails bean passed as an
 * argument, under a date-range header. Both lists are read through helper methods that return an
 * empty list when the bean is absent. setAccessibility uses those helpers to toggle the sections
 * and the no-data view. dataToView appends one inflated row per request to the matching container,
 * styling pending and approved rows differently. The only active button navigates to the home
 * menu.
 */
package com.ralrotix.rib.zipschedules.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.LayoutTimeReqRowBinding;
import com.ralrotix.rib.zipschedules.bean.BNETimeOffDetails;
import com.ralrotix.rib.zipschedules.entity.EOEmpTimeOff;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;

public class TimeOffReqListFragment extends FNFragment {

    /**
     * Containers to which setTimeOffDetails appends the approved and pending rows respectively.
     */
    LinearLayout approveReq, pendingReq;
    FNButton takeAction,cancelButton;
    /**
     * Source of both request lists; may be null when the argument is absent.
     */
    BNETimeOffDetails bneTimeoffDetails;
    String startDate;
    private LinearLayout noDataLayout,approveContainerLayout,pendingContainerLayout;
    private View viewLine;

    @Override
    protected int fragmentLayout() {
        return R.layout.layout_time_req;
    }


    @Override
    protected void getArgs() {
        startDate = getArgsString("startDate");
        bneTimeoffDetails = (BNETimeOffDetails) getParcelable("bneTimeOffDetails");
    }

    @Override
    protected void loadView() {

        LinearLayout dateCompContainer = (LinearLayout) findViewById(R.id.dateCompContainer);
        dateCompContainer.setBackgroundColor(FNUIUtil.getColor(R.color.bg_color));
        dateCompContainer.setVisibility(View.VISIBLE);
        // Places a date-range component in the header container, which is forced visible with the
        // background colour.
        addDateRangeComp(dateCompContainer, FNStringUtil.getStringForID(R.string.select_date_range), false, true, this, false);
        approveReq = findViewById(R.id.approve_req);
        pendingReq = findViewById(R.id.pending_req);
        takeAction = findViewById(R.id.submitButton  );
        cancelButton= findViewById(R.id.cancelButton);
        noDataLayout = findViewById(R.id.no_data);
        approveContainerLayout = findViewById(R.id.approve_container);
        pendingContainerLayout = findViewById(R.id.pending_Container);
        viewLine = findViewById(R.id.view_line);
    }

    @Override
    protected void setClickListeners() {
        takeAction.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        // The cancel button is always hidden, leaving take action as the single button.
        cancelButton.setVisibility(View.GONE);
         // The no-data view appears only when both lists are empty. Each section hides on its own
         // when its list is empty.
         noDataLayout.setVisibility(isEmpty(pendingTimeOffArray())&& isEmpty(approvedTimeOffArray())?View.VISIBLE:View.GONE);
         approveContainerLayout.setVisibility(isEmpty(approvedTimeOffArray())? View.GONE:View.VISIBLE);
         pendingContainerLayout.setVisibility(isEmpty(pendingTimeOffArray())? View.GONE:View.VISIBLE);
         // The divider follows the approved section, shown only when approved requests exist.
         viewLine.setVisibility(isEmpty(approvedTimeOffArray())? View.GONE:View.VISIBLE);
    }

    @Override
    protected void dataToView() {
        takeAction.setText(R.string.take_action);
        setDateOnHdr(startDate);
        setTimeOffDetails(approvedTimeOffArray(), approveReq, false);
        setTimeOffDetails(pendingTimeOffArray(), pendingReq, true);

    }

    @Override
    public void execute(View v) {
        if (v.getId() == R.id.submitButton) {
            // Take action leaves this screen for the MENU_HOME menu instead of acting on any
            // request.
            application().getActivity().navigateToMenu("MENU_HOME", true);
        }
    }

    /**
     * Returns the bean's approved list, or a fresh empty list when there is no bean, so callers
     * can call isEmpty or size.
     */
    private ArrayList<EOEmpTimeOff> approvedTimeOffArray() {
        if(bneTimeoffDetails!=null){
            return bneTimeoffDetails.approvedTimeOffArray;
        }
        return new ArrayList<EOEmpTimeOff>();
    }

    /**
     * Same fallback as approvedTimeOffArray, for the pending list.
     */
    private ArrayList<EOEmpTimeOff> pendingTimeOffArray() {
        if(bneTimeoffDetails!=null) {
            return bneTimeoffDetails.pendingTimeOffArray;
        }
    return new ArrayList<EOEmpTimeOff>();
}

    /**
     * Appends one row per request in list order; an empty list adds nothing.
     */
    public void setTimeOffDetails(ArrayList<EOEmpTimeOff> timeOffArray, LinearLayout linearLayout, boolean pending) {
        for (int i = 0; i < timeOffArray.size(); i++) {
            // The row is inflated without a parent and attached only at the end of the loop body.
            LayoutTimeReqRowBinding reqRowBinder = LayoutTimeReqRowBinding.inflate(getLayoutInflater(), null, false);
            reqRowBinder.employees.setText(timeOffArray.get(i).eoEmpMain_title);
            // Duration text equal to "All Day", ignoring case, hides the partial-day marker and
            // icon. The same text is then shown as the row's date.
            if (timeOffArray.get(i).timeOffDuration.equalsIgnoreCase("All Day")){
                reqRowBinder.partalday.setVisibility(View.GONE);
                reqRowBinder.timeIcon.setVisibility(View.GONE);
            }else{
                reqRowBinder.partalday.setVisibility(View.VISIBLE);
                reqRowBinder.timeIcon.setVisibility(View.VISIBLE);
            }
            reqRowBinder.date.setText(timeOffArray.get(i).timeOffDuration);
            // Pending rows get a white background, orange stripe and blue icon. Approved rows get
            // gray2, a dark gray stripe and a blackMedium icon.
            reqRowBinder.mainContainer.setBackgroundColor(FNUIUtil.getColor(pending ? com.android.foundation.R.color.whiteColor : com.android.foundation.R.color.gray2));
            reqRowBinder.rowColor.setBackgroundColor(FNUIUtil.getColor(pending ? R.color.orange_color : com.android.foundation.R.color.dark_gray_color));
            reqRowBinder.timeIcon.setTextColor(FNUIUtil.getColor(pending ? R.color.blue_color : R.color.blackMedium));
            linearLayout.addView(reqRowBinder.getRoot());
        }
    }

}
