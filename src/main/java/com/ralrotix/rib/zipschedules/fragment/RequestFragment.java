/*
 * Builds the requests dashboard: eight tiles split between a needing-action and an awaiting-action
 * container, each tagged with a request type and showing a count from one BNEMyRequests response.
 * loadView lays out and labels the tiles. getRequest describes the page-load call whose
 * BNEMyRequests result arrives in onServerCommunicationComplete, which stores it and runs
 * dataToView to fill in the counts and the invite button. Tapping a tile looks up that type in the
 * stored bean, then either lets a single request handle the tap or opens RequestDetailFragment.
 * The invite button fetches an invitation text and offers to share it. Tiles 1, 3 and 4 are
 * labeled and counted only for users who are not crew.
 */
package com.ralrotix.rib.zipschedules.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralrotix.rib.zipschedules.activities.databinding.DashboardMainBinding;
import com.ralrotix.rib.zipschedules.bean.BNEMyRequests;
import com.ralrotix.rib.zipschedules.entity.EOEmpAval;
import com.ralrotix.rib.zipschedules.helper.ZSUIConstants;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNTileView;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EORequests;
import com.calvolia.foundation.ui.base.HWBindingFragment;
import com.calvolia.foundation.ui.dialog.HWEmpInvitationDialog;

import java.util.ArrayList;

public class RequestFragment extends HWBindingFragment<DashboardMainBinding> {
    /**
     * Latest response; it is null until the first load completes, and execute ignores tile taps
     * while it is null.
     */
    private BNEMyRequests bneMyRequests;

