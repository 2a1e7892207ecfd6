package com.android.foundation.ui.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.android.foundation.R;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

/**
 * Search box. Each change of the text, and the keyboard's search or done key, starts a search:
 * the list adaptor given is filtered, the listener is told, and with a container fragment its
 * activity searches too.
 */
public class FNSearchBar extends LinearLayout {

    public interface OnSearchActionListener {
        /**
         * @param isSearchBtnClicked true when the search came from the keyboard's search key,
         *                           false while typing
         */
        void startSearch(String text, boolean isSearchBtnClicked);

        void onBackBtnClicked();

        void onClearText();
    }

    /** Holds the text field; callers look the field up in it. */
    public View searchEditTextLayout;

    private FNEditText searchEditText;

    private View clearSearchBox;

    private Fragment containerFragment;

    private FNListAdapter listAdaptor;

    private OnSearchActionListener onSearchActionListener;

    public FNSearchBar(Context context) {
        this(context, null);
    }

    public FNSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) return;

        LayoutInflater.from(getContext()).inflate(R.layout.search_comp, this, true);
        searchEditTextLayout = findViewById(R.id.searchEditTextLayout);
        searchEditText = findViewById(R.id.search_editText);
        clearSearchBox = findViewById(R.id.clearSearchBox);
        clearSearchBox.setVisibility(GONE);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearSearchBox.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                search(s.toString(), false);
            }
        });
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || FNUtil.isDoneOnEnter(event, actionId)) {
                FNUIUtil.hideKeyBoard(searchEditText);
                search(FNObjectUtil.getTextFromView(searchEditText), true);
                return true;
            }
            return false;
        });
        // Clearing the text also searches again with the empty text, which shows every item.
        clearSearchBox.setOnClickListener(v -> {
            searchEditText.setText("");
            if (onSearchActionListener != null) onSearchActionListener.onClearText();
        });
        View backButton = findViewById(R.id.backFromSearch);
        backButton.setOnClickListener(v -> {
            FNUIUtil.hideKeyBoard(searchEditText);
            if (onSearchActionListener != null) onSearchActionListener.onBackBtnClicked();
        });
    }

    /**
     * With a fragment, searches also go to its activity's startSearch; null keeps them in this
     * bar, its adaptor and its listener.
     */
    public void setContainerFragment(Fragment fragment) {
        containerFragment = fragment;
    }

    /**
     * Searches filter the adaptor's rows through its filter.
     */
    public void setListViewAdaptor(FNListAdapter adaptor) {
        listAdaptor = adaptor;
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        onSearchActionListener = listener;
    }

    private void search(String text, boolean isSearchBtnClicked) {
        if (listAdaptor != null) {
            listAdaptor.getFilter().filter(text);
        }
        if (onSearchActionListener != null) {
            onSearchActionListener.startSearch(text, isSearchBtnClicked);
        }
        if (containerFragment != null && containerFragment.getActivity() instanceof FNActivity) {
            ((FNActivity) containerFragment.getActivity()).startSearch(text, isSearchBtnClicked);
        }
    }
}
