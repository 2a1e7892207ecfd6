/*
 * Shows a bottom sheet that lists the calendar accounts passed to the constructor, one row per
 * account showing its calendarName. onCreate inflates the layout, sets it as content, rounds the
 * panel and clears the sheet's own background, then fills the list. Tapping a row passes that
 * row's calendarID to getFilterList, whose body is empty here.
 */
package com.ralrotix.rib.zipschedules.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.CalendarAccountsBottomsheetDialogBinding;
import com.ralrotix.rib.zipschedules.activities.databinding.CalendarUserAccountNameBinding;
import com.android.foundation.filepicker.view.GridSpacingItemDecoration;
import com.android.foundation.ui.adapter.FNRecyclerAdapter;
import com.android.foundation.ui.base.FNBottomSheetDialog;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNCalendarUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;

public class CalUserAccountsBottomSheetDialog extends FNBottomSheetDialog
{

    /**
     * The caller's list is kept by reference and handed straight to the adapter as its data.
     */
    private final ArrayList<FNCalendarUtil.CalendarID> filterList;

    private CalendarAccountsBottomsheetDialogBinding mBinding;


    public CalUserAccountsBottomSheetDialog(ArrayList<FNCalendarUtil.CalendarID> filterNames)
    {
        this.filterList = filterNames;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mBinding = CalendarAccountsBottomsheetDialogBinding.inflate(getLayoutInflater(),null, false);
        setContentView(mBinding.getRoot());
        final float calendarRadius = FNUIUtil.getDimension(R.dimen._30dp);
        // The first four corner values get the 30dp radius and the last four are zero.
        FNUIUtil.setBackgroundRound(mBinding.calendarDialog,R.color.bg_color,calendarRadius,calendarRadius,calendarRadius,calendarRadius,0f,0f,0f,0f);
        // The parent is read after setContentView has placed the root in the sheet; making that
        // parent transparent lets the rounded corners of calendarDialog show through.
        FNUIUtil.setBackgroundRound((View)mBinding.getRoot().getParent(),android.R.color.transparent,0f,0f,0f,0f,0f,0f,0f,0f);
        loadRecyclerView();
    }

    private void loadRecyclerView()
    {

        // Starts with a single span, which stays valid even when filterList is empty.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),1);
        mBinding.recyclerView.setLayoutManager(gridLayoutManager);
        // Each row binds its view, shows calendarName and sets a click handler; the cast tells the
        // compiler that the lambda implements FNOnClickListener.
        FNRecyclerAdapter calendarAdapter = new FNRecyclerAdapter<FNCalendarUtil.CalendarID>(getContext(),filterList, (view, calendarName, position) ->
        {
            final CalendarUserAccountNameBinding calBinding = CalendarUserAccountNameBinding.bind(view);
            calBinding.calendarName.setText(calendarName.calendarName);
            view.setOnClickListener((FNOnClickListener) v -> {
                    CalUserAccountsBottomSheetDialog.this.getFilterList(calendarName.calendarID);

            });
        }, R.layout.calendar_user_account_name);
        mBinding.recyclerView.setAdapter(calendarAdapter);
        gridLayoutManager.setSpanCount(1);
        // Spacing is computed for the same single span the layout uses.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(1,FNUIUtil.getDimensionPixelSize(R.dimen._1dp),false);
        mBinding.recyclerView.addItemDecoration(itemDecoration);
    }


    public void getFilterList(long calendarID)
    {

    }
}