    @Override
    protected DashboardMainBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return DashboardMainBinding.inflate(inflater, container, false);
    }

    @Override
    protected int swipeRefreshLayoutID() {
        return com.ralrotix.rib.zipschedules.activities.R.id.swipeRefreshLayout;
    }

    @Override
    protected void loadView() {
        enablePullToRefresh();
        init();
        populateTile2();
        // Tiles 1, 3 and 4 get titles, icons, tags and listeners only when a user is known and is
        // not crew.
        if (currentUser() != null && !currentUser().isCrew()) {
            populateTile1();
            populateTile3();
            populateTile4();
        }
        populateTile5();
        populateTile6();
        populateTile7();
        populateTile8();
    }

    @Override
    protected void setClickListeners() {
        // Tiles register this listener in setTileValue; only the invite button is wired here, and
        // execute tells the two apart by view id.
        binding.inviteEmpView.setOnClickListener(this);

    }

    @Override
    protected void dataToView() {

        // Every count starts at 0, so tiles show zero before the first response or when it is
        // null.
        int needingActionShiftAcceptCount = 0;
        int needingActionTimeOffCount = 0;
        int awaitingActionShiftAcceptCount = 0;
        int awaitingActionSwapShiftCount = 0;
        int needingActionAvailaibilityCount = 0;
        int awaitingActionTimeOffCount = 0;
        int awaitingActionAvailaibilityCount = 0;
        int awaitingActionBiderCount = 0;

        if (bneMyRequests != null) {
            // Each count is the size of one bean collection, except the new-availability count,
            // which comes from eoEmpAvalCountNew().
            needingActionShiftAcceptCount = bneMyRequests.shiftAcceptReqArray.size();
            needingActionTimeOffCount = bneMyRequests.timeOffReqArray.size();
            awaitingActionShiftAcceptCount = bneMyRequests.acceptedShiftOfferArray.size();
            awaitingActionSwapShiftCount = bneMyRequests.pendingShiftOfferArray.size();
            needingActionAvailaibilityCount = bneMyRequests.eoEmpAvalCountNew();
            awaitingActionTimeOffCount = bneMyRequests.timeOffApprovalArray.size();
            awaitingActionBiderCount = bneMyRequests.swapShiftApprovalArray.size();
            awaitingActionAvailaibilityCount = bneMyRequests.eoEmpAvalApprovalArray.size();
        }

        binding.tile2.setCount(needingActionShiftAcceptCount);
        binding.tile5.setCount(needingActionTimeOffCount);
        binding.tile6.setCount(awaitingActionShiftAcceptCount);
        binding.tile7.setCount(awaitingActionSwapShiftCount);
        binding.tile8.setCount(needingActionAvailaibilityCount);
        // Tiles 1, 3 and 4 take the time-off approval, swap-shift approval and availability
        // approval counts, only for the same non-crew users loadView labels them for.
        if (currentUser() != null && !currentUser().isCrew()) {
            binding.tile1.setCount(awaitingActionTimeOffCount);
            binding.tile3.setCount(awaitingActionBiderCount);
            binding.tile4.setCount(awaitingActionAvailaibilityCount);
        }

        if (bneMyRequests != null) {
            // Copies the unread message count onto the user, then has the header fragment redraw
            // its notification count.
            currentUser().numOfUnReadMsgs = bneMyRequests.numOfUnReadMsgs;
            getHostActivity().headerFragment().updateNotificationCount();
            // The invite button shows only for a known user who is not crew and not
            // Clover-enabled, at a site with fewer than 5 active employees: a count of 4 shows it,
            // 5 hides it.
            binding.inviteEmpView.setVisibility((currentUser() == null || currentUser().isCrew() || currentUser().isCloverEnabled() || bneMyRequests.activeEmpCountForSelectedSite >= 5) ? View.GONE : View.VISIBLE);

        }

    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse httpResponse) {
        // Stores the bean so execute can look up tile types later, then refreshes the counts.
        bneMyRequests = (BNEMyRequests) httpResponse.resultObject();
        dataToView();
        setAccessibility();
    }

    @Override
    public FNHttpRequest getRequest() {
        // The POST adds no parameters; the result is parsed as BNEMyRequests, the type
        // onServerCommunicationComplete casts to.
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("EOCustUser_requests", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("EOCustUser_requests"));
        httpRequest.setResultEntityType(BNEMyRequests.class);
        return httpRequest;
    }

    @Override
    protected void setAccessibility() {

    }

    public void init() {
        FNTextView actionName = binding.actionName1;
        actionName.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        actionName.setText(R.string.needing_action);
        actionName = binding.actionName2;
        actionName.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        actionName.setText(R.string.awaiting_action);
        // By default each container has zero height and weight 0.5, so the two split the parent
        // evenly.
        LinearLayout.LayoutParams needingParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.5f);
        LinearLayout.LayoutParams awaitingParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.5f);

        // Crew users lose tile 1, and both containers switch to wrap-content height instead of
        // equal halves.
        if (currentUser() != null && currentUser().isCrew()) {
            binding.tile1.setVisibility(View.GONE);

            needingParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            awaitingParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        } else {
            binding.tile1.setVisibility(View.VISIBLE);
            binding.tile3.setVisibility(View.VISIBLE);
            binding.tile4.setVisibility(View.VISIBLE);
        }
        // Margins are in pixels; the awaiting container has no top margin, so the gap between the
        // two containers is 8 rather than 16.
        needingParam.setMargins(8, 8, 8, 8);
        awaitingParam.setMargins(8, 0, 8, 8);
        binding.needingActionContainer.setLayoutParams(needingParam);
        // For noEmpMain users the awaiting container is hidden, and its layout params are set only
        // when it is shown.
        if (currentUser().noEmpMain()) {
            binding.awaitActionContainer.setVisibility(View.GONE);
        } else {
            binding.awaitActionContainer.setVisibility(View.VISIBLE);
            binding.awaitActionContainer.setLayoutParams(awaitingParam);
        }
        // Tiles 2 and 5 to 8 are shown for every user.
        binding.tile2.setVisibility(View.VISIBLE);
        binding.tile5.setVisibility(View.VISIBLE);
        binding.tile6.setVisibility(View.VISIBLE);
        binding.tile7.setVisibility(View.VISIBLE);
        binding.tile8.setVisibility(View.VISIBLE);

        // Gives the invite button a theme-colored rectangle background sized with the _50dp
        // dimension.
        FNUIUtil.setBackgroundRect(binding.inviteEmpView, com.ralrotix.rib.zipschedules.activities.R.color.appTheamColor, getDimension(com.ralrotix.rib.zipschedules.activities.R.dimen._50dp));
    }


    /**
     * Tiles 1 to 4 carry NEEDING_ tags and tiles 5 to 8 carry AWAIT_ tags; the tag string goes to
     * requestObjectForType and on to RequestDetailFragment as requestIID.
     */
    private void populateTile1() {
        setTileValue(binding.tile1, com.ralrotix.rib.zipschedules.activities.R.string.timeOFF, com.ralrotix.rib.zipschedules.activities.R.drawable.req_time_off, ZSUIConstants.NEEDING_TIMEOFF.toString());
    }

    private void populateTile2() {
        setTileValue(binding.tile2, com.ralrotix.rib.zipschedules.activities.R.string.available_shift, com.ralrotix.rib.zipschedules.activities.R.drawable.a_shift_offer, ZSUIConstants.NEEDING_SHIFT_ACCEPT.toString());
    }

    private void populateTile3() {
        setTileValue(binding.tile3, com.ralrotix.rib.zipschedules.activities.R.string.Swap_Shift, com.ralrotix.rib.zipschedules.activities.R.drawable.a_shift_accept, ZSUIConstants.NEEDING_SWAP_SHIFT.toString());
    }

    private void populateTile4() {
        setTileValue(binding.tile4, com.ralrotix.rib.zipschedules.activities.R.string.MENU_AVAL, com.ralrotix.rib.zipschedules.activities.R.drawable.req_avail, ZSUIConstants.NEEDING_AVAIL.toString());
    }

    private void populateTile5() {
        setTileValue(binding.tile5, com.ralrotix.rib.zipschedules.activities.R.string.timeOFF, com.ralrotix.rib.zipschedules.activities.R.drawable.req_time_off, ZSUIConstants.AWAIT_TIMEOFF.toString());
    }

    private void populateTile6() {
        setTileValue(binding.tile6, com.ralrotix.rib.zipschedules.activities.R.string.available_shift, com.ralrotix.rib.zipschedules.activities.R.drawable.a_shift_offer, ZSUIConstants.AWAIT_SHIFT_ACCEPT.toString());
    }

    private void populateTile7() {
        setTileValue(binding.tile7, com.ralrotix.rib.zipschedules.activities.R.string.Shift_Offered, com.ralrotix.rib.zipschedules.activities.R.drawable.a_shift_accept, ZSUIConstants.AWAIT_SWAPT_SHIFT.toString());
    }

    private void populateTile8() {
        setTileValue(binding.tile8, com.ralrotix.rib.zipschedules.activities.R.string.MENU_AVAL, com.ralrotix.rib.zipschedules.activities.R.drawable.req_avail, ZSUIConstants.AWAIT_AVAIL.toString());
    }


    private void setTileValue(FNTileView tileView, int tileName, int imgId, String obj) {
        tileView.setTitle(tileName);
        tileView.setImageResource(imgId);
        // The tag holds the request type id that execute reads back on a tap.
        tileView.setTag(obj);
        tileView.setTitleColor(android.R.color.white);
        tileView.setTitleBgColor(com.ralrotix.rib.zipschedules.activities.R.color.appTheamColor);
        tileView.setOnClickListener(this);
    }

    @Override
    public void execute(View view) {

        // The invite button is handled first, so it works even before any response has arrived.
        if (view.getId() == com.ralrotix.rib.zipschedules.activities.R.id.inviteEmpView) {
            inviteEmployee(view);
            return;
        }

        // Taps are ignored until data is loaded, or when the view has no type tag.
        if (bneMyRequests == null || view.getTag() == null) {
            return;
        }
        String type = view.getTag().toString();
        // The result is treated as a list, a single EORequests, or any other single object, which
        // is passed on as EOEmpAval; null means there are no requests.
        Object object = bneMyRequests.requestObjectForType(type);
        if (object == null) {
            showErrorIndicator(com.ralrotix.rib.zipschedules.activities.R.string.No_Requests_Found);
            return;
        }

        boolean isEORequest = object instanceof EORequests;
        boolean isObjectList = object instanceof ArrayList;

        // An empty list or a single request with primaryKey 0 shows the no-requests message, close
        // to the positive-primaryKey check RequestDetailFragment applies.
        if ((isObjectList && isEmpty(object))
                || (isEORequest && ((EORequests) object).primaryKey == 0)) {
            showErrorIndicator(com.ralrotix.rib.zipschedules.activities.R.string.No_Requests_Found);
            return;
        }

        // A single request handles its own tap on the host's page fragment, with the availability
        // title as header text.
        if (isEORequest) {
            ((EORequests) object).onClickAction(getHostActivity().getPageFragment(), type, FNStringUtil.getStringForID(com.ralrotix.rib.zipschedules.activities.R.string.title_activity_availability));
            return;
        }

        // Lists, and any single object that is not an EORequests, open in RequestDetailFragment.
        RequestDetailFragment detailFragment = new RequestDetailFragment();
        Bundle args = new Bundle();
        // isArrayList tells RequestDetailFragment.getArgs which getter to use; without it the
        // single-parcelable branch runs.
        if (isObjectList) {
            args.putParcelableArrayList("requestObject", (ArrayList) object);
            args.putBoolean("isArrayList", true);

        } else {
            args.putParcelable("requestObject", (EOEmpAval) object);
        }
        // requestIID is the tile tag, which the detail screen uses for its header, sub-header and
        // refetch key.
        args.putString("requestIID", type);
        args.putString("headerTxt", application().appName());
        updateFragment(detailFragment, args);


    }

    public void inviteEmployee(View view) {
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("EOCustUser_empInviteLink", new FNView(view), application().actionURLs("EOCustUser_empInviteLink"));
        // The request is tied to the tapped view through FNView and sends inviteAll set to true.
        httpRequest.addToObjectHash("inviteAll", true);
        startHttpWorker((IHttpCallback) (request, response) -> onEmployeeInvited(response), httpRequest);
    }

    private void onEmployeeInvited(final FNHttpResponse response) {
        // The invitation text is the data entry of the response result, cast to String.
        String invitationMessage = (String) response.responseResult.result.get("data");
        HWEmpInvitationDialog empInvitationDialog = new HWEmpInvitationDialog(invitationMessage) {
            @Override
            public void onConfirmation() {
                // Confirming shares the same text as plain text through the system chooser, titled
                // with the share string.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, invitationMessage);
                RequestFragment.this.getHostActivity().startActivity(Intent.createChooser(shareIntent, FNStringUtil.getStringForID(com.ralrotix.rib.zipschedules.activities.R.string.share)));
            }
        };
        empInvitationDialog.show();
    }

    @Override
    public boolean onBackPressed() {
        // Back on this dashboard sends the whole task to the background.
        moveTaskToBack();
        return false;
    }

    @Override
    protected int fragmentLayout() {
        return com.ralrotix.rib.zipschedules.activities.R.layout.dashboard_main;
    }
}
