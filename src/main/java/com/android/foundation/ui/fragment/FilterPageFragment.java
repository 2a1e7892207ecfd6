package com.android.foundation.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.R;
import com.android.foundation.base.FNObject;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNCheckedTextView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;

import java.util.ArrayList;

/**
 * Filter page: check lists of items grouped in categories (argument "filterDataList"). A header
 * item (FNUIEntityHeader) of a category selects or clears all of its items and is checked only
 * while all of them are. With "isSingleSelection" (argument or per category) checking an item
 * clears the others. The submit button hands the categories to the FilterListener and goes back.
 */
public class FilterPageFragment extends FNFragment {

    /**
     * One group of the filter page.
     */
    public static class FilterCategory extends FNObject {
        public String categoryName;
        public boolean isSingleSelection;
        public ArrayList<FNUIEntity> items = new ArrayList<>();
    }

    public interface FilterListener {
        /**
         * The user applied the filter.
         */
        void onFinished(ArrayList<FilterCategory> filterCategories);

        /**
         * An item of the category at categoryIndex was checked or unchecked. The listener may
         * change the items of any category; the page is redrawn afterwards.
         */
        void onItemChanged(ArrayList<FilterCategory> filterCategories, int categoryIndex);
    }

    private ArrayList<FilterCategory> filterDataList = new ArrayList<>();
    private boolean isSingleSelection;
    private FilterListener filterListener;
    private LinearLayout categoryList;

    public void setFinishedListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    protected void getArgs() {
        super.getArgs();
        ArrayList<FilterCategory> list = getParcelableArrayList("filterDataList");
        if (list != null)
            filterDataList = list;
        isSingleSelection = getArgsBoolean("isSingleSelection", false);
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.filter_page_fragment;
    }

    @Override
    protected void loadView() {
        categoryList = findViewById(R.id.categoryList);
    }

    @Override
    protected void setClickListeners() {
        findViewById(R.id.submitButton).setOnClickListener(this);
        findViewById(R.id.cancelButton).setOnClickListener(this);
    }

    @Override
    protected void dataToView() {
        categoryList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < filterDataList.size(); i++) {
            FilterCategory category = filterDataList.get(i);
            View categoryView = inflater.inflate(R.layout.filter_category, categoryList, false);
            ((FNTextView) categoryView.findViewById(R.id.categoryName)).setText(category.categoryName);
            categoryList.addView(categoryView);
            for (FNUIEntity item : category.items) {
                categoryList.addView(createItemRow(inflater, i, category, item));
            }
        }
    }

    private View createItemRow(LayoutInflater inflater, int categoryIndex, FilterCategory category, FNUIEntity item) {
        boolean isHeader = item instanceof FNUIEntityHeader;
        boolean single = isSingleSelection || category.isSingleSelection;
        View row = inflater.inflate(R.layout.filter_page_row, categoryList, false);
        FNCheckedTextView checkView = row.findViewById(R.id.checkedTxtView);
        checkView.selectionType(single && !isHeader);
        checkView.setText(isNonEmptyStr(item.getTitle()) ? item.getTitle() : item.getDetail1());
        checkView.setChecked(item.isChecked());
        checkView.setOnClickListener(v -> {
            boolean checked = !item.isChecked();
            if (isHeader) {
                // The header selects or clears every item of its category.
                for (FNUIEntity other : category.items)
                    other.setChecked(checked);
            } else {
                if (single && checked) {
                    for (FNUIEntity other : category.items)
                        other.setChecked(false);
                }
                item.setChecked(checked);
                updateHeader(category);
            }
            if (filterListener != null)
                filterListener.onItemChanged(filterDataList, categoryIndex);
            dataToView();
        });
        return row;
    }

    /**
     * Keeps the header of a category checked only while all of its other items are.
     */
    private void updateHeader(FilterCategory category) {
        boolean allChecked = true;
        FNUIEntity header = null;
        for (FNUIEntity item : category.items) {
            if (item instanceof FNUIEntityHeader)
                header = item;
            else if (!item.isChecked())
                allChecked = false;
        }
        if (header != null)
            header.setChecked(allChecked);
    }

    @Override
    public void execute(View view) {
        if (view.getId() == R.id.submitButton && filterListener != null)
            filterListener.onFinished(filterDataList);
        popBackStack();
    }
}
