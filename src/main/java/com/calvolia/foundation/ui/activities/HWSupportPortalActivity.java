/*
 * Hosts a SupportFragment for contacting support and passes it a header text plus an optional
 * email prefilled by the launching intent. Search and back handling are delegated to the current
 * page fragment.
 */
package com.calvolia.foundation.ui.activities;

import android.os.Bundle;

import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.fragment.HeaderFragment;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.base.HWActivity;
import com.calvolia.foundation.ui.fragment.SupportFragment;

public class HWSupportPortalActivity extends HWActivity {
    /**
     * Intent extra key that callers use for the email; its value is forwarded unchanged, and may
     * be null.
     */
    public static final String PREFILLED_EMAIL = "prefilledEmail";
    String enteredEmail;

    @Override
    protected void getArgs() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            enteredEmail = bundle.getString(PREFILLED_EMAIL);
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_help_menu;
    }

    @Override
    protected void setMainLayout() {
        mainView = findViewById(R.id.mainLayout);
    }

    @Override
    protected void initView() {
        super.initView();
        Bundle bundle = new Bundle();
        bundle.putString("headerTxt", getString(R.string.contact_support));
        bundle.putString(SupportFragment.ARG_PREFILLED_EMAIL, enteredEmail);
        updateFragment(new SupportFragment(), bundle, true);
    }

    @Override
    protected FNFragment headerFragmentInstance() {
        return new HeaderFragment();
    }

    @Override
    public boolean isSearchVisible() {
        // Search is shown only when a page fragment exists, does not run its own search and has
        // search enabled.
        return getPageFragment() != null && !getPageFragment().isFragmentBasedSearch() && getPageFragment().isSearchEnable();
    }

    @Override
    public void startSearch(String searchStr, boolean newSearchRequest) {
        if(getPageFragment() != null)
            getPageFragment().startSearch(searchStr, newSearchRequest);
    }

    @Override
    public void actionOnBack() {
        // Acts only when the page fragment's onBackPressed returns true. With one back-stack entry
        // left the activity finishes rather than popping to an empty screen.
        if(getPageFragment() != null && getPageFragment().onBackPressed()) {
            if(getSupportFragmentManager().getBackStackEntryCount() == 1)
                finish();
            else super.actionOnBack();
        }
    }

}
