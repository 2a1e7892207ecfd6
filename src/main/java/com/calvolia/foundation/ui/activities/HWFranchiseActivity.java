/*
 * Reuses the customer grid to list the franchises passed in the launching intent, under a page
 * title showing the selectFranchise string. Each tile gets its own listener that hands its
 * franchise to HWLoginServices.onFranchiseSelected. The search icon swaps the title for the search
 * field and opens the keyboard; cancel reloads the full list from the intent and restores the
 * title. Logout is inherited, with willLogoutOnCalvolia set to true.
 */
package com.calvolia.foundation.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.foundation.factory.FNLoginServiceFactory;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNTileView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOFranchiseMain;
import com.calvolia.foundation.services.HWLoginServices;

import java.util.ArrayList;

public class HWFranchiseActivity extends HWCustomerActivity {

    FNImageView searchIcon;
    FNTextView cancelButton;
    FNTextView pageName;
    LinearLayout searchContainer;


    @Override
    protected void initView() {
        // super.initView must run first: it builds the adapter (through the getList override
        // below) and finds searchET, which execute later focuses.
        super.initView();
        pageName = findViewById(R.id.pageName);
        searchIcon = findViewById(R.id.searchButton);
        searchContainer = findViewById(R.id.searchContainer);
        cancelButton = findViewById(R.id.cancelButton);
        // Both buttons use this activity as their listener, so their clicks arrive in execute
        // below.
        cancelButton.setOnClickListener(this);
        searchIcon.setVisibility(View.VISIBLE);
        searchIcon.setOnClickListener(this);
        pageName.setText(FNStringUtil.getStringForID(R.string.selectFranchise));
        willLogoutOnCalvolia = true;
    }

    @Override
    protected ArrayList<?> getList() {
        // Returns an empty list when the intent has no franchise extra, so the grid shows nothing
        // rather than failing.
        ArrayList<EOFranchiseMain> eoFranchiseArrayList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent.hasExtra("eoFranchiseArraylist")) {
            eoFranchiseArrayList = intent.getParcelableArrayListExtra("eoFranchiseArraylist");
        }
        return eoFranchiseArrayList;
    }

    @Override
    public <T> void createRow(@NonNull View view, @NonNull T object) {
        EOFranchiseMain eoFranchise = (EOFranchiseMain) object;
        FNTileView customerTile = view.findViewById(R.id.customerTile);
        customerTile.setTitle(eoFranchise.franchiseName);
        customerTile.setImageUrl(eoFranchise.eoFranCustomer_objUrl, eoFranchise.franchiseName);
        customerTile.hideCountField();
        customerTile.setCardViewBg(android.R.color.white);
        customerTile.setTitleColor(R.color.blue2);
        // The lambda captures this row's franchise directly, so no tag is set and the base
        // customerClickListener is not used here.
        view.setOnClickListener((FNOnClickListener) v -> FNLoginServiceFactory.factory(HWLoginServices.class).onFranchiseSelected(eoFranchise, true));

    }

    @Override
    public void execute(View view) {
        // The base class handles a logout click first; search and cancel clicks fall through it
        // unchanged.
        super.execute(view);
        if (view.getId() == R.id.searchButton) {
            searchContainer.setVisibility(View.VISIBLE);
            pageName.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
            // Focus is requested before showSoftInput, because the keyboard is shown for the view
            // that has focus.
            searchET.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchET, InputMethodManager.SHOW_IMPLICIT);
        } else if (view.getId() == R.id.cancelButton) {
            // Re-reading the intent list replaces any filtered items, so cancel always shows every
            // franchise again.
            listAdapter.setItems(getList());
            searchContainer.setVisibility(View.GONE);
            pageName.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.VISIBLE);
        }
    }

}
