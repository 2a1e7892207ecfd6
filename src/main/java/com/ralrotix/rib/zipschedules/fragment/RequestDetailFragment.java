/*
 * Shows the requests of one type as a list. The request type and the object or list to show come
 * in as fragment arguments, getListData turns them into rows under a page header, and createRow
 * lets each request entity fill and handle its own row. When a screen opened from here returns a
 * result, onActivityResult fetches this type again using the key from getRequestIID.
 * onServerCommunicationComplete then swaps in the fresh object, rebuilds the list and, if nothing
 * remains, reloads the back screen. requestIID drives the header, the sub-header and the server
 * key, so all three follow one value.
 */
package com.ralrotix.rib.zipschedules.fragment;

import android.content.Intent;
import android.view.View;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.activities.databinding.RequestManagerRowBinding;
import com.ralrotix.rib.zipschedules.bean.BNEMyRequests;
import com.ralrotix.rib.zipschedules.helper.ZSUIConstants;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.entity.EORequests;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;
import java.util.Locale;

public class RequestDetailFragment extends HWFragment {

    /**
     * Request type id from the arguments; getHeaderText calls toLowerCase on it, so it must be set
     * before the header is built.
     */
    private String requestIID;
    /**
     * Holds either an ArrayList of requests or a single request; getListData and createRow only
     * handle these two shapes.
     */
    private Object requestObject;

    @Override
    protected void getArgs() {
        requestIID = getArgsString("requestIID");
        // The argument object is read only while requestObject is null, so an object already
        // replaced by a server refresh is not overwritten if getArgs runs again.
        if (requestObject == null) {
            // Defaults to false, so a sender that puts only a single parcelable gets the
            // getParcelable branch.
            boolean isArrayList = getArgsBoolean("isArrayList", false);
            if (isArrayList) {
                requestObject = getParcelableArrayList("requestObject");
            } else {
                requestObject = getParcelable("requestObject");
            }
        }
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.request_detail_list;
    }

    @Override
    public int getListViewResId() {
        return R.id.detailList;
    }

    @Override
    protected void loadView() {
        loadAltaListView(R.layout.request_manager_row, getListData(), false, false);
        setListViewDivider(android.R.color.transparent, 0);
    }

    private ArrayList<Object> getListData() {
        ArrayList<Object> dataList = new ArrayList<>();
        // Building the list also rewrites the page header, so each call, including both calls in
        // onServerCommunicationComplete, refreshes the title.
        FNUIEntityHeader header = new FNUIEntityHeader();
        header.setTitle(getHeaderText());
        createPageHeader(findViewById(R.id.header1), header);

        if (requestObject instanceof ArrayList) {
           dataList.addAll((ArrayList) requestObject);
        } else {
            // A single request counts only with a positive primaryKey; a null object or one with
            // key 0 gives an empty list, which onServerCommunicationComplete treats as nothing
            // left.
            if (requestObject != null && ((EORequests) requestObject).primaryKey > 0) {
                dataList.add(requestObject);
            }
        }
        return dataList;
    }

    @Override
    protected void setClickListeners() {

    }

    @Override
    public void execute(View view) {

    }

    @Override
    public void createRow(View view, Object rowObject) {
        RequestManagerRowBinding requestRowBinding = RequestManagerRowBinding.bind(view);
        // The shared row layout also holds a section header; every row here shows only its row
        // part.
        requestRowBinding.headerContainer.setVisibility(View.GONE);
        requestRowBinding.rowContainer.setVisibility(View.VISIBLE);
        EORequests eoRequests = (EORequests) rowObject;
        // The entity fills the row itself and gets requestIID so it can render per request type.
        eoRequests.getUIData(this, requestRowBinding.getRoot(), requestIID);
        requestRowBinding.getRoot().setOnClickListener((FNOnClickListener) clickedView -> {
            // A tap hands control to the entity, passing this fragment as host, the request type
            // and the current header text.
            eoRequests.onClickAction(RequestDetailFragment.this, requestIID, getHeaderText());
        });
    }

