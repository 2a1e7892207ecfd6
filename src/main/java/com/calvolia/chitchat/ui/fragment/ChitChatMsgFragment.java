/*
 * Shows one chat conversation as a list of date headers, each followed by that date's messages,
 * and lets the user send, reply to, copy, forward, report and delete messages. getRequest loads
 * the group, and onServerCommunicationComplete stores it in chatsData. msgArray flattens
 * chatsData.msgesByBusiDate into bneChatMessagesArray, which backs the list. createRow draws each
 * row and asks loadMoreData for earlier pages when the top is reached, and margeData merges those
 * pages in. selectedChatMessages is shared by the row handlers, the header actions and msgRequest,
 * while tempList holds sent messages until onMessageSent replaces chatsData with the server's
 * copy. A broadcast receiver, registered from onResume to onPause, pulls newer messages when a
 * notification arrives for this group.
 */
package com.calvolia.chitchat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.foundation.entity.EONotification;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.fragment.HeaderFragment;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.foundation.R;
import com.calvolia.chitchat.dialog.ClearConversationDialog;
import com.calvolia.chitchat.entity.EOChatGroup;
import com.calvolia.chitchat.entity.EOChatMsg;
import com.calvolia.chitchat.entity.EOGroupUser;
import com.calvolia.chitchat.entity.MsgGrpByBusiDate;
import com.calvolia.chitchat.util.StatusEnum;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Acts as the header's action listener; setClickListeners hands it to ZChatHeaderFragment, whose
 * buttons show or hide according to the selection counts passed to setViewVisibility.
 */
public class ChitChatMsgFragment extends HWFragment implements ZChatHeaderFragment.ZCHeaderActionListener {
    private FNFontViewField closeReplayView, moreInfoView;
    private FNCardView replyTextView;
    private FNImageView addCommentBtn;
    private ZChatHeaderFragment zChatHeaderFragment;
    /**
     * Flat list that is rebuilt by msgArray on every call: one FNUIEntityHeader per date group,
     * then that group's messages. Its indexes are list positions, which is why dataToView scans it
     * to restore the scroll position.
     */
    private ArrayList<Object> bneChatMessagesArray = new ArrayList<>();
    private FNEditText msgTxtBox;
    /**
     * Stays null until the first response arrives, and several methods use that null as "not
     * loaded yet": willProgressBarVisible, loadView, setClickListeners and dataToView.
     */
    private EOChatGroup chatsData;
    private FNTextView replyComment;
    /**
     * When true, msgRequest sends the primary key of the first selected message as the message
     * being answered. onCloseReply and onMessageSent set it back to false.
     */
    private boolean isReplayMsg;
    /**
     * The row handlers drop the first entry before adding a new one, so they keep at most one
     * selection. Several methods reset it by assigning a new list instead of clearing it.
     */
    private ArrayList<EOChatMsg> selectedChatMessages = new ArrayList<>();
    /**
     * When willScrollOnBottom is true, dataToView jumps to the end; when false, it brings back the
     * message that was at the top. willLoadPreviousData stops createRow from asking for another
     * earlier page until onMoreDataReceived resets it.
     */
    boolean willScrollOnBottom = true, willLoadPreviousData;
    /**
     * Group passed in the arguments. Its primaryKey is sent with every request, and onMessageSent
     * fills it in from the server reply.
     */
    EOChatGroup eoChatGroup;
    View replyColorIndicator;
    private ArrayList<EOChatGroup> allChatGroups;

    @Override
    protected void getArgs() {
        allChatGroups = getParcelableArrayList("allChatGroups");
        eoChatGroup = (EOChatGroup) getParcelable("eoChatGroup");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_comment;
    }

    @Override
    public int getListViewResId() {
        return R.id.comment_list;
    }

    @Override
    protected void loadView() {
        // ADJUST_RESIZE shrinks the window so the input box and the end of the list stay above the
        // soft keyboard.
        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        msgTxtBox = (FNEditText) findViewById(R.id.et_comment);
        addCommentBtn = (FNImageView) findViewById(R.id.add_comment);
        replyTextView = (FNCardView) findViewById(R.id.replyContainer);
        replyComment = (FNTextView) findViewById(R.id.replyMessageLbl);
        replyColorIndicator = findViewById(R.id.replyColorIndicator);
        moreInfoView = (FNFontViewField) findViewById(R.id.icon_more_info);
        // The first fetch runs only when no data is held yet, so a view rebuilt with chatsData
        // still set does not ask the server again.
        if (chatsData == null) makeServerCommunication(true);
        zChatHeaderFragment = (ZChatHeaderFragment) getHostActivity().headerFragment();
        closeReplayView = (FNFontViewField) findViewById(R.id.closeReplyBtn);
    }

    @Override
    protected boolean willProgressBarVisible() {
        // The progress bar shows until onServerCommunicationComplete sets chatsData.
        return chatsData == null;
    }

