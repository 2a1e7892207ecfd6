/*
 * Base Application for apps built on this library: it sets up process-wide services at start, then
 * acts as a shared hub that activities, fragments and HTTP code reach for configuration, device
 * facts, stored preferences and navigation. onCreate registers the instance with
 * FNApplicationHelper, installs a Picasso singleton and runs init, which installs the
 * uncaught-exception handler, activity lifecycle callbacks, a default cookie manager and the
 * logger service. The environment config (AppConfigObj) is kept as JSON under the preference key
 * "ssoObj" and cached in memory; actionURLs, HTTP auth and the testing and SAML flags all read it.
 * Logger settings live in a "logger_info" JSON file, and exceptions are queued as JSON files under
 * exceptions/pending until sendExceptionToServer posts them. Subclasses supply the exception map,
 * per-action URLs and REST paths, and may override the many default hooks.
 */
package com.android.foundation;

import android.app.Application;
import android.app.NotificationManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.multidex.MultiDex;

import com.android.foundation.db.FNDatabase;
import com.android.foundation.entity.AppConfigObj;
import com.android.foundation.entity.AutoLoginInfo;
import com.android.foundation.entity.EOAppVCDetail;
import com.android.foundation.entity.FNUser;
import com.android.foundation.executor.FNBgRunnable;
import com.android.foundation.executor.FNExecutorProvider;
import com.android.foundation.factory.DeviceUUIDFactory;
import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.factory.FNUserFactory;
import com.android.foundation.httpworker.FNHttpClient;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.FNResponseUtil;
import com.android.foundation.httpworker.HttpResultType;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.json.FNGson;
import com.android.foundation.logger.BNEException;
import com.android.foundation.logger.BNELog;
import com.android.foundation.logger.BNELoggerInfo;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.util.FNLogUtil;
import com.android.foundation.logger.FNLoggerService;
import com.android.foundation.logger.FNUncaughtExceptionHandler;
import com.android.foundation.opt.FNReqResCode;
import com.android.foundation.opt.FullScreenMode;
import com.android.foundation.services.FNActivityLifecycleHandler;
import com.android.foundation.services.FNLoginService;
import com.android.foundation.services.FNNotifServices;
import com.android.foundation.task.FNAppConfigLoadTask;
import com.android.foundation.ui.activities.FNLoginActivity;
import com.android.foundation.ui.activities.FNMainActivity;
import com.android.foundation.ui.activities.FNSplashScreen;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.fragment.HeaderFragment;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNPicassoUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUtil;
import com.google.android.gms.common.util.DeviceProperties;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.joda.time.DateTimeZone;

/**
 * Subclasses must implement initExceptionMap, applicationURLs and restPath; every other method is
 * a default that a subclass may override.
 */
public abstract class FNApplication extends Application {

    /**
     * Null means not yet worked out; isTablet, isTV and isPhone fill them once and keep them for
     * the life of the process, so a later configuration change does not alter them.
     */
    private Boolean mTablet = null, mTV = null, mPhone = null;

    /**
     * Zero means not yet read from resources; see httpConnectionTimeout().
     */
    private int httpConnectionTimeout, httpReadTimeout;

    public volatile int lastClickedTabIndex;

    /**
     * Read by isClickedMenuIsPrimary and cleared by resetSessionData.
     */
    public volatile FNMenuItem lastClickedMenu;

    /**
     * Cached copy of the logger_info file; loaded or created by getLoggerInfo, which every logger
     * setter calls before changing it.
     */
    private BNELoggerInfo mLoggerInfo;

    /**
     * Created on first use by sharedPreferences() and notifSharedPref(); the second is a separate
     * store named "Notification" that cancelAllNotifications empties.
     */
    private FNSecureSharedPreferences sharedPref, notifSharedPref;

    /**
     * Simple class name of the last activity or non-header fragment opened; it appears in page
     * logs and in every queued exception report.
     */
    private volatile String lastPageID;
    /**
     * Held weakly so a remembered view does not keep its activity in memory; readers treat a
     * collected view as no view.
     */
    private WeakReference<View> _lastClickedView;
    /**
     * Cache of the JSON stored under "ssoObj"; see appConfigObj().
     */
    protected AppConfigObj _appConfigObj;

    /**
     * Filled on the first call to deviceModel, deviceName and deviceType; an empty result is
     * looked up again on the next call.
     */
    private String deviceModel, deviceName, deviceType;

    /**
     * In-memory key/value store for the session, created by the first storeAppData call and
     * cleared by resetSessionData.
     */
    private Hashtable<String, Object> appData;

    /**
     * Read lazily from PackageInfo; versionCode stays null and is looked up again when package
     * info cannot be read.
     */
    private String packageName, versionName;
    private Number versionCode;
    /**
     * Set by setAppUpgradeDetail; null means no upgrade is offered.
     */
    protected EOAppVCDetail appUpgradeDetail;

    /**
     * Weak, so the application object does not keep a finished activity alive; getActivity returns
     * null once it is collected.
     */
    private WeakReference<FNActivity> mActivityRef;

    /**
     * Created and registered once by initActivityLifeCycleHandler.
     */
    private FNActivityLifecycleHandler fnActivityLifecycleHandler;

    /**
     * The instance is handed to FNApplicationHelper before anything else, so code reached from the
     * Picasso setup or init that looks the application up through the helper finds it. Picasso
     * accepts a singleton only once per process, which this single onCreate call keeps to.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        setAppInstance();

        Picasso.setSingletonInstance(FNPicassoUtil.buildPicasso(this));

        init();
    }

    /**
     * Overridable so a subclass can register itself through a different route.
     */
    protected void setAppInstance() {
        FNApplicationHelper.setApplicationObj(this);
    }

    /**
     * Runs before onCreate. Resources are read only after super.attachBaseContext, since until
     * then the application has no base context to read them from; MultiDex is installed here, when
     * the flag is on, so classes in secondary dex files can load from then on.
     */
    @Override
    protected void attachBaseContext(Context contextIn) {
        super.attachBaseContext(contextIn);
        if (getResources().getBoolean(R.bool.installMultiDex))
            MultiDex.install(this);
    }

    /**
     * The default exception handler is installed first so a failure in any later step reaches it;
     * then come the lifecycle callbacks, the cookie manager, the files directory and finally the
     * logger service.
     */
    protected void init() {

        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler());

        initActivityLifeCycleHandler();

        initCookie();

        FNFileUtil.createDirectory(getFilesDir());

