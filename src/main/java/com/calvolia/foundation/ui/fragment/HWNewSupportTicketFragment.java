/*
 * Collects a support ticket with subject, site, description, contact number, attachments and a
 * chosen product, then builds the request that creates it. The product list arrives in the
 * fragment arguments, and the initial choice is the entry whose key matches the application's
 * eoAppMainPk. Tapping the product drop-down opens a single-selection picker. The picker's result
 * comes back through onActivityResult and replaces the selection. createTicketRequest reads that
 * selection and falls back to the application's own key when nothing matched.
 */
package com.calvolia.foundation.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCellNumberField;
import com.android.foundation.ui.component.FNCustomButton;
import com.android.foundation.ui.component.FNDropDown;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.fragment.FNNewIssueFragment;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.HWApplication;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOProductInfo;

import java.util.ArrayList;

public class HWNewSupportTicketFragment extends FNNewIssueFragment {

    private FNDropDown productDropDown;
    /**
     * Product the ticket is filed against; null when no entry in productList has the requested
     * key, in which case the hint and the request fall back to the application's own name and key.
     */
    private EOProductInfo selectedProductInfo;
    private ArrayList<EOProductInfo> productList;

    @Override
    protected int fragmentLayout() {
        return R.layout.add_issue_layout;
    }

    @Override
    public void getArgs() {
        super.getArgs();
        // A missing or empty "productList" argument becomes an empty list, so the lookup and
        // picker code can iterate without null checks.
        productList = isEmpty(getParcelableArrayList("productList")) ? new ArrayList<>(): getParcelableArrayList("productList");
        // Preselects the entry for the running application's eoAppMainPk; productList must be
        // assigned first or the lookup would see an empty list.
        selectedProductInfo = getSelectedProductInfo(application().eoAppMainPk());
    }

    @Override
    protected void loadView() {
        subjectView = findViewById(R.id.subject_view);
        siteNameView = findViewById(R.id.siteName_view);
        descriptionView = findViewById(R.id.descriptionView);
        cellNumberField = findViewById(R.id.contactNumber);
        moduleDropDownN = findViewById(R.id.module_dropdown);
        attachmentBtn = findViewById(R.id.attachmentView);
        attachmentView = findViewById(R.id.attachmentRow);
        numberHeader = findViewById(R.id.numberHeader);
        productDropDown = findViewById(R.id.product_dropdown);
        subjectView.setMaxLines(4);
        siteNameView.setMaxLines(4);
        getRoundedView();
        addFooter();
    }

    @Override
    protected void setClickListeners() {
        productDropDown.setOnClickListener(this);
        addTicketButton.setOnClickListener(this);
        attachmentBtn.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        siteNameView.setEnabled(isSiteEnable());
    }

    @Override
    protected void dataToView() {
        super.dataToView();
        cellNumberField.setValue(getPhoneNumber());
        // Shows the selected product's name in the drop-down, or the application name when no
        // product matched.
        productDropDown.setHint(selectedProductInfo == null? application().appName(): selectedProductInfo.appName);
    }

    @Override
    public void execute(View view) {
        // Only the product drop-down is handled here; the submit and attachment buttons registered
        // in setClickListeners go to the parent's handling.
        if(view.getId() == R.id.product_dropdown) {
            openProductList();
        } else {
            super.execute(view);
        }
    }