    @Override
    protected void setAccessibility() {
        // Reads bneChatMessagesArray, so it must run after dataToView has rebuilt it; with no
        // rows, the more-info button is hidden.
        moreInfoView.setVisibility(isEmpty(bneChatMessagesArray) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void dataToView() {
        // Before the array is rebuilt, records the indexNum of the first message at or after the
        // first visible row. For example, if row 0 is a date header and row 1 holds message 41,
        // itemIndex becomes 41.
        int itemIndex=getListFirstVisiblePosition();
        for (int i=itemIndex; i< bneChatMessagesArray.size(); i++){
            if (bneChatMessagesArray.get(i) instanceof EOChatMsg){
                itemIndex=((EOChatMsg)bneChatMessagesArray.get(i)).indexNum;
                break;
            }
        }
        loadAltaListView(R.layout.row_comment, msgArray(), false, false);
        setListViewDivider(android.R.color.transparent, 0);
        // After older messages are put in front, looks for the first message whose indexNum is at
        // least the remembered one so the same message stays on screen. For example, if 20
        // messages and a header are added ahead of message 41, the list now moves to its new
        // position instead of position 1.
        if (!willScrollOnBottom){
            for (int i=0; i< bneChatMessagesArray.size(); i++){
                if (bneChatMessagesArray.get(i) instanceof EOChatMsg &&
                        ((EOChatMsg)bneChatMessagesArray.get(i)).indexNum>=itemIndex) {
                    setListItemPosition(i);
                    break;
                }
            }
        }else {
            // Uses the size of the flat list, headers included, so the list ends at its last row.
            setListItemPosition(msgArray().size());
        }
        if (chatsData == null) return;
        // Inactive or system groups cannot be written to, so the input is disabled and shows the
        // reason. An inactive group shows leftFromGroup, an inactive one-to-one chat shows
        // you_cannot_send_messages_to_emp with the name, and an active system chat shows
        // disable_msg_chat.
        if (!eoChatGroup.isActive || eoChatGroup.isSystem) {
            msgTxtBox.setEnabled(false);
            addCommentBtn.setVisibility(View.GONE);
            String text = !eoChatGroup.isActive ? eoChatGroup.isGroup ? FNStringUtil.getStringForID(R.string.leftFromGroup) :
                    FNStringUtil.getStringForID(R.string.you_cannot_send_messages_to_emp, eoChatGroup.name) : FNStringUtil.getStringForID(R.string.disable_msg_chat);
            msgTxtBox.setText(text);
            findViewById(R.id.commentView).setVisibility(View.VISIBLE);
            msgTxtBox.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    protected void setClickListeners() {
        // The header listener is attached only on calls made while chatsData is still null. Calls
        // made after a load, such as the one from onServerCommunicationComplete, skip it.
        if (this.chatsData == null) {
            HeaderFragment hFragment = getHostActivity().headerFragment();
            if (hFragment instanceof ZChatHeaderFragment)
                ((ZChatHeaderFragment) hFragment).setHeaderActionListener(this);
        }
        addCommentBtn.setOnClickListener(this);
        // The send button always gets its listener; the close-reply and more-info buttons get
        // theirs only once data exists.
        if (chatsData == null) return;
        closeReplayView.setOnClickListener(this);
        moreInfoView.setOnClickListener(this);
    }

    /**
     * For each incoming date group, puts its messages in front of any existing group with the same
     * busiDate and sorts that group by indexNum. An incoming group with no match is added as a new
     * group. For example, existing [D2: 21..40] plus incoming [D1: 1..10, D2: 11..20] gives D2:
     * 11..40 and a new D1, and the final sort by busiDate orders D1 and D2.
     */
    private synchronized void margeData(ArrayList<MsgGrpByBusiDate> msgesByBusiDate){
        boolean isSpecifiedGroupFound;
        for (MsgGrpByBusiDate msgGrp : msgesByBusiDate) {
            isSpecifiedGroupFound=false;
            for (MsgGrpByBusiDate tGrp: chatsData.msgesByBusiDate){
                if (msgGrp.busiDate.equals(tGrp.busiDate)){
                    tGrp.bneChatMsgs.addAll(0, msgGrp.bneChatMsgs);
                    FNListSort.sort(tGrp.bneChatMsgs, "indexNum");
                    isSpecifiedGroupFound =true;
                }
            }
            if (!isSpecifiedGroupFound) chatsData.msgesByBusiDate.add(msgGrp);
        }
        FNListSort.sort(chatsData.msgesByBusiDate, "busiDate");
    }

    @Override
    public FNHttpRequest getRequest() {
        // A primaryKey of 0 means the server has no conversation yet, so no request is built.
        // onMessageSent later stores the key the server returns.
        if (eoChatGroup.primaryKey == 0) return null;
        FNHttpRequest req = FNHttpUtil.initPostRequest("EOCustUser_chatMsgesForGrp",
                new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("EOCustUser_chatMsgesForGrp"));
        // Each request in this class sends selectedObject().scuPK as headerID.
        req.addToQueryParamHash("headerID", selectedObject().scuPK);
        req.addToObjectHash("primaryKey", eoChatGroup.primaryKey);
        req.setResultEntityType(EOChatGroup.class);
        return req;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse httpResponse) {
        // The response replaces any data held, and its date groups are sorted by busiDate before
        // they are flattened for the list.
        chatsData = (EOChatGroup) httpResponse.resultObject();
        if (!isEmpty(chatsData)) FNListSort.sort(chatsData.msgesByBusiDate, "busiDate");
        setClickListeners();
        dataToView();
        setAccessibility();
        // The first render scrolls to the bottom because willScrollOnBottom starts as true; after
        // that, renders keep the reader's position. Resetting willLoadPreviousData allows the next
        // paged load.
        willScrollOnBottom=false;
        willLoadPreviousData=false;
    }

    /**
     * Uses the same action as getRequest, plus an index range and loadMsgOnly. onHttpSuccess spots
     * these requests by "startIndex" in the post content and sends them to onMoreDataReceived.
     * createRow uses it for earlier pages and onNotification for newer ones.
     */
    private void loadMoreData(int startIndex, int endIndex) {
        FNHttpRequest req = FNHttpUtil.initPostRequest("EOCustUser_chatMsgesForGrp", new FNView("PAGE_LOAD", "PAGE_LOAD"),
                application().actionURLs("EOCustUser_chatMsgesForGrp"));
        req.addToQueryParamHash("headerID", selectedObject().scuPK);
        req.addToObjectHash("primaryKey", eoChatGroup.primaryKey);
        req.addToObjectHash("startIndex", startIndex);
        req.addToObjectHash("endIndex", endIndex);
        req.addToObjectHash("loadMsgOnly", true);
        req.setResultEntityType(EOChatGroup.class);
        startHttpWorker(this, req, false);
    }

    private void onMoreDataReceived(EOChatGroup response){
        // Resets the flag before checking the response, so an empty page does not block later
        // paging. The host-activity check skips merging and redrawing once the fragment is
        // detached.
        willLoadPreviousData=false;
        if (!isEmpty(response) && getHostActivity()!=null){
            margeData(response.msgesByBusiDate);
            dataToView();
        }
    }

    @Override
    public void createHeader(View headerView, Object headerObject) {
        headerView.findViewById(R.id.attachmentHdrLayout).setVisibility(View.VISIBLE);
        FNUIUtil.setBackgroundRect(headerView.findViewById(R.id.attachmentHdrLayout), R.color.light_gray_color, getDimension(R.dimen._15dp));
        headerView.findViewById(R.id.rowContainer).setVisibility(View.GONE);
        FNUIEntityHeader itemTaxDetail = (FNUIEntityHeader) headerObject;
        // Disabled so that taps on a date header do nothing.
        headerView.setEnabled(false);
        FNTextView tv_VatTitle = (FNTextView) headerView.findViewById(R.id.headerTitle);
        tv_VatTitle.setText(itemTaxDetail.getTitle());
        headerView.findViewById(R.id.systemMsg).setVisibility(View.GONE);
        tv_VatTitle.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
    }

    @Override
    public void createRow(final View rowView, final Object rowObject, int position) {
        final EOChatMsg chatmsg = (EOChatMsg) rowObject;
        // Showing the top of the list loads the previous page of messages
        if (position==1 && !willLoadPreviousData){
            willLoadPreviousData = true;
            if (!isEmpty(chatsData.msgesByBusiDate) && !isEmpty(chatsData.msgesByBusiDate.get(0).bneChatMsgs)) {
                int itemIndex = chatsData.msgesByBusiDate.get(0).bneChatMsgs.get(0).indexNum;
                // Asks for the 21 indexes before the oldest message held. For example, oldest
                // indexNum 41 asks for 20..40, and oldest 10 gives a start of -11, which is
                // clamped to the range 0..9. An indexNum of 1 or less sends no request.
                if (itemIndex>1) {
                    int startIndex = itemIndex-21;
                    loadMoreData(startIndex<0 ? 0 : startIndex, itemIndex-1);
                }
            }
        }
        rowView.findViewById(R.id.attachmentHdrLayout).setVisibility(View.GONE);
        FNTextView systemMsgView = (FNTextView) rowView.findViewById(R.id.systemMsg);
        // System messages show only their text and return early, skipping the holder, the
        // selection state and the click handlers.
        if (chatmsg.isSentBySystem){
            systemMsgView.setVisibility(View.VISIBLE);
            systemMsgView.setText(chatmsg.msgText());
            rowView.findViewById(R.id.rowContainer).setVisibility(View.GONE);
            return;
        }
        systemMsgView.setVisibility(View.GONE);
        rowView.findViewById(R.id.rowContainer).setVisibility(View.VISIBLE);
        // The holder is cached in the row's tag, so findViewById runs only the first time a row
        // view is used.
        final ListItemViewHolder holder = getListItemViewHolder(rowView);
        // In a system group, each message shows the sender's picture.
        boolean isInformation = chatsData.isSystem;
        holder.otherUserImg.setVisibility(isInformation ? View.VISIBLE : View.GONE);
        if (isInformation) holder.otherUserImg.setURL(chatmsg.sentByImg, R.drawable.avatar);
        boolean isSameUser = chatmsg.isSameUser();
        holder.commentContainer.setGravity(isSameUser ? Gravity.END : Gravity.START);
        holder.cardViewLayout.setVisibility(isSameUser ? View.GONE : View.VISIBLE);
        holder.myImageLayout.setVisibility(isSameUser ? View.VISIBLE : View.GONE);
        holder.userImageLayout.setVisibility(isSameUser ? View.INVISIBLE : View.VISIBLE);
        int screenWidth = (application().getContext().getResources().getConfiguration()).screenWidthDp;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        // Leaves a quarter of screenWidthDp as a margin on the side away from the sender. For
        // example, with screenWidthDp 360, the user's own messages get 90 on the left and other
        // messages get 90 on the right.
        layoutParams.setMargins(isSameUser ? screenWidth / 4 : 0, 0, isSameUser ? 0 : screenWidth / 4, 0);
        holder.commentContainer.setLayoutParams(layoutParams);
        int bgColor = FNUIUtil.getColor(isSameUser ? R.color.chat_green_color : android.R.color.white);
        FNUIUtil.setBackgroundRect(holder.cardViewComment, bgColor, bgColor, 0, getDimension(R.dimen._7dp));
        holder.rightArrowIcon.setColorFilter(bgColor);
        holder.leftArrowIcon.setColorFilter(bgColor);

        // Sender names are shown only on other people's messages in group chats.
        boolean isNameVisible = !isSameUser && eoChatGroup.isGroup;
        holder.userName.setVisibility(isNameVisible ? View.VISIBLE : View.GONE);
        if (isNameVisible) holder.userName.setText(chatmsg.sentBy);
        holder.timing.setText(chatmsg.dateTimeStr());
        holder.commentDescription.setText(chatmsg.msgText());
        // The quoted-message box shows only when the message is a reply.
        holder.replayTextViewLayout.setVisibility(isEmpty(chatmsg.replyOfMsg) ? View.GONE : View.VISIBLE);
        FNUIUtil.setBackgroundRound(rowView.findViewById(R.id.colorIndicator), FNUIUtil.getColor(R.color.orange_color),
                new float[]{getDimension(R.dimen._10dp), getDimension(R.dimen._10dp), 0, 0, 0, 0,
                        getDimension(R.dimen._10dp), getDimension(R.dimen._10dp)});
        FNUIUtil.setBackgroundRect(holder.replayTextViewLayout, R.color.light_gray_color, R.color.light_gray_color, 0, getDimension(R.dimen._7dp));
        holder.replayMsgText.setText(isEmpty(chatmsg.replyOfMsg) ? "" : chatmsg.replyOfMsg.msgTextHtml());
        // Selection is worked out again from selectedChatMessages on every bind, because row views
        // are reused and the list is often replaced.
        chatmsg.setSelected(selectedChatMessages != null && selectedChatMessages.contains(chatmsg));
        rowView.setBackgroundColor(FNUIUtil.getColor(chatmsg.isSelected() ? R.color.msg_selected : android.R.color.transparent));
        // A long press first drops the current selection and then toggles this message, which
        // gives single selection. Pressing B while A is selected selects B. Pressing A while A is
        // selected removes it and toggles it back on, so A stays selected.
        rowView.setOnLongClickListener(view -> {
            if (selectedChatMessages.size() > 0) {
                EOChatMsg eoChatMsg = selectedChatMessages.get(0);
                eoChatMsg.setSelected(false);
                selectedChatMessages.remove(eoChatMsg);
            }
            chatmsg.setSelected(!chatmsg.isSelected());
            rowView.setBackgroundColor(FNUIUtil.getColor(chatmsg.isSelected() ? R.color.msg_selected : android.R.color.transparent));
            if (chatmsg.isSelected()) selectedChatMessages.add(chatmsg);
            else {
                chatmsg.setSelected(false);
                selectedChatMessages.remove(chatmsg);
                if (isEmpty(selectedChatMessages)) onCloseReply();
            }
            // Sends the selection count, then whether reply is allowed (exactly one message in an
            // active, non-system group), whether spam is allowed (isSpamVisible), and whether the
            // group is not a system group.
            zChatHeaderFragment.setViewVisibility(selectedChatMessages.size(),
                    !eoChatGroup.isSystem && eoChatGroup.isActive && selectedChatMessages.size() == 1,
                    isSpamVisible(), !eoChatGroup.isSystem);
            notifyListItemDateSetChanged();
            return true;
        });
        // A short tap acts only in selection mode. Tapping another message moves the selection
        // there; tapping the selected one clears it and closes the reply box.
        rowView.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
                if (selectedChatMessages.size() <= 0) return;
                EOChatMsg eoChatMsg = selectedChatMessages.get(0);
                if(!eoChatMsg.equals(chatmsg)) {
                    eoChatMsg.setSelected(false);
                    selectedChatMessages.remove(eoChatMsg);
                }
                chatmsg.setSelected(!chatmsg.isSelected());
                rowView.setBackgroundColor(FNUIUtil.getColor(chatmsg.isSelected() ? R.color.msg_selected : android.R.color.transparent));
                if (chatmsg.isSelected()) selectedChatMessages.add(chatmsg);
                else {
                    chatmsg.setSelected(false);
                    selectedChatMessages.remove(chatmsg);
                    if (isEmpty(selectedChatMessages)) onCloseReply();
                }
                zChatHeaderFragment.setViewVisibility(selectedChatMessages.size(),
                        !eoChatGroup.isSystem && eoChatGroup.isActive && selectedChatMessages.size() == 1,
                        isSpamVisible(), !eoChatGroup.isSystem);
                notifyListItemDateSetChanged();
            }
        });
        holder.retryProgressBar.setVisibility(chatmsg.isShowProgressBar() ? View.VISIBLE : View.GONE);
        holder.iconRetry.setVisibility(chatmsg.isRetryRequired() ? View.VISIBLE : View.GONE);
        // Looks through tempList for pending messages whose text matches this one, ignoring case,
        // and passes the 1-based position of each match to retryData. Each match starts its own
        // send request.
        holder.iconRetry.setOnClickListener(view -> {
            holder.iconRetry.setVisibility(View.GONE);
            int numberChats = 0;
            for (EOChatMsg msgTemplate : tempList) {
                numberChats++;
                if (msgTemplate.msgText().equalsIgnoreCase(chatmsg.msgText()))
                    retryData(chatmsg,view,holder,numberChats);
            }
            holder.retryProgressBar.setVisibility(View.VISIBLE);
        });
    }

    private boolean isSpamVisible(){
        // Reporting is offered only when something is selected, the group is not a system group,
        // and no selected message was sent by the user.
        if (isEmpty(selectedChatMessages) || eoChatGroup.isSystem) return false;
        for (EOChatMsg item: selectedChatMessages) if (item.isSentByMe) return false;
        return true;
    }

    /**
     * Holds a row's child views so each bind after the first avoids findViewById.
     */
    private class ListItemViewHolder {
        FNImageView myImage, rightArrowIcon, leftArrowIcon;
        FNTextView userName, timing, commentDescription, replayMsgText;
        LinearLayout commentDetailLayout;
        FNCardView cardViewComment;
        View myImageLayout, userImageLayout;
        FNCardView cardViewLayout;
        LinearLayout replayTextViewLayout;
        LinearLayout commentContainer;
        FNFontViewField iconRetry;
        ProgressBar retryProgressBar;
        FNUserImage otherUserImg, sameUserImg;
    }

    private ChitChatMsgFragment.ListItemViewHolder getListItemViewHolder(View rowView) {
        // A null tag means this row view is being bound for the first time.
        if (rowView.getTag()==null) {
            ChitChatMsgFragment.ListItemViewHolder holder = initListItems(rowView);
            rowView.setTag(holder);
            return holder;
        }
        return (ChitChatMsgFragment.ListItemViewHolder) rowView.getTag();
    }

    private ChitChatMsgFragment.ListItemViewHolder initListItems(View rowView) {
        ChitChatMsgFragment.ListItemViewHolder holder = new ChitChatMsgFragment.ListItemViewHolder();
        holder.myImage = (FNImageView) rowView.findViewById(R.id.myImage);
        holder.userName = (FNTextView) rowView.findViewById(R.id.userName);
        holder.timing = (FNTextView) rowView.findViewById(R.id.timing);
        holder.commentDescription = (FNTextView) rowView.findViewById(R.id.commentDescription);
        holder.replayMsgText = (FNTextView) rowView.findViewById(R.id.replayMsgText);
        holder.commentDetailLayout = (LinearLayout) rowView.findViewById(R.id.commentDetail);
        holder.cardViewComment = (FNCardView) rowView.findViewById(R.id.cardViewCommnet);
        holder.myImageLayout = rowView.findViewById(R.id.leftTrangle);
        holder.userImageLayout = rowView.findViewById(R.id.rightTrangle);
        holder.cardViewLayout = (FNCardView) rowView.findViewById(R.id.cardViewLayout);
        holder.rightArrowIcon = (FNImageView) rowView.findViewById(R.id.rightArrowIcon);
        holder.leftArrowIcon = (FNImageView) rowView.findViewById(R.id.leftArrowIcon);
        holder.replayTextViewLayout = (LinearLayout) rowView.findViewById(R.id.replaytextViewLayout);
        holder.commentContainer = (LinearLayout) rowView.findViewById(R.id.commentContainer);
        holder.iconRetry = (FNFontViewField) rowView.findViewById(R.id.iconRetry);
        holder.retryProgressBar = (ProgressBar) rowView.findViewById(R.id.retryProgressBar);
        holder.sameUserImg = (FNUserImage) rowView.findViewById(R.id.leftSendByImg);
        holder.otherUserImg = (FNUserImage) rowView.findViewById(R.id.rightSendByImg);
        return holder;
    }

    @Override
    public void preClick(View view) {
        // The send button is disabled before execute runs so it cannot be pressed twice, and it is
        // recorded as the last action view. sendMessage enables it again when the text is empty.
        if (view.getId() == addCommentBtn.getId()) {
            view.setClickable(false);
            view.setEnabled(false);
            application().setLastActionView(view);
        } else super.preClick(view);
    }

    @Override
    public void execute(View view) {
        if (view.getId() == closeReplayView.getId()) onCloseReply();
        else if (view.getId() == addCommentBtn.getId()) sendMessage(view);
        else if (view.getId() == moreInfoView.getId()) openMoreInfoDialog(view);
    }

    /**
     * Leaves reply mode and drops the selection by assigning a new list. msgTxtBox gets its normal
     * hint back.
     */
    private void onCloseReply() {
        replyTextView.setVisibility(View.GONE);
        isReplayMsg = false;
        selectedChatMessages = new ArrayList<>();
        msgTxtBox.setHint(R.string.type_a_msg);
    }

    /**
     * Local copies of sent messages that are not yet confirmed. onMessageSent removes the
     * confirmed ones and adds the rest to the newest date group so they stay visible.
     */
    private ArrayList<EOChatMsg> tempList = new ArrayList<>();
    public void sendMessage(final View view) {
        if (isEmptyView(msgTxtBox)) {
            showErrorIndicator(R.string.please_enter_a_comment);
            // preClick disabled the button and no request will enable it again
            application().setLastClickedViewEnabled(true);
            return;
        }
        // The message is shown at once. It joins the last date group if that group's busiDate
        // equals currentDate; otherwise it starts a new group, for example when the chat is empty
        // or today has no messages yet.
        EOChatMsg localMsg = new EOChatMsg(getTextFromView(msgTxtBox));
        tempList.add(localMsg);
        msgTxtBox.setText("");
        if (isEmpty(chatsData)) chatsData = new EOChatGroup();
        if (!isEmpty(chatsData.msgesByBusiDate) &&
                chatsData.msgesByBusiDate.get(chatsData.msgesByBusiDate.size()-1).busiDate.equals(currentDate()))
            chatsData.msgesByBusiDate.get(chatsData.msgesByBusiDate.size()-1).bneChatMsgs.add(localMsg);
        else chatsData.msgesByBusiDate.add(new MsgGrpByBusiDate(localMsg));
        // Scrolls this render to the bottom, then sets the flag back so later renders keep the
        // user's position.
        willScrollOnBottom=true;
        dataToView();
        willScrollOnBottom=false;
        setClickListeners();
        setAccessibility();
        startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse httpResponse) {
                // onMessageSent replaces chatsData with the server's group before the adapter is
                // rebuilt from msgArray.
                onMessageSent((EOChatGroup)httpResponse.resultObject(), false);
                setListViewAdapter(R.layout.row_comment, msgArray());
                setListItemPosition(msgArray().size());
                replyTextView.setVisibility(View.GONE);
                willReloadBackScreen = true;
            }

            @Override
            public void onHttpFailure(IHTTPReq ihttpReq, FNHttpResponse httpResponse) {
                // On failure, the local message stays in tempList with status NOT_DELIVERED, and
                // the list is rebuilt with it.
                localMsg.status=StatusEnum.NOT_DELIVERED.toString();
                setListViewAdapter(R.layout.row_comment, msgArray());
                setListItemPosition(msgArray().size());
                replyTextView.setVisibility(View.GONE);
                willReloadBackScreen = true;
            }
            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq ihttpReq, FNHttpResponse httpResponse) {
            }
            @Override
            public void onHttpCancelled(IHTTPReq ihttpReq) {
            }
            @Override
            public WeakReference<Fragment> currentFragmentRef() {
                return new WeakReference<>(ChitChatMsgFragment.this);
            }
        }, msgRequest(view, localMsg.msgText()), false);
    }

    @Override
    public void replayMsg() {
        // Replying needs exactly one selected message. The header goes back to its title, and the
        // input gets focus and the keyboard.
        if (selectedChatMessages.size() == 1) {
            replyTextView.setVisibility(View.VISIBLE);
            replyComment.setText(selectedChatMessages.get(0).getPlainTxtFrmHTML());
            replyComment.setFocusable(true);
            zChatHeaderFragment.hideMsgContainer();
            zChatHeaderFragment.showTitle();
            isReplayMsg = true;
            notifyListItemDateSetChanged();
            msgTxtBox.setHint(R.string.writeareplay);
            msgTxtBox.requestFocus();
            FNUIUtil.showKeyBoard(getHostActivity(), msgTxtBox);
        }
    }

    @Override
    public void openForwardMsgPage() {
        Bundle b = new Bundle();
        // The bundle gets the current selection list. Assigning a new list afterwards leaves the
        // bundle's list as it is.
        b.putParcelableArrayList("eoChatMsgArray", selectedChatMessages);
        b.putParcelableArrayList("allChatGroups", allChatGroups);
        b.putString("headerTxt", FNStringUtil.getStringForID(R.string.forwardto));
        getHostActivity().updateFragment(new ForwardFragment(), b);
        selectedChatMessages = new ArrayList<>();
    }

    @Override
    public void copyMsg() {
        ClipboardManager clipboard = (ClipboardManager) getHostActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        StringBuilder msgTxt= new StringBuilder();
        for (EOChatMsg msg:selectedChatMessages){
            // Adds a newline only after text already collected, so there is none at the start. For
            // example, "Hi" and "Ok" give "Hi\nOk".
            if (isNonEmptyStr(msgTxt.toString()))msgTxt.append("\n");
            msgTxt.append(msg.getPlainTxtFrmHTML());
        }
        ClipData clip = ClipData.newPlainText("MsgText", msgTxt.toString());
        Toast.makeText(getContext(), selectedChatMessages.size()+" "+getString(R.string.message_copy),
                Toast.LENGTH_SHORT).show();
        clipboard.setPrimaryClip(clip);
        zChatHeaderFragment.hideMsgContainer();
        zChatHeaderFragment.showTitle();
        selectedChatMessages = new ArrayList<>();
        notifyListItemDateSetChanged();
    }

    private ArrayList<MsgGrpByBusiDate> commentArray() {
        // Returns an empty list before the first load, so msgArray builds no rows.
        return chatsData != null ? chatsData.msgesByBusiDate : new ArrayList<>();
    }

    private ArrayList<Object> msgArray() {
        // Clears and refills the shared field, so every caller gets the same list object holding
        // the latest data. For example, two groups of 3 and 2 messages give 7 entries, with
        // headers at 0 and 4.
        bneChatMessagesArray.clear();
        for (MsgGrpByBusiDate groupedMessage : commentArray()) {
            FNUIEntityHeader commentDate = new FNUIEntityHeader();
            commentDate.setTitle(groupedMessage.timeString());
            bneChatMessagesArray.add(commentDate);
            bneChatMessagesArray.addAll(groupedMessage.bneChatMsgs);
        }
        return bneChatMessagesArray;
    }

    @Override
    public void onEditDelAction(View view) {
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOCustUser_updatedContactArray", new FNView(view),
                application().actionURLs("EOCustUser_updatedContactArray"));
        request.addToQueryParamHash("headerID", selectedObject().scuPK);
        request.addToObjectHash("primaryKey", eoChatGroup.primaryKey);
        request.setResultEntityType(new TypeToken<ArrayList<EOGroupUser>>() {
        }.getType());
        startHttpWorker(this, request);
    }

    private void onMsgEditedOrDeleted(ArrayList<EOGroupUser> result) {
        Bundle b = new Bundle();
        b.putParcelable("eoChatGroup", eoChatGroup);
        b.putParcelableArrayList("recentChatcustArray", result);
        // Active admins see "Edit Group" as the title; everyone else sees the group name. The send
        // button is passed only for active groups.
        b.putString("headerTxt", (eoChatGroup.isActive && eoChatGroup.isAdmin ? "Edit Group" : eoChatGroup.name));
        if (eoChatGroup.isActive) b.putString("editLogoutBtnTxt", "icon_send");
        b.putBoolean("willProfileImgVisible", true);
        updateFragment(new AddGroupFragment(), b);
    }

    @Override
    public void addSpamMsg(View view) {
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOChatMsg_markAsSpam", new FNView(view),
                application().actionURLs("EOChatMsg_markAsSpam"));
        // Reports the first selected message, so at least one must be selected; get(0) on an empty
        // list throws.
        request.addToQueryParamHash("headerID", selectedChatMessages.get(0).primaryKey);
        request.setResultEntityType(EOChatGroup.class);
        startHttpWorker(this, request);
    }

    private void onSpamMarked(){
        // The selection is cleared only after the user dismisses the confirmation dialog.
        new FNAlertDialog(getHostActivity(), false, false) {
            @Override
            public void onDefault() {
                super.onDefault();
                zChatHeaderFragment.hideMsgContainer();
                zChatHeaderFragment.showTitle();
                selectedChatMessages = new ArrayList<>();
                notifyListItemDateSetChanged();
            }
        }.show(R.string.markspam);
    }

    @Override
    public void onDeleteMsg(View view) {
        // Does nothing when no message is selected, so get(0) below never runs on an empty list.
        if (isEmpty(selectedChatMessages)) return;
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOChatMsg_deleteDetailForSelUsr", new FNView(view),
                application().actionURLs("EOChatMsg_deleteDetailForSelUsr"));
        request.addToQueryParamHash("headerID", selectedChatMessages.get(0).primaryKey);
        startHttpWorker(this, request);
    }

    private void onMsgDeleted(){
        zChatHeaderFragment.hideMsgContainer();
        zChatHeaderFragment.showTitle();
        selectedChatMessages = new ArrayList<>();
        // After a message is deleted, the header and selection are reset and the whole page is
        // reloaded.
        reloadPage();
    }

    public void openMoreInfoDialog(final View view) {
        new ClearConversationDialog() {
            @Override
            protected void onClearConversation(View view1) {
                super.onClearConversation(view1);
                dismiss();
                // Only the clearConversation button goes on to the confirmation dialog. The
                // original view, not view1, is passed on to deleteConversationRequest.
                if (view1.getId() == R.id.clearConversation) {
                    new FNAlertDialog(getContext(), true, false) {
                        @Override
                        public void onConfirmation() {
                            super.onConfirmation();
                            deleteConversationRequest(view);
                        }
                    }.show(ChitChatMsgFragment.this.getString(R.string.are_you_want_to_delete_conversation));
                }
            }
        }.show();
    }

    public void deleteConversationRequest(View view) {
        // Deletes every message in this group for the current user; onHttpSuccess sends the reply
        // to onConversationDeleted.
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOCustUser_deleteAllChatDetail", new FNView(view),
                application().actionURLs("EOCustUser_deleteAllChatDetail"));
        request.addToQueryParamHash("headerID", selectedObject().scuPK);
        request.addToObjectHash("primaryKey", eoChatGroup.primaryKey);
        startHttpWorker(this, request);
    }

    private void onConversationDeleted(){
        new FNAlertDialog(getHostActivity(), false, false) {
            @Override
            public void onDefault() {
                super.onDefault();
                // The page is reloaded only after the user dismisses the success dialog.
                willReloadBackScreen=true;
                reloadPage();
            }
        }.show(R.string.clear_all_conversation_successfully);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed; onPause unregisters it, so the two calls must stay
        // paired.
        getHostActivity().registerReceiver(notificationBroadcast, new IntentFilter("FNNotification.Broadcast"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getHostActivity().unregisterReceiver(notificationBroadcast);
    }

    private BroadcastReceiver notificationBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNotification(intent);
        }
    };

    // Refreshes the conversation when a notification for this chat arrives
    private void onNotification(Intent intent){
        // Notifications without a payload are ignored. The rest must match both the current site
        // and this chat's primary key.
        EONotification eoNotification = intent.getParcelableExtra("eoNotification");
        if (isEmpty(eoNotification)) return;
        if (eoNotification.eoSiteMainPk == selectedSite().primaryKey && (eoNotification.chatPk==eoChatGroup.primaryKey)) {
            // With nothing loaded, a full reload runs instead of a paged fetch.
            if (isEmpty(chatsData) || isEmpty(chatsData.msgesByBusiDate) || isEmpty(chatsData.msgesByBusiDate.get(0).bneChatMsgs)){
                makeServerCommunication(false);
                return;
            }
            willScrollOnBottom=true;
            willReloadBackScreen = true;
            // Fetch the messages that follow the last one shown
            int size1 = chatsData.msgesByBusiDate.size()-1;
            MsgGrpByBusiDate rr = chatsData.msgesByBusiDate.get(size1);
            int size2 = rr.bneChatMsgs.size()-1;
            int itemIndex=rr.bneChatMsgs.get(size2).indexNum;
            loadMoreData(itemIndex,itemIndex+20);
        }
    }

    int numberChats;
    /**
     * Sends the same text again through msgRequest. On success, onMessageSent runs in retry mode
     * and the list is redrawn; on failure, the retry icon shows again.
     */
    private void retryData(final EOChatMsg localMsg, final View view, final ListItemViewHolder listItemViewHolder, int _numberChats) {
        numberChats=_numberChats;
        startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse httpResponse) {
                onMessageSent((EOChatGroup) httpResponse.resultObject(), true);
                listItemViewHolder.retryProgressBar.setVisibility(View.GONE);
                listItemViewHolder.iconRetry.setVisibility(View.GONE);
                dataToView();
                replyTextView.setVisibility(View.GONE);
                willReloadBackScreen = true;
            }

            @Override
            public void onHttpFailure(IHTTPReq ihttpReq, FNHttpResponse httpResponse) {
                listItemViewHolder.iconRetry.setVisibility(View.VISIBLE);
                dataToView();
                replyTextView.setVisibility(View.GONE);
                willReloadBackScreen = true;
            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq ihttpReq, FNHttpResponse httpResponse) {
            }

            @Override
            public void onHttpCancelled(IHTTPReq ihttpReq) {
            }

            @Override
            public WeakReference<Fragment> currentFragmentRef() {
                return new WeakReference<>(ChitChatMsgFragment.this);
            }
        }, msgRequest(view, localMsg.msgText()), false);
    }

    /**
     * Replaces chatsData with the server's group and copies isActive and primaryKey into
     * eoChatGroup, so a new conversation gets its key for later requests. The selection is
     * dropped.
     */
    private void onMessageSent(EOChatGroup chatsData, boolean isRetry){
        this.chatsData = chatsData;
        eoChatGroup.isActive = chatsData.isActive;
        zChatHeaderFragment.hideMsgContainer();
        zChatHeaderFragment.showTitle();
        eoChatGroup.primaryKey = this.chatsData.primaryKey;
        selectedChatMessages = new ArrayList<>();
        ArrayList<EOChatMsg> eoChatMsg = this.chatsData.msgesByBusiDate.get(this.chatsData.msgesByBusiDate.size() - 1).bneChatMsgs;
        // In retry mode, every tempList entry whose text equals the server's newest message is
        // removed. In normal mode, the last entry is removed. For example, with tempList [A, B], a
        // successful send of B leaves A pending.
        if (isRetry) {
            for (int i=0; i<tempList.size(); i++){
                EOChatMsg eo=tempList.get(i);
                EOChatMsg eo1=eoChatMsg.get(eoChatMsg.size() - 1);
                if (eo.msgText().equals(eo1.msgText())){
                tempList.remove(i);
                // Steps back one index because removing at i shifts the next entry into i.
                i--;
                numberChats--;
                }
            }
        } else tempList.remove(tempList.size() - 1);
        // Pending messages are added to the server's newest date group and sorted by sentAt, so
        // they stay in time order.
        if (!isEmpty(tempList)) eoChatMsg.addAll(tempList);
        FNListSort.sort(eoChatMsg, "sentAt");
        notifyListItemDateSetChanged();
        isReplayMsg = false;
    }

    private FNHttpRequest msgRequest (View view, String msgText){
        FNHttpRequest req = FNHttpUtil.initPostRequest("EOCustUser_sendMessage", new FNView(view),
                application().actionURLs("EOCustUser_sendMessage"));
        req.addToQueryParamHash("headerID", selectedObject().scuPK);
        // In reply mode, this needs a selected message; the first one's key marks the message
        // being answered.
        if (isReplayMsg) req.addToObjectHash("eoChatMsg", selectedChatMessages.get(0).primaryKey);
        req.addToObjectHash("msgText", msgText);
        req.addToObjectHash("toCustUser", eoChatGroup.toCustUser);
        req.addToObjectHash("primaryKey", eoChatGroup.primaryKey);
        req.setResultEntityType(EOChatGroup.class);
        return req;
    }

    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
        switch (req.actionId()) {
            case "EOCustUser_chatMsgesForGrp":
                // Paged requests carry startIndex in their post content
                Object postObject=req.postContent();
                // Post content that is a String containing "startIndex" is treated as a page;
                // anything else goes to the base class handler.
                if (postObject instanceof String && ((String)postObject).contains("startIndex"))
                    onMoreDataReceived((EOChatGroup)response.resultObject());
                else super.onHttpSuccess(req, response);
                break;
            case "EOChatMsg_markAsSpam":
                onSpamMarked();
                break;
            case "EOChatMsg_deleteDetailForSelUsr":
                onMsgDeleted();
                break;
            case "EOCustUser_updatedContactArray":
                // The list type comes from the TypeToken set in onEditDelAction.
                onMsgEditedOrDeleted((ArrayList<EOGroupUser>)response.resultObject());
                break;
            case "EOCustUser_deleteAllChatDetail":
                onConversationDeleted();
                break;
            default: super.onHttpSuccess(req, response);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back handling is left to reloadBackScreen; willReloadBackScreen is set after sends and
        // after the conversation is cleared.
        return reloadBackScreen();
    }

    @Override
    public String emptyPageText() {
        return getString(R.string.no_messages);
    }

    @Override
    public WeakReference<Fragment> currentFragmentRef() {
        return new WeakReference<>(this);
    }

    @Override
    public boolean isSearchEnable() {
        return false;
    }
}
