/*
 * Shows a support ticket's comment thread and posts new comments, reusing its parent's argument
 * handling, fetch request, response handling and request builder. The parent's
 * onServerCommunicationComplete calls this class's dataToView and setAccessibility, so each fetch
 * or swipe refresh redraws the ticket header and comment list here. Tapping add_comment checks the
 * text box and posts it, and the returned comment is appended to the shared ticketRecords. Tapping
 * the attachment area opens the parent class as a separate screen for the same ticket.
 */
package com.calvolia.foundation.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.ui.adapter.FNRecyclerAdapter;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.databinding.CommentLayoutBinding;
import com.calvolia.foundation.databinding.SupportCommentLayoutBinding;
import com.calvolia.foundation.entity.EOSupportTicketsComments;

public class HWSupportTicketCommentFragment extends HWSupportTicketAttachmentFragment {
    private SupportCommentLayoutBinding binding;

    @Override
    protected int fragmentLayout() {
        return R.layout.support_comment_layout;
    }

    @Override
    protected void loadView() {
        // The binding is created here instead of the parent's view setup, so the parent's
        // attachment button and list views are not bound on this screen.
        binding = SupportCommentLayoutBinding.bind(mView);
    }

    @Override
    protected void setClickListeners() {
        findViewById(R.id.add_comment).setOnClickListener(this);
        findViewById(R.id.attachment_container).setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        // Closed tickets hide the comment input area.
        findViewById(R.id.commentLayoutContainer).setVisibility(eoSupportTicket.isClosedTicket() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void dataToView() {
        binding.etComment.setHint(FNStringUtil.getStringForID(R.string.add_comment));
        if (eoSupportTicket == null)
            return;
        setTicketDetails();
        // With no comments, the list is left as it was.
        if (ticketRecords != null && !isEmpty(ticketRecords.comments)) {
            RecyclerView array_list = findViewById(R.id.comment_list);
            array_list.setAdapter(new FNRecyclerAdapter<EOSupportTicketsComments>(getContext(), ticketRecords.comments,
                    this::createRecyclerRow, R.layout.comment_layout));
            array_list.setLayoutManager(new LinearLayoutManager(getContext()));
            // The list is known to be non-empty here, so the index is at least 0. With 5 comments
            // it scrolls to position 4, the newest entry.
            array_list.smoothScrollToPosition(ticketRecords.comments.size() - 1);
        }

        binding.swipeList.setEnabled(true);
        // A pull runs the same fetch as getArgs but passes false instead of true.
        // setRefreshing(false) then stops the indicator each time the data is redrawn.
        binding.swipeList.setOnRefreshListener(() -> makeServerCommunication(false));
        binding.swipeList.setRefreshing(false);

    }

    @Override
    public void execute(View sender) {
        if (sender.getId() == R.id.add_comment) {
            // An empty text box shows an error and sends nothing.
            if (FNObjectUtil.isEmptyView(binding.etComment)) {
                FNUIUtil.showErrorIndicator(R.string.empty_comment);
                return;
            }
            sendDataToServer();
        } else if (sender.getId() == R.id.attachment_container) {
            openAttachment();
        }
    }

    private void setTicketDetails() {
        FNTextView ticket_subject = findViewById(R.id.ticket_subj);
        ticket_subject.setText(eoSupportTicket.subject);
        FNTextView site_name = findViewById(R.id.site_name);
        site_name.setText(eoSupportTicket.site);
        FNUIUtil.setBackgroundRect(findViewById(R.id.site_container), android.R.color.transparent,
                R.color.text_color, 3, 50f);
        FNUIUtil.setBackgroundRect(findViewById(R.id.commentView), R.color.bg_color,
                android.R.color.transparent, 0, 50f);
    }

    private void openAttachment() {
        Bundle args = new Bundle();
        args.putString("headerTxt", FNStringUtil.getStringForID(R.string.attachment_header, eoSupportTicket.ticket));
        args.putParcelable("eoSupportTicket", eoSupportTicket);
        updateFragment(new HWSupportTicketAttachmentFragment(), args);
    }

    private void sendDataToServer() {
        // Uses the parent's request builder, so the reply carries the ticket id, number, site and
        // last comment id. This private no-argument method is separate from the parent's private
        // upload method of the same name.
        FNHttpRequest req = sendDataRequest();
        req.addToObjectHash("commentText", FNObjectUtil.getTextFromView(binding.etComment));
        req.setResultEntityType(EOSupportTicketsComments.class);
        startHttpWorker(((iReq, res) -> {
            // The input is cleared only after the server confirms. The single returned comment is
            // appended and the whole list is rebuilt.
            binding.etComment.setText(null);
            ticketRecords.comments.add((EOSupportTicketsComments) res.resultObject());
            dataToView();
            setAccessibility();
        }), req);
    }

    public void createRecyclerRow(View rowView, EOSupportTicketsComments commentItem, int pos) {
        CommentLayoutBinding binding = CommentLayoutBinding.bind(rowView);
        // A comment counts as the current user's when its title equals the user's title.
        boolean isCurrentUser = FNObjectUtil.isSame(commentItem.title, currentUser().getTitle());
        binding.userName.setText(commentItem.title);
        binding.cmntTime.setText(commentItem.createdtime);
        binding.cmntDescription.setText(commentItem.commentcontent);
        // Both images are hidden first because rows are reused. Then only the chosen one gets the
        // URL and is shown: supportImageView for the current user's comments and userImageView for
        // everyone else.
        binding.userImageView.setVisibility(View.GONE);
        binding.supportImageView.setVisibility(View.GONE);
        FNUserImage userImageView = isCurrentUser ? binding.supportImageView : binding.userImageView;
        userImageView.setURL(commentItem.objUrl, commentItem.title);
        userImageView.setVisibility(View.VISIBLE);
    }
}
