/*
 * Main screen built on the base main activity: it restores the login response after recreation,
 * chooses between the setup wizard and normal navigation, and switches organization, franchise or
 * site. A site change asks the server whether the site is valid, clears stored site and menu data,
 * and then either reloads all app data or lets the data fragment switch site in place.
 * Shared-device mode is one record stored under the key shared_device through the app's content
 * URIs: checkSharedDevice reads it, setSharedDevice inserts or deletes it and updateSharedDevice
 * rewrites it. A screen timeout either ends a shared-device session or is passed on to the current
 * page, and a resume outside the wizard can re-sync the clock with server time.
 */
package com.calvolia.foundation.ui.activities;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.entity.FNView;
import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.json.FNGson;
import com.android.foundation.ui.activities.FNMainActivity;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.fragment.SlideFragment;
import com.android.foundation.ui.helper.FNClockTask;
import com.android.foundation.util.FNNetworkUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.HWApplication;
import com.calvolia.foundation.HWConstants;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOCurrentUser;
import com.calvolia.foundation.entity.EOLoginResponse;
import com.calvolia.foundation.entity.EOSelectedObject;
import com.calvolia.foundation.entity.EOSharedDevice;
import com.calvolia.foundation.entity.EOSiteMain;
import com.calvolia.foundation.provider.HWAsyncQueryTask;
import com.calvolia.foundation.provider.HWQueryEnum;
import com.calvolia.foundation.provider.HWQueryRequest;
import com.calvolia.foundation.ui.fragment.HWHeaderFragment;
import com.calvolia.foundation.ui.fragment.HWSlideFragment;
import com.calvolia.foundation.ui.fragment.SiteSearchFragment;
import com.calvolia.foundation.ui.fragment.wizard.HWWizardFragment;
import com.calvolia.foundation.util.HWUtil;

import java.util.Map;

public class HWMainActivity extends FNMainActivity {

    @Override
    protected void getSavedInstance(Bundle savedInstanceState) {
        super.getSavedInstance(savedInstanceState);

        // The saved copy is used only when the application object no longer holds a login
        // response; the key must match the one written in onSaveInstanceState.
        if (this.hwApplication().getLoginResponse() == null) {
            EOLoginResponse loginResponse = savedInstanceState.getParcelable("loginREsponse");
            this.hwApplication().setLoginResponse(loginResponse);
        }
    }

    @Override
    protected SlideFragment createNavigationFragment() {
        return new HWSlideFragment();
    }

    /**
     * A null argument bundle is replaced with an empty one. The menu button is always hidden, and
     * the filter is shown only when the activity was not started as the main wizard.
     */
    @Override
    protected void startWizard(Bundle wizardArgs) {
        if (wizardArgs == null) {
            wizardArgs = new Bundle();
        }

        wizardArgs.putBoolean("showMenuButton", false);
        wizardArgs.putBoolean("showFilter", !this.isMainWizard());
        this.updateFragment(new HWWizardFragment(), wizardArgs);
    }

    /**
     * The wizard shows while the app is not configured; showSideNavigation returns the opposite of
     * this value.
     */
    @Override
    protected boolean showWizard() {
        return !application().isAppConfigured();
    }

    private boolean isMainWizard() {
        return this.getIntent().getBooleanExtra("isStartWizard", false);
    }

    private boolean isSiteWizard() {
        return this.getIntent().getBooleanExtra("isSiteWizard", false);
    }

    @Override
    protected boolean showSideNavigation() {
        return !this.showWizard();
    }

    /**
     * Menu state, the logged-in user and both stored keys (sc and franchise, set to 0) are cleared
     * before the customer screen is started.
     */
    public void changeOrg() {
        FNMenuFactory.factory().reset();
        this.application().setLoggedInUser(null);
        this.hwApplication().putScPk(0l);
        this.hwApplication().putFranchisePK(0l);
        this.application().startActivity(HWCustomerActivity.class, true);
    }

