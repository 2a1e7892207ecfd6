/*
 * Hosts the main app screen: a side navigation fragment, a header, and a page area filled with a
 * fragment for the current menu. loadPage checks that a user is available, then picks the landing
 * page from a notification extra, a default menu id or the first menu. It adds or refreshes the
 * navigation, then shows either a wizard or the page. navigateToMenu records the chosen menu and
 * tab on the application and swaps in a new FNFragmentLoader. Search calls are passed on to the
 * current page fragment or the header. An optional inactivity timeout is restarted on every resume
 * and user interaction.
 */
package com.android.foundation.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.android.foundation.R;
import com.android.foundation.bg.FNRunnable;
import com.android.foundation.bg.FNScheduler;
import com.android.foundation.entity.EONotification;
import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNViewPager;
import com.android.foundation.ui.fragment.FNFragmentLoader;
import com.android.foundation.ui.fragment.HeaderFragment;
import com.android.foundation.ui.fragment.SlideFragment;
import com.android.foundation.ui.helper.FNClockTask;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUtil;

import java.util.concurrent.TimeUnit;

/**
 * Base Activity for MainActivity.
 *
 */
public abstract class FNMainActivity extends FNActivity {

    public static final String ARG_DEFAULT_MENU_ID = "defaultMenuID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape is forced only on tablets when the showInLandScape resource is true; otherwise
        // the orientation is left alone.
        if (application().isTablet() && getResources().getBoolean(R.bool.showInLandScape)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_fn_main;
    }

    @Override
    protected void setMainLayout() {
        mainView = findViewById(R.id.mainContainer);
    }

    @Override
    protected void initView() {
        super.initView();
        loadPage();
    }

    @Override
    protected void getArgs() {

    }

    protected void loadPage() {
        // Null arguments make getLandingPage choose the page from the intent extras.
        loadPage(null, null);
    }

    protected void loadPage(FNMenuItem menuItem, Integer pageIndex) {
        // With no signed-in user where one is needed, session and device data are reset and no
        // page is shown.
        if (application().isAuthenticationRequired() && !application().isUserAvailable()) {
            application().resetSessionData();
            FNUtil.resetDeviceData(false);
            return;
        }
        // getLandingPage fills this bundle before it is given to a new navigation fragment and to
        // the page or wizard, so all three see the same arguments.
        Bundle bundle = new Bundle();
        FNFragment target = getLandingPage(menuItem, pageIndex, bundle);
        if(showSideNavigation()) {
            SlideFragment navigationFragment = navigationFragment();
            if (navigationFragment != null) {
                // An existing navigation fragment is refreshed instead of being added a second
                // time to the container.
                navigationFragment.reloadPage();
            } else {
                navigationFragment = createNavigationFragment();
                navigationFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(navigationViewResID(), navigationFragment).commit();
            }
        }
        // When a wizard is shown, the target page is still resolved, so getLandingPage has already
        // updated lastClickedMenu.
        if(showWizard()) {
            startWizard(bundle);
        } else {
            updateFragment(target, bundle);
        }
    }

    protected FNFragment getLandingPage(FNMenuItem menuItem, Integer pageIndex, Bundle bundle) {
        // Order of choice with no menu item: notification page, then the menu for the
        // defaultMenuID extra, then the first menu. For example, an unknown defaultMenuID resolves
        // to null and falls through to the first menu.
        if (menuItem == null) {
            Intent intent = getIntent();
            EONotification notification = intent.getParcelableExtra("eoNotification");
            FNFragment target = (notification != null) ? notification.getLandingPage(bundle) : null;
            // Removing the extra means later loadPage calls on the same intent, such as
            // reloadAppData, do not reopen the notification page.
            intent.removeExtra("eoNotification");
            if (target != null) {
                // A notification that opens a menu's tab shows that menu's header.
                if (target instanceof FNFragmentLoader) {
                    application().lastClickedMenu = FNMenuFactory.factory().menuOrSettingForId(bundle.getString("menu_id"));
                }
                return target;
            } else {
                String defaultMenuId = intent.getStringExtra(FNMainActivity.ARG_DEFAULT_MENU_ID);
                if (isNonEmptyStr(defaultMenuId)) {
                    menuItem = FNMenuFactory.factory().menuOrSettingForId(defaultMenuId);
                }
                if (menuItem == null) {
                    menuItem = FNMenuFactory.factory().firstMenu();
                }
            }
        }
        // reloadSummaryFragment uses this stored menu to rebuild the same page later.
        application().lastClickedMenu = menuItem;
        // pageIndex may be null here when the page is chosen at startup.
        bundle.putAll(menuItem.getPageBundle(pageIndex));
        return new FNFragmentLoader();
    }

