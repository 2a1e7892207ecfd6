/*
 * Runs the sign-in flow as pages of a pager whose page list is read once from the asset file
 * auth_page_config.json, and keeps a shared bottom bar in step with the current page. Page changes
 * go through openPageForId, which moves the pager, resets the target page and then recomputes the
 * bottom bar from the new current page. Clicking the bottom bar either opens SIGNUP_PAGE from the
 * login page or returns to the current page's previousPageId. The support-login flag and the
 * switch for the hidden URL picker both belong to the current page. The sign-up type, login ID and
 * two OTP values are held here behind public accessors.
 */
package com.calvolia.foundation.ui.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.android.foundation.entity.DeveloperInfo;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.task.FNAppConfigLoadTask;
import com.android.foundation.ui.activities.FNLoginActivity;
import com.android.foundation.ui.adapter.FNViewPagerAdapter;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNViewPager;
import com.android.foundation.ui.dialog.AppUrlPickerDialog;
import com.android.foundation.ui.model.FNMenuComp;
import com.android.foundation.util.FNFileUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.HWApplication;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.fragment.HWAuthFragment;
import com.calvolia.foundation.ui.fragment.HWLoginFragment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class HWLoginActivity extends FNLoginActivity {
    /**
     * Intent extra key read in getArgs; when the extra is missing, shouldLoadSupportAtLogin stays
     * false.
     */
    public static final String ARG_SHOULD_LOAD_SUPPORT_AT_LOGIN = "shouldLoadSupportAtLogin";

    private FNTextView pageBottomTextView;
    private LinearLayout bottomLayout;
    private FNViewPager viewPager;
    private FNViewPagerAdapter viewPagerAdapter;
    private ArrayList<FNMenuComp> pageList;
    private FNEnum signUpType;
    private String loginID;
    private double otpExpire, resendOtp;
    public boolean shouldLoadSupportAtLogin;

    @Override
    protected int layoutResID() {
        return R.layout.activity_appstart;
    }

    @Override
    protected void setMainLayout() {
        this.mainView = this.findViewById(R.id.main);
    }

    @Override
    protected void getArgs() {
        super.getArgs();
        shouldLoadSupportAtLogin = this.getIntent().getBooleanExtra(ARG_SHOULD_LOAD_SUPPORT_AT_LOGIN, false);
    }

    @Override
    public void loadView() {
        this.pageBottomTextView = (FNTextView) this.findViewById(R.id.pageBottomTextView);
        this.bottomLayout = (LinearLayout) this.findViewById(R.id.bottomLayout);
        this.viewPager = (FNViewPager) this.findViewById(R.id.viewPager);
        FNImageView sliderBtnIV = (FNImageView) this.findViewById(R.id.slider_btn);

        // Paging is turned off on the pager, and in this class the current page changes only
        // through setCurrentItem in openPageForId.
        this.viewPager.setPagingEnabled(false);

        // When loadView runs again with an adapter already attached, the existing adapter is
        // refreshed rather than a second one being built over the same fragment manager.
        if (this.viewPagerAdapter != null && this.viewPager.getAdapter() != null) {
            this.viewPagerAdapter.notifyDataSetChanged();
        }
        // if first time init view
        else {
            // First run: the adapter is built from the page list that getPageList parses from the
            // asset file.
            this.viewPagerAdapter = new FNViewPagerAdapter(this.getSupportFragmentManager(), this.getPageList());
            this.viewPager.setAdapter(this.viewPagerAdapter);
        }

        FNTextView appVerTV = (FNTextView) this.findViewById(R.id.appVerTextView);
        appVerTV.setText(this.application().versionNameString());

        // The navigation button shows only when the resource flag showNavigationOnLoginScreen is
        // true; a click opens the help menu through execute.
        sliderBtnIV.setVisibility(this.getResources().getBoolean(R.bool.showNavigationOnLoginScreen) ? View.VISIBLE : View.GONE);
        sliderBtnIV.setOnClickListener(this);

        // Header logo is hidden unless the visible flag is set
        this.findViewById(R.id.logoheaderIcon).setVisibility(this.myApplication(HWApplication.class).isLoginHdrLogoVisible() ? View.VISIBLE : View.INVISIBLE);
        this.findViewById(R.id.appLogoLayout).setOnClickListener(this);

        this.bottomLayout.setOnClickListener(this);
        this.setBottomViewText();

        // In standalone mode no permission request is made from this screen.
        if(!myApplication(HWApplication.class).isStandalone()) {
            this.requestPermission(517);
        }
    }

    /**
     * No fragment reference is reported here; pages are found through getCurrentPage and
     * pageForIndex.
     */
    @Override
    public WeakReference<Fragment> currentFragmentRef() {
        return null;
    }

    /**
     * A non-zero bottomText from the current page shows that message; with 0, the sign-up link
     * shows only if sign-up is allowed, the page is the login page or no page resolves yet, and no
     * shared device is stored. Example: bottomText 0 on the login page while a shared device
     * exists gives canSignUp false and show false, so the bar is hidden.
     */
    private void setBottomViewText() {
        HWAuthFragment curFc = this.getCurrentPage();
        int msgResID = curFc != null ? curFc.bottomText() : 0;

        HWApplication app = this.myApplication(HWApplication.class);
        boolean canSignUp = app.allowSignup() && (curFc == null || curFc instanceof HWLoginFragment) && app.sharedDevice() == null;
        this.setBottomViewText(msgResID, msgResID != 0 || canSignUp);
    }

    /**
     * When show is false the whole bar is hidden and nothing else changes; otherwise msgResID 0
     * selects the sign-up link and any other value shows that string in place of the link.
     */
    public void setBottomViewText(int msgResID, boolean show) {
        if (!show) {
            this.bottomLayout.setVisibility(View.GONE);
            return;
        } else this.bottomLayout.setVisibility(View.VISIBLE);

        // Sign Up Link
        if (msgResID == 0) {
            this.pageBottomTextView.setVisibility(View.GONE);
            this.findViewById(R.id.signUpBottom).setVisibility(View.VISIBLE);
        }
        // Custom Message
        else {
            this.pageBottomTextView.setVisibility(View.VISIBLE);
            this.findViewById(R.id.signUpBottom).setVisibility(View.GONE);
            this.pageBottomTextView.setText(msgResID);
        }
    }

    /**
     * Parsed lazily and cached, so the asset is read at most once per activity instance; a null
     * result from the loader becomes an empty list, so the adapter is never given null.
     */
    private ArrayList<FNMenuComp> getPageList() {
        if (this.pageList == null) {
            // The anonymous TypeToken subclass captures the full generic type
            // ArrayList<FNMenuComp>, which a class literal cannot express, for Gson-based parsing.
            Type pageListCfg = new TypeToken<ArrayList<FNMenuComp>>() {
            }.getType();
            this.pageList = (ArrayList<FNMenuComp>) FNFileUtil.assetFileToObject("auth_page_config.json", pageListCfg);

            if (this.pageList == null) {
                this.pageList = new ArrayList<>();
            }
        }

        return this.pageList;
    }

    @Override
    public void execute(View selObj) {
        // Clicks are routed by view id: the logo area counts taps for the URL picker, the bottom
        // bar moves between pages and the slider button opens help.
        if (selObj.getId() == R.id.appLogoLayout) {
            this.openAppUrlSelection();
        } else if (selObj.getId() == R.id.bottomLayout) {
            // From the login page, OWNER_SIGNUP is recorded as the sign-up type, readable through
            // getSignUpType, before the page with id SIGNUP_PAGE is opened.
            if (this.getCurrentPage() instanceof HWLoginFragment) {
                this.setSignUpType(FNEnum.OWNER_SIGNUP);
                this.openPageForId("SIGNUP_PAGE");
            } else {
                // On any other page the bar leads back to that page's previousPageId; an empty id
                // makes openPageForId do nothing.
                this.openPageForId(this.getCurrentPage().previousPageId());
            }
        } else if (selObj.getId() == R.id.slider_btn) {
            this.application().startActivity(HWHelpMenuActivity.class, false, false);
        }
    }

    /**
     * Counts logo taps toward opening the URL picker; it resets to 0 each time the picker load
     * starts.
     */
    private int ttlTapToOpenAppUrlDlg = 0;

    protected void openAppUrlSelection() {
        // The counter only advances while the current page allows the picker, because of
        // short-circuit evaluation. Example: from 0, taps 1 to 10 do nothing, the 11th reaches 11,
        // resets the counter and starts the load.
        if (this.isOpenAppUrlSelectionDlg() && ++this.ttlTapToOpenAppUrlDlg >= 11) {
            this.ttlTapToOpenAppUrlDlg = 0;

            // The developer list is loaded through FNAppConfigLoadTask, and
            // openAppUrlSelectionDialog receives the resulting list as a callback.
            new FNAppConfigLoadTask<>(this::openAppUrlSelectionDialog).loadMobDeveloperFile();
        }
    }

    protected void openAppUrlSelectionDialog(ArrayList<DeveloperInfo> developerList) {
        // On submit, the flag chosen in the dialog is copied back to the current page.
        AppUrlPickerDialog dlg = new AppUrlPickerDialog(developerList) {
            @Override
            public void onSubmit() {
                HWLoginActivity.this.setEnableSupportLogin(this.isEnableSupportLogin());
            }
        };

        // The dialog starts with the current page's support-login flag.
        dlg.setEnableSupportLogin(this.isEnableSupportLogin());
        dlg.show();
    }

    @Override
    public boolean isEnableSupportLogin() {
        return this.getCurrentPage().isEnableSupportLogin();
    }

    @Override
    public void setEnableSupportLogin(boolean _isEnable) {
        this.getCurrentPage().setEnableSupportLogin(_isEnable);
    }

    /**
     * This flag from the current page gates the tap counter in openAppUrlSelection.
     */
    @Override
    public boolean isOpenAppUrlSelectionDlg() {
        return this.getCurrentPage().isOpenAppUrlSelectionDialog();
    }

    public HWAuthFragment getCurrentPage() {
        return this.pageForIndex(this.viewPager.getCurrentItem());
    }

    /**
     * Uses the fragment the adapter already holds for the index; failing that, instantiateItem
     * asks the adapter for the page at that position.
     */
    public HWAuthFragment pageForIndex(int index) {
        FNFragment pageFc = this.viewPagerAdapter != null ? (HWAuthFragment) this.viewPagerAdapter.getFragment(index) : null;

        if (pageFc == null && this.viewPagerAdapter != null) {
            pageFc = (FNFragment) this.viewPagerAdapter.instantiateItem(this.viewPager, index);
        }

        // Returns null when there is no adapter yet or the page is not an HWAuthFragment.
        return pageFc instanceof HWAuthFragment ? (HWAuthFragment) pageFc : null;
    }

    /**
     * Order matters here: setBottomViewText reads the pager's current item, so it runs only after
     * setCurrentItem has moved the pager to the new index.
     */
    public void openPageForId(String _fcId) {
        if (isEmptyStr(_fcId)) return;

        int index = this.viewPagerAdapter.pageIndexForId(_fcId);
        this.viewPager.setCurrentItem(index, true);
        HWAuthFragment pageFc = this.pageForIndex(index);

        if (pageFc != null) {
            pageFc.reset();
        }

        this.setBottomViewText();
    }

    /**
     * This view also receives the taps for the URL picker, so hiding it also takes away those
     * taps.
     */
    public void setAppLogoVisibility(int visibility) {
        this.findViewById(R.id.appLogoLayout).setVisibility(visibility);
    }

    public void setSignUpType(FNEnum type) {
        this.signUpType = type;
    }

    public FNEnum getSignUpType() {
        return this.signUpType;
    }

    public String getLoginID() {
        return loginID;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }
    /**
     * The OTP values are stored exactly as given; no unit or range is applied here.
     */
    public void setOtpExpire(double otpExpire) {
        this.otpExpire = otpExpire;
    }

    public void setResendOtp(double resendOtp) {
        this.resendOtp = resendOtp;
    }
    public double getOtpExpire() {
        return otpExpire;
    }
    public double getResendOtp() {
        return resendOtp;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The views are null until loadView has run, and this check skips the bottom-bar refresh
        // in that case.
        if (this.viewPager != null && this.bottomLayout != null) {
            this.setBottomViewText();
        }
    }

}