    /**
     * The franchise list is copied into the bundle before the logged-in user is cleared, because
     * currentUser reads that same user and would no longer give the list afterwards.
     */
    public void changeFranchise() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("eoFranchiseArraylist", this.currentUser().eoFranchiseGrpArray);
        FNMenuFactory.factory().reset();
        this.application().setLoggedInUser(null);
        this.application().startActivity(HWFranchiseActivity.class, bundle, true);
    }

    public HWApplication hwApplication() {
        return (HWApplication) this.application();
    }

    public EOCurrentUser currentUser() {
        return FNApplicationHelper.application(HWApplication.class).getLoggedInUser();
    }

    public EOSelectedObject selectedObject() {
        return FNApplicationHelper.application(HWApplication.class).selectedObject();
    }

    @Override
    public void execute(View arg0) {

    }

    @Override
    public void navigateToSettings() {

    }

    public EOSiteMain selectedSite() {
        return this.currentUser().selectedSite();
    }

    /**
     * The server validates the chosen site (headerID is the site key) for this app and returns a
     * map with the fields activeEmpCount and wIndex.
     */
    public void changeSite(EOSiteMain site) {
        HWApplication app = FNApplicationHelper.application(HWApplication.class);
        String actionURL = "EOSiteMain_checkValidityForApp";

        FNView bodyView = new FNView("changeSite", this.getClass().getSimpleName());
        FNHttpRequest request = FNHttpUtil.initPostRequest(actionURL, bodyView, this.application().actionURLs(actionURL));
        request.addToQueryParamHash("headerID", site.primaryKey);
        request.addToObjectHash("appPk", this.application().eoAppMainPk());
        request.setResultEntityType(Map.class);

        // The site is captured before the request is sent, so the callback compares against the
        // site that was selected at call time.
        final EOSiteMain oldSite = this.selectedSite();

        IHttpCallback reqCB = (req, resp) -> {
            // reloadFilterCb is true when both sites share an edition level and the
            // employee-existence flag does not differ in an employee-based app. Example: same
            // edition in an app that is not employee-based gives true.
            boolean reloadFilterCb = oldSite.getAppMain().getAppEditionLevel().equals(site.getAppMain().getAppEditionLevel())
                && !(app.isEmployeeBased() && oldSite.isSelectedUserEmpExist != site.isSelectedUserEmpExist);

            // Stored site and menu data are cleared for every response, before the registration
            // check below.
            app.removeStoredSiteData();
            app.removeStoredMenuData();

            Map resMap = (Map) resp.resultObject();
            long activeEmpCount = FNObjectUtil.longValue(resMap.get("activeEmpCount"));
            int wIndex = FNObjectUtil.intValue(resMap.get("wIndex"));
            // Example: with maxMobAppWizIndex 5, wIndex 6 means complete and wIndex 5 means not
            // complete.
            boolean wizardComplete = wIndex > app.maxMobAppWizIndex();

            // A site with unfinished setup is refused unless sign-up is allowed and the user can
            // configure the app; the return leaves ssPK, the wizard index and the intent flag
            // unchanged.
            if (!wizardComplete && (!app.allowSignup() || !this.currentUser().canConfigureApp())) {
                FNAlertDialog alert = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning);
                alert.show(R.string.site_reg_not_complete);
                return;
            }

            this.currentUser().activeEmpCountForSelectedSite = activeEmpCount;
            // The old isSiteWizard extra is read here, before the next line overwrites it. A full
            // reload is chosen when the filter cannot just be reloaded, when setup is unfinished,
            // or when the previous site was in its wizard.
            boolean executeTask = !reloadFilterCb || !wizardComplete || this.getIntent().getBooleanExtra("isSiteWizard", false);
            this.getIntent().putExtra("isSiteWizard", !wizardComplete);

            app.setWizardIndex(wIndex);
            this.selectedObject().ssPK = site.primaryKey;

            // Either path ends by refreshing the header subtitle for the new site.
            if (executeTask) {
                this.reloadAppData(false);
            } else {
                FNFragment dataFc = (FNFragment) this.findFragmentById(R.id.dataContainer);
                dataFc.changeSite(site.primaryKey);
            }

            this.headerFragment().updateSubTitle();
        };

        FNHttpUtil.doRequest(reqCB, request);
    }

    @Override
    protected void onMainActivityResume() {
        super.onMainActivityResume();

        if (this.showWizard()) return;

        // Re-sync the clock with the server time
        this.refetchServerTime();
    }

    /**
     * The call does nothing without a logged-in user, with the app setting off, or without a
     * network. The request runs in the background with error, info and internet messages turned
     * off, and reads ServerTime from the field named result.
     */
    public void refetchServerTime() {
        if (this.currentUser() == null || !this.hwApplication().reFetchServerTimeOnMainActivityResume() || !FNNetworkUtil.isNetworkAvailable(true)) {
            return;
        }

        String actionURL = "RIBClockBean_serverTime";

        FNView bodyView = new FNView("refetchServerTime", this.getClass().getSimpleName());
        FNHttpRequest request = FNHttpUtil.initPostRequest(actionURL, bodyView, this.application().actionURLs(actionURL));
        request.setShowError(false);
        request.setShowInfo(false);
        request.setShowInternetError(false);
        request.setResultEntityType(ServerTime.class);
        request.setResultKey("result");

        IHttpCallback reqCB = (req, resp) -> {
            ServerTime serverTime = (ServerTime) resp.resultObject();

            if (serverTime == null) return;

            // The clock is stopped before it is started, so it restarts from the server value; a
            // null result leaves the running clock as it is.
            FNClockTask clockTask = FNClockTask.getInstance();
            clockTask.stopClock();
            clockTask.startClock(serverTime.data);
        };

        FNHttpUtil.doBackgroundRequest(reqCB, request);
    }

    /**
     * The filter object is always treated as an EOSiteMain, so picking a filter switches site.
     */
    @Override
    public void doFilter(Object filterObj) {
        this.changeSite((EOSiteMain) filterObj);
    }

    @Override
    protected FNFragment headerFragmentInstance() {
        // The last clicked menu's own header fragment is used when it supplies one; otherwise the
        // default HWHeaderFragment is used.
        HWApplication app = this.hwApplication();
        FNFragment headerFc;

        if (app.lastClickedMenu != null && app.lastClickedMenu.headerFragmentInstance() != null) {
            headerFc = app.lastClickedMenu.headerFragmentInstance();
        } else {
            headerFc = new HWHeaderFragment();
        }

        return headerFc;
    }

    /**
     * This is the user-started check (loggedOut false), and it runs only when device sharing is
     * enabled.
     */
    public void sharedDevice() {
        HWApplication app = this.hwApplication();

        if (!app.isDeviceSharingEnable()) return;

        else this.checkSharedDevice(false);
    }

    /**
     * loggedOut picks the path: false asks the user to confirm a toggle, while true (from a screen
     * timeout) logs out a shared device or else just stops the timeout timer.
     */
    protected void checkSharedDevice(boolean loggedOut) {
        HWApplication app = this.hwApplication();

        if (!app.isDeviceSharingEnable()) return;

        //Check if device is shared or not
        HWAsyncQueryTask.start(new HWQueryRequest(HWQueryEnum.DB_QUERY, app.sharedDeviceContentUris(), "key = ?", HWConstants.SELECTION_ARG_SHAREDDEVICE),
            EOSharedDevice.class, !loggedOut, result -> {
                // A stored record means the device is shared
                boolean isSharedDevice = result.success;

                // Started by the user: ask for confirmation
                if (!loggedOut) {
                    FNAlertDialog exitAlert = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
                        @Override
                        public void onConfirmation() {
                            // A user with exactly one site has that site chosen automatically;
                            // with more sites, selectedSite stays null.
                            EOSiteMain selectedSite = HWMainActivity.this.currentUser().siteCount() == 1 ? HWMainActivity.this.currentUser().selectedSite() : null;

                            // Example: a shared device deletes the record and then logs out
                            // without force. Enabling with one site inserts the record, and
                            // enabling with several sites opens site search with isSharedDevice
                            // set so a site can be picked.
                            if (selectedSite != null || isSharedDevice) {
                                HWMainActivity.this.setSharedDevice(!isSharedDevice, selectedSite);

                                if (isSharedDevice) {
                                    HWMainActivity.this.logoutRequest(false);
                                }
                            } else {
                                Bundle args = new Bundle();
                                args.putString("headerTxt", FNStringUtil.getStringForID(R.string.selectSite));
                                args.putBoolean("isSharedDevice", true);
                                HWMainActivity.this.updateFragment(new SiteSearchFragment(), args);
                            }
                        }
                    };

                    // The enable message depends on whether the user is allowed to log in by
                    // employee ID; a shared device always gets the disable message.
                    int msgId = HWMainActivity.this.currentUser().allowEmpIDLogin ? R.string.shared_device_enable : R.string.shared_device_unique_pin_enable;
                    exitAlert.show(isSharedDevice ? R.string.disable_shared_device_msg : msgId);
                } else {
                    // Log out of the shared device
                    if (isSharedDevice) {
                        // A timed-out shared device is logged out with force set to true.
                        this.logoutRequest(true);
                    }

                    // Not shared: only stop the timeout timer
                    else {
                        this.shutdownTimeoutScheduler();
                    }
                }
            });
    }

    /**
     * When yes is true, site must be non-null, since its key and description go into the stored
     * JSON record along with the login redirect URL, the selected sc key and two user flags.
     */
    public void setSharedDevice(final boolean yes, EOSiteMain site) {
        HWApplication app = this.hwApplication();
        HWQueryRequest request = new HWQueryRequest(app.sharedDeviceContentUris());

        if (yes) {
            EOSharedDevice device = new EOSharedDevice();
            device.appUrl = app.getLoginResponse().redirectUrl();
            device.scPK = app.selectedObject().scPK;
            device.ssPK = site.primaryKey;
            device.siteName = site.getTextDescription();
            device.isChkHccapEmpPinLogin = this.currentUser().isChkHccapEmpPinLogin;
            device.allowEmpIDLogin = this.currentUser().allowEmpIDLogin;

            ContentValues values = new ContentValues();
            values.put("value", FNGson.store().toJson(device));
            values.put("key", "shared_device");
            request.transactionType = HWQueryEnum.DB_INSERT;
            request.values = values;
        } else {
            request.transactionType = HWQueryEnum.DB_DELETE;
            request.selection = "key = ?";
            request.selectionArgs = HWConstants.SELECTION_ARG_SHAREDDEVICE;
        }

        HWAsyncQueryTask.start(request,
            EOSharedDevice.class, result -> {
                // The result is handled by the request's transaction type: a successful insert
                // logs out, a failed insert warns, and a delete stops the timeout timer whatever
                // the result.
                switch (request.transactionType) {
                    case DB_INSERT:
                        if (result.success) {
                            this.logoutRequest();
                        } else {
                            FNAlertDialog alert = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning);
                            alert.show(R.string.device_sharing_error);
                        }
                        break;
                    case DB_DELETE:
                        this.shutdownTimeoutScheduler();
                        break;
                    default:
                        break;
                }

                // The navigation items are refreshed after both insert and delete so they show the
                // new sharing state.
                this.notifySliderItemChange();
            });

    }

    /**
     * Stores the given site as the shared device site and logs out.
     *
     * @param site
     * @param siteName
     */
    public void updateSharedDevice(long site, String siteName) {
        // Builds the same record as the insert path of setSharedDevice, but from a raw site key
        // and name, and stores it as an update of the shared_device entry.
        HWApplication app = this.hwApplication();
        HWQueryRequest request = new HWQueryRequest(app.sharedDeviceContentUris());

        EOSharedDevice device = new EOSharedDevice();
        device.appUrl = app.getLoginResponse().redirectUrl();
        device.scPK = app.selectedObject().scPK;
        device.ssPK = site;
        device.siteName = siteName;
        device.isChkHccapEmpPinLogin = this.currentUser().isChkHccapEmpPinLogin;
        device.allowEmpIDLogin = this.currentUser().allowEmpIDLogin;

        ContentValues values = new ContentValues();
        values.put("value", FNGson.store().toJson(device));
        values.put("key", "shared_device");
        request.transactionType = HWQueryEnum.DB_UPDATE;
        request.values = values;

        // Since transactionType is set to DB_UPDATE above, a successful update logs out and a
        // failed one shows the sharing error.
        HWAsyncQueryTask.start(request,
            EOSharedDevice.class, result -> {
                switch (request.transactionType) {
                    case DB_UPDATE:
                        if (result.success) {
                            this.logoutRequest();
                        } else {
                            FNAlertDialog alert = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning);
                            alert.show(R.string.device_sharing_error);
                        }
                        break;
                    case DB_DELETE:
                        this.shutdownTimeoutScheduler();
                    default:
                        break;
                }
            });
    }

    public void rateAppOnStore() {
        this.hwApplication().rateAppOnStore();
    }

    /**
     * The timeout scheduler is shut down first; unlike the overload without arguments, this one
     * passes forceLogout on to HWUtil.doLogout.
     */
    protected void logoutRequest(boolean forceLogout) {
        this.shutdownTimeoutScheduler();
        HWUtil.doLogout(this, null, forceLogout);
    }

    /**
     * The base logout runs before HWUtil.doLogout.
     */
    @Override
    protected void logoutRequest() {
        super.logoutRequest();
        HWUtil.doLogout(this);
    }

    @Override
    protected long timeOutSeconds() {
        return this.currentUser().timeoutSeconds;
    }

    /**
     * The && binds tighter than the ||: timeout is off with no user, or with sharing disabled and
     * a current page that is not a timed-out screen. Example: with a user and sharing enabled, the
     * result is false, so timeout stays active on every page.
     */
    @Override
    protected boolean isTimeoutDisabled() {
        HWApplication app = (HWApplication) this.application();

        return this.currentUser() == null || !app.isDeviceSharingEnable() && (this.getPageFragment() == null || !this.getPageFragment().isTimedOutScreen());
    }

    @Override
    protected void onScreenTimedOut() {
        super.onScreenTimedOut();
        HWApplication app = FNApplicationHelper.application(HWApplication.class);

        // A stored shared-device record sends the timeout through checkSharedDevice(true);
        // otherwise only a page that is a timed-out screen is notified.
        if (app.isDeviceSharingEnable() && app.sharedDevice() != null) {
            this.checkSharedDevice(true);
        } else if (this.getPageFragment() != null && this.getPageFragment().isTimedOutScreen()) {
            this.getPageFragment().onScreenTimedOut();
        }
    }

    /**
     * Saved under the same misspelled key that getSavedInstance reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("loginREsponse", this.hwApplication().getLoginResponse());
    }
}
