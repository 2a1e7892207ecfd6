/*
 * Builds the tab pages from the menu entry found by menu_id and gives them to an
 * FNViewPagerAdapter. It inflates one tab view per page into tabContainer. A tab tap, a swipe or
 * dataToView leads to onPageSelected, which marks the tab, stores the index in the application and
 * sets swiping from the page's isSwapingEnable. Host calls reach the open tab through
 * getCurrentFragment. dataToView relies on the adapter and tab container that loadView sets up.
 */
package com.android.foundation.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.foundation.R;
import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.ui.adapter.FNViewPagerAdapter;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNViewPager;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNMenuComp;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.util.FNStringUtil;

import java.util.ArrayList;

/**
 * Page of a menu entry: its pages ("menu_id" argument) as tabs over a pager, opened at
 * "selectedPageIndex". Calls the host makes on its page fragment are passed to the open tab.
 */
public class FNFragmentLoader extends FNFragment implements ViewPager.OnPageChangeListener {

    /**
     * Null when menuOrSettingForId finds no entry; pages() is then empty and no tabs are drawn.
     */
    private FNMenuItem menuItem;
    private int selectedPageIndex;
    private FNViewPager viewPager;
    private FNViewPagerAdapter pagerAdapter;
    private ViewGroup tabContainer;
    /**
     * Kept only until the selected tab's fragment is first built, then cleared inside getItem.
     */
    private Parcelable notification;

    @Override
    protected void getArgs() {
        menuItem = FNMenuFactory.factory().menuOrSettingForId(getArgsString("menu_id"));
        // Defaults to 0, the first tab; onPageSelected overwrites it with each tab change.
        selectedPageIndex = getArgsInt("selectedPageIndex", 0);
        notification = getParcelable("notification");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fn_frag_loader;
    }

