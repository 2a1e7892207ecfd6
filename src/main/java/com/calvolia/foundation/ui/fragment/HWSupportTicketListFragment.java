/*
 * Shows the current user's support tickets as a list of cards, built from a POST whose result is
 * an EOSupportTicketSummary. onServerCommunicationComplete stores that summary and clears any
 * filter. It then re-runs dataToView and setAccessibility so the list and the filter icon match
 * the response. Tapping a card opens a comments or attachments detail fragment, and a pending
 * notification can open one automatically. The filter icon opens a single-selection
 * FilterPageFragment whose result narrows filteredList by ticket status, while the add button
 * sends the summary's product list to the new-ticket screen.
 */
package com.calvolia.foundation.ui.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.fragment.FilterPageFragment;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.databinding.SupportRowLayoutBinding;
import com.calvolia.foundation.entity.EOSupportTicket;
import com.calvolia.foundation.entity.EOSupportTicketSummary;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class HWSupportTicketListFragment extends HWFragment {

    /**
     * Last server result. It is null until the first response arrives, or when a response has no
     * result object; it holds allTickets, allProducts and the filter categories.
     */
    private EOSupportTicketSummary ticketSummary;
    /**
     * Tickets currently bound to the list: the full allTickets after a load, or a status-filtered
     * copy after the filter page finishes.
     */
    private ArrayList<EOSupportTicket> filteredList;
    private LinearLayout extraComp;
    private FNButton addTicket;
    private FNImageView filterIcon;
    /**
     * True when at least one filter item was checked; dataToView uses it to choose the green or
     * grey filter icon.
     */
    private boolean isChecked;

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void loadView() {
        extraComp = findViewById(R.id.extraComp);
        addTicket = findViewById(R.id.submitButton);
        // The filter header is inflated and attached into extraComp before the icon is looked up
        // inside it, so a tap on the icon reaches execute with the id R.id.filter.
        filterIcon = getLayoutInflater().inflate(R.layout.filter_header, extraComp).findViewById(R.id.filter);
    }

    @Override
    protected void setClickListeners() {
        filterIcon.setOnClickListener(this);
        addTicket.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        findViewById(R.id.footerLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.cancelButton).setVisibility(View.GONE);
        extraComp.setVisibility(View.VISIBLE);
        // The icon stays hidden until a summary with at least one ticket is loaded, so the filter
        // page, which reads ticketSummary directly, can only be opened after that.
        filterIcon.setVisibility(ticketSummary != null && isNonEmpty(ticketSummary.allTickets) ? View.VISIBLE : View.GONE);
        setListViewDivider(R.color.bg_color, 0);
    }

    @Override
    protected void dataToView() {
        filterIcon.setImageResource(isChecked ? R.drawable.filter_green : R.drawable.filter_grey);
        addTicket.setText(R.string.add_ticket);
        // Binds filteredList to support_row_layout rows; each row is filled by createRow.
        loadAltaListView(R.layout.support_row_layout, filteredList, true, false);
    }

    @Override
    public void execute(View view) {
        int viewID = view.getId();
        if (viewID == R.id.submitButton) {
            Bundle bundle = new Bundle();
            bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.support));
            // Falls back to an empty list, so the new-ticket screen gets a product list even
            // before the first response.
            bundle.putParcelableArrayList("productList", ticketSummary == null ? new ArrayList<>() : ticketSummary.allProducts);
            updateFragment(new HWNewSupportTicketFragment(), bundle);
        } else if (viewID == R.id.filter) {
            openFilterPageFragment();
        }
    }

    @Override
    public void createRow(View view, Object object, int position) {
        SupportRowLayoutBinding binding = SupportRowLayoutBinding.bind(view);
        EOSupportTicket eoSupportTicket = (EOSupportTicket) object;
        FNUIUtil.setBackgroundRect(binding.ticketAttachmentLayout, R.color.card_blue_color, 12.0f);
        FNUIUtil.setBackgroundRect(binding.ticketMsgLayout, R.color.card_blue_color, 12.0f);
        binding.ticketSubmitAt.setText(eoSupportTicket.createdtime);
        binding.ticketSubmmitter.setText(eoSupportTicket.name);
        binding.ticketDescription.setText(eoSupportTicket.subject);
        // The status pill is tinted with the colour the ticket itself derives from its status.
        binding.ticketLayoutStatus.setBackgroundTintList(ColorStateList.valueOf(eoSupportTicket.getStatusColor()));
        binding.ticketHeader.setText(eoSupportTicket.ticket);
        binding.ticketStatusSet.setText(eoSupportTicket.status);
        // The whole card and the message area open the comments view; only the attachment area
        // opens the attachments view.
        binding.getRoot().setOnClickListener((FNOnClickListener) v -> openDetailFragment(true, eoSupportTicket));
        binding.ticketAttachmentLayout.setOnClickListener((FNOnClickListener) v -> openDetailFragment(false, eoSupportTicket));
        binding.ticketMsgLayout.setOnClickListener((FNOnClickListener) v -> openDetailFragment(true, eoSupportTicket));
    }

    private void openDetailFragment(boolean isComment, EOSupportTicket eoSupportTicket) {
        Bundle bundle = new Bundle();
        // The comments header is a fixed string, while the attachments header is formatted with
        // the ticket number.
        bundle.putString("headerTxt", isComment ? FNStringUtil.getStringForID(R.string.comments) : FNStringUtil.getStringForID(R.string.attachment_header, eoSupportTicket.ticket));
        bundle.putParcelable("eoSupportTicket", eoSupportTicket);
        updateFragment(isComment ? new HWSupportTicketCommentFragment() : new HWSupportTicketAttachmentFragment(), bundle);
    }

    @Override
    public FNHttpRequest getRequest() {
        // The current user's newer-version flag picks between two action names. The two ternaries
        // are written in opposite order but resolve to the same name, so the request name and its
        // URL lookup always agree.
        FNHttpRequest request = FNHttpUtil.initPostRequest(currentUser().isNewVTigerVersion ? "V2VtigerAjaxBean_ticketDataForMobOwner" : "VtigerAjaxBean_ticketDataForMobOwner", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs(!currentUser().isNewVTigerVersion ? "VtigerAjaxBean_ticketDataForMobOwner" : "V2VtigerAjaxBean_ticketDataForMobOwner"));
        request.setResultEntityType(EOSupportTicketSummary.class);
        return request;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse postResponse) {
        ticketSummary = (EOSupportTicketSummary) postResponse.resultObject();
        // A fresh load drops any earlier filter, so the icon returns to grey and the full ticket
        // list is shown.
        isChecked = false;
        filteredList = ticketSummary == null ? new ArrayList<>() : ticketSummary.allTickets;
        if (eoNotification != null) {
            // When the screen was reached from a notification, the ticket whose id equals the
            // notification's headerPK opens its comments at once. If no ticket matches, the list
            // is simply shown. Clearing eoNotification afterwards stops a later reload from
            // opening the ticket again.
            filteredList.stream().filter(ticket -> ticket.id == eoNotification.headerPK).findFirst().ifPresent(eoTicket -> openDetailFragment(true, eoTicket));
            eoNotification = null;
        }
        // The rows and icon image are bound first, then the icon's visibility is recomputed from
        // the new summary.
        dataToView();
        setAccessibility();
    }

    @Override
    public boolean isSearchEnable() {
        // Search is offered only while something is listed, so an empty result or an empty
        // filtered list turns it off.
        return isNonEmpty(filteredList);
    }

    private void openFilterPageFragment() {
        FilterPageFragment filterFragment = new FilterPageFragment();
        filterFragment.setFinishedListener(new FilterPageFragment.FilterListener() {
            @Override
            public void onItemChanged(ArrayList<FilterPageFragment.FilterCategory> list, int position) {
            }

            @Override
            public void onFinished(ArrayList<FilterPageFragment.FilterCategory> list) {
                // Each completion restarts from allTickets, so filters from earlier visits do not
                // carry over. Each checked item keeps only the tickets whose status equals that
                // item's detail1 value.
                filteredList = ticketSummary.allTickets;
                isChecked = false;
                for (FilterPageFragment.FilterCategory category : list) {
                    for (FNUIEntity item : category.items) {
                        if (item.isChecked()) {
                            isChecked = true;
                            filteredList = filteredList.stream().filter(ticket -> FNObjectUtil.isSame(ticket.status, item.getDetail1())).collect(Collectors.toCollection(ArrayList::new));
                        }
                    }
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.filter));
        // Asks the filter page for single selection; its categories come from the loaded summary.
        bundle.putBoolean("isSingleSelection", true);
        bundle.putParcelableArrayList("filterDataList", ticketSummary.getCategoryList());
        filterFragment.setArguments(bundle);
        getHostActivity().updateFragment(filterFragment, bundle);
    }
}
