package com.android.foundation.ui.helper;

import android.view.View;

import com.android.foundation.R;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.component.FNListView;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;

/**
 * List handling for screens that show an FNListView in their view: loading rows, searching, pull to
 * refresh and the empty-page text. The screen supplies its view, the list view id and the rows.
 * Every helper does nothing while the view holds no list view.
 */
public interface FNListViewImpl extends FNListAdapter.FNListRowCreator {

    View getView();

    int getListViewResId();

    void enableSearch();

    void enableSearch(boolean enable);

    void resetSearch();

    FNListView.SwipeRefreshListener getSwipeRefreshListener();

    @Override
    default <T> void createRow(View rowView, T data) {
    }

    /**
     * Row layouts that hold a header part and a row part show the header part for a header;
     * createRow of such a screen does the opposite.
     */
    @Override
    default <T> void createHeader(View headerView, T data) {
        View header = headerView.findViewById(R.id.headerContainer);
        if (header != null)
            header.setVisibility(View.VISIBLE);
        View row = headerView.findViewById(R.id.rowContainer);
        if (row != null)
            row.setVisibility(View.GONE);
    }

    default FNListView getListView() {
        View view = getView();
        return view != null ? view.findViewById(getListViewResId()) : null;
    }

    default <T> void loadAltaListView(int rowLayout, ArrayList<T> items) {
        loadAltaListView(rowLayout, items, false, false);
    }

    default <T> void loadAltaListView(int rowLayout, ArrayList<T> items, boolean pullToRefresh, boolean searchEnable) {
        loadAltaListView(rowLayout, items, pullToRefresh, searchEnable, false);
    }

    /**
     * Shows items in the list view with rowLayout rows.
     *
     * @param pullToRefresh pulling the list calls the screen's swipe refresh listener
     * @param searchEnable  the list can be searched
     * @param fastSearch    the list shows its fast-search index
     */
    default <T> void loadAltaListView(int rowLayout, ArrayList<T> items, boolean pullToRefresh, boolean searchEnable, boolean fastSearch) {
        FNListView listView = getListView();
        if (listView == null)
            return;
        listView.setSwipeRefreshListener(pullToRefresh ? getSwipeRefreshListener() : null);
        listView.setSearchEnable(searchEnable);
        listView.setFastSearchEnable(fastSearch);
        listView.setEmptyViewText(FNUIUtil.getDrawable(emptyPageImage()), emptyPageText());
        listView.setAdapter(rowLayout, items, this);
    }

    default <T> void setListViewAdapter(int rowLayout, ArrayList<T> items) {
        setListViewAdapter(rowLayout, items, false);
    }

    /**
     * Gives the list view a new adapter, keeping its other settings.
     */
    default <T> void setListViewAdapter(int rowLayout, ArrayList<T> items, boolean fastSearch) {
        FNListView listView = getListView();
        if (listView == null)
            return;
        listView.setFastSearchEnable(fastSearch);
        listView.setAdapter(rowLayout, items, this);
    }

    /**
     * Replaces the rows of the current adapter.
     */
    default <T> void setListViewItems(ArrayList<T> items) {
        FNListAdapter adapter = getListViewAdapter();
        if (adapter != null)
            adapter.setItems(items);
    }

    default FNListAdapter getListViewAdapter() {
        FNListView listView = getListView();
        return listView != null ? listView.getListAdapter() : null;
    }

    /**
     * The rows shown now; empty when there is no list.
     */
    default ArrayList<?> listViewItems() {
        FNListAdapter adapter = getListViewAdapter();
        return adapter != null ? adapter.getItems() : new ArrayList<>();
    }

    default void notifyListItemDateSetChanged() {
        FNListAdapter adapter = getListViewAdapter();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    default void setListViewDivider(int colorRes, int height) {
        FNListView listView = getListView();
        if (listView != null)
            listView.setDivider(colorRes, height);
    }

    default void setListViewChoiceMode(int choiceMode) {
        FNListView listView = getListView();
        if (listView != null)
            listView.setChoiceMode(choiceMode);
    }

    default int getListFirstVisiblePosition() {
        FNListView listView = getListView();
        return listView != null ? listView.getFirstVisiblePosition() : 0;
    }

    default void setListItemPosition(int position) {
        FNListView listView = getListView();
        if (listView != null)
            listView.setSelection(position);
    }

    default void stopListViewRefresh() {
        FNListView listView = getListView();
        if (listView != null)
            listView.stopRefresh();
    }

    /**
     * Filters the rows by query. An empty query shows every row and the empty-page text; a query
     * that matches nothing shows the no-result text.
     */
    default void startSearch(String query, boolean searchAction) {
        FNListView listView = getListView();
        if (listView == null)
            return;
        boolean noQuery = FNObjectUtil.isEmptyStr(query);
        listView.setEmptyViewText(FNUIUtil.getDrawable(noQuery ? emptyPageImage() : R.drawable.icon_no_result),
                noQuery ? emptyPageText() : FNStringUtil.getStringForID(R.string.no_data_search));
        listView.filterTxt(noQuery ? "" : query);
    }

    /**
     * Clears the list filter, so every row shows again.
     */
    default void resetListViewSearch() {
        FNListView listView = getListView();
        if (listView == null)
            return;
        listView.setEmptyViewText(FNUIUtil.getDrawable(emptyPageImage()), emptyPageText());
        listView.filterTxt("");
    }

    default String emptyPageText() {
        return FNStringUtil.getStringForID(R.string.noData);
    }

    default int emptyPageImage() {
        return R.drawable.icon_no_data;
    }
}
