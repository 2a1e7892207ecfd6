/*
 * Lists the employee's time-off entries for a chosen date range and opens AddTimeOffFragment to
 * add or edit one. loadView sets a default range when none is chosen, shows the date range picker,
 * and adds an "add" footer. getRequest posts the range to EOCustUser_getTimeOff.
 * onServerCommunicationComplete stores the entries and the count details, sorts them, and calls
 * dataToView to render the rows. timeOffCountArray is passed on to AddTimeOffFragment in both add
 * and edit mode.
 */
package com.ralrotix.rib.zipschedules.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.TimeoffItemRowBinding;
import com.ralrotix.rib.zipschedules.bean.BNETimeOffDetails;
import com.ralrotix.rib.zipschedules.entity.EOEmpTimeOff;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.bean.BNEAccessDetail;
import com.calvolia.foundation.factory.HWAjaxAccessDetailFactory;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;

public class EmpTimeOffFragment extends HWFragment {

private ArrayList<EOEmpTimeOff> timeOffArray;
/**
 * Count details from the last response; replaced by each response and forwarded as
 * "bneTimeoffDetails".
 */
public ArrayList<BNETimeOffDetails> timeOffCountArray = new ArrayList<>();

@Override
protected int fragmentLayout() {
    return R.layout.fnlistview_layout;
}

@Override
protected boolean isDateRange() {
    return true;
}

@Override
public boolean isGlobalDateSelection() {
    return false;
}

@Override
protected void setAccessibility() {

}

@Override
protected void loadView() {
    // The default is applied only when no end date is set. For example, today in March gives 1
    // February to 30 April.
    if (isEmpty(getSelectedEndDate())) {
        setSelectedEndDate(currentDate().nextMonth().endOfMonth());
        setSelectedDate(currentDate().prevMonth().startOfMonth());
    }
    LinearLayout topDateContainer = findViewById(R.id.dateCompContainer);
    topDateContainer.setBackgroundColor(FNUIUtil.getColor(R.color.bg_color));
    topDateContainer.setVisibility(View.VISIBLE);
    addDateRangeComp(topDateContainer, FNStringUtil.getStringForID(R.string.select_date_range), false, true);
    addFooter();
}

@Override
protected void dataToView() {
    loadAltaListView(R.layout.timeoff_item_row, timeOffArrayList());
    setListViewDivider(android.R.color.transparent, 2);
}

@Override
protected void setClickListeners() {

}

@Override
public <T> void loadAltaListView(int layoutID, ArrayList<T> listSource) {
    // Every call from this fragment goes through here, so the two flags are fixed to true and
    // false.
    super.loadAltaListView(layoutID, listSource, true, false);
}

@Override
public void createRow(View rowView, Object object) {
    TimeoffItemRowBinding timeoffItemRowBinding = TimeoffItemRowBinding.bind(rowView);
    EOEmpTimeOff eoEmpTimeOff = (EOEmpTimeOff) object;
    timeoffItemRowBinding.rowColor.setBackgroundColor(eoEmpTimeOff.statusColor());
    timeoffItemRowBinding.dateRangeView.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD_ITALIC);
    timeoffItemRowBinding.timeRangeView.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD_ITALIC);
    timeoffItemRowBinding.localizationStatusView.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD_ITALIC);
    timeoffItemRowBinding.timeOffTypeView.setText(eoEmpTimeOff.timeOffTypeString());
    timeoffItemRowBinding.dateRangeView.setText(eoEmpTimeOff.sameDayDateRangeString());
    timeoffItemRowBinding.timeRangeView.setText(eoEmpTimeOff.timingRangeString());
    timeoffItemRowBinding.localizationStatusView.setText(eoEmpTimeOff.getLocalizationStatus());
    timeoffItemRowBinding.statusView.setText(eoEmpTimeOff.getLocalizationIcon());
    timeoffItemRowBinding.statusView.setTextColor(eoEmpTimeOff.statusColor());
    // INVISIBLE keeps the arrow's space, so disabled rows stay aligned with enabled ones.
    timeoffItemRowBinding.explore.setVisibility(eoEmpTimeOff.isDisabled() ? View.INVISIBLE : View.VISIBLE);

    // If the update permission is present but disabled, the row is drawn with no click listener. A
    // missing (null) access detail leaves rows clickable.
    BNEAccessDetail accessDetail = HWAjaxAccessDetailFactory.factory().accessDetail("EOEmpTimeOff_updateTimeOff");
    if (accessDetail != null && !accessDetail.isEnable) {
        return;
    }
    rowView.setOnClickListener((FNOnClickListener) view -> {
        // Disabled entries are still clickable but show an error instead of opening the editor.
        if (!eoEmpTimeOff.isDisabled()) {
            openTimeOffFrag(eoEmpTimeOff);
        } else {
            showErrorIndicator(R.string.No_changes_allowed_back_date_Time_Off);
        }
    });
}

