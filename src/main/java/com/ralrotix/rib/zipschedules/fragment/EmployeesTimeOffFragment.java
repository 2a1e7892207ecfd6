/*
 * Shows employees' time-off records for a date range and lets the user narrow them by status.
 * loadView sets a default range and adds the date-range picker and the filter icon. getRequest
 * turns the range into a server request, and onServerCommunicationComplete stores the sorted
 * result, reapplies any active status filter and redraws. The filter state is held in filterList,
 * allUnchecked and filteredTimeoff: openFilterFragment hands the status list to a
 * FilterPageFragment whose callback rebuilds filteredTimeoff, and timeOffArrayList then chooses
 * the full list or the filtered one. Tapping a row opens that record's details.
 */
package com.ralrotix.rib.zipschedules.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.EmpTimeoffRowBinding;
import com.ralrotix.rib.zipschedules.entity.EOEmpTimeOff;
import com.ralrotix.rib.zipschedules.helper.ZSUIConstants;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.fragment.FilterPageFragment;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNStringUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;

public class EmployeesTimeOffFragment extends HWFragment {
    /**
     * Full server result; only onServerCommunicationComplete replaces it.
     */
    private ArrayList<EOEmpTimeOff> timeOffArray;
    /**
     * Records that pass the status filter. When it is empty and allUnchecked is also empty, the
     * full list is shown instead.
     */
    private ArrayList<EOEmpTimeOff> filteredTimeoff = new ArrayList<>();
    private LinearLayout footerLayout;
    private FNImageView filter;
    public ArrayList<FilterPageFragment.FilterCategory> filterList;
    /**
     * Accumulator that getFilterTimeOffData appends to. It is reset only in the filter callback.
     */
    private ArrayList<EOEmpTimeOff> eoEmpTimeOffArrayList = new ArrayList<>();
    /**
     * These values are stored as detail1 of the filter items and compared case-insensitively with
     * each record's status.
     */
    String[] statusNames = {ZSUIConstants.APPROVED.toString(),
            ZSUIConstants.DISAPPROVED.toString(), ZSUIConstants.PENDING.toString()};
    /**
     * Filter items left unchecked by the last filter pass. A non-empty list means a filter is
     * active.
     */
    private ArrayList<FNUIEntity> allUnchecked = new ArrayList<>();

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
    protected void loadView() {
        footerLayout = findViewById(R.id.footerLayout);
        // With no end date yet, the range defaults to the first day of the previous month through
        // the last day of the next month.
        if (isEmpty(getSelectedEndDate())) {
            setSelectedEndDate(currentDate().nextMonth().endOfMonth());
            setSelectedDate(currentDate().prevMonth().startOfMonth());
        }
        LinearLayout filterlay = findViewById(R.id.dateCompContainer);
        filterlay.setVisibility(View.VISIBLE);
        // The task_header layout is inflated into the date container and attached to it; the
        // filter icon and the date-range component come from this layout.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.task_header, filterlay, true);
        filter = rootView.findViewById(R.id.filter);
        LinearLayout datepartView = rootView.findViewById(R.id.datepartView);
        addDateRangeComp(datepartView, FNStringUtil.getStringForID(R.string.calendar), false, true);
    }

