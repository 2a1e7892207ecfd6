/*
 * Adds to FNFragment a placeholder for a "web configuration pending" state, notification-driven
 * data loading, view access checks and syncing of date and language with the current user. When a
 * subclass opts in through showWebConfigPending and the app's web-based configuration is not done,
 * onCreateView inflates the appnotconfigured layout instead of the normal view.
 * makeServerCommunication and changeSite swap between the placeholder and the real layout when
 * that state changes. getArgs reads an optional "notification" parcelable, which getNotifData uses
 * to fetch data and hand the response to onNotifDataReceived.
 */
package com.calvolia.foundation.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.foundation.entity.EONotification;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.time.FNDate;
import com.android.foundation.ui.activities.FNMainActivity;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.base.FNFragment;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.HWNotification;
import com.calvolia.foundation.ui.activities.HWMainActivity;
import com.calvolia.foundation.util.HWUtil;
import com.calvolia.foundation.util.IHWApplicationHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;

public abstract class HWFragment extends FNFragment implements IHWApplicationHelper {

    /**
     * Null when the fragment was not opened with a "notification" argument; getNotifData then does
     * nothing.
     */
    protected HWNotification eoNotification;

    // region ---- Lifecycle methods ----

    @Override
    protected void getArgs() {
        super.getArgs();
        eoNotification = (HWNotification) getParcelable("notification");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The placeholder is stored in mView and returned directly, bypassing super.onCreateView.
        if(isWebPageConfigPending()){
            mView = inflater.inflate(R.layout.appnotconfigured,container,false);
        } else {
            return super.onCreateView(inflater,container,savedInstanceState);
        }
        return mView;
    }

    @Override
    public void makeServerCommunication(boolean isUserInitiated) {
        if(!isWebPageConfigPending()){
            // Configuration is now done but the placeholder is still showing, detected by its
            // layout id. The root is cleared, onCreateView runs again with the root as container,
            // and mView as it then stands is added back. Only after that does the normal server
            // call proceed.
            if(mView != null && getContext()!=null && findViewById(R.id.appNotConfiguredLayout) != null) {
                ViewGroup viewGroup = (ViewGroup)mView;
                viewGroup.removeAllViews();
                onCreateView(LayoutInflater.from(getContext()),viewGroup,null);
                viewGroup.addView(mView);

            }
            super.makeServerCommunication(isUserInitiated);
        }else{
            // The reverse case: configuration is pending but real content is showing, so the
            // placeholder is swapped in. No server call is made while configuration is pending.
            if(mView != null && getContext()!=null && findViewById(R.id.appNotConfiguredLayout) == null) {
                ViewGroup viewGroup = (ViewGroup)mView;
                viewGroup.removeAllViews();
                onCreateView(LayoutInflater.from(getContext()),viewGroup,null);
                viewGroup.addView(mView);
            }
        }
    }

    // endregion

    // region ---- Abstract/Override Methods ----

    protected boolean showWebConfigPending() {
        // Default opt-out: a subclass must return true here before the placeholder can ever
        // appear.
        return false;
    }

    protected boolean isWebPageConfigPending(){
        return showWebConfigPending() && !hwApplication().isWebBasedConfigurationDone();
    }

    // endregion

    // region ---- Other methods ----

    @Override
    public void changeSite(long currentSiteId) {
        FNActivity activity = getHostActivity();
        if(activity instanceof FNMainActivity) {
            View view = findViewById(R.id.appNotConfiguredLayout);
            boolean isWebPageCOnfig = isWebPageConfigPending();
            // Reloads the summary fragment when the placeholder's presence disagrees with the
            // state, either pending with no placeholder or ready with one. Otherwise the normal
            // site change runs. Only hosts that are FNMainActivity are checked.
            if( (isWebPageCOnfig && isEmpty(view) ) || (!isWebPageCOnfig && isNonEmpty(view))){
                 ((FNMainActivity) activity).reloadSummaryFragment();
                 return;
            }
        }
        super.changeSite(currentSiteId);
    }

    @Override
    protected void setGlobalDate(FNDate selectedDate) {
        currentUser().setSelectedDate(selectedDate);
    }

    @Override
    protected FNDate getGlobalDate(FNEnum attendanceType) {
        return currentUser().getSelectedDate(attendanceType);
    }

    public void updateImageOnSlider(String imageUrl) {
        // Caches the image URL on the current user first; the host must be an HWMainActivity, or
        // the cast throws ClassCastException.
        currentUser().objUrl = imageUrl;
        ((HWMainActivity)getHostActivity()).updateImageOnSlider(imageUrl);
    }

    protected void checkAccessDetail(ArrayList<View> allButtons){
        for (View btn: allButtons) {
            // Each view goes through the single-view overload, which returns false for null
            // entries and looks up the resource name from the view's id.
            checkAccessDetail(btn);
        }
    }

    protected boolean checkAccessDetail(View viewToCheck,View viewToLock) {
        if(viewToCheck == null) return false;
        return checkAccessDetail(viewToCheck,application().resourceNameById(viewToCheck.getId()),viewToLock);
    }

    protected boolean checkAccessDetail(View viewToCheck) {
        if(viewToCheck == null) return false;
        return checkAccessDetail(viewToCheck, application().resourceNameById(viewToCheck.getId()));
    }

    protected boolean checkAccessDetail(View viewToCheck, String resName) {
        return checkAccessDetail(viewToCheck,resName,null);
    }

    protected boolean checkAccessDetail(View viewToCheck, String resName,View viewToLock){
        return HWUtil.checkAccessDetail(viewToCheck, resName, viewToLock);
    }

    @Override
    protected boolean checkUserLanguage(String selectedLanLang) {
        // Updates the user's formatter and language only when super accepts the change. It returns
        // true even when there is no current user.
        if(super.checkUserLanguage(selectedLanLang)) {
            if(currentUser() != null) {
                currentUser().resetDateTimeFormatter();
                currentUser().setLangId(selectedLanLang);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void doProjectBaseOps(FNHttpResponse resp) {
        // Runs after a response; only responses carrying a non-empty langID trigger the language
        // check.
        if(resp != null && isNonEmptyStr(resp.langID))
            checkUserLanguage(resp.langID);
    }

    protected void getNotifData(Type type) {
        // Posts to the URL registered for the notification's action id, sends headerPK as the
        // "headerID" query parameter, and decodes the result into the given type.
        if(eoNotification == null || isEmptyStr(eoNotification.actionID)) return;
        FNHttpRequest req = FNHttpUtil.initPostRequest(eoNotification.actionID, new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs(eoNotification.actionID));
        req.addToQueryParamHash("headerID", eoNotification.headerPK);
        req.setResultEntityType(type);

        // The callback ignores the request and hands only the response to the subclass hook.
        startHttpWorker((request, resp) -> onNotifDataReceived(resp), req);
    }

    protected void onNotifDataReceived(FNHttpResponse header) {
        //do nothing
    }

    @Override
    public boolean reloadBackScreen(Intent data, Integer requestCode) {
        // When this fragment has a target fragment, or else the page fragment does, super handles
        // the return. Otherwise a screen opened from a notification with an action id sends the
        // user to the home menu. Either way it returns false.
        if((isEmpty(getTargetFragment()) ? getHostActivity().getPageFragment().getTargetFragment() : getTargetFragment()) != null) return super.reloadBackScreen(data, requestCode);

        EONotification notification = (EONotification) getParcelable("notification");
        if(notification != null && isNonEmptyStr(notification.actionID))
            getHostActivity().redirectToHomeMenu();
        return false;
    }

    // endregion
}
