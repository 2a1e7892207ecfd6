/*
 * Lists home-site employees, each with a weekly availability strip, and opens
 * EmpAvailabilityFragment for the chosen employee. getRequest posts EOSiteMain_homeSiteEmpArray.
 * The response is stored, with null becoming an empty list, and dataToView renders it with search
 * enabled. createRow works out a Status for each day index 0–6 with isCheck, maps it to a colour
 * resource with getStatusColor, and hands that colour to eoEmpDetails.getStatusColor for the
 * matching day view. A row click opens the detail only when isCheckEmpRole allows it.
 */
package com.ralrotix.rib.zipschedules.fragment;

import android.os.Bundle;
import android.view.View;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.LayoutEmployeesAvailabiltyTimeoffBinding;
import com.ralrotix.rib.zipschedules.entity.EOEmpDetails;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.entity.EOCurrentUser;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;

public class EmployeeAvailableListFragment extends HWFragment {

private ArrayList<EOEmpDetails> eoEmpDetails;

@Override
protected int fragmentLayout() {
    return R.layout.fnlistview_layout;
}

@Override
protected void setAccessibility() {

}

@Override
protected void loadView() {

}

@Override
protected void setClickListeners() {

}

@Override
protected void dataToView() {
    // Substitutes an empty list so the list view is never given null before the response arrives.
    loadAltaListView(R.layout.layout_employees_availabilty_timeoff, isEmpty(eoEmpDetails) ? new ArrayList<>() : eoEmpDetails, true, false);
}

@Override
public boolean isSearchEnable() {
    return true;
}

@Override
public <T> void createRow(View rowView, T object) {

    LayoutEmployeesAvailabiltyTimeoffBinding dpBinding = LayoutEmployeesAvailabiltyTimeoffBinding.bind(rowView);
    EOEmpDetails eoEmpDetails = (EOEmpDetails) object;

    dpBinding.column1TextView1.setText(eoEmpDetails.title);
    dpBinding.empImg.setURL(eoEmpDetails.objUrl, eoEmpDetails.title);
    dpBinding.column1TextView2.setText(eoEmpDetails.jobCodeDescription);

    // Index 0 is Sunday through index 6 Saturday, matching the day views below. isCheck only
    // returns Available or UnAvailable, so the two requested colours are never used here.
    AvailabilityDaypartDetail.Status[] status = new AvailabilityDaypartDetail.Status[7];
    for (int i = 0; i < 7; i++) {
        status[i] = isCheck(eoEmpDetails, i);
    }

    eoEmpDetails.getStatusColor(dpBinding.sunday, getStatusColor(status[0]));
    eoEmpDetails.getStatusColor(dpBinding.monday, getStatusColor(status[1]));
    eoEmpDetails.getStatusColor(dpBinding.tuesday, getStatusColor(status[2]));
    eoEmpDetails.getStatusColor(dpBinding.wednesday, getStatusColor(status[3]));
    eoEmpDetails.getStatusColor(dpBinding.thrusday, getStatusColor(status[4]));
    eoEmpDetails.getStatusColor(dpBinding.friday, getStatusColor(status[5]));
    eoEmpDetails.getStatusColor(dpBinding.saturday, getStatusColor(status[6]));

    dpBinding.getRoot().setOnClickListener((FNOnClickListener) view -> {
        // Users without permission get an authorization error and the screen stays the same.
        if (!isCheckEmpRole(eoEmpDetails)) {
            FNUIUtil.showErrorIndicator(R.string.authorization_msg);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.emp_availity));
        // Tells EmpAvailabilityFragment that it was opened from this employee list.
        bundle.putBoolean("isEmpAvailList", true);
        bundle.putParcelable("eoEmpDetails", eoEmpDetails);
        updateFragment(new EmpAvailabilityFragment(),bundle);
    });
}

/**
 * Admins, regional managers, managers and owners may open any employee. Supervisors may open only
 * employees who are not a manager, admin or owner. Everyone else is refused.
 */
public boolean isCheckEmpRole(EOEmpDetails eoEmpDetails) {
    EOCurrentUser currentUser = currentUser();
    return currentUser.isAdmin()
            || currentUser.isRegionalManager
            || currentUser.isManager()
            || currentUser.isOwner()
            || (currentUser.isSupervisor()
            && !eoEmpDetails.isManager
            && !eoEmpDetails.isAdmin
            && !eoEmpDetails.isOwner
    );
}

@Override
public void execute(View view) {

}

@Override
public FNHttpRequest getRequest() {
    FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("EOSiteMain_homeSiteEmpArray", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("EOSiteMain_homeSiteEmpArray"));
    fnHttpRequest.setResultEntityType(new TypeToken<ArrayList<EOEmpDetails>>() {
    }.getType());
    return fnHttpRequest;
}

@Override
public void onServerCommunicationComplete(FNHttpResponse fnHttpResponse) {
    ArrayList<EOEmpDetails> array = fnHttpResponse.resultObject();
    eoEmpDetails = array == null ? new ArrayList<>() : array;
    dataToView();
}

// a day is available only when every slot of its value is "1"
public AvailabilityDaypartDetail.Status isCheck(EOEmpDetails eoEmpDetails, int pos) {
    // The day key is the position as a string, such as "3" for Wednesday.
    String value = eoEmpDetails != null ? eoEmpDetails.currentAvalMap().get(FNObjectUtil.stringValue(pos)) : null;
    // The empty check comes first because "[1]*" alone would match an empty string and report the
    // day as available.
    if (FNObjectUtil.isEmptyStr(value))
        return AvailabilityDaypartDetail.Status.UnAvailable;

    // For example, "1111" gives Available and "1101" gives UnAvailable.
    return value.matches("[1]*")? AvailabilityDaypartDetail.Status.Available: AvailabilityDaypartDetail.Status.UnAvailable;
}

public int getStatusColor(AvailabilityDaypartDetail.Status status) {
    switch (status) {
        case Available:
            return R.color.approvedAvailability;
        case UnAvailable:
            return R.color.approvedUnAvailability;
        case ReqForAvailable:
            return R.color.requestedAvailability;
        case ReqForUnAvailable:
            return R.color.requestedUnAvaiability;
    }
    // All four values are handled above; Java still needs a return after a switch that has no
    // default.
    return R.color.approvedAvailability;
}
}
