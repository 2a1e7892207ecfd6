/*
 * Shows the employee list for the current user and lets them add, import, sync or edit employees.
 * Loading is a chain: the page-load search response is sorted into listArray, then loadLookUpData
 * fetches metadata for the four lookup keys, and only that second callback renders through
 * dataToView. The footer buttons are looked up again by addFooter on every render, and the footer
 * stays hidden until metadata has arrived. When Clover is enabled, the add button instead runs a
 * sync: it fetches change counts, shows them in a dialog, and posts the returned employees back.
 * Importing first requests permission code 503.
 */
package com.calvolia.foundation.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNEAccessDetail;
import com.calvolia.foundation.bean.BNECloverEmpData;
import com.calvolia.foundation.entity.EOEmpMain;
import com.calvolia.foundation.entity.EOEmpSiteMain;
import com.calvolia.foundation.entity.EOMetaData;
import com.calvolia.foundation.factory.HWAjaxAccessDetailFactory;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.foundation.ui.dialog.SyncEmpCloverDataDialog;

import java.util.ArrayList;
import java.util.Map;

public class StrEmployeeFragment extends HWFragment{

    /**
     * Typed as Object because header entries may sit among the EOEmpSiteMain rows;
     * homeSiteForEmailId skips anything else. Each server response replaces the whole list instead
     * of merging into it.
     */
    private ArrayList<Object> listArray = new ArrayList<>();
    /**
     * Sent together in one lookup request, and the combined result becomes _eoMetaData.
     */
    final String[] lookUpKeys = {"EOCustJobCode_LK", "EOCustApp_sitesWithWizDone", "EOLkJobPosition_LK",
            "EOCustJobTitle_LK"};
    /**
     * Assigned only inside addFooter, so it is null until loadView or dataToView has run.
     */
    FNButton addEmployee;
    /**
     * Stays null until the lookup call returns, and is passed as-is to AddEmployeeFragment for
     * both add and edit.
     */
    private EOMetaData _eoMetaData;
    FNButton importEmployee;

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected boolean showWebConfigPending() {
        return hwApplication().webBasedConfig();
    }

    @Override
    protected void loadView() {
        // addFooter comes last so that addEmployee and importEmployee are bound before any
        // listener or accessibility code uses them.
        resetListViewSearch();
        loadAltaListView(R.layout.employee_row,listArray, true, false, true);
        setListViewDivider(android.R.color.transparent, 0);
        addFooter();
    }

    @Override
    protected void setClickListeners() {
        addEmployee.setOnClickListener(this);
        importEmployee.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        // With Clover enabled, import is hidden and the add button, which then means sync, skips
        // the access check.
        if (currentUser().isCloverEnabled()){
            importEmployee.setVisibility(View.GONE);
            return;
        }
        checkAccessDetail(addEmployee,"RIBAdminBean_createEmployee");
        checkAccessDetail(importEmployee,"EMP_TOOLS");
    }

    @Override
    protected void dataToView() {
        // The adapter is rebuilt with the current listArray, and addFooter runs again so the
        // footer appears once _eoMetaData is set.
        setListViewAdapter(R.layout.employee_row,listArray, true);
        resetListViewSearch();
        addFooter();
    }

    @Override
    public FNHttpRequest getRequest() {
        FNHttpRequest request = FNHttpUtil.initPostRequest("FNPageLoadBean_getData",new FNView("PAGE_LOAD","PAGE_LOAD"),application().actionURLs("FNPageLoadBean_getData"));
        // The same ID also forms the result key below, "data~EOEmpMain_Search_MBL_001".
        request.addToQueryParamHash("id","EOEmpMain_Search_MBL_001");
        request.addToQueryParamHash("typeID","SEARCH");
        request.setResultEntityType(new TypeToken<ArrayList<EOEmpSiteMain>>(){}.getType());
        request.setResultKey("data".concat("~").concat("EOEmpMain_Search_MBL_001"));
        return request;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse response) {
        ArrayList<EOEmpSiteMain> array = (ArrayList<EOEmpSiteMain>) response.resultObject();
        // A null result becomes an empty list, so the lookup step and the render still run.
        listArray = array == null ? new ArrayList<>():FNUtil.getSortedObjectArray(array);
        // The list is not drawn here; the lookup callback draws it.
        loadLookUpData();
    }

