/*
 * Runs a multi-step setup wizard whose pages come from bundled JSON lists, shown in a view pager
 * with swiping turned off so only the footer buttons change pages. loadView builds the adapter
 * once from wizardItems, draws one indicator dot per page and opens the page matching the selected
 * object's wizard index. Next and Finish let the current page validate itself and optionally send
 * its own request. The outcome then ends the wizard, saves the wizard index through the skip
 * request, or moves to the next page. Every page change records the page's absDisplayOrder as the
 * application's wizard index and recomputes which buttons and footer blocks are visible.
 */
package com.calvolia.foundation.ui.fragment.wizard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.ui.adapter.FNViewPagerAdapter;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNViewPager;
import com.android.foundation.ui.model.FNMenuComp;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOCurrentUser;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.foundation.ui.fragment.HWWizardPage;
import com.calvolia.foundation.util.HWAjaxActionIID;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * Host page for Fragment based wizard
 */
public class HWWizardFragment extends HWFragment implements ViewPager.OnPageChangeListener {
    //Navigation Buttons
    private RelativeLayout skipButton,nextButton,backButton;
    private FNButton finishButton;
    /**
     * Holds one indicator image per page; it is created only when there are at least two pages.
     */
    private FNImageView[] dots;
    private int dotsCount;
    private LinearLayout pagerIndicator;
    private FNViewPager wizardPageView;
    private FNViewPagerAdapter wizardPageAdapter;
    /**
     * Pages keyed by absDisplayOrder, built once from wizardItems and used to map a saved wizard
     * index to a pager position.
     */
    private Map<Integer, FNMenuComp> wizardItemMap;
    private FNTextView wizPageFooterDisclaimer,wizPageTitle;
    /**
     * Cached page list; adapter positions and actIndexForWizIndex both depend on this one sorted
     * list.
     */
    private ArrayList<FNMenuComp> wizardItems;

    @Override
    protected void getArgs() {
        // The navigation drawer is turned off while the wizard is shown.
        getHostActivity().setDrawerState(false);
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fn_wizard;
    }

    @Override
    protected void loadView() {
        skipButton = (RelativeLayout) findViewById(R.id.skip_button);
        nextButton = (RelativeLayout) findViewById(R.id.next_button);
        backButton = (RelativeLayout) findViewById(R.id.back_button);
        finishButton = (FNButton) findViewById(R.id.finish_button);
        wizardPageView = (FNViewPager) findViewById(R.id.wizardPageView);
        pagerIndicator = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        wizPageTitle = (FNTextView) findViewById(R.id.wizardPageTitle);
        wizPageFooterDisclaimer = (FNTextView) findViewById(R.id.wizPageFooterDisclaimer);

        wizardPageView.setPagingEnabled(false);

        // The adapter is kept across view recreations, so its pages are reused; a pager that
        // already has an adapter is only told that its data changed.
        if(wizardPageAdapter == null) {
            wizardPageAdapter = new FNViewPagerAdapter(getChildFragmentManager(), wizardItems());
        }
        if(wizardPageView.getAdapter() == null) {
            wizardPageView.setAdapter(wizardPageAdapter);
            wizardPageView.invalidate();
        } else {
            wizardPageAdapter.notifyDataSetChanged();
        }
        wizardPageView.invalidate();
        wizardPageView.addOnPageChangeListener(this);
        setUiPageViewController();
        // Opens the page for the selected object's wizard index, which also sets the initial
        // button and footer visibility through changePage.
        changePage(actIndexForWizIndex(selectedObject().getwIndex()));
    }

    @Override
    protected void dataToView() {

    }