    @Override
    protected void setClickListeners() {
        filter.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        footerLayout.setVisibility(View.GONE);
        // The filter icon is hidden while there is no data to filter.
        filter.setVisibility(isEmpty(timeOffArray) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void dataToView() {
        // Grey means no filter is active; green means some status is unchecked.
        filter.setImageResource((isEmpty(filteredTimeoff) && isEmpty(allUnchecked) ?
                com.android.foundation.R.drawable.filter_grey : R.drawable.filter_green));
        loadAltaListView(R.layout.emp_timeoff_row, timeOffArrayList());
        setListViewDivider(android.R.color.transparent, 2);
    }

    private ArrayList<EOEmpTimeOff> timeOffArrayList() {
        // For example, with APPROVED unchecked and no pending or disapproved records,
        // filteredTimeoff is empty but allUnchecked is not, so an empty list is shown rather than
        // everything.
        if (isEmpty(filteredTimeoff) && isEmpty(allUnchecked)) {
            if (isNonEmpty(timeOffArray)) {
                return timeOffArray;
            }
            return new ArrayList<>();
        }
        return filteredTimeoff;
    }

    @Override
    public FNHttpRequest getRequest() {
        FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("RIBSchBean_employeesTimeOff", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("RIBSchBean_employeesTimeOff"));
        // Falls back to the same defaults loadView sets. The start date is taken from the
        // selection only when an end date is present.
        fnHttpRequest.addToObjectHash("endDate", (isEmpty(getSelectedEndDate()) ? currentDate().nextMonth().endOfMonth() : getSelectedEndDate()).toServerFormat());
        fnHttpRequest.addToObjectHash("startDate", (isNonEmpty(getSelectedEndDate()) ? getSelectedDate() : currentDate().prevMonth().startOfMonth()).toServerFormat());
        fnHttpRequest.setResultEntityType(new TypeToken<ArrayList<EOEmpTimeOff>>() {
        }.getType());
        return fnHttpRequest;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse response) {
        ArrayList<EOEmpTimeOff> daArray = (ArrayList<EOEmpTimeOff>) response.resultObject();
        timeOffArray = daArray;
        // The sort happens before filtering, so filtered lists keep the same order.
        FNListSort.sort(timeOffArray, "-startDateTime");
        ArrayList<EOEmpTimeOff> timeOFfArrayList = new ArrayList<>();
        // The filter is reapplied to newly loaded data only when some item is unchecked. Otherwise
        // filteredTimeoff is cleared, which timeOffArrayList reads as show all.
        if (isNonEmpty(allUnchecked) && isNonEmpty(timeOffArray)) {
            // Walks the items in filterList order and collects every record whose status matches a
            // checked item's detail1.
            for (FNUIEntity entity : filterList().get(0).items) {
                if (entity.isChecked()) {
                    for (EOEmpTimeOff timeOff : timeOffArray) {
                        if (timeOff.status.equalsIgnoreCase(entity.getDetail1())) {
                            timeOFfArrayList.add(timeOff);
                        }
                    }
                }
            }
            // When every item, including the "all" header, is unchecked, the whole list is shown;
            // with the four items filterList builds, that means allUnchecked.size() is 4.
            if (!isEmpty(allUnchecked) && allUnchecked.size() == filterList().get(0).items.size()) {
                filteredTimeoff = timeOffArray;
            } else {
                filteredTimeoff = timeOFfArrayList;
            }
        } else {
            filteredTimeoff = new ArrayList<>();
        }
        dataToView();
        setAccessibility();
    }

    @Override
    public void createRow(View currentRow, Object object) {
        EmpTimeoffRowBinding binding = EmpTimeoffRowBinding.bind(currentRow);
        EOEmpTimeOff timeOff = (EOEmpTimeOff) object;
        binding.rowColor.setBackgroundColor(timeOff.statusColor());
        binding.dateRangeView.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD_ITALIC);
        binding.timeRangeView.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD_ITALIC);
        binding.localizationStatusView.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD_ITALIC);
        binding.timeOffTypeView.setText(timeOff.eoEmpMain_title);
        binding.dateRangeView.setText(timeOff.sameDayDateRangeString());
        binding.timeRangeView.setText(timeOff.isAllDayTimeOff() ? timeOff.timeOffTypeString() : timeOff.timingRangeString());
        binding.timeRangeIcon.setVisibility(timeOff.isAllDayTimeOff() ? View.GONE : View.VISIBLE);
        binding.localizationStatusView.setText(timeOff.getLocalizationStatus());
        binding.statusView.setText(timeOff.getLocalizationIcon());
        binding.statusView.setTextColor(timeOff.statusColor());
        binding.explore.setVisibility(View.VISIBLE);