    private void openProductList() {
        // Create a bundle
        Bundle bundle = new Bundle();
        // Put the product list to the bundle
        bundle.putParcelableArrayList("displayArrayList", getProductList());
        // Single selection matters because onActivityResult reads only the first entry of the
        // returned selected list.
        bundle.putBoolean("isSingleSelection", true);
        bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.select_product));
        // Create picker fragment and give the above bundle to it
        HWPickerFragment pickerFragment = new HWPickerFragment();
        pickerFragment.setArguments(bundle);
        // The picker gets the same bundle both as its arguments and through updateFragment.
        updateFragment(pickerFragment, bundle);
    }

    private void addFooter(){
        View footerLayout = findViewById(R.id.footer_Layout);
        footerLayout.setVisibility(View.VISIBLE);
        footerLayout.setBackgroundColor(FNUIUtil.getColor(R.color.whiteColor));
        addTicketButton = findViewById(R.id.submitButton);
        addTicketButton.setText(R.string.submit);
        // The footer keeps only the submit button, which is stored as addTicketButton so
        // setClickListeners can attach to it; loadView calls this before the listeners are set.
        findViewById(R.id.cancelButton).setVisibility(View.GONE);
    }

    @Override
    protected void onNewTicketCreated() {
        reloadBackScreen();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without an Intent the parent is not notified and the current selection is kept.
        if (data != null){
            super.onActivityResult(requestCode, resultCode, data);
            HWPickerFragment.EOPicker eoPicker = data.getParcelableExtra("eoPicker");
            if (eoPicker != null && FNObjectUtil.isNonEmpty(eoPicker.selectedList)) {
                // The new selection is found by the picked item's primaryKey; if no product has
                // that key, selectedProductInfo becomes null and the request uses the
                // application's key.
                selectedProductInfo = getSelectedProductInfo(eoPicker.selectedList.get(0).primaryKey);
            }
        }
    }

    @Override
    protected FNHttpRequest createTicketRequest(View view) {
        boolean isNewVTigerVersion = FNApplicationHelper.application(HWApplication.class).getLoggedInUser().isNewVTigerVersion;
        // Users flagged isNewVTigerVersion post to a fixed action id, and all others use the
        // application's newIssueActionId; the same id is used both for the request and to look up
        // its URL, so the two always match.
        FNHttpRequest request = FNHttpUtil.initPostRequest(!isNewVTigerVersion? application().newIssueActionId(): "V2VtigerAjaxBean_createTicketForMobSelectedUserAndEoAppMainID",
                new FNView(view), application().actionURLs(!isNewVTigerVersion? application().newIssueActionId(): "V2VtigerAjaxBean_createTicketForMobSelectedUserAndEoAppMainID"));
        request.addToObjectHash("title", String.format(FNStringUtil.getStringForID(R.string.support_title), application().appName()));
        request.addToObjectHash("to", getString(R.string.support_email_to));
        request.addToObjectHash("subject", getTextFromView(subjectView));
        request.addToObjectHash("content", getTextFromView(descriptionView));
        request.addToObjectHash("sitePk", application().getLoggedInUser().currentSitePK());
        // Example: with product key 42 selected, appMainPk is 42; with no selection it is
        // application().eoAppMainPk().
        request.addToObjectHash("appMainPk", selectedProductInfo == null ? application().eoAppMainPk(): selectedProductInfo.primaryKey);
        request.addToObjectHash("phoneNumber", cellNumberField.getValue());
        request.addToObjectHash("attachements", attachmentArray);
        request.addToObjectHash("isSendResp", application().getRespOnNewTcktCreate());
        request.addToObjectHash("priority", "low");
        return request;
    }


    /**
     * Linear search by primary key that returns the first match or null; an empty productList is
     * replaced with a new empty list first, so the loop always has a list to walk.
     */
    private EOProductInfo getSelectedProductInfo(long primaryKey) {
        EOProductInfo productInfo = null;
        if (isEmpty(productList)) {
            productList = new ArrayList<>(0);
        }
        for (EOProductInfo info: productList) {
            if (info.primaryKey == primaryKey){
                productInfo = info;
                break;
            }
        }

        return productInfo;
    }

    private ArrayList<FNUIEntity> getProductList() {
        ArrayList<FNUIEntity> localList = new ArrayList<>();
        if (isEmpty(productList)) {
            return localList;
        }
        for(int i = 0; i < productList.size(); i++){
            EOProductInfo productInfo = productList.get(i);
            // Each entry's display detail is built with the current selection passed in, so the
            // picker can show which product is already chosen.
            localList.add(productInfo.getDetail(selectedProductInfo));
        }
        return localList;
    }
}
