/*
 * Shows and saves a user's email and push-notification preferences. The list of preference groups
 * is read once from the "hwNotifPref.json" asset, keeping only active groups. The page-load
 * request fetches the customer user's detail map, which holds both the enable flags and the
 * per-preference values. When that response arrives, the header, the list rows and the footer are
 * all drawn from the map. Each checkbox carries its preference key as a tag, and clicking it
 * writes the checked state back into the map. The submit button then posts a copy of the map, with
 * the enable flags removed, to update the user.
 */
package com.calvolia.foundation.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.android.foundation.entity.FNView;
import com.android.foundation.factory.FNResponseUtilFactory;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCheckBox;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNENotifPref;
import com.calvolia.foundation.bean.BNENotifPrefItem;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HWNotificationFragment extends HWFragment {
    private FNTextView headerText;
    private FNTextView notifHeaderText;
    private FNTextView emailHeaderText;
    private LinearLayout footerLayout;
    private FNButton cancelButton;
    private FNButton saveButton;
    private FNImageView emailIcon;
    private FNImageView notificationIcon;
    /**
     * Active preference groups from the asset file, filled by loadObject and used as the list
     * view's data and by both visibility checks.
     */
    ArrayList<BNENotifPref> bneNotifPrefItem;
    /**
     * Customer user details loaded from the server, including the enable flags and the preference values.
     */
    private HashMap<String, Object> eoCustUserDetail;
    /**
     * Cached answer of isNotificationVisible; null means not yet computed.
     */
    Boolean isNotificationVisible;
    /**
     * Cached answer of isEmailVisible; null means not yet computed.
     */
    Boolean iSEmailCheckBoxVisible;

    @Override
    protected int fragmentLayout() {
        return R.layout.fn_notif_pref;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse response) {
        // A null response leaves the screen unchanged.
        if (response == null) {
            return;
        }
        eoCustUserDetail = (HashMap<String, Object>) response.resultObject();
        // The header and the rows both read the enable flags from eoCustUserDetail, so the map
        // must be stored before they are drawn; otherwise every checkbox would render disabled.
        checkHeaderVisibility();
        loadAltaListView(R.layout.fn_notif_perf, bneNotifPrefItem, true, false);
        setListViewDivider(0, 0);
        setAccessibility();
    }

    @Override
    protected void loadView() {
        headerText = findViewById(R.id.headerText);
        emailIcon = findViewById(R.id.emailIcon);
        notificationIcon = findViewById(R.id.notificationIcon);
        notifHeaderText = findViewById(R.id.notifHeaderText);
        emailHeaderText = findViewById(R.id.emailHeaderText);
        footerLayout = (LinearLayout) findViewById(R.id.footerLayout);
        cancelButton = (FNButton) findViewById(R.id.cancelButton);
        saveButton = (FNButton) findViewById(R.id.submitButton);
    }

    /**
     * Fills one inflated preference row. A hidden checkbox becomes INVISIBLE, which keeps its
     * space, when some other item shows that column. It becomes GONE when no item anywhere shows
     * that column, which matches the column header hidden in checkHeaderVisibility.
     */
    private void addNotificationData(LinearLayout layout, BNENotifPrefItem bneNotifPrefItem) {
        FNCheckBox emailCheckBox = layout.findViewById(R.id.emailCheckBox);
        FNCheckBox notifCheckBox = layout.findViewById(R.id.notifCheckBox);
        LinearLayout emailCheckBoxLayout = layout.findViewById(R.id.emailCheckBoxLayout);
        LinearLayout notifCheckBoxLayout = layout.findViewById(R.id.notifCheckBoxLayout);
        FNTextView descriptionView = layout.findViewById(R.id.notifDescriptionView);
        if (bneNotifPrefItem.isEmailCheckBoxVisible) {
            emailCheckBoxLayout.setVisibility(View.VISIBLE);
            setCheckBoxState(emailCheckBox, enableEmail(), bneNotifPrefItem.emailPrefID);
        } else {
            emailCheckBoxLayout.setVisibility(isEmailVisible()? View.INVISIBLE: View.GONE);
        }
        if (bneNotifPrefItem.isNotifCheckBoxVisible) {
            notifCheckBoxLayout.setVisibility(View.VISIBLE);
            setCheckBoxState(notifCheckBox, enableNotification(), bneNotifPrefItem.notifPrefID);
        } else {
            notifCheckBoxLayout.setVisibility(isNotificationVisible()? View.INVISIBLE: View.GONE);
        }
        descriptionView.setText(bneNotifPrefItem.textDescription());
    }
    @Override
    protected void setClickListeners() {
        saveButton.setOnClickListener(this);

    }

    @Override
    protected void setAccessibility() {
        cancelButton.setVisibility(View.GONE);
        // The save footer appears only when at least one channel is enabled, since otherwise every
        // checkbox is disabled and there is nothing to save.
        footerLayout.setVisibility(enableEmail() || enableNotification()? View.VISIBLE: View.GONE);
    }

    @Override
    protected void dataToView() {
        loadObject();
    }

    private void createHeaderItem(View view, BNENotifPref bneNotifPref) {
        FNTextView headerTxt = view.findViewById(R.id.headerTextrow);
        headerTxt.setVisibility(View.VISIBLE);
        headerTxt.setText(bneNotifPref.getHeaderTxt());
    }

    @Override
    public int getListViewResId() {
        return R.id.notifPrefList;
    }

    @Override
    public void createRow(View view, Object object) {
        BNENotifPref bneNotifPref = (BNENotifPref) object;
        createHeaderItem(view, bneNotifPref);
        LinearLayout layout = view.findViewById(R.id.notifPrefContainer);
        // The row view may be bound more than once, so earlier item rows are cleared before new
        // ones are added; otherwise items would be duplicated.
        layout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        createItemRow(bneNotifPref.activePrefRows(), layout, inflater);
    }


    private void createItemRow(ArrayList<BNENotifPrefItem> prefRows, LinearLayout layout, LayoutInflater inflater) {
        for (BNENotifPrefItem row: prefRows) {
            LinearLayout rowLayout = (LinearLayout) inflater.inflate(R.layout.fn_notif_pref_row, layout, false);
            addNotificationData(rowLayout, row);
            layout.addView(rowLayout);
        }
    }

    private void setCheckBoxState(FNCheckBox checkBox, boolean checkBoxEnable, String key) {
        // A checkbox is checked only when its channel is enabled and the stored value for its key
        // is true. For example, with email disabled, an item whose stored value is true still
        // shows unchecked and disabled.
        boolean initSetter = eoCustUserDetail != null && FNObjectUtil.boolValue(eoCustUserDetail.get(key));
        checkBox.setEnabled(checkBoxEnable);
        checkBox.setClickable(checkBoxEnable);
        checkBox.setChecked(checkBoxEnable && initSetter);
        // Disabled checkboxes get no listener, so only enabled ones can change the map.
        checkBox.setOnClickListener(checkBoxEnable? checkBoxClickListener: null);
        // The click listener reads this tag to know which map key to update.
        checkBox.setTag(key);
    }

    protected void loadObject() {
        // The asset is parsed only while the list is empty, so repeated dataToView calls do not
        // reload or duplicate groups; inactive groups are dropped here.
        if(isEmpty(bneNotifPrefItem)) {
            bneNotifPrefItem = new ArrayList<>();
            ArrayList<BNENotifPref> result = (ArrayList<BNENotifPref>) FNFileUtil.assetFileToObject("hwNotifPref.json", (new TypeToken<ArrayList<BNENotifPref>>(){}).getType());
            if (!isEmpty(result)) {
                for (BNENotifPref obj: result) {
                    if (obj.isActive()) {
                        bneNotifPrefItem.add(obj);
                    }
                }
            }
        }
    }

    @Override
    protected boolean showWebConfigPending() {
        return hwApplication().webBasedConfig();
    }

    /**
     * True if any active item in any active group shows the notification checkbox. The answer is
     * stored in isNotificationVisible, and later calls return it without rescanning. An empty
     * group list returns false without storing anything, so a check made before loading does not
     * fix the result.
     */
    public boolean isNotificationVisible() {
        if (isNotificationVisible != null) {
            return isNotificationVisible;
        }

        if (isEmpty(bneNotifPrefItem)) {
            return false;
        }
        ArrayList<BNENotifPrefItem> listOfPrefItem;
        for (BNENotifPref obj: bneNotifPrefItem) {
            listOfPrefItem = obj.activePrefRows();
            for (BNENotifPrefItem bneNotifPrefItem: listOfPrefItem) {
                if (bneNotifPrefItem.isNotifCheckBoxVisible) {
                    isNotificationVisible = true;
                    return true;
                }
            }
        }
        isNotificationVisible = false;
        return false;
    }

    /**
     * Same scan as isNotificationVisible but for the email checkbox, stored in
     * iSEmailCheckBoxVisible.
     */
    public boolean isEmailVisible() {
        if (iSEmailCheckBoxVisible != null) {
            return iSEmailCheckBoxVisible;
        }

        if (isEmpty(bneNotifPrefItem)) {
            return false;
        }
        ArrayList<BNENotifPrefItem> listOfPrefItem;
        for (BNENotifPref obj: bneNotifPrefItem) {
            listOfPrefItem = obj.activePrefRows();
            for (BNENotifPrefItem bneNotifPrefItem :listOfPrefItem) {
                if (bneNotifPrefItem.isEmailCheckBoxVisible) {
                    iSEmailCheckBoxVisible = true;
                    return true;
                }
            }
        }
        iSEmailCheckBoxVisible =  false;
        return false;
    }

    protected void checkHeaderVisibility() {
        // Each channel counts as enabled only when both the customer-level and the user-level flag
        // are true.
        if (enableNotification() && enableEmail()) {
            headerText.setVisibility(View.GONE);
        } else {
            headerText.setVisibility(View.VISIBLE);
            // Message choice: both disabled gives mailNotifyDisable, only email disabled gives
            // emailDisable, and only notifications disabled gives pushDisableMsg.
            headerText.setText(!enableNotification() && !enableEmail()? R.string.mailNotifyDisable : !enableEmail() ?R.string.emailDisable: R.string.pushDisableMsg);
        }

        emailIcon.setImageResource(enableEmail() ? R.drawable.mail_icon : R.drawable.mail_gray_icon);
        emailHeaderText.setTextColor(FNUIUtil.getColor(getContext(),enableEmail() ? R.color.text_color : R.color.lighterGrey));
        notificationIcon.setImageResource(enableNotification() ? R.drawable.bell_icon : R.drawable.bell_gray_icon);
        notifHeaderText.setTextColor(FNUIUtil.getColor(getContext(),enableNotification() ? R.color.text_color : R.color.lighterGrey));
        // Column headers are shown only for channels that at least one item displays, and stay in
        // step with the GONE and INVISIBLE choice made for each row.
        findViewById(R.id.notifHeaderLayout).setVisibility(isNotificationVisible() ? View.VISIBLE : View.GONE);
        findViewById(R.id.emailHeaderLayout).setVisibility(isEmailVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void execute(View view) {
        if (view.getId() == R.id.submitButton) {
            FNHttpRequest request = FNHttpUtil.initPostRequest("EOCustUser_updateCustUser", new FNView(view), application().actionURLs("EOCustUser_updateCustUser"));
            request.addToQueryParamHash("headerID", selectedObject().scuPK);
            request.addToQueryParamHash("msgID", "PREF_SAVED");
            // Registers the notifSaved string against this request's action id with the response
            // util.
            FNResponseUtilFactory.util().addToMap(request.actionId(), R.string.notifSaved);
            HashMap<String, Object> custHash = mapToSave();
            // Every remaining entry of the user detail map is sent as a field of the update body.
            for (Map.Entry<String,Object> entry : custHash.entrySet()) {
                request.addToObjectHash(entry.getKey(), entry.getValue());
            }
            startHttpWorker(this, request);
        }
    }

    private HashMap<String, Object> mapToSave() {
        // Works on a copy so the displayed map keeps its enable flags; HashMap.clone is shallow,
        // so the values themselves are shared. The map must already be loaded before this is
        // called.
        HashMap<String, Object> dataToSave = (HashMap<String, Object>) eoCustUserDetail.clone();
        dataToSave.remove("eoCustomer_enableNotification");
        dataToSave.remove("enableNotification");
        dataToSave.remove("eoCustomer_enableEmail");
        dataToSave.remove("enableEmail");
        dataToSave.remove("eoCustomer_enableSms");
        dataToSave.remove("enableSms");
        // The primary key is passed through longValue so it is sent as a long, whatever numeric
        // type the parsed map held.
        dataToSave.put("primaryKey", FNObjectUtil.longValue(dataToSave.get("primaryKey")));
        return dataToSave;
    }

    @Override
    public FNHttpRequest getRequest() {
        FNHttpRequest request = FNHttpUtil.initPostRequest("FNPageLoadBean_getData", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("FNPageLoadBean_getData"));
        request.addToQueryParamHash("headerID", selectedObject().scuPK);
        request.addToQueryParamHash("serialID", "EOCustUser_Profile");
        request.addToQueryParamHash("entityName", "EOCustUser");
        request.addToQueryParamHash("isSession", true);
        request.addToQueryParamHash("id", hwApplication().notifPrefId());
        request.addToQueryParamHash("includeMetaData", false);
        request.addToQueryParamHash("typeID", "SECTIONGRP");
        request.setResultEntityType(HashMap.class);
        // The result key joins "data" and the configured data key with "~"; for example, a data
        // key of "X" gives "data~X".
        request.setResultKey("data".concat("~").concat(hwApplication().notifPrefDataKey()));
        return request;
    }
    private boolean enableNotification() {
        return eoCustUserDetail != null && FNObjectUtil.boolValue(eoCustUserDetail.get("eoCustomer_enableNotification")) && FNObjectUtil.boolValue(eoCustUserDetail.get("enableNotification"));
    }

    private boolean enableEmail() {
        return eoCustUserDetail != null && FNObjectUtil.boolValue(eoCustUserDetail.get("eoCustomer_enableEmail")) && FNObjectUtil.boolValue(eoCustUserDetail.get("enableEmail"));
    }

    /**
     * Keeps eoCustUserDetail in step with the checkboxes, so mapToSave posts the values the user
     * actually selected; the tag key comes from setCheckBoxState.
     */
    private final FNOnClickListener checkBoxClickListener = new FNOnClickListener() {
        @Override
        public void execute(View v) {
            if (eoCustUserDetail == null) return;

            CheckBox checkBox = (CheckBox) v;
            String key = (String) checkBox.getTag();
            eoCustUserDetail.put(key, checkBox.isChecked());
        }
    };
}
