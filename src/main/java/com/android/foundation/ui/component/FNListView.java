package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.foundation.R;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;

/**
 * List of rows drawn by an FNListRowCreator through an FNListAdapter, with an empty view, a text
 * filter and optional pull-to-refresh (enablePullRefresh attribute, or a SwipeRefreshListener).
 */
public class FNListView extends LinearLayout {

    /**
     * Told when the user pulls the list to refresh, and when the refresh stops.
     */
    public interface SwipeRefreshListener {
        void onRefresh();

        void onStopRefresh();
    }

    private ListView listView;

    private FNSwipeRefreshLayout pullToRefresh;

    private ImageView noDataImage;

    private FNTextView noDataLbl;

    private FNListAdapter listAdapter;

    private SwipeRefreshListener swipeRefreshListener;

    public FNListView(Context context) {
        this(context, null);
    }

    public FNListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (isInEditMode()) return;

        LayoutInflater.from(getContext()).inflate(R.layout.fn_listview, this, true);
        listView = findViewById(R.id.listView1);
        pullToRefresh = findViewById(R.id.pullToRefresh);
        noDataImage = findViewById(R.id.noDataImage);
        noDataLbl = findViewById(R.id.noDataLbl);
        listView.setEmptyView(findViewById(R.id.norecordinfoLayout));

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FNListView);
        try {
            pullToRefresh.setEnabled(ta.getBoolean(R.styleable.FNListView_enablePullRefresh, false));
            setFastSearchEnable(ta.getBoolean(R.styleable.FNListView_isFastSearchEnable, false));
            if (ta.hasValue(R.styleable.FNListView_watermarkText))
                noDataLbl.setText(ta.getString(R.styleable.FNListView_watermarkText));
        } finally {
            ta.recycle();
        }

        pullToRefresh.setOnRefreshListener(() -> {
            // Without a listener there is nothing to reload, so the spinner stops at once.
            if (swipeRefreshListener != null) swipeRefreshListener.onRefresh();
            else stopRefresh();
        });
    }

    public void setAdapter(int rowLayout, ArrayList<?> items, FNListAdapter.FNListRowCreator rowCreator) {
        listAdapter = new FNListAdapter(getContext(), items, rowCreator, rowLayout);
        listView.setAdapter(listAdapter);
    }

    public FNListAdapter getListAdapter() {
        return listAdapter;
    }

    public void setDivider(int colorResId, int height) {
        listView.setDivider(new ColorDrawable(FNUIUtil.getColor(colorResId)));
        listView.setDividerHeight(height);
    }

    public void setChoiceMode(int choiceMode) {
        listView.setChoiceMode(choiceMode);
    }

    /**
     * Lets typing on a hardware keyboard filter the rows through the adapter's filter.
     */
    public void setSearchEnable(boolean enable) {
        listView.setTextFilterEnabled(enable);
    }

    /**
     * Shows the fast-scroll thumb, for long lists.
     */
    public void setFastSearchEnable(boolean enable) {
        listView.setFastScrollEnabled(enable);
    }

    public int getFirstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    /**
     * Shows only the rows that the adapter's filter keeps for the text; an empty text shows all of
     * them.
     */
    public void filterTxt(String text) {
        if (listAdapter != null) listAdapter.getFilter().filter(text);
    }

    public void setEmptyViewText(Drawable icon, String text) {
        noDataImage.setImageDrawable(icon);
        noDataLbl.setText(text);
    }

    /**
     * Pulling the list works only while a listener is set.
     */
    public void setSwipeRefreshListener(SwipeRefreshListener listener) {
        swipeRefreshListener = listener;
        pullToRefresh.setEnabled(listener != null);
    }

    public void stopRefresh() {
        pullToRefresh.setRefreshing(false);
    }
}