    private void loadLookUpData() {
        FNHttpRequest request = FNHttpUtil.initPostRequest("FNPageLoadBean_lookUpDataForIDs", new FNView("PAGE_LOAD", "PAGE_LOAD"),application().actionURLs("FNPageLoadBean_lookUpDataForIDs"));
        request.addToObjectHash("lkMetaIdArray",lookUpKeys);
        request.setResultEntityType(EOMetaData.class);
        startHttpWorker((task, response) -> {
            _eoMetaData = (EOMetaData) response.resultObject();
            // init runs only on a non-null result, but dataToView runs in both cases, and a null
            // result just keeps the footer hidden.
            if (_eoMetaData != null) {
                _eoMetaData.init();
            }
            dataToView();
        },request);
    }

    @Override
    public void execute(View view) {
        // Buttons are told apart by view ID, because one listener serves both.
        if (view.getId() == addEmployee.getId()){
            if (currentUser().isCloverEnabled()){
                syncEmployeeFromClover(view);
                return;
            }
            addEmployee();
        }else if (view.getId() == importEmployee.getId()){
            // The import screen opens from permissionGranted when code 503 comes back, not
            // directly from here.
            getHostActivity().requestPermission(503);
        }
    }
    private void syncEmployeeFromClover(View view) {
        FNHttpRequest request = FNHttpUtil.initPostRequest("HWSignUpBean_addCloverEmployees", new FNView(view), application().actionURLs("HWSignUpBean_addCloverEmployees"));
        request.setResultEntityType(BNECloverEmpData.class);
        startHttpWorker((task, response) -> {
            BNECloverEmpData cloverData = (BNECloverEmpData) response.resultObject();
            // With no data, the sync stops silently and no dialog appears.
            if (cloverData == null) {
                return;
            }
            // The dialog only shows the add, delete and update counts; the employees are posted
            // only when its onDefault callback fires.
            new SyncEmpCloverDataDialog(cloverData.addCount, cloverData.delCount, cloverData.updateCount) {
                @Override
                public void onDefault() {
                    addCloverEmployees(cloverData.empMainArray, view);
                }
            }.show();
        }, request);
    }

    private void addCloverEmployees(ArrayList<EOEmpMain> cloverEmpArray, View view) {
        FNHttpRequest request = FNHttpUtil.initPostRequest("HWSignUpBean_addEmployees", new FNView(view), application().actionURLs("HWSignUpBean_addEmployees"));
        ArrayList<Map> array = new ArrayList<>();
        for (EOEmpMain empMain : cloverEmpArray) {
            // Only these seven tilde-separated fields of each employee are put in the request
            // body.
            Map map = empMain.objectMapForKeys("nickName~firstName~lastName~employeeType~emailID~pinNumber~cloverEmployeeID");
            array.add(map);
        }
        request.setShowInfo(false);
        request.addToObjectHash("empMainArray", array);
        request.setResultEntityType(new TypeToken<ArrayList<EOEmpSiteMain>>(){}.getType());
        // The employees in the response, keyed "data~cloverEmployesArray", replace listArray
        // outright before the list is redrawn.
        request.setResultKey("data".concat("~").concat("cloverEmployesArray"));
        startHttpWorker((task, response) -> {
            ArrayList<EOEmpSiteMain> data= (ArrayList<EOEmpSiteMain>) response.resultObject();
            listArray = data == null ? new ArrayList<>():FNUtil.getSortedObjectArray(data);
            dataToView();
        },request);
    }

    @Override
    public void permissionGranted(int requestCode) {
        // Only request code 503 is acted on; any other granted code is ignored.
        switch (requestCode) {
            case 503:
                importEmployee();
                break;
        }
    }

    @Override
    public void createHeader(View v, Object o) {
        super.createHeader(v, o);
        FNUIEntityHeader header = (FNUIEntityHeader) o;
        v.setTag(header);
        FNTextView textView= v.findViewById(R.id.rowHeader);
        textView.setText(header.getTitle());
        // In a header view the divider is hidden, while createRow turns it back on.
        v.findViewById(R.id.rowDivider).setVisibility(View.GONE);


    }

