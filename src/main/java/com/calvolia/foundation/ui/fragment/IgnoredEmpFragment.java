/*
 * Lists the ignored employees of the selected site, grouped under one header row per group key,
 * and lets the user move an employee back to pending. getRequest builds the load request with
 * isIgnored set to true. onServerCommunicationComplete stores the returned employees, regroups
 * them into pendingEmpMap and rebuilds the list from getListData. Each employee row's icon opens a
 * confirmation dialog, and confirming calls acceptEmp, which posts isIgnored as false. When that
 * request's message dialog is dismissed without error, the page is reloaded.
 */
package com.calvolia.foundation.ui.fragment;

import android.view.View;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNObjectUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOEmpMain;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IgnoredEmpFragment extends HWFragment {


    /**
     * Raw employee list from the last load; it starts empty, so getListData yields no rows before
     * data arrives.
     */
    private ArrayList<EOEmpMain> eoEmpMainArray = new ArrayList<>();
    /**
     * Groups of eoEmpMainArray keyed by the string used as each header title; it is rebuilt on
     * every load and read only by getListData.
     */
    private HashMap<String, ArrayList<EOEmpMain>> pendingEmpMap = new HashMap<>();

    @Override
    protected boolean showWebConfigPending() {
        return hwApplication().webBasedConfig();
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void setAccessibility() {
    }

    @Override
    protected void setClickListeners() {
    }

    @Override
    protected void loadView() {
        // This runs before any load response, so the list starts from what getListData gives for
        // the initial empty array, which is no rows.
        loadAltaListView(R.layout.pending_employee_row, getListData(), true, false);
        resetListViewSearch();
    }

    @Override
    protected void dataToView() {
    }

    @Override
    public FNHttpRequest getRequest() {
        FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("EOSiteMain_prtEmpForSiteMob",
            new FNView("PAGE_LOAD", "PAGE_LOAD"),
            application().actionURLs("EOSiteMain_prtEmpForSiteMob"));
        // The site header's ssPK names the site whose employees are fetched, and isIgnored is sent
        // as true, the opposite of the value acceptEmp sends.
        fnHttpRequest.addToQueryParamHash("headerID", selectedObject().ssPK);
        fnHttpRequest.addToObjectHash("isIgnored", true);
        // Declares the generic list type so that the result can be cast to ArrayList<EOEmpMain> in
        // onServerCommunicationComplete.
        fnHttpRequest.setResultEntityType(new TypeToken<ArrayList<EOEmpMain>>() {
        }.getType());
        return fnHttpRequest;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse fnHttpResponse) {

        eoEmpMainArray = (ArrayList<EOEmpMain>) fnHttpResponse.resultObject();
        // Regroups the employees by passing the string "integrationType" to arrayToKeyValueList;
        // the map's entries become the header groups built in getListData.
        pendingEmpMap = FNObjectUtil.arrayToKeyValueList(eoEmpMainArray, "integrationType");
        loadAltaListView(R.layout.pending_employee_row, getListData(), true, false);
        setListViewDivider(android.R.color.transparent, 0);
        resetListViewSearch();
    }

    @Override
    public void createHeader(View view, Object dataObject) {

        // Header and employee rows share pending_employee_row, so each callback shows its own
        // section and hides the other's.
        view.findViewById(R.id.employeeRow).setVisibility(View.GONE);
        view.findViewById(R.id.headerRow).setVisibility(View.VISIBLE);

        FNUIEntityHeader headerData = (FNUIEntityHeader) dataObject;
        FNTextView integrationType = view.findViewById(R.id.integrationType);
        FNTextView count = view.findViewById(R.id.count);

        integrationType.setText(headerData.getTitle());
        count.setText(headerData.getDetail1());

    }

    @Override
    public void createRow(View view, final Object dataObject) {

        view.findViewById(R.id.headerRow).setVisibility(View.GONE);
        view.findViewById(R.id.employeeRow).setVisibility(View.VISIBLE);
        view.findViewById(R.id.loadMoreView).setVisibility(View.GONE); // hide the list's load-more row

        final EOEmpMain eoEmpMain = (EOEmpMain) dataObject;
        FNTextView empName = view.findViewById(R.id.empName);
        FNTextView empEmailId = view.findViewById(R.id.empEmailID);
        FNTextView integrationID = view.findViewById(R.id.integrationId);
        FNImageView acceptEmpIcon = view.findViewById(R.id.acceptEmpIcon);
        acceptEmpIcon.setVisibility(View.VISIBLE);

        empName.setText(eoEmpMain.getFormattedTitle());
        empEmailId.setText(eoEmpMain.emailID);
        integrationID.setText(eoEmpMain.partnerEmpID);
        // The integration ID is shown for every type except "Calvolia", compared ignoring case.
        view.findViewById(R.id.integrationIDContainer).setVisibility(!eoEmpMain.integrationType.equalsIgnoreCase("Calvolia") ? View.VISIBLE : View.GONE);

        acceptEmpIcon.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View v) {
                // Nothing is sent until the user confirms the move_to_pending prompt; the final
                // eoEmpMain captured above is the employee that gets updated.
                new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
                    @Override
                    public void onConfirmation() {
                        acceptEmp(v, eoEmpMain);
                    }
                }.show(R.string.move_to_pending);
            }
        });
    }

    @Override
    public boolean isSearchEnable() {
        return true;
    }

    @Override
    public void execute(View v) {

    }

    public void acceptEmp(View view, EOEmpMain eoEmpMain) {

        FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("EOPrtEmpSite_updateObject", new FNView(view),
            application().actionURLs("EOPrtEmpSite_updateObject"));
        // Here headerID is the employee record's own primary key, not the site key used when
        // loading the list.
        fnHttpRequest.addToQueryParamHash("headerID", eoEmpMain.primaryKey);
        fnHttpRequest.addToObjectHash("isIgnored", false);
        FNHttpUtil.doRequest(this, fnHttpRequest);
    }

    @Override
    public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse) {
        switch (ihttpReq.actionId()) {
            // Success of the update is consumed here without reaching super; the reload happens
            // later, in onHttpMsgDlgDismiss.
            case "EOPrtEmpSite_updateObject":
                break;
            default:
                super.onHttpSuccess(ihttpReq, fnHttpResponse);
        }
    }

    @Override
    public void onHttpMsgDlgDismiss(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse) {
        // Only a successful update triggers a reload; errors and all other actions go to the
        // default handling.
        if (!fnHttpResponse.isError()) {
            switch (ihttpReq.actionId()) {
                case "EOPrtEmpSite_updateObject":
                    // Reloading refetches the list so that it reflects the update.
                    reloadPage();
                    break;
                default:
                    super.onHttpMsgDlgDismiss(ihttpReq, fnHttpResponse);
            }
        } else {
            super.onHttpMsgDlgDismiss(ihttpReq, fnHttpResponse);
        }
    }

    public ArrayList<Object> getListData() {
        ArrayList<Object> list = new ArrayList<>();
        // The emptiness check is on the raw array, while the rows come from pendingEmpMap; both
        // are set together in onServerCommunicationComplete.
        if (!isEmpty(eoEmpMainArray)) {
            FNUIEntityHeader fnuiEntityHeader;
            // Builds a flat list in which each group contributes a header with its title and
            // employee count, followed by its employees. Example: group A with two employees and
            // group B with one give [header A "2", a1, a2, header B "1", b1]. HashMap iteration
            // order is unspecified, so the group order can differ between loads.
            for (Map.Entry<String, ArrayList<EOEmpMain>> entry : pendingEmpMap.entrySet()) {
                fnuiEntityHeader = new FNUIEntityHeader();
                fnuiEntityHeader.setTitle(entry.getKey());
                fnuiEntityHeader.setDetail1(FNObjectUtil.stringValue(FNObjectUtil.size(entry.getValue())));
                list.add(fnuiEntityHeader);
                list.addAll(entry.getValue());
            }
        }
        return list;
    }

}
