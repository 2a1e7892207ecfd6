/*
 * Shows the help menu as a HelpMenuFragment below a HeaderFragment header, with the help string
 * passed under "headerTxt". Search visibility and search requests are forwarded to the current
 * page fragment. Back presses go to the page fragment first, and the activity acts only when the
 * fragment's onBackPressed returns true.
 */
package com.calvolia.foundation.ui.activities;

import android.os.Bundle;

import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.fragment.HeaderFragment;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.base.HWActivity;
import com.calvolia.foundation.ui.fragment.HelpMenuFragment;

public class HWHelpMenuActivity extends HWActivity {

    @Override
    protected int layoutResID() {
        return R.layout.activity_help_menu;
    }

    @Override
    protected void setMainLayout() {
        mainView = findViewById(R.id.mainLayout);
    }

    @Override
    protected void getArgs() {

    }

    @Override
    protected void initView() {
        super.initView();

        Bundle bundle =new Bundle();
        bundle.putString("headerTxt", getString(R.string.help));
        updateFragment(new HelpMenuFragment(), bundle, true);

    }

    @Override
    protected FNFragment headerFragmentInstance() {
        return  new HeaderFragment();
    }

    @Override
    public boolean isSearchVisible() {
        // The activity's search is shown only when the page fragment doesn't run its own search
        // and also has search enabled.
        return getPageFragment() != null && getPageFragment().isFragmentBasedSearch() == false && getPageFragment().isSearchEnable();
    }

    @Override
    public void startSearch(String searchStr, boolean forceStart) {
        if (getPageFragment() != null) {
            getPageFragment().startSearch(searchStr, forceStart);
        }
    }

    @Override
    public void actionOnBack() {
        // With no page fragment, or when onBackPressed returns false, nothing happens here.
        if (getPageFragment() != null && getPageFragment().onBackPressed()) {
            // With a single back stack entry the activity finishes instead of popping that entry
            // and leaving an empty container.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                super.actionOnBack();
            }
        }
    }
}