        // Opens the details screen with this row's record and a title.
        binding.getRoot().setOnClickListener((FNOnClickListener) view -> {
            Bundle filters = new Bundle();
            filters.putString("headerTxt", FNStringUtil.getStringForID(R.string.timeOFF));
            filters.putParcelable("eoEmpTimeOff", timeOff);
            updateFragment(new TimeOffDetailsFragment(), filters);
        });
    }

    @Override
    public void execute(View view) {
        if (view.getId() == R.id.filter) {
            openFilterFragment();
        }
    }

    /**
     * Built once and then reused. It holds one status category: a checked "all" header followed by
     * one checked entry per status, four items in all.
     */
    private ArrayList<FilterPageFragment.FilterCategory> filterList() {
        if (isNonEmpty(filterList)) {
            return filterList;
        }
        filterList = new ArrayList<>();
        FilterPageFragment.FilterCategory listcat = new FilterPageFragment.FilterCategory();
        listcat.categoryName = FNStringUtil.getStringForID(R.string.status);
        FNUIEntityHeader header = new FNUIEntityHeader();
        header.setTitle(FNStringUtil.getStringForID(R.string.all));
        header.setParentPK(5);
        header.setChecked(true);
        listcat.items.add(header);
        for (String title : statusNames) {
            FNUIEntity entity = new FNUIEntity();
            entity.setChecked(true);
            entity.setDetail1(title);
            listcat.items.add(entity);
        }
        filterList.add(listcat);
        return filterList;
    }

    // adds the time offs with the given status to the filtered list and returns it
    public ArrayList<EOEmpTimeOff> getFilterTimeOffData(String status) {
        // Appends to the field rather than a fresh list and returns that same list, so repeated
        // calls build the union of several statuses. timeOffArray must be non-null here.
        for (EOEmpTimeOff off : timeOffArray) {
            if (off.status.equalsIgnoreCase(status)) {
                eoEmpTimeOffArrayList.add(off);
            }
        }
        return eoEmpTimeOffArrayList;
    }

    private void openFilterFragment() {
        FilterPageFragment filterPageFragment = new FilterPageFragment();
        filterPageFragment.setFinishedListener(new FilterPageFragment.FilterListener() {
            @Override
            public void onFinished(ArrayList<FilterPageFragment.FilterCategory> filterRequest) {
                filterList = filterRequest;
                // Both collections are reset so that the new selection replaces the old one
                // instead of adding to it.
                allUnchecked = new ArrayList<>();
                eoEmpTimeOffArrayList = new ArrayList<>();
                FilterPageFragment.FilterCategory category = filterRequest.get(0);
                if (!isEmpty(category.items)) {
                    for (FNUIEntity entity : category.items) {
                        if (entity.isChecked()) {
                            // A checked "all" header clears filteredTimeoff and stops the loop.
                            // When the header comes first, as filterList builds it, allUnchecked
                            // also stays empty, and the page shows everything.
                            if (entity instanceof FNUIEntityHeader) {
                                filteredTimeoff = new ArrayList<>();
                                break;
                            }
                            // Each checked status adds to the shared accumulator, so after the
                            // loop filteredTimeoff holds all matching records. For example, with
                            // PENDING and APPROVED checked it holds both groups.
                            filteredTimeoff = getFilterTimeOffData(entity.getDetail1());
                        } else {
                            allUnchecked.add(entity);
                        }
                    }
                }
                // All items unchecked falls back to the full list, the same rule
                // onServerCommunicationComplete applies.
                if (isNonEmpty(allUnchecked) && allUnchecked.size() == category.items.size()) {
                    filteredTimeoff = timeOffArray;
                }
                dataToView();
            }

            @Override
            public void onItemChanged(ArrayList<FilterPageFragment.FilterCategory> filterRequest, int indexPos) {
            }
        });
        Bundle filterbundle = new Bundle();
        filterbundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.filter));
        // filterList() builds the default categories on first use, so the filter page always
        // receives at least the status category.
        filterbundle.putParcelableArrayList("filterDataList", filterList());
        filterPageFragment.setArguments(filterbundle);
        updateFragment(filterPageFragment, filterbundle);
    }
}