    @Override
    public void createRow(View v, Object o) {
        // employee_row holds both a header and a row container, so each row call sets all three
        // visibilities explicitly.
        v.findViewById(R.id.headerContainer).setVisibility(View.GONE);
        v.findViewById(R.id.rowContainer).setVisibility(View.VISIBLE);
        v.findViewById(R.id.rowDivider).setVisibility(View.VISIBLE);
        EOEmpSiteMain item = (EOEmpSiteMain) o;
        FNUserImage logo = (FNUserImage) v.findViewById(R.id.empImg);
        FNTextView employeeName = (FNTextView) v.findViewById(R.id.column1_textView1);
        FNTextView jobTile = (FNTextView) v.findViewById(R.id.column1_textView2);
        logo.setURL(item.eoEmpMain.objUrl, item.eoEmpMain.getFormattedTitle());
        employeeName.setText(item.eoEmpMain.getFormattedTitle());
        jobTile.setText(item.eoEmpMain.jobCodeDescription);
        jobTile.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        v.findViewById(R.id.minorEmpImage).setVisibility(item.eoEmpMain.isMinor ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.sharedEmployee).setVisibility(item.eoEmpMain.isShared ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.innerRow).setOnClickListener((FNOnClickListener) arg0 -> {
            // Employees the user may not update show an error instead of opening the editor.
            if (!item.eoEmpMain.canUpdateEmp) {
                showErrorIndicator(R.string.noauthorize_toeditemp);
                return;
            }
            // The home site comes from scanning the loaded list for the current user; if they are
            // not in it, the currentUserHomeSite argument is left out.
            EOEmpSiteMain currentUserHomeSite = currentUserHomeSite();
            Bundle args = new Bundle();
            args.putString("headerTxt", FNStringUtil.getStringForID(R.string.edit_emp));
            args.putParcelable("eoEmpMain", item.eoEmpMain);
            AddEmployeeFragment fragment = new AddEmployeeFragment();
            args.putParcelable("eoMetaData", _eoMetaData);
            if (currentUserHomeSite != null) {
                args.putLong("currentUserHomeSite", currentUserHomeSite.eoSiteMain);
            }
            updateFragment(fragment, args);
        });
    }

    /**
     * Returns null when the current user has no entry in listArray; otherwise it returns that
     * entry's homeSite().
     */
    private EOEmpSiteMain currentUserHomeSite() {
        EOEmpMain userEmpMain = homeSiteForEmailId();
        return userEmpMain != null ? userEmpMain.homeSite() : null;
    }

    /**
     * A linear scan where the first entry matching currentUser().isSameUser wins; entries that are
     * not EOEmpSiteMain are skipped.
     */
    private EOEmpMain homeSiteForEmailId() {
        EOEmpMain empMain = null;
        for (Object object : listArray) {
            if (!(object instanceof EOEmpSiteMain)) {
                continue;
            }
            EOEmpSiteMain mainSite = (EOEmpSiteMain) object;
            if (currentUser().isSameUser(mainSite.eoEmpMain)) {
                empMain = mainSite.eoEmpMain;
                break;
            }
        }
        return empMain;
    }

    @Override
    public boolean isSearchEnable() {
        return true;
    }

    private void addFooter(){
        // The footer, and with it both buttons, is shown only after lookup metadata has loaded.
        findViewById(R.id.footerLayout).setVisibility(_eoMetaData != null ? View.VISIBLE : View.GONE);
        addEmployee=(FNButton)findViewById(R.id.submitButton);
        importEmployee=(FNButton)findViewById(R.id.cancelButton);

        addEmployee.setText(currentUser().isCloverEnabled() ? R.string.syncEmployee : R.string.addEmployee);
        importEmployee.setText(R.string.import_emp);

        if (currentUser().isCloverEnabled()){
            // Only the Clover sync button gets the rounded action-colour background; import always
            // uses button_blue.
            FNUIUtil.setBackgroundRect(addEmployee,R.color.actionButtonColor,0,0,50);
        }
        FNUIUtil.setBackground(FNUIUtil.getDrawable(R.drawable.button_blue),importEmployee);

    }

    public void addEmployee(){
        BNEAccessDetail accessDetail = HWAjaxAccessDetailFactory.factory().accessDetail("RIBAdminBean_createEmployee");
        // A missing access detail allows the action; only an entry whose isEnable is false blocks
        // it.
        if (accessDetail != null && !accessDetail.isEnable) {
            return;
        }
        Bundle args= new Bundle();
        args.putString("headerTxt", FNStringUtil.getStringForID(R.string.addEmployee));
        args.putParcelable("eoMetaData", _eoMetaData);
        updateFragment(new AddEmployeeFragment(),args);
    }

    public void importEmployee(){
        BNEAccessDetail accessDetail = HWAjaxAccessDetailFactory.factory().accessDetail("EMP_TOOLS");
        // Same rule as addEmployee, keyed on "EMP_TOOLS".
        if (accessDetail != null && !accessDetail.isEnable) {
            return;
        }
        Bundle args= new Bundle();
        args.putString("headerTxt", FNStringUtil.getStringForID(R.string.importEmployee));
        updateFragment(new DeviceContactsFragment(),args);
    }
}