    public void createPageHeader(View header, FNUIEntity uiEntity) {
        FNTextView actionName = header.findViewById(com.calvolia.foundation.R.id.actionName);
        // Bold title, a dash, then the sub-header string: for NEEDING_TIMEOFF this is the
        // needing-action title, " - " and the timeOFF string.
        actionName.setText(FNUIUtil.fromHtml("<b>" + uiEntity.getTitle() + " - </b>" + FNStringUtil.getStringForID(getSubHeaderText()) + "  "));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code equal to the base class's onBackPressed value skips the refetch and leaves
        // the list as it is.
        if (resultCode == onBackPressed) return;
        // Marks that the previous screen must reload if this refetch leaves the list empty.
        willReloadBackScreen = true;
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("EOCustUser_requestsForIID", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("EOCustUser_requestsForIID"));
        // The server gets the long key from getRequestIID, not the raw requestIID.
        httpRequest.addToQueryParamHash("requestIID", getRequestIID());
        httpRequest.setResultEntityType(BNEMyRequests.class);
        startHttpWorker((IHttpCallback) (request, response) -> onServerCommunicationComplete(response), httpRequest);
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse response) {
        BNEMyRequests myRequestsBean = (BNEMyRequests) response.resultObject();
        // Replaces whatever the arguments supplied; getArgs keeps this object from now on because
        // it is no longer null.
        requestObject = myRequestsBean.requestObjectForType(requestIID);
        // When no request of this type remains, the back screen reloads; the adapter is still set
        // below, so the list shows empty rather than stale rows.
        if (isEmpty(getListData()) && willReloadBackScreen) {
            reloadBackScreen();
        }
        setListViewAdapter(R.layout.request_manager_row, getListData());
    }

    private int getSubHeaderText() {
        ZSUIConstants actionName = ZSUIConstants.fromID(requestIID);
        // Needing and awaiting ids share one string, except swap: NEEDING_SWAP_SHIFT shows
        // Swap_Shift, while AWAIT_SWAPT_SHIFT shows Shift_Offered. Any other constant falls back
        // to PENDING_REQUEST.
        switch (actionName) {
            case NEEDING_AVAIL:
            case AWAIT_AVAIL:
                return R.string.MENU_AVAL;
            case NEEDING_SHIFT_ACCEPT:
            case AWAIT_SHIFT_ACCEPT:
                return R.string.available_shift;
            case NEEDING_SWAP_SHIFT:
                return R.string.Swap_Shift;
            case AWAIT_SWAPT_SHIFT:
                return R.string.Shift_Offered;
            case NEEDING_TIMEOFF:
            case AWAIT_TIMEOFF:
                return R.string.timeOFF;
            default:
                return R.string.PENDING_REQUEST;
        }
    }

    private String getHeaderText() {
        // Only the first letter decides, ignoring case: an id starting with N or n gets the
        // needing-action title, and anything else gets the awaiting-action title.
        boolean isNeedingActionType = requestIID.toLowerCase(Locale.ENGLISH).startsWith("n");
        return (isNeedingActionType) ? FNStringUtil.getStringForID(com.calvolia.foundation.R.string.needing_action) : FNStringUtil.getStringForID(com.calvolia.foundation.R.string.awaiting_action);
    }

    public String getRequestIID() {

        ZSUIConstants zsuiConstants = ZSUIConstants.fromID(requestIID);

        // Maps the type to the server's request key, for example AWAIT_SWAPT_SHIFT becomes
        // AWAIT_ACTION_SHIFTOFFERED; any other constant yields an empty string.
        switch (zsuiConstants) {
            case NEEDING_AVAIL:
                return "NEEDING_ACTION_AVAIL";
            case NEEDING_SHIFT_ACCEPT:
                return "NEEDING_ACTION_SHIFTACCEPT";
            case NEEDING_SWAP_SHIFT:
                return "NEEDING_ACTION_SWAPSHIFT";
            case NEEDING_TIMEOFF:
                return "NEEDING_ACTION_TIMEOFF";
            case AWAIT_AVAIL:
                return "AWAIT_ACTION_AVAIL";
            case AWAIT_SHIFT_ACCEPT:
                return "AWAIT_ACTION_SHIFTACCEPT";
            case AWAIT_SWAPT_SHIFT:
                return "AWAIT_ACTION_SHIFTOFFERED";
            case AWAIT_TIMEOFF:
                return "AWAIT_ACTION_TIMEOFF";

        }

        return "";
    }

    @Override
    protected void dataToView() {

    }

    @Override
    protected void setAccessibility() {

    }
}