@Override
public void execute(View paramView) {

}

@Override
public FNHttpRequest getRequest() {
    FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("EOCustUser_getTimeOff", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("EOCustUser_getTimeOff"));
    // These fallbacks mirror loadView's defaults. Both dates are chosen by whether the end date is
    // set, so a start date on its own is ignored.
    fnHttpRequest.addToObjectHash("endDate", (isEmpty(getSelectedEndDate()) ? currentDate().nextMonth().endOfMonth() : getSelectedEndDate()).toServerFormat());
    fnHttpRequest.addToObjectHash("startDate", (!isEmpty(getSelectedEndDate()) ? getSelectedDate() : currentDate().prevMonth().startOfMonth()).toServerFormat());
    fnHttpRequest.addToObjectHash("fromCalView", true);
    fnHttpRequest.addToObjectHash("isSendTimeOffCountDetails", true);
    // Tells the response parser to decode the main result as a list of EOEmpTimeOff.
    fnHttpRequest.setResultEntityType(new TypeToken<ArrayList<EOEmpTimeOff>>() {
    }.getType());
    return fnHttpRequest;
}

@Override
public void onServerCommunicationComplete(FNHttpResponse fnHttpResponse) {
    // The result may be null; timeOffArrayList() substitutes an empty list when rendering.
    timeOffArray = fnHttpResponse.resultObject();
    // The count details arrive under a separate extra key, not in the main result.
    timeOffCountArray = fnHttpResponse.extraObjectForKey(new TypeToken<ArrayList<BNETimeOffDetails>>() {}.getType(), "timeOffCountArray");
    // Rows are ordered by startDateTime before dataToView renders them.
    FNListSort.sort(timeOffArray, "-startDateTime");
    dataToView();
}

public void addFooter() {
    findViewById(R.id.footerLayout).setVisibility(View.VISIBLE);
    FNButton submitButton = findViewById(R.id.submitButton);
    submitButton.setVisibility(View.VISIBLE);
    findViewById(R.id.cancelButton).setVisibility(View.GONE);
    submitButton.setText(R.string.add_time_off);
    // A null entity opens AddTimeOffFragment in add mode.
    submitButton.setOnClickListener((FNOnClickListener) addNewEvent -> openTimeOffFrag(null));
    // The footer button is subject to the create permission, separately from the update permission
    // that gates row clicks.
    checkAccessDetail(submitButton, "EOCustUser_createTimeOff");
}

private ArrayList<EOEmpTimeOff> timeOffArrayList() {
    return timeOffArray == null ? new ArrayList<>() : timeOffArray;
}

private void openTimeOffFrag(EOEmpTimeOff eoEmpTimeOff) {
    Bundle bundle = new Bundle();
    // Null means add mode; the entity is only put in the bundle when editing.
    boolean isAddPage = eoEmpTimeOff == null;
    bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.timeOFF));
    bundle.putBoolean("isAddPage", isAddPage);
    bundle.putParcelableArrayList("bneTimeoffDetails", timeOffCountArray);
    if (!isAddPage)
        bundle.putParcelable("eoEmpTimeOff", eoEmpTimeOff);
    updateFragment(new AddTimeOffFragment(), bundle);
}
}