        FNLoggerService.initialize();
    }

    /**
     * Installs a java.net CookieManager as the process-wide default only when none is set, so a
     * handler installed earlier is kept; cookies in it live in memory for the life of the process.
     */
    public void initCookie() {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }

    /**
     * Goes through initActivityLifeCycleHandler rather than the field, so the handler exists even
     * if this is called before init.
     */
    public boolean isAppInForeground() {
        return initActivityLifeCycleHandler().isInForeground();
    }

    /**
     * Creates and registers the callbacks at most once; later calls return the same handler.
     */
    private FNActivityLifecycleHandler initActivityLifeCycleHandler() {
        if (fnActivityLifecycleHandler == null) {
            fnActivityLifecycleHandler = new FNActivityLifecycleHandler();
            registerActivityLifecycleCallbacks(fnActivityLifecycleHandler);
        }
        return fnActivityLifecycleHandler;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Clears user, time and menu factory state, the last menu, any upgrade detail and the appData
     * map. Persisted preferences, the stored config and cookies are left untouched.
     */
    public void resetSessionData() {
        FNUserFactory.factory().reset();
        FNTimeUtil.reset();

        FNMenuFactory.factory().reset();

        lastClickedMenu = null;
        appUpgradeDetail = null;
        removeStoredAppData();
    }

    /**
     * Both forms answer true here; a subclass overrides them to report its own setup state.
     */
    public boolean isAppConfigured() {
        return true;
    }

    public boolean isAppConfigured(int serverStatus) {
        return true;
    }

    public long eoAppMainPk() {
        return getResources().getInteger(R.integer.eoappmainpk);
    }

    public boolean enableAutoLogin() {
        return getResources().getBoolean(R.bool.enable_auto_login);
    }

    public String appNameWithoutSpace() {
        return FNUtil.appNameWithoutSpace();
    }

    public String appName() {
        return FNUtil.appName();
    }

    /**
     * Lazily creates the default FNSecureSharedPreferences store on the application context; every
     * persist, getPersisted, secured-data and config method goes through it.
     */
    public FNSecureSharedPreferences sharedPreferences() {
        if (sharedPref == null)
            sharedPref = new FNSecureSharedPreferences(getContext());
        return sharedPref;
    }

    public FNSecureSharedPreferences notifSharedPref() {
        if (notifSharedPref == null)
            notifSharedPref = new FNSecureSharedPreferences(getContext(), "Notification");
        return notifSharedPref;
    }

    /**
     * @return current {@link FNActivity} object, or null if none is set or it has been collected
     */
    public FNActivity getActivity() {
        return mActivityRef != null ? mActivityRef.get() : null;
    }

    /**
     * use {@link FNApplication#getLastPageID()} to get ID of the last page.
     *
     * @param activity object
     */
    public void setActivity(FNActivity activity,boolean checkRequirements) {
        this.mActivityRef = new WeakReference<>(activity);
        // Records the activity's simple class name as the last page before the optional config
        // check.
        setLastPage(activity.getClass(), true);
        if (checkRequirements)
            checkRequirements();
    }

    public void setFragment(FNFragment fragment) {
        // A HeaderFragment is logged but keeps the previous page ID, so lastPageID still names the
        // page opened before it.
        setLastPage(fragment.getClass(), !(fragment instanceof HeaderFragment));
    }

    protected void checkRequirements() {
        // Setting Default Configuration if SSOObj is not stored
        if (FNObjectUtil.isNonEmptyStr(getPersistedString("ssoObj"))) return;
        // When nothing is stored, FNAppConfigLoadTask loads the config list and passes it to
        // setDefaultSSOConfig as a callback.
        new FNAppConfigLoadTask<>(this::setDefaultSSOConfig, false).loadAppUrlConfig();
    }

    /**
     * Picks the first config whose envVersionId equals defaultEnvVersionId() and stores it through
     * setAppConfigObj, which also persists it as "ssoObj". An empty list or no match leaves the
     * current config as it is. Example: entries with envVersionId "1" and "2" and a default of "2"
     * store the second entry.
     */
    public void setDefaultSSOConfig(ArrayList<AppConfigObj> appUrlConfig) {
        if (FNObjectUtil.isEmpty(appUrlConfig)) return;

        // Getting Default Environment Detail
        String envVersionId = defaultEnvVersionId();

        AppConfigObj appConfigObj = FNObjectUtil.isNonEmpty(appUrlConfig) ? appUrlConfig.stream().filter(obj -> envVersionId.equals(obj.envVersionId)).findFirst().orElse(null) : null;

        if (appConfigObj != null)
            setAppConfigObj(appConfigObj);
    }

    public String ssoConfigFileName() {
        return getResources().getString(R.string.ssoConfigFileName);
    }

    /**
     * Auth is used only when a config exists, asks for auth, and carries both an id and a
     * password. httpAuthId and httpAuthPwd dereference appConfigObj() with no null check, so they
     * should be called only after this test passes.
     */
    public boolean isHttpAuthRequired() {
        return appConfigObj() != null && appConfigObj().isAuthRequired && FNObjectUtil.isNonEmptyStr(httpAuthId()) && FNObjectUtil.isNonEmptyStr(httpAuthPwd());
    }

    public String httpAuthId() {
        return appConfigObj().id;
    }

    public String httpAuthPwd() {
        return appConfigObj().password;
    }

    /**
     * Parses the "ssoObj" JSON on first use and caches it. When the parse yields null the cache
     * stays empty, so the stored string is read and parsed again on each call until a config
     * exists.
     */
    public AppConfigObj appConfigObj() {
        if (_appConfigObj == null)
            _appConfigObj = FNGson.store().fromJson(appConfigType(false), getPersistedString("ssoObj", null));
        return _appConfigObj;
    }

    public AppConfigObj defaultAppConfig() {
        return null;
    }

    /**
     * Updates the cache and the stored JSON together so appConfigObj() and a later process start
     * read the same config.
     */
    public void setAppConfigObj(AppConfigObj appConfigObj) {
        this._appConfigObj = appConfigObj;
        storeAppConfig(appConfigObj);
    }

    /**
     * envVersionId is stored only for configs with testing enabled, and defaultEnvVersionId reads
     * it back only in that case, so a tester's chosen environment survives restarts while other
     * users get the resource default.
     */
    public void storeAppConfig(AppConfigObj ssoObj) {
        persistString("ssoObj", FNGson.store().toJson(ssoObj));

        // Validating Env Detail - Storing User Selected Environment Detail on Testing Enabled
        if (ssoObj.isTestingEnabled)
            persistString("envVersionId", ssoObj.envVersionId);
    }

    /**
     * Gives Gson the runtime type; the anonymous TypeToken subclass keeps the
     * ArrayList<AppConfigObj> element type that erasure would otherwise drop.
     */
    public <T extends AppConfigObj> Type appConfigType(boolean isList) {
        return isList ? new TypeToken<ArrayList<AppConfigObj>>() {
        }.getType() : AppConfigObj.class;
    }

    /**
     * Example: with testing enabled and "envVersionId" stored as "3", returns "3"; with testing
     * off it returns the defaultEnvVersionId resource even if "3" is stored.
     */
    public String defaultEnvVersionId() {
        boolean enableTesting = appConfigObj() != null && appConfigObj().isTestingEnabled;
        String defaultEnvVerId = getString(R.string.defaultEnvVersionId);
        return enableTesting ? getPersistedString("envVersionId", defaultEnvVerId) : defaultEnvVerId;
    }

    public String getLastPageID() {
        return lastPageID;
    }

    /**
     * When storePageClass is false, lastPageID keeps its old value but the log line is still
     * written with it.
     */
    private void setLastPage(Class<?> pageClass, boolean storePageClass) {
        lastPageID = storePageClass ? pageClass.getSimpleName() : lastPageID;
        FNLogUtil.sendToLogger("Opening Page :> " + lastPageID);
    }

    /**
     * Returns the clicked view's resource entry name, or an empty string when no view was set or
     * it has been collected.
     */
    public String getLastAction() {
        View v = _lastClickedView != null ? _lastClickedView.get() : null;
        return v != null ? resourceNameById(v.getId()) : "";
    }

    /**
     * Logs the current page and view for every action; the view itself is held weakly.
     */
    public void setLastActionView(View lastActionView) {
        _lastClickedView = new WeakReference<>(lastActionView);
        FNLogUtil.sendToLogger("Action on Page :> " + lastPageID + ", View :> " + getLastAction());
    }

    /**
     * Sets both enabled and clickable together; does nothing once the view is gone.
     */
    public void setLastClickedViewEnabled(boolean enabled) {
        View v = _lastClickedView != null ? _lastClickedView.get() : null;
        if (v == null) return;
        v.setEnabled(enabled);
        v.setClickable(enabled);
    }

    /**
     * getResourceEntryName throws Resources.NotFoundException for ids with no resource entry, such
     * as View.NO_ID (-1) on views without an id; those return the fixed text so the log call does
     * not fail.
     */
    public String resourceNameById(int id) {
        String viewName;
        try {
            viewName = getApplicationContext().getResources().getResourceEntryName(id);
        } catch (Exception ignored) {
            viewName = "Unable to find resource ID";
        }
        return viewName;
    }

    /**
     * Returns null when the package manager cannot find this package, after logging the exception;
     * the getters below fall back to defaults in that case.
     */
    public PackageInfo packageInfo(int flags) {
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            FNExceptionUtil.logException(e);
        }
        return packageInfo;
    }

    public PackageInfo packageInfo() {
        return packageInfo(0);
    }

    public PackageInfo packageInfoForPermissions() {
        return packageInfo(PackageManager.GET_PERMISSIONS);
    }

    /**
     * Falls back to the library's own package name when package info is unavailable; the fallback
     * is cached like a real result.
     */
    public String packageName() {
        if (packageName == null) {
            PackageInfo packageInfo = packageInfo();
            packageName = packageInfo != null ? packageInfo.packageName : "com.android.foundation";
        }
        return packageName;
    }

    /**
     * PackageInfoCompat gives the full long version code on every API level. A null result is not
     * cached, so the lookup is repeated on the next call.
     */
    public Number versionCode() {
        if (versionCode == null) {
            PackageInfo packageInfo = packageInfo();
            versionCode = packageInfo != null ? PackageInfoCompat.getLongVersionCode(packageInfo) : null;
        }
        return versionCode;
    }

    /**
     * An unavailable version name is cached as an empty string, which versionNameString turns into
     * no text; "1.4" becomes "v 1.4".
     */
    public String versionName() {
        if (versionName == null) {
            PackageInfo packageInfo = packageInfo();
            versionName = packageInfo != null ? packageInfo.versionName : "";
        }
        return versionName;
    }

    public String versionNameString() {
        String versionName = versionName();
        return FNObjectUtil.isNonEmptyStr(versionName) ? "v " + versionName : "";
    }

    public int getResourceId(String objKey, String type) {
        return getResourceId(objKey, type, packageName());
    }

    /**
     * Numeric and empty keys return 0 without a lookup, the same value getIdentifier gives for an
     * unknown name. Example: "42" gives 0; "btn_ok" with type "id" gives that resource's id if it
     * exists.
     */
    public int getResourceId(String objKey, String type, String packageName) {
        return !FNObjectUtil.isNumber(objKey) && FNObjectUtil.isNonEmptyStr(objKey) ? getResources().getIdentifier(objKey, type, packageName) : 0;
    }

    /**
     * Its result is stored under "exception" in every queued exception report.
     */
    public abstract BNEException initExceptionMap();

    /**
     * Base URLs for an action. actionURLs may append the configured environment URL to the
     * returned list, so it must be mutable.
     */
    protected abstract List<String> applicationURLs(String action);

    public List<FNHttpUrl> actionURLs(String action) {
        return actionURLs(action, null);
    }

    public abstract String restPath(String action);

    /**
     * Builds one FNHttpUrl per base URL, each with the action's REST path. The config's envUrl is
     * appended when the config is marked direct or the app gave no URLs. Example: applicationURLs
     * returns [a, b] and isDirectUrl is true, giving three FNHttpUrl objects for a, b and envUrl.
     * Auth and query parameters are added to every object when they apply; with no URLs at all an
     * empty list comes back.
     */
    public List<FNHttpUrl> actionURLs(String action, Map<String, Object> urlParamters) {
        List<String> urlList = applicationURLs(action);
        String restPath = restPath(action);
        AppConfigObj appConfigObj = appConfigObj();
        if (appConfigObj != null && (appConfigObj.isDirectUrl || FNObjectUtil.isEmpty(urlList)))
            urlList.add(appConfigObj.envUrl);
        return FNObjectUtil.isNonEmpty(urlList) ? urlList.stream().map(url -> {
            FNHttpUrl object = new FNHttpUrl(url, restPath);
            if (isHttpAuthRequired())
                object.setAuthInfo(httpAuthId(), httpAuthPwd());
            if (FNObjectUtil.isNonEmpty(urlParamters))
                object.setUrlQuery(urlParamters);
            return object;
        }).collect(Collectors.toList()) : new ArrayList<>();
    }

    public FNHttpRequest noInternetHttpRequest(String action) {
        return null;
    }

    /**
     * Creates the table on first store. An empty value for a key that is already present removes
     * that key instead of storing the value.
     */
    public void storeAppData(String key, Object value) {
        if (appData == null)
            appData = new Hashtable<>();
        if (FNObjectUtil.isEmpty(value) && appData.containsKey(key))
            appData.remove(key);
        else
            appData.put(key, value);
    }

    public void storeMenuData(String key, Object value) {
    }

    public void storeSiteData(String key, Object value) {
    }

    /**
     * Returns null when nothing has been stored yet or the key is empty or absent; otherwise
     * FNObjectUtil.castTo converts the stored object to the requested class.
     */
    public <T> T appDataForKey(String key, Class<T> clazz) {
        return appData != null && !FNObjectUtil.isEmptyStr(key) && appData.containsKey(key) ? FNObjectUtil.castTo(appData.get(key), clazz) : null;
    }

    public <T> T menuDataForKey(String key, Class<T> clazz) {
        return null;
    }

    public <T> T siteDataForKey(String key, Class<T> clazz) {
        return null;
    }

    public void removeStoredAppData() {
        if (appData != null) appData.clear();
    }

    public void removeStoredAppDataForKey(String key) {
        if (appData != null) appData.remove(key);
    }

    public void removeSharedPrefData() {
    }

    public void removeStoredMenuData() {
    }

    public void removeStoredSiteData() {
    }

    public boolean isDebugMode() {
        return false;
    }

    /**
     * Resolved on the first call from isTablet(), so it follows the same cached device class.
     */
    public String deviceType() {
        if (FNObjectUtil.isEmptyStr(deviceType))
            deviceType = FNStringUtil.getStringForID(isTablet() ? R.string.device_type_tab : R.string.device_type);
        return deviceType;
    }

    /**
     * Built on every call; the app version may print as null when package info is unavailable.
     */
    public String deviceInfo() {
        return "************ DEVICE INFORMATION ***********\n" + "Android version: " + Build.VERSION.SDK_INT + "\nDevice: " + deviceModel() + "\nApp version: " + versionCode() + "\n";
    }

    /**
     * Example: manufacturer "Abc" with model "Abc X1" stays as is because it starts with the name;
     * model "X1 Abc" becomes "X1". replaceAll treats the manufacturer name as a regular
     * expression.
     */
    public String deviceModel() {
        if (FNObjectUtil.isEmptyStr(deviceModel)) {
            deviceModel = Build.MODEL;
            // Strip the manufacturer name from the model if it appears anywhere but the start
            if (!deviceModel.startsWith(deviceName())) {
                deviceModel = deviceModel.replaceAll(deviceName(), "").trim();
            }
        }
        return deviceModel;
    }

    /**
     * Uses MANUFACTURER and falls back to BRAND when that is empty; an empty result is not cached.
     */
    public String deviceName() {
        if (FNObjectUtil.isEmptyStr(deviceName)) {
            deviceName = Build.MANUFACTURER;
            if (FNObjectUtil.isEmptyStr(deviceName)) {
                deviceName = Build.BRAND;
            }
        }
        return deviceName;
    }

    /**
     * Example output: "API-33~OS-13".
     */
    public String deviceOS() {
        return "API-" + Build.VERSION.SDK_INT + "~OS-" + Build.VERSION.RELEASE;
    }

    public String deviceOSBuildNumber() {
        return Build.DISPLAY;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Stores 0.0 under the key.
     */
    public void persistFloat(String key) {
        persistFloat(key, 0.0f);
    }

    public void persistFloat(String key, float value) {
        sharedPreferences().edit().putFloat(key, value).apply();
    }

    public void persistLong(String key, long value) {
        sharedPreferences().edit().putLong(key, value).apply();
    }

    public void persistString(String key, String value) {
        sharedPreferences().edit().putString(key, value).apply();
    }

    public void persistInt(String key, int value) {
        sharedPreferences().edit().putInt(key, value).apply();
    }

    public void persistBoolean(String key, boolean value) {
        sharedPreferences().edit().putBoolean(key, value).apply();
    }

    public long getPersistedLong(String key, long defVal) {
        return sharedPreferences().getLong(key, defVal);
    }

    public float getPersistedFloat(String key) {
        return getPersistedFloat(key, 0);
    }

    public float getPersistedFloat(String key, float defVal) {
        return sharedPreferences().getFloat(key, defVal);
    }

    public long getPersistedLong(String key) {
        return getPersistedLong(key, 0);
    }

    public int getPersistedInt(String key, int defVal) {
        return sharedPreferences().getInt(key, defVal);
    }

    public int getPersistedInt(String key) {
        return getPersistedInt(key, 0);
    }

    public String getPersistedString(String key, String defVal) {
        return sharedPreferences().getString(key, defVal);
    }

    /**
     * The one-argument getters default to 0, 0.0f, false, or an empty string, so a missing key
     * reads the same as a stored default.
     */
    public String getPersistedString(String key) {
        return getPersistedString(key, "");
    }

    public boolean getPersistedBoolean(String key, boolean defVal) {
        return sharedPreferences().getBoolean(key, defVal);
    }

    public boolean getPersistedBoolean(String key) {
        return getPersistedBoolean(key, false);
    }

    public String deviceToken() {
        return getPersistedString("deviceToken");
    }

    public void removePersistedKey(String key) {
        sharedPreferences().edit().remove(key).apply();
    }

    /**
     * Clears the WebView cookie store (android.webkit.CookieManager), not the java.net
     * CookieManager that initCookie installs; any exception is only printed.
     */
    public void removeAllCookies() {
        try {
            android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Secured values go through FNSecureSharedPreferences's own getSecuredData and putSecuredData,
     * separate from the plain persist methods.
     */
    public String getSecuredDataForKey(String key, String defaultValue) {
        return sharedPreferences().getSecuredData(key, defaultValue);
    }

    /**
     * Reads the secured string, defaulting to an empty string, and parses it with FNGson into the
     * given type.
     */
    public <T> T getSecuredObjectForKey(Type type, String key) {
        return FNGson.store().fromJson(type, getSecuredDataForKey(key));
    }

    public String getSecuredDataForKey(String key) {
        return getSecuredDataForKey(key, "");
    }

    public void storeSecuredData(String key, String value) {
        sharedPreferences().edit().putSecuredData(key, value).apply();
    }

    public String currencyCode() {
        return "$";
    }

    public String countryCode() {
        return getPersistedString("countryCode", "US");
    }

    public String languageCode() {
        return getPersistedString("langId", "en");
    }

    /**
     * Logs selectedObject(), or the subclass's simple name with a note when it is null.
     */
    public void printSelectedObject() {
        Object obj = selectedObject();
        FNLogUtil.sendToLogger(obj != null ? obj.toString() : this.getClass().getSimpleName() + ": SelectedObject is null");
    }

    public Object selectedObject() {
        return null;
    }

    /**
     * False when no user is logged in.
     */
    public boolean boolValueForKey(String key) {
        return getLoggedInUser() != null && getLoggedInUser().boolValueForKey(key);
    }

    public boolean isWebBasedConfigurationDone() {
        return true;
    }

    public boolean isValidPhoneNumber(String phoneNumberStr) {
        return true;
    }

    public String phoneFormat() {
        return "XXX-XXX-XXXX";
    }

    public int phoneNumberMaxLength() {
        return 10;
    }

    /**
     * Auto-login is off whenever SAML login is on, whatever the resource flag says.
     */
    public boolean autoLoginEnabled() {
        return !isSAMLLoginEnabled() && enableAutoLogin();
    }

    public AutoLoginInfo savedLoginInfo() {
        return null;
    }

    public DateTimeZone timezone() {
        return DateTimeZone.getDefault();
    }

    /**
     * Independent of timezone(), which returns the Joda default zone.
     */
    public String timezoneString() {
        return "UTC";
    }

    public int weekStartOffset() {
        return 1;
    }

    /**
     * Joins the resource date and time formats with a single space.
     */
    public String loggedInUserDateTimeFormat() {
        return intgDateFormat() + " " + intgTimeFormat();
    }

    public boolean isMillitaryTimeFormat() {
        return false;
    }

    public String intgDateTimeFormat() {
        return getResources().getString(R.string.intg_date_time_format);
    }

    public String intgTimeFormat() {
        return getResources().getString(R.string.intg_time_format);
    }

    public String intgDateFormat() {
        return getResources().getString(R.string.intg_date_format);
    }

    public String loggedInUserDateFormat() {
        return intgDateFormat();
    }

    public String loggedInUserTimeFormat() {
        return intgTimeFormat();
    }

    public String headerDateFormat() {
        return getResources().getString(R.string.hdr_date_format);
    }

    public int storeOpenIndex() {
        return 0;
    }

    /**
     * Empties the "Notification" preference store first, then cancels every notification this app
     * has posted.
     */
    public void cancelAllNotifications() {
        // Clean the notification stack
        notifSharedPref().edit().clear().apply();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Only detail with isStopPrevVersion set asks for the dialog, while isAppUpgradeAvailable is
     * true for any detail; resetSessionData sets the detail back to null.
     */
    public boolean showAppUpgradeDlg() {
        return appUpgradeDetail != null && appUpgradeDetail.isStopPrevVersion;
    }

    public boolean isAppUpgradeAvailable() {
        return appUpgradeDetail != null;
    }

    public void setAppUpgradeDetail(EOAppVCDetail appUpgradeDetail) {
        this.appUpgradeDetail = appUpgradeDetail;
    }

    /**
     * Image server URL joined with the config sub path; the SSO config and developer-file URLs are
     * built on it.
     */
    public String configCDNUrl() {
        return FNUtil.combineUrl(imgServerUrl(), getString(R.string.cdn_conf_sub_path));
    }

    public String imgServerUrl() {
        return getResources().getString(R.string.imgServerUrl);
    }

    public String mobDeveloperFileName() {
        return getString(R.string.mob_developer_file);
    }

    /**
     * Calls FNFileUtil.createFile for the file on every call before returning it.
     */
    public File mobDeveloperFile() {
        File file = new File(getFilesDir(), mobDeveloperFileName());
        FNFileUtil.createFile(file);
        return file;
    }

    /**
     * Null when no file name is configured; otherwise the name is joined to configCDNUrl().
     */
    public String ssoConfigUrl() {
        String fileName = ssoConfigFileName();
        return !FNObjectUtil.isNonEmptyStr(fileName) ? null : FNUtil.combineUrl(configCDNUrl(), fileName);
    }

    public String mobDeveloperFileUrl() {
        String fileName = mobDeveloperFileName();
        return !FNObjectUtil.isNonEmptyStr(fileName) ? null : FNUtil.combineUrl(configCDNUrl(), fileName);
    }

    public boolean isAuthenticationRequired() {
        return getResources().getBoolean(R.bool.isAuthenticationRequired);
    }

    /**
     * Server URLs are not loaded while testing is enabled, even when the resource flag allows it.
     */
    public boolean loadServerUrl() {
        return getResources().getBoolean(R.bool.loadServerUrl) && !isTestingEnabled();
    }

    public boolean loadSSOConfig() {
        return getResources().getBoolean(R.bool.loadSSOConfig);
    }

    public boolean loadLocalConfigOnImgServerFail() {
        return getResources().getBoolean(R.bool.readLocalConfigOnImgServerFail);
    }

    protected void installExternalSecurity() {
    }

    /**
     * A NameNotFoundException means not installed; GET_ACTIVITIES only widens the info fetched.
     */
    protected boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean changeLanguageEnabled() {
        return getResources().getBoolean(R.bool.updateLanguage);
    }

    public String logDirName() {
        return getString(R.string.logDirName);
    }

    public String logFileName() {
        return appNameWithoutSpace();
    }

    /**
     * Creates the directory on each call so callers can write into it directly.
     */
    public File logsDir() {
        File file = new File(getFilesDir(), logDirName());
        FNFileUtil.createDirectory(file);
        return file;
    }

    public void onRepeatedHttpFailure(IHTTPReq failedRequest, FNHttpResponse response) {
    }

    /**
     * True in debug mode even with no stored config.
     */
    public boolean isTestingEnabled() {
        return isDebugMode() || (appConfigObj() != null && appConfigObj().isTestingEnabled);
    }

    public boolean isSAMLLoginEnabled() {
        return appConfigObj() != null && appConfigObj().isSAMLEnabled;
    }

    public boolean isClickedMenuIsPrimary() {
        return lastClickedMenu != null && lastClickedMenu.isPrimary;
    }

    public boolean setBadgeCountForMenuItem(FNMenuItem fnMenuItem, FNTextView fnTextView) {
        return false;
    }

    public void setProfileDetailOnDrawer(FNUserImage imgProfile, FNTextView txtUserName, FNTextView txtSiteID, FNTextView txtSiteName) {
    }

    /**
     * The logged-in user is held by FNUserFactory; these methods forward to it.
     */
    public FNUser getLoggedInUser() {
        return FNUserFactory.factory().getLoggedInUser();
    }

    public boolean isUserAvailable() {
        return FNUserFactory.factory().isUserAvailable();
    }

    public void setLoggedInUser(FNUser loggedInUser) {
        FNUserFactory.factory().setLoggedInUser(loggedInUser);
    }

    /**
     * Fills owner and site fields only when a user is logged in; otherwise the log keeps its
     * current values.
     */
    public void populateBNELogInfo(BNELog bneLog) {
        FNUser loggedInUser = getLoggedInUser();
        if (loggedInUser != null) {
            bneLog.ownerID = loggedInUser.ownerID();
            bneLog.storePK = loggedInUser.currentSitePK();
            bneLog.storeID = loggedInUser.currentSiteName();
        }
    }

    public String newIssueActionId() {
        return getResources().getString(R.string.new_issue_action_id);
    }

    public boolean getRespOnNewTcktCreate() {
        return getResources().getBoolean(R.bool.send_resp_new_ticket);
    }

    /**
     * The permission name itself is the preference key, in the same store as other persisted
     * values; isPermissionRequested reads it back with false as the default.
     */
    public void setPermissionRequested(String permission) {
        persistBoolean(permission, true);
    }

    public boolean isPermissionRequested(String permission) {
        return getPersistedBoolean(permission);
    }

    /**
     * Maps the request code to a permission name through FNReqResCode before checking.
     */
    public boolean isPermissionGranted(int requestCode) {
        return isPermissionGranted(FNReqResCode.permissionForCode(requestCode));
    }

    public boolean isPermissionGranted(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isRestrictNonPlayStoreApp() {
        return getResources().getBoolean(R.bool.restrict_non_play_store_app);
    }

    /**
     * Example: an APK installed by hand has no installer name, so this returns true; an app whose
     * installer equals the google_play_installer_name resource returns false. On Android 11 and
     * later getInstallSourceInfo is used, and any error leaves the installer null, which counts as
     * another source.
     */
    public boolean isInstalledFromOtherSources() {
        // The package name of the app that has installed your app
        final String installer;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String currInstaller = null;
            try {
                // getting currinstaller using method introduced from Android 11+
                currInstaller = getPackageManager().getInstallSourceInfo(getPackageName()).getInstallingPackageName();
            } catch (Exception ignored) {
            }
            installer = currInstaller;
        } else {
            // Installer package name on older Android versions
            installer = getPackageManager().getInstallerPackageName(getPackageName());
        }

        // true if your app has not been downloaded from Play Store
        return !FNObjectUtil.isNonEmptyStr(installer) || !installer.equals(getString(R.string.google_play_installer_name));
    }

    /**
     * Read from resources on first use; a resource value of 0 is read again on every call, since 0
     * marks the field as unread. httpReadTimeout works the same way.
     */
    public int httpConnectionTimeout() {
        if (httpConnectionTimeout == 0)
            httpConnectionTimeout = getResources().getInteger(R.integer.httpConnectionTimeout);
        return httpConnectionTimeout;
    }

    public int httpReadTimeout() {
        if (httpReadTimeout == 0)
            httpReadTimeout = getResources().getInteger(R.integer.httpReadTimeout);
        return httpReadTimeout;
    }

    public int failedHttpThresholdToNotifyUser() {
        return getResources().getInteger(R.integer.failed_http_threshold_to_notify_user);
    }

    public int[] failedRequestTrackingHttpCodes() {
        return getResources().getIntArray(R.array.failed_request_tracking_http_codes);
    }

    public boolean allowTouchIDAuth() {
        return getResources().getBoolean(R.bool.allowTouchIDAuth);
    }

    public boolean enableReLogin() {
        return getResources().getBoolean(R.bool.enableReLogin);
    }

    /**
     * Overload chain: finishOld is true unless given and the bundle is null unless given. This
     * form starts the target in the current stack and finishes the current activity.
     */
    public void startActivityFinishOld(Class<?> targetClass) {
        startActivity(targetClass, false);
    }

    public void startActivity(Class<?> targetClass, boolean startNewStack) {
        startActivity(targetClass, true, startNewStack);
    }

    public void startActivity(Class<?> targetClass, boolean finishOld, boolean startNewStack) {
        startActivity(targetClass, null, finishOld, startNewStack);
    }

    public void startActivity(Class<?> targetClass, Bundle bundle, boolean startNewStack) {
        startActivity(targetClass, bundle, true, startNewStack);
    }

    /**
     * The bundle is copied into the intent's extras when present.
     */
    public void startActivity(Class<?> targetClass, Bundle bundle, boolean finishOld, boolean startNewStack) {
        Intent intent = new Intent(getContext(), targetClass);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent, finishOld, startNewStack);
    }

    public void startActivity(Intent intent, boolean startNewStack) {
        startActivity(intent, true, startNewStack);
    }

    /**
     * setFlags replaces any flags already on the intent. The new-task flags are forced when no
     * activity is known, since starting an activity from an application context needs
     * FLAG_ACTIVITY_NEW_TASK; in that case finishOld has no effect. Any exception is only logged
     * by its message.
     */
    public void startActivity(final Intent intent, final boolean finishOld, final boolean startNewStack) {
        try {
            FNActivity activity = getActivity();
            if (startNewStack || activity == null)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (activity == null) {
                startActivity(intent);
                return;
            }
            activity.startActivity(intent);
            if (finishOld)
                activity.finish();
        } catch (Exception e) {
            FNLogUtil.sendToLogger(e.getMessage());
        }
    }

    /**
     * Example: with prefix "auto" and a config envName of "auto-qa" the delay is 12000; any other
     * name, an empty prefix or no config gives 3000.
     */
    public int errorIndicatorDelayMillis() {
        int delay = 3000;
        String prefix = getString(R.string.automationEnvIdPrefix);
        AppConfigObj obj = appConfigObj();
        if (FNObjectUtil.isNonEmpty(obj) && FNObjectUtil.isNonEmptyStr(obj.envName) && FNObjectUtil.isNonEmptyStr(prefix) && obj.envName.startsWith(prefix)) {
            delay = 12000;
        }
        return delay;
    }

    public boolean showUnreadMessageCounterOnHeader() {
        return getResources().getBoolean(R.bool.showUnreadMessageCounterOnHeader);
    }

    public boolean showNetworkErrorDialogOnSplash() {
        return getResources().getBoolean(R.bool.showNetworkErrorDialogOnSplash);
    }

    /**
     * A tablet is whatever is neither phone nor TV, so its value rests on the two caches below.
     */
    public boolean isTablet() {
        if (mTablet == null)
            mTablet = !isPhone() && !isTV();
        return mTablet;
    }

    /**
     * && binds before ||, so a device is a phone when DeviceProperties says phone and the layout
     * is not large or xlarge, or when the layout is small or normal whatever DeviceProperties
     * says.
     */
    public boolean isPhone() {
        if (mPhone == null)
            mPhone = (DeviceProperties.isPhone(getContext()) && !isLargeScreenLayout() || isNormalOrSmallScreenLayout());
        return mPhone;
    }

    public boolean isTV() {
        if (mTV == null) {
            // Any one of four checks makes it a TV: DeviceProperties, the television UI mode, the
            // leanback feature, or FNUtil.screenSize() above 32.
            mTV = DeviceProperties.isTv(getContext()) || isUIModeTV() || getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK) || FNUtil.screenSize() > 32;
        }
        return mTV;
    }

    private boolean isUIModeTV() {
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    private boolean isNormalOrSmallScreenLayout() {
        // screenLayout packs several fields; the mask keeps just the size bits before the
        // comparison.
        int screenLayout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenLayout == Configuration.SCREENLAYOUT_SIZE_NORMAL || screenLayout == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    private boolean isLargeScreenLayout() {
        int screenLayout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE || screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * The app name without spaces plus "_ANDROID"; stored as appID in each exception report.
     */
    public String uniqueAppId() {
        return appNameWithoutSpace() + "_ANDROID";
    }

    /**
     * Each logger setter first calls getLoggerInfo so the file is loaded or created, changes the
     * cached object, then rewrites the whole file.
     */
    public void storeExpServerInfo(String exceptionTrackerUrl, String exceptionTrackerApiKey) {
        mLoggerInfo = getLoggerInfo();
        mLoggerInfo.exceptionTrackerUrl = exceptionTrackerUrl;
        mLoggerInfo.exceptionTrackerApiKey = exceptionTrackerApiKey;
        persistLoggerInfo();
    }

    /**
     * Reuses the stored URL and key and changes only the end time.
     */
    public void storeRemoteLogger(String endTime) {
        mLoggerInfo = getLoggerInfo();
        storeRemoteLogger(mLoggerInfo.remoteLoggerUrl, mLoggerInfo.remoteLoggerApiKey, endTime);
    }

    /**
     * Once the end time is set, remote log writing is stopped if the info no longer enables remote
     * logging.
     */
    public void storeRemoteLogger(String remoteLoggerUrl, String remoteLoggerApiKey, String endTime) {
        mLoggerInfo = getLoggerInfo();
        mLoggerInfo.remoteLoggerUrl = remoteLoggerUrl;
        mLoggerInfo.remoteLoggerApiKey = remoteLoggerApiKey;
        mLoggerInfo.setRemoteLogEndTime(endTime);
        if (!mLoggerInfo.isEnableRemoteLogging()) {
            FNLoggerService.instance().stopRemoteLogWrite();
        }
        persistLoggerInfo();
    }

    public void storeAlertDashboardInfo(String alertDashboardUrl, String alertDashboardApiKey) {
        mLoggerInfo = getLoggerInfo();
        mLoggerInfo.alertDashboardUrl = alertDashboardUrl;
        mLoggerInfo.alertDashboardApiKey = alertDashboardApiKey;
        persistLoggerInfo();
    }

    /**
     * Reads logger_info from the files directory once. A missing or unreadable file is replaced by
     * defaults from the enableLogging and enableLogHttpReqRes resources, written straight back so
     * the next start reads the file.
     */
    public BNELoggerInfo getLoggerInfo() {
        if (mLoggerInfo == null) {
            File loggerInfoFile = new File(getFilesDir().getAbsolutePath(), "logger_info");
            mLoggerInfo = loggerInfoFile.exists() ? FNFileUtil.fileToObject(loggerInfoFile.getAbsolutePath(), BNELoggerInfo.class) : null;
            if (mLoggerInfo == null) {
                mLoggerInfo = new BNELoggerInfo(getResources().getBoolean(R.bool.enableLogging), getResources().getBoolean(R.bool.enableLogHttpReqRes));
                persistLoggerInfo();
            }
        }
        return mLoggerInfo;
    }

    public void setLoggingEnabled(boolean isEnable) {
        mLoggerInfo = getLoggerInfo();
        mLoggerInfo.enableLogging = isEnable;
        persistLoggerInfo();
    }

    public void setLogHttpReqResEnable(boolean isEnable) {
        mLoggerInfo = getLoggerInfo();
        mLoggerInfo.enableLogHttpReqRes = isEnable;
        persistLoggerInfo();
    }

    /**
     * Does nothing until logger info exists; writes to the same path getLoggerInfo reads.
     */
    protected void persistLoggerInfo() {
        if (mLoggerInfo == null) return;
        FNFileUtil.writeJsonFile(mLoggerInfo, getFilesDir().getAbsolutePath() + "/logger_info");
    }

    public boolean isLoggingEnabled() {
        return getLoggerInfo().isLoggingEnabled();
    }

    public boolean logHttpReqRes() {
        return getLoggerInfo().isLogHttpReqResEnabled();
    }

    public boolean usePublicDirForLogs() {
        // Logs are kept in the app's own files directory (logsDir), so they are also forwarded to
        // a logger app. An app that writes them to a public folder returns true.
        return false;
    }

    /**
     * Created on each call; the pending queue lives in a subfolder of it.
     */
    public File exceptionLogDir() {
        File file = new File(getFilesDir(), "exceptions");
        FNFileUtil.createDirectory(file);
        return file;
    }

    public void persistException(Throwable t) {
        persistException(t, null, null, null);
    }

    /**
     * Synchronized on the application object together with sendExceptionToServer, so queue writes
     * and listings from these two methods do not interleave.
     */
    public synchronized void persistException(Throwable t, String url, String actionId, String statusCode) {
        // Offline queue: each exception waits as one JSON file under exceptionLogDir()/pending
        // until sendExceptionToServer posts it. The customer and site details come from
        // initExceptionMap.
        Map<String, Object> report = new LinkedHashMap<>();
        // LinkedHashMap keeps these keys in insertion order.
        report.put("appID", uniqueAppId());
        report.put("deviceID", deviceUniqueId());
        report.put("appVersion", versionName());
        report.put("deviceModel", deviceModel());
        report.put("deviceOS", deviceOS());
        report.put("pageID", getLastPageID());
        report.put("exceptionID", FNExceptionUtil.getExceptionID(t));
        report.put("message", FNExceptionUtil.getExceptionMessage(t));
        report.put("rootCause", FNExceptionUtil.getExceptionRootCause(t));
        report.put("stackTrace", FNExceptionUtil.getExceptionTrace(t));
        report.put("url", url);
        report.put("actionId", actionId);
        report.put("statusCode", statusCode);
        report.put("exceptionTime", System.currentTimeMillis());
        report.put("exception", initExceptionMap());
        // The random UUID keeps two reports from the same millisecond apart, since the time part
        // alone would give them the same name.
        File pendingDir = new File(exceptionLogDir(), "pending");
        FNFileUtil.createDirectory(pendingDir);
        // Names start with the time, so the queue is sent in order.
        FNFileUtil.writeJsonFile(report, new File(pendingDir, System.currentTimeMillis() + "_" + UUID.randomUUID()).getAbsolutePath());
    }

    public void sendExceptionToServer(Throwable t) {
        sendExceptionToServer(t, null, null, null);
    }

    public synchronized void sendExceptionToServer(Throwable t, String url, String actionId, String statusCode) {
        // The exception joins the offline queue, then the whole queue is posted to the exception
        // tracker, so exceptions kept while offline go out with the next one. Without a tracker
        // URL (it comes with the login response) they all wait.
        persistException(t, url, actionId, statusCode);
        BNELoggerInfo loggerInfo = getLoggerInfo();
        // listFiles returns null when the folder cannot be listed; then, as with no tracker URL,
        // the reports stay queued.
        File[] pending = new File(exceptionLogDir(), "pending").listFiles();
        if (FNObjectUtil.isEmptyStr(loggerInfo.exceptionTrackerUrl) || pending == null) return;
        // File sorting compares path names, so the time prefix puts the oldest report first.
        Arrays.sort(pending);
        for (File file : pending) {
            Map<String, Object> report = FNFileUtil.fileToObject(file.getAbsolutePath(), new TypeToken<LinkedHashMap<String, Object>>() {
            }.getType());
            // Taken off the queue before the post; a failed post puts it back.
            FNFileUtil.deleteFile(file, false);
            // A file that could not be read back is dropped, since it has already been deleted.
            if (report == null) continue;
            FNHttpUrl trackerUrl = new FNHttpUrl(loggerInfo.exceptionTrackerUrl, null);
            // The report is not written to the log again.
            trackerUrl.isLoggerUrl = true;
            FNHttpRequest request = FNHttpUtil.initPostRequest("sendException", Collections.singletonList(trackerUrl));
            // The tracker's API key goes in the X-Api-Key header and the answer is read as plain
            // text; each report entry is added with addToObjectHash.
            request.addHeader("X-Api-Key", loggerInfo.exceptionTrackerApiKey);
            request.setResultType(HttpResultType.STRING);
            report.forEach(request::addToObjectHash);
            // Posted by its own task, not an FNHttpRunnable: the tracker's answer is no answer to the
            // app's requests, so it does not reset the count of their repeated failures.
            FNExecutorProvider.instance().executeAsyncTask(new FNBgRunnable() {
                @Override
                protected void execute() {
                    // On an error response the report is written back under its original name, so
                    // it keeps its place in the queue for the next send.
                    if (new FNHttpClient(trackerUrl, request).doRequest(request.requestMethod()).isError())
                        FNFileUtil.writeJsonFile(report, file.getAbsolutePath());
                }

                // No busy indicator is shown for this background post.
                @Override
                protected void onBusy(boolean show) {
                }
            });
        }
    }

    public String[] getTlsProtocols() {
        return getResources().getStringArray(R.array.tls_protocols);
    }

    public boolean disallowAddToBackStack() {
        return getResources().getBoolean(R.bool.disallowAddToBackStack);
    }

    /**
     * Empty codes are never excluded; otherwise the code must appear as a string in the resource
     * array, so "404" is excluded only if "404" is listed.
     */
    public boolean isHttpCodeExcludedFromExceptionLogging(String httpCode) {
        if (FNObjectUtil.isEmptyStr(httpCode))
            return false;

        List<String> httpCodes = Arrays.asList(getResources().getStringArray(R.array.httpCodesExcludeFromExceptionLogging));
        return FNObjectUtil.isNonEmpty(httpCodes) && httpCodes.contains(httpCode);
    }

    public boolean blinkNetworkIconOnNoInternet() {
        return getResources().getBoolean(R.bool.blink_network_icon_on_no_internet);
    }

    public boolean useDatabase() {
        return getResources().getBoolean(R.bool.use_database);
    }

    public boolean recordHttpHealth() {
        return getResources().getBoolean(R.bool.record_http_health);
    }

    public boolean showSubMenus() {
        return getResources().getBoolean(R.bool.show_sub_menus);
    }

    public FullScreenMode fullScreenMode() {
        return FullScreenMode.NONE;
    }

    public boolean canReloginOnTimedOut() {
        return getResources().getBoolean(R.bool.canReloginOnTimedout);
    }

    public boolean notifyUserOnRepeatedFailedRequests() {
        return getResources().getBoolean(R.bool.notify_user_on_repeated_failed_requests);
    }

    /**
     * init installs this as the default handler for all threads; override to supply another.
     */
    public Thread.UncaughtExceptionHandler uncaughtExceptionHandler() {
        return new FNUncaughtExceptionHandler();
    }

    /**
     * Subclasses return their own subtypes from these class getters.
     */
    public Class<? extends FNDatabase> dbClass() {
        return FNDatabase.class;
    }

    public Class<? extends FNLoginService> loginServiceClass() {
        return FNLoginService.class;
    }

    public Class<? extends FNNotifServices> notifServiceClass() {
        return FNNotifServices.class;
    }

    public Class<? extends FNResponseUtil> respUtilClass() {
        return FNResponseUtil.class;
    }

    public Class<? extends FNUser> userClass() {
        return FNUser.class;
    }

    public Class<? extends FNLoginActivity> loginActivityClass() {
        return FNLoginActivity.class;
    }

    public Class<? extends FNMainActivity> mainActivityClass() {
        return FNMainActivity.class;
    }

    public Class<? extends FNSplashScreen> launcherActivityClass() {
        return FNSplashScreen.class;
    }

    /**
     * Delegates to DeviceUUIDFactory; the value is stored as deviceID in every queued exception
     * report.
     */
    public String deviceUniqueId() {
        return DeviceUUIDFactory.factory().getDeviceUniqueId();
    }

}