    @Override
    protected FNFragment headerFragmentInstance() {
        return new HeaderFragment();
    }

    @Override
    public void updateFragment(FNFragment targetFragment, Bundle args) {
        updateFragment(targetFragment, args, true);
    }

    @Override
    public void updateEditFragment(FNFragment targetFragment, Bundle args) {
        updateFragment(targetFragment, args, false);
    }

    @Override
    public void logout(boolean tologout) {
        // false logs out at once; true asks for confirmation first and logs out only on confirm.
        if (!tologout) {
            logoutRequest();
        } else {
            new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
                @Override
                public void onConfirmation() {
                    FNMainActivity.this.logoutRequest();
                }
            }.show(logoutMessage());
        }
    }

    protected String logoutMessage() {
        return FNStringUtil.getStringForID(R.string.sureTologout);
    }

    protected void logoutRequest() {
        // The base logout only stops the inactivity timer.
        shutdownTimeoutScheduler();
    }

    @Override
    public void actionOnBack() {
        // An open drawer takes the back press and closes.
        if (closeDrawers()) return;
        FNFragment bundleInterface = getPageFragment();

        // Back goes further only when the page's onBackPressed returns true. With a single
        // back-stack entry it goes to the home menu instead of popping that last page.
        if (bundleInterface != null && bundleInterface.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                redirectToHomeMenu();
            } else {
                super.actionOnBack();
            }
        }
    }

    public void doFilter(Object filter) {

    }

    @Override
    public void navigateToMenu(FNMenuItem menuItem, boolean setBackStack, int selectedPageIndex) {
        if (menuItem == null) {
            return;
        }
        // Stored menu data is cleared before every navigation, including direct actions.
        application().removeStoredMenuData();

        SlideFragment navigationFragment = navigationFragment();
        // Direct actions load no page; the item's actionId is handed to FNObjectUtil.invokeMethod
        // together with this activity.
        if (menuItem.isDirectAction()) {
            closeDrawers();
            FNObjectUtil.invokeMethod(menuItem.actionId, this);
        } else {
            if (navigationFragment != null) {
                navigationFragment.clearBackStack();
            }
            application().lastClickedMenu = menuItem;
            // Saved so reloadSummaryFragment can reopen the same tab.
            application().lastClickedTabIndex = selectedPageIndex;
            Bundle bundle = new Bundle();
            bundle.putString("menu_id", menuItem.getId());
            bundle.putInt("selectedPageIndex", selectedPageIndex);
            if (navigationFragment != null) {
                // true reloads the navigation fragment; false only refreshes its list adapter.
                if (setBackStack) {
                    navigationFragment.reloadPage();
                } else {
                    navigationFragment.getListViewAdapter().notifyDataSetChanged();
                }
            }
            updateFragment(new FNFragmentLoader(), bundle);
        }
    }
    
    @Override
    public void redirectToHomeMenu() {
    	// While a wizard is in use, going home is skipped.
    	if(!showWizard()) {
            redirectToMenu(0, true);
        }
    }
    
    public void updateTitleOnHeader (){
    	headerFragment().updateTitle();
    }
    
    public void updateTitleOnHeader (String title){
    	headerFragment().updateTitle(title);
    }

    @Override
    public void setSwapEnable(boolean swapEnable) {
        // The view at fragmentLoaderResID is cast to FNViewPager; if it is absent, nothing
        // happens.
        View viewPager = findViewById(fragmentLoaderResID());
        if (viewPager == null) {
            return;
        }
        ((FNViewPager) viewPager).setPagingEnabled(swapEnable);
    }

    @Override
    public void reloadAppData(boolean isAllData) {
        // true resets all device data; false rebuilds the menus and loads the landing page again
        // from the intent.
        if (isAllData) {
            FNUtil.resetDeviceData();
        } else {
            FNMenuFactory.factory().initialize();
            loadPage();
        }
    }

    public void reloadSummaryFragment() {
        loadPage(application().lastClickedMenu, application().lastClickedTabIndex);
    }

    @Override
    public boolean isPullToRefreshEnable() {
        View viewPager = fragmentLoaderView();
        return viewPager != null && ((FNViewPager) viewPager).isSwapingEnable();
    }

    public void notifySliderItemChange() {
        SlideFragment navigationFragment = navigationFragment();
        if (navigationFragment != null) {
            navigationFragment.notifySliderItemChange();
        }
    }

    public void reload(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FNActivity activity = application().getActivity();
        // The shared clock task is destroyed only when no other activity is registered as current.
        if (activity == null || activity == this) {
            FNClockTask.getInstance().destroy();
        }
        // Stopped here so no timeout callback runs after the activity is gone.
        shutdownTimeoutScheduler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timeout restarts on every resume.
        onMainActivityResume();
    }

    protected void onMainActivityResume() {
        addTimeOutListener();
    }

    @Override
    public void enableSearch(boolean enable) {
        HeaderFragment headerFragment = headerFragment();
        if (headerFragment != null) {
            headerFragment.enableSearch(enable);
        }
    }

    @Override
    public boolean isSearchVisible() {
        FNFragment pageFragment = getPageFragment();
        // Shown only when the page enables search and does not handle search inside the fragment.
        return pageFragment != null && !pageFragment.isFragmentBasedSearch() && pageFragment.isSearchEnable();
    }

    @Override
    public boolean isFragmentBasedSearch() {
        FNFragment pageFragment = getPageFragment();
        return pageFragment != null && pageFragment.isFragmentBasedSearch();
    }

    @Override
    public void startSearch(String query, boolean appbarSearch) {
        FNFragment pageFragment = getPageFragment();
        if (pageFragment != null) {
            pageFragment.startSearch(query, appbarSearch);
        }
    }

    @Override
    public void onClearText() {
        FNFragment pageFragment = getPageFragment();
        if (pageFragment != null) {
            pageFragment.onClearText();
        }
    }

    @Override
    public void fragmentBasedSearch() {
        FNFragment pageFragment = getPageFragment();
        if (pageFragment != null) {
            pageFragment.fragmentBasedSearch();
        }
    }

    @Override
    public void resetSearch() {
        HeaderFragment headerFragment = headerFragment();
        if (headerFragment != null) {
            headerFragment.resetSearch();
        }
    }

    @Override
    public boolean showCameraSearch() {
        FNFragment pageFragment = getPageFragment();
        return pageFragment != null && pageFragment.showCameraSearch();
    }

    @Override
    public boolean showVoiceSearch() {
        FNFragment pageFragment = getPageFragment();
        return pageFragment != null && pageFragment.showVoiceSearch();
    }

    public void updateImageOnSlider(String userImageUrl) {
        SlideFragment navigationFragment = navigationFragment();
        if (navigationFragment != null) {
            navigationFragment.setProfileImage(userImageUrl);
        }
    }

    protected boolean showSideNavigation() {
        return true;
    }

    protected boolean showWizard() {
        return false;
    }

    protected void startWizard(Bundle bundle) {

    }

    protected boolean isTimeoutDisabled() {
        // Together with timeOutSeconds, this keeps the timeout off by default; a subclass must
        // return false here and a positive value there.
        return true;
    }

    protected long timeOutSeconds() {
        // timeout will not work if value is 0
        return 0;
    }

    /**
     * Null whenever no timeout is pending; shutdownTimeoutScheduler stops it and clears it.
     */
    private FNScheduler timeoutScheduler;

    public void addTimeOutListener() {
        // Shutting down first restarts the countdown from the full length on each call. For
        // example, with 300 seconds and a touch at second 200, a new 300-second wait begins.
        shutdownTimeoutScheduler();
        if (isTimeoutDisabled() || timeOutSeconds() == 0L) {
            return;
        }
        // After the shutdown above the field is null, so a new scheduler wrapping onScreenTimedOut
        // is built.
        if ((this.timeoutScheduler == null) || this.timeoutScheduler.isShutDown) {
            this.timeoutScheduler = new FNScheduler(new FNRunnable() {
                @Override
                protected void execute() {
                    FNMainActivity.this.onScreenTimedOut();
                }
            });
        }

        if (this.timeoutScheduler.isPause()) {
            // Schedules onScreenTimedOut to run after timeOutSeconds seconds, only if the
            // scheduler reports it is paused.
            this.timeoutScheduler.schedule(timeOutSeconds(), TimeUnit.SECONDS);
        }
    }

    public void shutdownTimeoutScheduler() {
        if (timeoutScheduler != null) {
            timeoutScheduler.shutDown();
            timeoutScheduler = null;
        }
    }

    protected void onScreenTimedOut() {
        // Do nothing
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Android calls onUserInteraction for key, touch and trackball events sent to this
        // activity, so any input restarts the countdown.
        addTimeOutListener();
    }

}
