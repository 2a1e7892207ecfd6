/*
 * A header fragment that shows a site filter button to users with more than one site and lets them
 * switch the active site. Users with more than 10 sites get a search screen. Others get a popup
 * menu with one checkable item per site, listing the selected site first. Choosing a different
 * site calls doFilter on the main activity. The notification count is the logged-in user's unread
 * message count.
 */
package com.calvolia.foundation.ui.fragment;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.ui.activities.FNMainActivity;
import com.android.foundation.ui.fragment.HeaderFragment;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.HWApplication;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOCurrentUser;
import com.calvolia.foundation.entity.EOSiteMain;

/**
 * Custom child class of HeaderFragment.
 */
public class HWHeaderFragment extends HeaderFragment {

    @Override
    public void showFilterIcon(FNMenuItem menuItem) {
        // The button starts hidden and is shown only when a user is logged in and isSingleSite
        // returns false.
        filterButton.setVisibility(View.GONE);
        EOCurrentUser loggedInUser = hwApplication().getLoggedInUser();
        if (loggedInUser != null && !loggedInUser.isSingleSite())
            filterButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void filterButtonAction(View v) {

        EOCurrentUser loggedInUser = hwApplication().getLoggedInUser();
        // The user is assumed non-null here. With 11 sites the search fragment opens with request
        // code 101; with 10 or fewer the popup is used.
        if (loggedInUser.noOfSites > 10) {
            Bundle bundle = new Bundle();
            bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.selectSite));
            SiteSearchFragment fragment = new SiteSearchFragment();
            fragment.setTargetFragment(this, 101);
            updateFragment(fragment, bundle);
            return;
        }

        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.MyPopupTheme);

        PopupMenu popup = new PopupMenu(ctw, v);
        Menu menu = popup.getMenu();

        EOSiteMain selectedSite = loggedInUser.selectedSite();
        boolean hasSelectedSite = selectedSite != null;
        // Moves the selected site to the front of the user's own sitesForCustApp list, so the
        // change persists beyond this menu.
        if (hasSelectedSite) {
            int index = loggedInUser.sitesForCustApp.indexOf(selectedSite);
            if (index > 0) {
                loggedInUser.sitesForCustApp.remove(index);
                loggedInUser.sitesForCustApp.add(0, selectedSite);
            }
        }
        // Item IDs and order start at 1 and follow the list order, so the selected site gets ID 1.
        int index = 1;
        for (EOSiteMain site : loggedInUser.sitesForCustApp) {
            MenuItem item = menu.add(Menu.NONE, index, index, site.getTextDescription());
            View view = new View(getActivity());
            view.setTag(site);
            item.setActionView(view);
            item.setCheckable(true);
            if (hasSelectedSite && selectedSite.primaryKey == site.primaryKey) {
                item.setChecked(true);
            }
            index++;
        }
        // Menu.NONE is group 0, so this makes the site items exclusively checkable and only one
        // shows as checked.
        menu.setGroupCheckable(0, true, true);

        popup.setOnMenuItemClickListener(item -> {
            item.setChecked(!item.isChecked());

            EOSiteMain tag = (EOSiteMain) item.getActionView().getTag();

            EOSiteMain loggedInUserSite = loggedInUser.selectedSite();
            // The filter runs only when the tapped site differs from the currently selected one,
            // or when no site is selected.
            if(loggedInUserSite == null || loggedInUserSite.primaryKey != tag.primaryKey)
                ((FNMainActivity) getHostActivity()).doFilter(tag);

            return true;
        });

        MenuInflater inflater = popup.getMenuInflater();
        // The menu resource is inflated into the same menu after the site items have been added.
        inflater.inflate(R.menu.altapopupmenu, menu);
        popup.show();
    }

    @Override
    public int notificationCount() {
        EOCurrentUser currentUser = hwApplication().getLoggedInUser();
        return  currentUser != null ? currentUser.numOfUnReadMsgs : 0;
    }

    protected HWApplication hwApplication() {
        return FNApplicationHelper.application(HWApplication.class);
    }

}