    @Override
    protected void setClickListeners() {
        nextButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        HWWizardPage wizardPage = getCurrentFragment();
        // The last pager position replaces Next with Finish, which the page itself may still hide.
        if(wizardPageView.getCurrentItem() == (wizardPageAdapter.getCount()-1)) {
            nextButton.setVisibility(GONE);
            finishButton.setVisibility(wizardPage.showFinish() ? VISIBLE : GONE);
            finishButton.setText(R.string.text_finish);
        } else {
            nextButton.setVisibility(wizardPage.showNext() ? VISIBLE : GONE);
            finishButton.setVisibility(GONE);
        }
        skipButton.setVisibility(wizardPage.showSkip() ? VISIBLE : GONE);
        // Back is never shown on the first page, whatever the page allows.
        backButton.setVisibility(wizardPageView.getCurrentItem() > 0 && wizardPage.showBack() ? VISIBLE : GONE);
        FNMenuComp page = getCurrentPage();
        String pageTitle = page.getHeaderTitle();
        String footerDisclaimer = page.getSubTitle();
        // The title and footer text come from the menu item's header title and subtitle, are
        // parsed as HTML and are hidden when empty.
        if(isNonEmptyStr(pageTitle)){
            wizPageTitle.setVisibility(VISIBLE);
            wizPageTitle.setText(FNUIUtil.fromHtml(pageTitle));
        }else{
            wizPageTitle.setVisibility(GONE);
        }
        if(isNonEmptyStr(footerDisclaimer)){
            wizPageFooterDisclaimer.setVisibility(VISIBLE);
            wizPageFooterDisclaimer.setText(FNUIUtil.fromHtml(footerDisclaimer));
        }else {
            wizPageFooterDisclaimer.setVisibility(GONE);
        }
    }

    @Override
    public void execute(View view) {
        if (view.getId() == R.id.next_button || view.getId() == R.id.finish_button) {
            onNextClick(view);
        } else if(view.getId() == R.id.skip_button) {
            // Skip passes no response, so if no skip request can be built, a skip on the last page
            // finishes with no user to store.
            setWizardIndexAjax(null,view);
        } else if(view.getId() == R.id.back_button) {
            changePage(wizardPageView.getCurrentItem() - 1);
        }
    }

    public void onNextClick(View view) {
        HWWizardPage fragment = getCurrentFragment();
        // A page that reports errors keeps the wizard where it is.
        if(fragment.isErrorOnPage()) {
            return;
        }
        FNHttpRequest request = fragment.requestQuery(view);
        // Pages without a request advance at once; the others advance only from the HTTP callback
        // in ajaxCall.
        if (request == null ) {
            changePage();
        } else {
            ajaxCall(request, fragment, view);
        }
    }

