/*
 * Shows a read-only list of entities handed over as the "displayList" argument. The list is never
 * fetched from the server. Each row shows the entity's title and first detail, and the page has no
 * clicks or footer.
 */
package com.calvolia.foundation.ui.fragment;

import android.view.View;

import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.model.FNUIEntity;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;

/**
 * Lists an employee's IDs in the partner feeds ("displayList"): the partner, then the ID there.
 */
public class EmployeeFeedsFragment extends HWFragment {

    private ArrayList<FNUIEntity> displayList;

    @Override
    protected void getArgs() {
        super.getArgs();
        // A missing argument becomes an empty list, so loadAltaListView always receives a list and
        // the page shows as empty instead of failing.
        displayList = getParcelableArrayList("displayList");
        if (displayList == null) {
            displayList = new ArrayList<>();
        }
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void loadView() {
        // The list only shows the feeds, so the footer buttons are hidden.
        findViewById(R.id.footerLayout).setVisibility(View.GONE);
        loadAltaListView(R.layout.employee_feeds_row, displayList);
    }

    @Override
    protected void setClickListeners() {
    }

    @Override
    protected void dataToView() {
    }

    @Override
    public void createRow(View row, Object dataObject) {
        // Rows are only ever built from displayList, so each entry is an FNUIEntity and the cast
        // holds.
        FNUIEntity feed = (FNUIEntity) dataObject;
        ((FNTextView) row.findViewById(R.id.title)).setText(feed.getTitle());
        ((FNTextView) row.findViewById(R.id.displayString1)).setText(feed.getDetail1());
    }

    @Override
    public void execute(View view) {
    }
}
