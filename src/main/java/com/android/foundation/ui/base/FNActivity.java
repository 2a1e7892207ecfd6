package com.android.foundation.ui.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.foundation.R;
import com.android.foundation.bg.FNRunnable;
import com.android.foundation.bg.FNScheduler;
import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.helper.FNLocaleHelper;
import com.android.foundation.helper.IApplicationHelper;
import com.android.foundation.helper.IObjectHelper;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.opt.FNReqResCode;
import com.android.foundation.opt.FullScreenMode;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.fragment.FNFragmentLoader;
import com.android.foundation.ui.fragment.HeaderFragment;
import com.android.foundation.ui.fragment.SlideFragment;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A base class for FoundationActivity classes. It provides different utility methods and override superclasses methods.
 */
public abstract class FNActivity extends AppCompatActivity implements IObjectHelper, IApplicationHelper,
        FNOnClickListener, FNListAdapter.FNListRowCreator, IHttpCallback {

    /**
     * onPermissionDenied defaults to a no-op, so callers that only care about a grant implement
     * one method.
     */
    public interface IPermissionCallback {
        void onPermissionGranted(int reqCode);

        default void onPermissionDenied(int reqCode) {
        }
    }

    protected View mainView;
    private FNScheduler backgroundScheduler;
    private IPermissionCallback mPermissionCallback;
    private FNAlertDialog mAlertDialog;
    /**
     * Keyed by dialog class name, so at most one dialog of each class is tracked.
     */
    protected final Map<String, FNDialog> mOpenDialogs = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Aborting happens before any window, handler or layout setup, and nothing else in
        // onCreate runs.
        if (shouldAbortActivityLaunch()) {
            finish();
            return;
        }
        Window window = this.getWindow();
        FullScreenMode fullScreenMode = application().fullScreenMode();
        if (fullScreenMode != FullScreenMode.NONE) {
            FNUIUtil.makeFullScreen(window, fullScreenMode == FullScreenMode.FULL_SCREEN_ALWAYS_ON);
        }
        // Replaces the process-wide default handler every time an activity of this type is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(application().uncaughtExceptionHandler());
        application().setActivity(this, checkAppRequirements());
        hideKeyBoard();
        // Saved state is restored before getArgs and initView, so both can use the restored
        // values.
        if (savedInstanceState != null) {
            getSavedInstance(savedInstanceState);
        }
        getArgs();
        initView();
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    protected boolean shouldAbortActivityLaunch() {
        return false;
    }

    @Override
    protected void onResume() {
        FNActivity activity;
        super.onResume();
        activity = application().getActivity();
        // A different instance of the same class already registered is not replaced; only a
        // missing activity or one of another class is.
        if (activity == null || !activity.getClass().equals(this.getClass())) {
            application().setActivity(this, checkAppRequirements());
        }
        resumeBackgroundTask();
    }

    protected boolean checkAppRequirements() {
        return true;
    }

    protected void initView() {
        try {
            // A failure here is only logged, and mainView may stay null. getMainLayout calls
            // setMainLayout again in that case.
            setContentView(layoutResID());
            setMainLayout();
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
        }
    }

    public View getMainLayout() {
        if (mainView == null)
            setMainLayout();

        return mainView;
    }

    /**
     * set main layout to {@link #mainView} for this class
     */
    protected abstract void setMainLayout();

    /**
     * get basic params from intent and save it for future usages
     */
    protected abstract void getArgs();

    protected void getSavedInstance(Bundle bundle) {
    }

    /**
     * Hide virtual keyboard
     */
    public void hideKeyBoard() {
        FNUIUtil.hideKeyboard(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> void createHeader(View headerView, T data) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> void createRow(View rowView, T data) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> void createRow(View rowView, T data, int index) {
        // Rows that do not need their index fall back to the two-argument form.
        createRow(rowView, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Bars that appeared while focus was elsewhere, such as under a dialog, are hidden again
        // when focus returns.
        if (hasFocus && application().fullScreenMode() != FullScreenMode.NONE) {
            FNUIUtil.hideSystemBars(getWindow());
        }
    }

    public void actionOnBack() {
        // The callback is switched off first so the dispatcher skips it and falls through to the
        // next enabled callback or the activity's default back handling. If it stayed enabled, the
        // dispatcher would call handleOnBackPressed, which calls actionOnBack again and recurses
        // without end. It is switched back on so the next back press reaches this class again.
        onBackPressedCallback.setEnabled(false);
        super.getOnBackPressedDispatcher().onBackPressed();
        onBackPressedCallback.setEnabled(true);
    }

    //OVERRIDDEN TO CHANGE THE LANGUAGE OF THE APP
    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before super.attachBaseContext so resources load in the chosen
        // locale.
        super.attachBaseContext(FNLocaleHelper.onAttach(newBase));
    }

    /**
     * Show/Hide side navigation panel of application
     */
    public void showSideNavigationPanel() {
        DrawerLayout constraintLayout = drawerLayout();
        if (constraintLayout == null)
            return;
        if (constraintLayout.isDrawerOpen(Gravity.START)) {
            constraintLayout.closeDrawer(GravityCompat.START);
        } else {
            hideKeyBoard();
            constraintLayout.openDrawer(GravityCompat.START);
        }
    }

    public boolean closeDrawers() {
        DrawerLayout constraintLayout = drawerLayout();
        if (constraintLayout != null && constraintLayout.isDrawerOpen(Gravity.START)) {
            // Closes every drawer, but reports true only when the start drawer was open.
            constraintLayout.closeDrawers();
            return true;
        } else {
            return false;
        }
    }

    /**
     *
     * @param fragment   new fragment for replacing in container
     * @param args     arguments to fragment
     * @param addHeader whether add header fragment to page or not
     */
    public boolean updateFragment(FNFragment fragment, Bundle args, boolean addHeader) {
        return updateFragment(fragment, args, addHeader, true);
    }

    /**
     * replace fragment with new one in container area of the app main screen
     *
     * @param fragment   new fragment for replacing in container
     * @param args     arguments to fragment
     * @param addHeader whether add header fragment to page or not
     * @param isAnim  apply visual transition animation or not
     */
    public boolean updateFragment(FNFragment fragment, Bundle args, boolean addHeader, boolean isAnim) {
        try {
            // Runs at once when already on the UI thread, otherwise it is posted, so this method
            // may be called from other threads before the transaction work.
            runOnUiThread(this::hideKeyBoard);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            boolean disallowAddToBackStack = application().disallowAddToBackStack();
            if (disallowAddToBackStack)
                transaction.disallowAddToBackStack();

            FNFragment headerFragment = fragment.headerFragment();
            // The header is dropped only when none is wanted and the fragment supplies none.
            // Otherwise the fragment's own header wins, then headerFragmentInstance(), which
            // returns null by default, so the header may still be null here.
            if (!addHeader && headerFragment == null)
                headerFragment = null;
            else {
                if (headerFragment == null) {
                    headerFragment = headerFragmentInstance();
                }
            }

            String menuID = null;
            if (args != null) {
                // The same Bundle instance becomes the arguments of both the page and its header
                // fragment.
                fragment.setArguments(args);
                if (headerFragment != null) {
                    headerFragment.setArguments(args);
                }
                menuID = args.getString("menu_id", null);
            }
            // addToBackStack must not be called once disallowAddToBackStack was set, because
            // FragmentTransaction throws IllegalStateException. The menu id, null when absent,
            // names the back stack entry.
            if (transaction.isAddToBackStackAllowed())
                transaction.addToBackStack(menuID);

            // With a menu id, the fragment gets that id as its tag and receives no animation and
            // no target fragment. Only untagged replacements get those.
            if (isNonEmptyStr(menuID))
                transaction.replace(dataContainerResID(), fragment, menuID);
            else {
                if (isAnim)
                    transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                // The target is whatever page fragment is in the container before this replace,
                // with request code 101. It is set only when the back stack is allowed and no
                // target was set yet.
                if (!disallowAddToBackStack && fragment.getTargetFragment() == null)
                    fragment.setTargetFragment(getPageFragment(), 101);
                transaction.replace(dataContainerResID(), fragment);
            }
            // The header is replaced in the same transaction as the content, so both change
            // together or not at all.
            if (headerFragment != null)
                transaction.replace(headerViewResID(), headerFragment);

            if (commitTransation(transaction))
                return true;
        } catch (Exception exp) {
            FNExceptionUtil.logException(exp, true, true);
        }
        return false;
    }

    protected FNFragment headerFragmentInstance() {
        return null;
    }

    protected boolean commitTransation(FragmentTransaction transaction) {
        try {
            // commit() throws once the activity state has been saved, so in the background the
            // commit may lose state. A transaction committed that way can be dropped when the
            // activity is recreated.
            if (application().isAppInForeground()) {
                transaction.commit();
            } else {
                transaction.commitAllowingStateLoss();
            }
            closeDrawers();
            return true;
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
            return false;
        }
    }

    public void enableSearch(boolean enable) {
    }

    /**
     * Enable/Disable drawer layout for current app page. User can't swap the drawer for opening if drawer layout
     * has been disabled
     *
     * @param enable whether enable drawer layout or not
     */
    public void setDrawerState(boolean enable) {
        DrawerLayout constraintLayout = drawerLayout();
        if (constraintLayout == null)
            return;
        // Unlocked only when enabled and not in the single-menu case. For example, with
        // willHideSliderOnSingleMenu true and exactly one menu item, the drawer stays locked
        // closed even when enable is true.
        if (enable && (!getResources().getBoolean(R.bool.willHideSliderOnSingleMenu) || FNMenuFactory.factory().menuCount() != 1))
            constraintLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        else
            constraintLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public FNFragment getPageFragment() {
        return dataContainer();
    }

    public FNFragment getCurrentFragment() {
        FNFragment pageFragment = getPageFragment();
        if (pageFragment instanceof FNFragmentLoader)
            return ((FNFragmentLoader) pageFragment).getCurrentFragment();
        else
            return pageFragment;
    }

    public Fragment findFragmentById(int resId) {
        return getSupportFragmentManager().findFragmentById(resId);
    }

    public Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public WeakReference<Fragment> currentFragmentRef() {
        return null;
    }

    protected int dataContainerResID() {
        // If the R class present at run time lacks this id field, the access throws
        // NoSuchFieldError. 0 is returned instead and means "no such view" to the lookups below.
        try {
            return R.id.dataContainer;
        }catch (NoSuchFieldError e){
            return 0;
        }
    }

    protected int headerViewResID(){
        try {
            return R.id.headerFragment;
        }catch (NoSuchFieldError e){
            return 0;
        }
    }

    protected int fragmentLoaderResID(){
        try {
            return R.id.fragmentLoader;
        }catch (NoSuchFieldError e){
            return 0;
        }
    }

    protected int navigationViewResID(){
        try {
            return R.id.navigationView;
        }catch (NoSuchFieldError e){
            return 0;
        }
    }

    protected int drawerLayoutResID(){
        try {
            return R.id.drawerLayout;
        }catch (NoSuchFieldError e){
            return 0;
        }
    }

    public DrawerLayout drawerLayout(){
        if(dataContainerResID()!=0){
            return findViewById(drawerLayoutResID());
        }
        return null;
    }

    public View headerView(){
        if(headerViewResID()!=0){
            return findViewById(headerViewResID());
        }
        return null;
    }

    public View fragmentLoaderView(){
        if(fragmentLoaderResID()!=0){
            return findViewById(fragmentLoaderResID());
        }
        return null;
    }

    public View navigationView(){
        if(navigationViewResID()!=0){
            return findViewById(navigationViewResID());
        }
        return null;
    }

    public HeaderFragment headerFragment() {
        if (headerView() == null)
            return null;
        // The fragment in the header container must be a HeaderFragment, or the cast throws.
        return (HeaderFragment) findFragmentById(headerViewResID());
    }

    public SlideFragment navigationFragment() {
        Fragment fragment = findFragmentById(navigationViewResID());
        if (fragment != null)
            return (SlideFragment) fragment;
        return null;
    }

    protected SlideFragment createNavigationFragment() {
        return new SlideFragment();
    }

    public FNFragment dataContainer() {
        Fragment fragment = findFragmentById(dataContainerResID());
        if (fragment != null)
            return (FNFragment) fragment;
        return null;
    }

    /**
     * Get fragment loader that has been placed in the fragment loader view of this activity
     *
     * @return reference to the fragment loader, or null if there is none
     */
    public FNFragmentLoader fragmentLoader() {
        Fragment fragment = findFragmentById(fragmentLoaderResID());
        if (fragment != null)
            return (FNFragmentLoader) fragment;
        return null;
    }

    /**
     * Pass bundle to the current data container if it's an instance {@link FNFragmentLoader}
     *
     * @param position navigation tab index
     * @param bundle fragment arguments
     */
    public void redirectToTab(int position, Object bundle) {
        FNFragment fragment = this.dataContainer();
        if (fragment instanceof FNFragmentLoader) {
            ((FNFragmentLoader) fragment).navigateToFragment(position, bundle);
        }
    }

    public void redirectToHomeMenu() {
    }

    public void redirectToMenu(int menuindex, boolean removeOldItems) {
        // A null item for the index is ignored by navigateToMenu.
        navigateToMenu(FNMenuFactory.factory().menuItemAtIndex(menuindex), removeOldItems);
    }

    public void logout() {
        logout(true);
    }

    /**
     * Logout current user
     *
     * @param home whether redirect to home or not
     */
    public void logout(boolean home) {
    }

    public void navigateToSettings() {
    }

    public void resetSearch() {

    }

    public void reloadPage() {
        FNFragment fragment = getPageFragment();
        if (fragment != null)
            fragment.reloadPage();
    }

    public void reloadAppData(boolean cleanData) {
    }

    public void navigateToMenu(String id, boolean removeOldItems) {
        navigateToMenu(FNMenuFactory.factory().menuOrSettingForId(id), removeOldItems);
    }

    public void navigateToMenu(FNMenuItem item, boolean removeOldItems) {
        if (item == null) {
            return;
        }
        // Navigation starts at the item's own default index.
        this.navigateToMenu(item, removeOldItems, item.getDefaultIndex());
    }

    public void navigateToMenu(FNMenuItem item, boolean removeOldItems, int defIndex) {

    }

    public void updateEditFragment(FNFragment fragment, Bundle args) {
    }

    public void updateFragment(FNFragment fragment, Bundle args) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onHttpFailure(IHTTPReq req, FNHttpResponse response) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onHttpMsgDlgDismiss(IHTTPReq req, FNHttpResponse response) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onHttpCancelled(IHTTPReq req) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // u.need to find the current foreground FNFragment object and send the result to this
        // current FNFragment will process it if it needs, otherwise will skip it away
        FNFragment fragment = getPageFragment();
        if (fragment != null) {
            fragment.updateOnResult(requestCode, resultCode, data);
        }
    }

    /**
     * request app to run over app specific permission. <br>
     * in case a permission is denied by user, you can handle it by overriding
     * {@link #permissionDenied(int)} method<br>
     * if permission is already granted, the method will invoke
     * {@link #permissionGranted(int)} to finish its job
     * <br>
     *
     * @param permissionKey permission's key defined in {@link FNReqResCode}
     * @param requestCode   a custom code for current request. later can be used for
     *                      handling permission status
     * @note add this to the top of your {@link Activity}
     * <pre>{@code @Override *
     * public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)}</pre>
     * invoking {@link #onRequestPermissionsResult(int, String[], int[])} should be indicated to
     * get the result for permission request
     */
    public void requestPermission(int permissionKey, int requestCode) {

        // An unknown key returns silently. No grant or denial callback fires, so a callback set
        // with setPermissionCallback stays pending.
        String key = FNReqResCode.permissionForCode(permissionKey);
        if (isEmptyStr(key))
            return;
        if (isPermissionGranted(permissionKey)) {
            permissionGranted(requestCode);
            return;
        }
        String[] permissions = new String[]{key};
        // fine location is requested together with coarse location
        if (permissionKey == 504) {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        }
        // Only the primary key is checked for a rationale. When the dialog path is taken, its
        // later request also uses requestCode, so results arrive under the caller's code.
        if (key != null && ActivityCompat.shouldShowRequestPermissionRationale(this, key)) {
            askUserToChangePermission(messageIdForPermission(permissionKey), requestCode, permissions);
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * request target activity to allow a specific run time permission for current
     * app
     *
     * @param permissionKey  permission key defined in {@link FNReqResCode}
     * @param requestCode    activity internal code for identifying the permission
     *                       request
     * @param targetFragment target fragment that needs handle activity result
     * @note add this to the top of your {@link Activity}
     * <pre>{@code @Override *
     * public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)}</pre>
     * and invoke {@link #onRequestPermissionsResult(int, String[], int[])} method
     * to get the result for permission request
     */
    public void requestPermission(int permissionKey, int requestCode, FNFragment targetFragment) {
        // Only an already granted permission reaches targetFragment directly. Otherwise the result
        // goes to the page fragment and the permission callback, not to targetFragment.
        if (isPermissionGranted(permissionKey)) {
            targetFragment.permissionGranted(requestCode);
            return;
        }
        requestPermission(permissionKey, requestCode);
    }

    public void requestPermission(int permissionKey) {
        // The permission key doubles as the request code. onRequestPermissionsResult looks up the
        // dialog message with the request code, so only requests whose code equals their key, as
        // here, get the matching text. Other codes fall to the generic settings message.
        requestPermission(permissionKey, permissionKey);
    }

    public void requestPermission(int permissionKey, FNFragment targetFragment) {
        requestPermission(permissionKey, permissionKey, targetFragment);
    }


    public boolean isPermissionGranted(int permissionKey) {
        return application().isPermissionGranted(permissionKey);
    }

    public boolean isPermissionGranted(String permissionKey) {
        return application().isPermissionGranted(permissionKey);
    }

    public void setPermissionCallback(IPermissionCallback permissionCallback) {
        mPermissionCallback = permissionCallback;
    }

    /**
     * this method is called when app can't access to a specific permission that is
     * needed. If there are no permissions to request again, this method offers to open
     * the app settings, otherwise user can request permission again
     *
     * @param reqCode request code for later handling of the result
     */
    protected void askUserToChangePermission(int messageID, final int reqCode,
                                             final String[] permissionStrings) {
        // With null or empty permissions the positive button opens the app details settings
        // screen; otherwise it re-requests the given permissions.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.PermissionDialogTheme)
                .setPositiveButton(isEmpty(permissionStrings) ? R.string.openSett : R.string.ok,
                        (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            if (isEmpty(permissionStrings)) {
                                Intent intent =
                                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getPackageName(), null));
                                // NEW_TASK lets the settings screen start in its own task rather
                                // than inside this activity's task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                application().startActivity(intent, false, false);
                            } else {
                                ActivityCompat.requestPermissions(FNActivity.this, permissionStrings, reqCode);
                            }
                        })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                    // inform the regarding item on the UI so, that user would
                    // know the permission is off
                    permissionDenied(reqCode);
                    dialogInterface.dismiss();
                }).create();
        dialog.setTitle(R.string.access_denied);
        dialog.setMessage(FNStringUtil.getStringForID(messageID));
        // Not cancelable, so the user must press a button. Either a new request or settings
        // starts, or permissionDenied runs.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array means the request was interrupted. No grant, denial or dialog
        // follows, and any pending callback stays set.
        if (permissions.length == 0)
            return;
        // Only the first result counts. For the paired location request (504), fine location
        // decides.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGranted(requestCode);
        } else {
            String[] permissionStrings = null;
            // While the system will still show its prompt, the permissions are passed so the
            // dialog's OK asks again. After "don't ask again" they stay null, and the dialog
            // offers the app settings screen instead. A refusal here shows the dialog and does not
            // call permissionDenied directly; that happens only when the user presses cancel.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                permissionStrings = permissions;
            }
            askUserToChangePermission(messageIdForPermission(requestCode), requestCode, permissionStrings);
        }
    }

    /**
     * implements this to finish the job for {@code requestCode}
     *
     * @param requestCode same code denotes permission request to target activity
     */
    public void permissionGranted(int requestCode) {
        // The page fragment is notified first. The callback is one-shot and is cleared after
        // firing, so each request needs it set again.
        if (getPageFragment() != null)
            getPageFragment().permissionGranted(requestCode);
        if (mPermissionCallback != null) {
            mPermissionCallback.onPermissionGranted(requestCode);
            mPermissionCallback = null;
        }
    }

    /**
     * implements this to finish the job for {@code requestCode}
     *
     * @param requestCode same code denotes permission request to target activity
     */
    public void permissionDenied(int requestCode) {
        if (getPageFragment() != null)
            getPageFragment().permissionDenied(requestCode);
        if (mPermissionCallback != null) {
            mPermissionCallback.onPermissionDenied(requestCode);
            mPermissionCallback = null;
        }
    }

    private String permissionPref(int reqCode) {
        String prefKey = "PERMISSION_REQ_" + reqCode;
        switch (reqCode) {
            case 500:
                prefKey = "readExternalRequested";
                break;
            case 501:
                prefKey = "cameraRequested";
                break;
            case 502:
                prefKey = "writeCalendarRequested";
                break;
            case 503:
                prefKey = "readContactsRequested";
                break;
            case 504:
                prefKey = "fineLocationRequested";
                break;
            case 505:
                prefKey = "coarseLocationRequested";
                break;
            case 506:
                prefKey = "readPhoneStateRequested";
                break;
            case 507:
                prefKey = "recordAudioRequested";
                break;
            case 508:
                prefKey = "callPhoneRequested";
                break;
            case 514:
                prefKey = "readCalendarRequested";
                break;
            case 515:
                prefKey = "changeNetworkStateRequested";
                break;
            case 516:
                prefKey = "accessWifiStateRequested";
                break;
            case 517:
                prefKey = "postNotificationRequested";
                break;
            case 518:
                prefKey = "postBluetoothScan";
                break;
            case 519:
                prefKey = "postBluetoothConnect";
                break;
            case 520:
                prefKey = "readImageRequested";
                break;
            case 521:
                prefKey = "readVideoRequested";
                break;
            case 522:
                prefKey = "readAudioRequested";
                break;
        }
        return prefKey;
    }

    protected int messageIdForPermission(int permissionKey) {
        switch (permissionKey) {
            case 500:
                return R.string.allow_storage_request;
            case 501:
                return R.string.allow_camera_request;
            case 502:
            case 506:
                return R.string.allow_calendar_request;
            case 503:
                return R.string.allow_contacts_request;
            case 504:
            case 505:
                return R.string.allow_location_request;
            case 508:
                return R.string.allow_calling_request;
            case 514:
                return R.string.allow_calendar_request;
            case 517:
                return R.string.allow_notifications_request;
            case 520:
            case 521:
            case 522:
                return R.string.allow_storage_request;
            case 518:
                return R.string.allow_bluetooth_scan_request;
            case 519:
                return R.string.allow_bluetooth_connect_request;
            default:
                return R.string.allow_permission_in_settings;
        }
    }

    public void startSearch(String query, boolean appData) {

    }

    public void onClearText() {

    }

    public boolean isSearchVisible() {
        return false;
    }

    public void setSwapEnable(boolean value) {
    }

    /**
     * checks whether large-scale pull to refresh (e.g. app data pull) is enabled or not. This type of
     * pull-to-refresh has no enable/disable state, means it's disabled by default
     *
     * @return {@code true} if it's enable. {@code false} otherwise
     */
    public boolean isPullToRefreshEnable() {
        return false;
    }

    public boolean showVoiceSearch() {
        return false;
    }

    public boolean showCameraSearch() {
        return false;
    }

    public boolean isFragmentBasedSearch() {
        return false;
    }

    public void fragmentBasedSearch() {

    }

    protected void initBackgroundTask(FNRunnable task) {
        // A new scheduler is made only when none exists or the old one was shut down. A paused
        // scheduler keeps its original task, so a different task passed while paused is not used.
        if (backgroundScheduler == null || backgroundScheduler.isShutDown) {
            backgroundScheduler = new FNScheduler(task);
        }
        resumeBackgroundTask();
    }

    /**
     * starts a background task that runs {@link #doBackgroundTask()}
     */
    public final void initBackgroundTask() {
        initBackgroundTask(new FNRunnable() {
            @Override
            protected void execute() {
                FNActivity.this.doBackgroundTask();
            }
        });
    }

    /**
     * In case a class needs to run a background task, it can override this and run its job.
     */
    protected void doBackgroundTask() {

    }

    protected void resumeBackgroundTask() {
        // Schedules only a paused scheduler. With the defaults, the first run comes after 5
        // seconds and then every 5 seconds.
        if (backgroundScheduler != null && backgroundScheduler.isPause()) {
            backgroundScheduler.schedule(bgTaskInitialDelaySeconds(), bgTaskIntervalSeconds(),
                    TimeUnit.SECONDS);
        }
    }

    protected int bgTaskInitialDelaySeconds() {
        return bgTaskIntervalSeconds();
    }

    protected int bgTaskIntervalSeconds() {
        return 5;
    }

    @Override
    protected void onPause() {
        // Paused rather than shut down, so onResume can restart the same task. onDestroy shuts it
        // down for good.
        stopBackgroundTask(true);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        stopBackgroundTask(false);
        // Dialogs are dismissed and the permission callback dropped before super.onDestroy, so
        // neither keeps a reference to this activity.
        dismissAllDialogs();
        mainView = null;
        mPermissionCallback = null;
        super.onDestroy();
    }

    /**
     * stops background task for this activity
     *
     * @param pause whether we need to stop work and later resume it or we can stop the work for
     *              ever with this same
     */
    public void stopBackgroundTask(boolean pause) {
        if (backgroundScheduler == null) {
            return;
        }
        if (pause)
            backgroundScheduler.pause();
        else
            backgroundScheduler.shutDown();
    }

    /**
     * {@link LayoutRes} value that we will set to this activity. <br>
     * mostly use the layout value for the {@code mainView} that has been set for
     * current activity
     *
     * @return layout resource id of this activity
     */
    @LayoutRes
    protected abstract int layoutResID();

    public String getClassName() {
        return getClass().getName();
    }

    public void setAlertDialog(FNAlertDialog dialog) {
        mAlertDialog = dialog;
    }

    public boolean isShowingDialog() {
        // True whenever an alert dialog is set, even if it is no longer showing.
        // isShowingAlertDialog also checks visibility.
        return mAlertDialog != null || FNObjectUtil.isNonEmpty(mOpenDialogs);
    }

    public boolean isShowingAlertDialog() {
        return mAlertDialog != null && mAlertDialog.isShowing();
    }

    public void setDialogDismiss(FNDialog dialog){
        mOpenDialogs.remove(dialog.getClass().getName());
    }

    public boolean setDialogShowing(FNDialog dialog){
        if(dialog == null){
            return false;
        }
        String dialogTag = dialog.getClass().getName();
        // A second dialog of an already tracked class is refused. Callers should not show it when
        // this returns false.
        if (mOpenDialogs.containsKey(dialogTag)) {
            return false;
        }
        mOpenDialogs.put(dialogTag,dialog);
        return true;
    }

    public void dismissAllDialogs() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            try {
                // Errors while dismissing are ignored so that teardown in onDestroy goes on.
                mAlertDialog.dismiss(false);
            } catch (Exception e) {
            }
        }

        if (isNonEmpty(mOpenDialogs)) {
            for (FNDialog dialog : mOpenDialogs.values()) {
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss(false);
                    } catch (Exception e) {
                    }
                }
            }
            // The map is emptied even for dialogs that were not showing.
            mOpenDialogs.clear();
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED exists from API 33. On those releases a receiver registered
        // through this overload does not get broadcasts sent by other apps.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter);
        }
    }

    /**
     * Called when the activity has detected the user's press of the back
     * {@link OnBackPressedDispatcher} will be given a
     * chance to handle the back button before the default behavior of
     * {@link Activity#onBackPressed()} is invoked.
     *
     * @see OnBackPressedDispatcher
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            FNActivity.this.actionOnBack();
        }
    };
}