    private void ajaxCall(FNHttpRequest request, HWWizardPage fragment, View view) {
        startHttpWorker((req, response) -> {
            // The page sees the response first, then nextStep decides whether to finish, save the
            // index or advance.
            fragment.onAjaxComplete(response, view);
            nextStep(fragment, response, view);
        }, request);
    }

    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
        // Only the wizard-index request, which setWizardIndexAjax starts with this fragment as
        // listener, leads to the next page here.
        if(req.actionId().equals(HWAjaxActionIID.setWizardIndexActionID())){
            nextWizardPage(response);
        }
    }

    /**
     * Saves the wizard index before advancing. The given response reaches nextWizardPage only when
     * no request is sent; otherwise the index request's own response is used in onHttpSuccess.
     */
    private void setWizardIndexAjax(FNHttpResponse response, View view) {
        FNHttpRequest request = skipRequestQuery(view);
        if(request == null) {
            //User can skip the page that doesnt have request
            nextWizardPage(response);
        } else {
            startHttpWorker(this, request);
        }
    }

    public FNHttpRequest skipRequestQuery(View v){
        String skipActionId = HWAjaxActionIID.setWizardIndexActionID();
        if (isEmptyStr(skipActionId)) {
            return null;
        }
        FNHttpRequest request = FNHttpUtil.initPostRequest(skipActionId, new FNView(v), application().actionURLs(skipActionId));
        // On the last page the maximum web wizard index is sent; on any other page, the current
        // page's absDisplayOrder.
        request.addToObjectHash("wIndex", (isLastPage()) ? hwApplication().maxWebAppWizIndex() : getCurrentPage().absDisplayOrder());
        return request;
    }

    private void nextStep(HWWizardPage fragment, FNHttpResponse response, View view){
        // A configured app ends the wizard at once with the already logged-in user, ahead of any
        // page setting.
        if(hwApplication().isAppConfigured()){
            finishWizard(hwApplication().getLoggedInUser());
        }
        else if(fragment.setWizardIndexOnNext()){
            setWizardIndexAjax(response,view);
        }
        else{
            nextWizardPage(response);
        }
    }

    private void nextWizardPage(FNHttpResponse response){
        if(isLastPage()) {
            // The response's result object is cast to EOCurrentUser; a null response finishes with
            // no user to store.
            finishWizard(response != null ? (EOCurrentUser) response.resultObject() : null);
        } else {
            changePage();
        }
    }
    private boolean isLastPage(){
        // A page can end the wizard early by reporting itself as the last one, even when more
        // pages follow.
        return (wizardPageView.getCurrentItem() == (wizardPageAdapter.getCount()-1)) || getCurrentFragment().isLastPage();
    }

    /**
     * Stores the returned user (only its sites for a site wizard), marks the wizard finished and reloads the app data.
     */
    private void finishWizard(EOCurrentUser response) {
        if(response != null){
            // The site-wizard case keeps the current user and replaces only its sites; it needs
            // the intent flag, a current user and a selected object with an ssPK.
            if(getHostActivity().getIntent().getBooleanExtra("isSiteWizard",false)&&currentUser()!=null&&selectedObject().ssPK!=null){
                hwApplication().getLoggedInUser().setSitesForCustApp(response.sitesForCustApp);
            }else {
                hwApplication().setLoggedInUser(response);
            }
        }
        // These steps run even when no user was passed, so the wizard index is set to the maximum
        // either way.
        hwApplication().setWizardIndex(hwApplication().maxWebAppWizIndex());
        hwApplication().putScPk(selectedObject().scPK);
        getHostActivity().getIntent().putExtra("isStartWizard",false);
        getHostActivity().getIntent().putExtra("isSiteWizard",false);
        getHostActivity().reloadAppData(false);
    }

    private void changePage() {
        changePage(wizardPageView.getCurrentItem() + 1);
    }

    private void changePage(int index) {
        // The outgoing page is read before the pager moves, so after setCurrentItem,
        // getCurrentFragment returns the incoming page and setDataToNextPage hands data from the
        // old page to the new one.
        HWWizardPage fragment = getCurrentFragment();
        if(fragment != null) {
            wizardPageView.setCurrentItem(index);
            fragment.setDataToNextPage(getCurrentFragment());
        }
        // Records the new page's absDisplayOrder as the wizard index. arrangeFooter must follow
        // setAccessibility because it reads the visibilities just set.
        hwApplication().setWizardIndex(getCurrentPage().absDisplayOrder());
        setAccessibility();
        arrangeFooter();
    }
    private void arrangeFooter() {
        // Each footer block is hidden when all its buttons are hidden: skip and back on the right,
        // next and finish on the left.
        findViewById(R.id.footerRightBttnLayout).setVisibility((skipButton.getVisibility() == VISIBLE || backButton.getVisibility() == VISIBLE) ? VISIBLE : GONE);
        findViewById(R.id.footerLeftBttnLayout).setVisibility((nextButton.getVisibility() == VISIBLE || finishButton.getVisibility() == VISIBLE) ? VISIBLE : GONE);
    }

    private ArrayList<FNMenuComp> wizardItems() {
        if(wizardItems == null) {
            wizardItems = new ArrayList<FNMenuComp>();
            // Global and app pages are added only while the current user has not completed those
            // wizards; site pages are always read, but only the active ones are kept.
            if (!currentUser().isGlobalWizardCompleted()) {
                final Type objListType = new TypeToken<ArrayList<FNMenuComp>>() {
                }.getType();
                ArrayList<FNMenuComp> objList = FNFileUtil.assetFileToObject("global_wizard.json", objListType);
                if (isNonEmpty(objList)) {
                    wizardItems.addAll(objList);
                }
            }
            if(!currentUser().isCustAppWizardCompleted()) {
                final Type objListType = new TypeToken<ArrayList<FNMenuComp>>() {
                }.getType();
                ArrayList<FNMenuComp> objList = FNFileUtil.assetFileToObject("app_wizard.json", objListType);
                if (isNonEmpty(objList)) {
                    wizardItems.addAll(objList);
                }
            }
            final Type objListType = new TypeToken<ArrayList<FNMenuComp>>(){}.getType();
            ArrayList<FNMenuComp> objList = FNFileUtil.assetFileToObject("site_wizard.json", objListType);
            if(isNonEmpty(objList)) {
                for (FNMenuComp rs : objList) {
                    if(rs.isActive()) {
                        wizardItems.add(rs);
                    }
                }
            }
            // When no page was collected, the global list is loaded again without the completion
            // check.
            if(isEmpty(wizardItems)){
                final Type objListType_wiz = new TypeToken<ArrayList<FNMenuComp>>(){}.getType();
                ArrayList<FNMenuComp> objList_wiz = FNFileUtil.assetFileToObject("global_wizard.json", objListType_wiz);
                if(isNonEmpty(objList_wiz)){
                    wizardItems.addAll(objList_wiz);
                }
            }

            // The list is sorted by displayOrder, so pager position follows displayOrder while
            // saved indices use absDisplayOrder.
            FNListSort.sort(wizardItems, "displayOrder");
        }
        return wizardItems;
    }

    public Map<Integer, FNMenuComp> getWizardItemMap() {
        if(wizardItemMap == null) {
            wizardItemMap = FNObjectUtil.arrayToKeyValue(wizardItems(),"absDisplayOrder");
        }
        return wizardItemMap;
    }
    /**
     * Finds the pager position for a saved wizard index by scanning upward to the first index that
     * has a page, stopping past maxMobAppWizIndex. With pages at absDisplayOrder 2 and 5 in that
     * sorted order, index 3 tries 3 and 4, finds 5 and returns position 1; if nothing is found it
     * returns 0.
     */
    public int actIndexForWizIndex(int wizIndex) {
        Map<Integer, FNMenuComp> wizardItemMap = getWizardItemMap();
        if(wizardItemMap == null) {
            return 0;
        }
        FNMenuComp wizardItem = null;
        int tempWizIndex = wizIndex;
        while(wizardItem == null && tempWizIndex <= hwApplication().maxMobAppWizIndex()) {
            wizardItem = wizardItemMap.get(tempWizIndex);
            tempWizIndex++;
        }
        if(wizardItem != null) {
            return wizardItems().indexOf(wizardItem);
        }
        return 0;
    }

    protected HWWizardPage getCurrentFragment() {
        return fragmentForIndex(wizardPageView.getCurrentItem());
    }

    protected HWWizardPage fragmentForIndex(int position) {
        if(wizardPageAdapter == null) {
            return null;
        }
        FNFragment fragment = wizardPageAdapter.getFragment(position);
        // Prefers the page instance the adapter already holds, otherwise asks getItem for one;
        // every page must be an HWWizardPage for the cast to hold.
        return (HWWizardPage) (fragment == null ? wizardPageAdapter.getItem(position) : fragment);
    }

    protected FNMenuComp getCurrentPage(){
        return pageForIndex(wizardPageView.getCurrentItem());
    }

    protected FNMenuComp pageForIndex(int index){
        if(wizardPageAdapter != null){
            return wizardPageAdapter.getPage(index);
        }
        return null;
    }
    @Override
    public boolean onBackPressed() {
        // Back puts the task in the background instead of stepping back through the pages.
        moveTaskToBack();
        return false;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // dotsCount is checked first, so dots, which is not built for a single page, is not read
        // in that case.
        if ((dotsCount > 1) && (position <= dots.length)) {
            for (int i = 0; i < dotsCount; i++) {
                dots[i].setImageResource(R.drawable.nonselected_dot);
            }
            dots[position].setImageResource(R.drawable.selected_dot);
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    private void setUiPageViewController() {
        pagerIndicator.removeAllViews();
        dotsCount = wizardPageAdapter.getCount();
        if (dotsCount <= 1) {
            // INVISIBLE keeps the indicator's space in the layout when there is at most one page.
            pagerIndicator.setVisibility(INVISIBLE);
            return;
        }
        dots = new FNImageView[dotsCount];
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new FNImageView(getContext());
            dots[i].setImageResource(R.drawable.nonselected_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins here are in pixels, 6 on each side of every dot.
            params.setMargins(6, 0, 6, 0);
            pagerIndicator.addView(dots[i], params);
        }
        // The first dot starts selected; onPageSelected moves the selection as pages change.
        dots[0].setImageResource(R.drawable.selected_dot);
    }
}