    @Override
    protected void loadView() {
        viewPager = findViewById(R.id.fragmentLoader);
        tabContainer = findViewById(R.id.pagerSlidingTab);
        // The adapter and its pages outlive the view: a page opened over the loader (a filter, a
        // detail) comes back to the tab as it was left.
        if (pagerAdapter == null) pagerAdapter = new FNViewPagerAdapter(getChildFragmentManager(), pages()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Fragment page = super.getItem(position);
                // The notification that opened this menu goes once to the tab it names.
                if (notification != null && position == selectedPageIndex) {
                    Bundle args = new Bundle();
                    args.putParcelable("notification", notification);
                    // Replaces any arguments the page already had with a bundle that holds only
                    // the notification.
                    page.setArguments(args);
                    // Cleared so a page rebuilt later at the same index does not receive the same
                    // notification again.
                    notification = null;
                }
                return page;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    private ArrayList<FNMenuComp> pages() {
        // A new list over the entries of activeComponentArray, so the adapter does not hold the
        // menu item's own list.
        return menuItem != null ? new ArrayList<>(menuItem.activeComponentArray) : new ArrayList<>();
    }

    @Override
    protected void setClickListeners() {
    }

    @Override
    public void execute(View view) {
    }

    @Override
    protected void dataToView() {
        addTabs();
        // The pager keeps the index within its pages.
        viewPager.setCurrentItem(selectedPageIndex, false);
        // Called directly because setCurrentItem may not notify listeners when the index is
        // already current. The pager's clamped index is used, so 5 with three pages becomes 2.
        onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * One tab per page; the tab row is hidden for a single page.
     */
    private void addTabs() {
        tabContainer.removeAllViews();
        // With 0 pages the loop adds nothing and the row is hidden.
        int count = pagerAdapter.getCount();
        tabContainer.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            FNMenuComp page = pagerAdapter.getPage(i);
            View tab = inflater.inflate(R.layout.fn_tab_indicator, tabContainer, false);
            FNFontViewField iconView = tab.findViewById(R.id.image_view_tab_icon);
            FNTextView titleView = tab.findViewById(R.id.text_view_tab_title);
            // The icon is the text of the string resource that fwIconID names, or fwIconID itself.
            int iconId = FNStringUtil.getIdForName(page.fwIconID());
            iconView.setText(iconId != 0 ? FNStringUtil.getStringForID(iconId) : page.fwIconID());
            // Visibility follows the raw fwIconID, so an empty ID hides the icon even if resolving
            // it gave text.
            iconView.setVisibility(isNonEmptyStr(page.fwIconID()) ? View.VISIBLE : View.GONE);
            titleView.setText(page.getTitle());
            final int position = i;
            // The tap only moves the pager; tab marking and swipe state follow through
            // onPageSelected.
            tab.setOnClickListener((FNOnClickListener) v -> viewPager.setCurrentItem(position));
            tabContainer.addView(tab);
        }
    }

    public FNFragment getCurrentFragment() {
        // Null before loadView has made the adapter, and may be null for a page without a
        // fragment. Every forwarding method checks for that.
        return pagerAdapter != null ? pagerAdapter.getFragment(viewPager.getCurrentItem()) : null;
    }

    /**
     * Opens the tab at position and hands it the data through updateFramentData.
     */
    public void navigateToFragment(int position, Object bundle) {
        if (pagerAdapter == null)
            return;
        // getCurrentItem reflects the new position right after this call, so the data goes to the
        // tab just opened.
        viewPager.setCurrentItem(position);
        FNFragment fragment = getCurrentFragment();
        if (fragment != null)
            fragment.updateFramentData(bundle);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Remembered so the same tab reopens when the menu page is rebuilt.
        application().lastClickedTabIndex = position;
        // Keeps the index for the next dataToView, so a rebuilt view reopens this tab.
        selectedPageIndex = position;
        for (int i = 0; i < tabContainer.getChildCount(); i++)
            tabContainer.getChildAt(i).setSelected(i == position);
        FNFragment fragment = pagerAdapter.getFragment(position);
        // Swiping follows each page's own setting, and stays off while the page has no fragment.
        enableSwaping(fragment != null && fragment.isSwapingEnable());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /*
     * ~~~~~~~~~~~~~~~~~~~~~~~~ passed to the open tab ~~~~~~~~~~~~~~~~~~~~~~~~~
     */
    @Override
    public boolean isSearchEnable() {
        // Each forwarding method reads the open tab at call time, so after a tab change the calls
        // go to the new tab. With no tab fragment, queries answer false and actions do nothing.
        FNFragment fragment = getCurrentFragment();
        return fragment != null && fragment.isSearchEnable();
    }

    @Override
    public boolean isFragmentBasedSearch() {
        FNFragment fragment = getCurrentFragment();
        return fragment != null && fragment.isFragmentBasedSearch();
    }

    @Override
    public void fragmentBasedSearch() {
        FNFragment fragment = getCurrentFragment();
        if (fragment != null)
            fragment.fragmentBasedSearch();
    }

    @Override
    public boolean showCameraSearch() {
        FNFragment fragment = getCurrentFragment();
        return fragment != null && fragment.showCameraSearch();
    }

    @Override
    public boolean showVoiceSearch() {
        FNFragment fragment = getCurrentFragment();
        return fragment != null && fragment.showVoiceSearch();
    }

    @Override
    public void startSearch(String query, boolean searchAction) {
        FNFragment fragment = getCurrentFragment();
        if (fragment != null)
            fragment.startSearch(query, searchAction);
    }

    @Override
    public void onClearText() {
        FNFragment fragment = getCurrentFragment();
        if (fragment != null)
            fragment.onClearText();
    }

    @Override
    public void changeSite(long siteId) {
        FNFragment fragment = getCurrentFragment();
        if (fragment != null)
            fragment.changeSite(siteId);
    }

    @Override
    public void reloadPage() {
        FNFragment fragment = getCurrentFragment();
        if (fragment != null)
            fragment.reloadPage();
    }

    @Override
    public void updateOnResult(int requestCode, int resultCode, Intent intent) {
        FNFragment fragment = getCurrentFragment();
        if (fragment != null)
            fragment.updateOnResult(requestCode, resultCode, intent);
    }

    /**
     * Pages opened over the loader (a calendar, a picker) have the loader as their target; their
     * result is the open tab's.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // With no tab fragment the result is dropped.
        FNFragment fragment = getCurrentFragment();
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void permissionGranted(int requestCode) {
        FNFragment fragment = getCurrentFragment();
        if (fragment != null)
            fragment.permissionGranted(requestCode);
    }

    @Override
    public void permissionDenied(int requestCode) {
        FNFragment fragment = getCurrentFragment();
        if (fragment != null)
            fragment.permissionDenied(requestCode);
    }

    @Override
    public boolean onBackPressed() {
        FNFragment fragment = getCurrentFragment();
        // Without a tab fragment this answers true, unlike the other queries, which answer false.
        return fragment == null || fragment.onBackPressed();
    }

    @Override
    public boolean isTimedOutScreen() {
        FNFragment fragment = getCurrentFragment();
        // With no tab fragment the loader reports that it does not time out.
        return fragment != null && fragment.isTimedOutScreen();
    }

    @Override
    public void onScreenTimedOut() {
        FNFragment fragment = getCurrentFragment();
        if (fragment != null)
            fragment.onScreenTimedOut();
    }
}
