/*
 * Shows a read-only list of broadcast notes passed in through the "broadcastList" argument.
 * getArgs reads the list, and loadView hands it to the list view with the emp_broadcast_view row
 * layout and a transparent divider of zero height. createRow fills each row with the note text and
 * who added it. The click, data and execute hooks are left empty, so rows have no actions.
 */
package com.ralrotix.rib.zipschedules.fragment;

import android.view.View;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.EmpBroadcastViewBinding;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.bean.BNENotesDetail;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;

public class BroadcastDetailFragment extends HWFragment {

private ArrayList<BNENotesDetail> bneNotesDetailsList;

@Override
protected int fragmentLayout() {
    return R.layout.fnlistview_layout;
}

@Override
protected void setAccessibility() {

}

@Override
protected void getArgs() {
    // Must run before loadView, which renders this list.
    bneNotesDetailsList = getParcelableArrayList("broadcastList");
}

@Override
protected void loadView() {
    loadAltaListView(R.layout.emp_broadcast_view, bneNotesDetailsList, false, false);
    setListViewDivider(android.R.color.transparent, 0);
}

@Override
public FNEnum getDateTypeIID() {
    return FNEnum.TWO_WEEK;
}

@Override
public void createRow(View rowView, Object object) {

    EmpBroadcastViewBinding empBroadcastViewBinding = EmpBroadcastViewBinding.bind(rowView);
    BNENotesDetail bneNotesDetail = (BNENotesDetail) object;

    // The shared row layout also has a summary mode. Here the summary message and explore arrow
    // are hidden, the detail view is shown, and the side bar is always orange.
    empBroadcastViewBinding.broadcastRowMsg.setVisibility(View.GONE);
    empBroadcastViewBinding.broadcastDetailView.setVisibility(View.VISIBLE);
    empBroadcastViewBinding.explore.setVisibility(View.GONE);
    empBroadcastViewBinding.rowColor.setBackgroundColor(FNUIUtil.getColor(R.color.orange_color));
    empBroadcastViewBinding.broadcastMsg.setText(bneNotesDetail.note);
    // The added-by text depends on whether the current user is crew.
    empBroadcastViewBinding.broadcastAddedBy.setText(bneNotesDetail.noteAddedBySiteWise(currentUser().isCrew()));
}

@Override
protected void setClickListeners() {

}

@Override
protected void dataToView() {

}

@Override
public void execute(View paramView) {

}
}
