/*
 * Bottom sheet that lists countries from HWCountryFactory, lets the user narrow them with a search
 * bar, and reports the tapped country through OnCountrySelectedListener before closing itself.
 * onCreateView inflates the layout and calls loadBody, which picks the full or whitelisted list
 * from the arguments and binds it to the list view with this sheet as row creator. Each bound row
 * carries its country as the view tag, and the row's click handler reads it back from there.
 */
package com.calvolia.foundation.ui.component;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.component.FNListView;
import com.android.foundation.ui.component.FNSearchBar;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.HWCountry;
import com.calvolia.foundation.factory.HWCountryFactory;

import java.util.ArrayList;

public class HWCountryCodeSelectionSheet extends BottomSheetDialogFragment implements FNListAdapter.FNListRowCreator {

    public static String ARG_WILL_LOAD_WHITELISTED_ONLY = "willLoadWhitelistedOnly";
    public static String TAG = "HWCountryCodeSelectionSheet";

    private FNSearchBar fnSearchBar;
    private FNListView listView;
    private OnCountrySelectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_country_code_selection, container, false);
        fnSearchBar = view.findViewById(R.id.fnSearchBar);
        listView = view.findViewById(R.id.altaListView);

        loadBody();

        return view;
    }

    public void loadBody() {
        Bundle args = getArguments();
        ArrayList<HWCountry> allCountries;
        // Missing arguments or a false flag load every country; only an explicit true loads the
        // whitelisted list.
        if (args == null || !args.getBoolean(ARG_WILL_LOAD_WHITELISTED_ONLY)) {
            allCountries = HWCountryFactory.factory().allCountries();
        } else {
            allCountries = HWCountryFactory.factory().whitelistedCountries();
        }

        listView.setAdapter(R.layout.region_row, allCountries, this);
        listView.setDivider(android.R.color.transparent, 0);

        fnSearchBar.setContainerFragment(null);
        fnSearchBar.setOnSearchActionListener(new FNSearchBar.OnSearchActionListener() {
            @Override
            public void startSearch(String text, boolean isSearchBtnClicked) {
                if (listView == null) return;
                // Empty search text shows the no-data icon and message, while any other text shows
                // the no-result pair, so an empty list after filtering explains itself.
                listView.setEmptyViewText(emptyViewIcon(text), emptyViewText(text));
                listView.filterTxt(text);
            }

            private Drawable emptyViewIcon(String text) {
                return FNUIUtil.getDrawable(FNObjectUtil.isEmptyStr(text) ? R.drawable.icon_no_data : R.drawable.icon_no_result);
            }

            private String emptyViewText(String text) {
                return FNStringUtil.getStringForID(FNObjectUtil.isEmptyStr(text) ? R.string.noData : R.string.no_data_search);
            }

            @Override
            public void onBackBtnClicked() {

            }

            @Override
            public void onClearText() {

            }
        });
    }

    public <T> void createHeader(View convertView, T model) {
    }

    public <T> void createRow(View convertView, T model) {
    }


    @Override
    public <T> void createRow(View convertView, T model, int position) {
        HWCountry country = (HWCountry) model;
        FNTextView regionView = convertView.findViewById(R.id.regionView);
        regionView.setText(country.displayString());
        // The tag is rewritten on each bind, so if a row view is reused for another model, a click
        // reports the country the row currently shows.
        convertView.setTag(country);
        convertView.setOnClickListener((FNOnClickListener) view1 -> {
            // The sheet dismisses even when no listener is set.
            if (listener != null) {
                listener.onFinish((HWCountry) view1.getTag());
            }
            dismiss();
        });
    }

    public interface OnCountrySelectedListener {
        void onFinish(HWCountry country);
    }

    /**
     * HWCellNumberField sets this right after creating the sheet and before it can be shown.
     */
    public void setOnCountrySelectedListener(OnCountrySelectedListener listener) {
        this.listener = listener;
    }

}
