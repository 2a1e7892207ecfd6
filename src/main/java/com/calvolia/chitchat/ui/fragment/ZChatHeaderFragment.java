/*
 * A header bar for chat screens that shows the chat's profile image, an optional edit/info icon
 * and, in selection mode, a selected-message count with message actions. getArgs reads the bundle
 * that DashboardFragment builds (group, icon key, profile flag), and dataToView and
 * setClickListeners act on those values. Action taps are forwarded to a ZCHeaderActionListener set
 * by the hosting screen, and the base header's execute runs afterwards. The setViewVisibility
 * overloads switch between the title view and the selection view based on the count.
 */
package com.calvolia.chitchat.ui.fragment;

import android.view.View;

import com.android.foundation.resource.FNResources;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.chitchat.entity.EOChatGroup;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.fragment.HWHeaderFragment;

public class ZChatHeaderFragment extends HWHeaderFragment {
    protected FNUserImage userProfileImage;
    protected FNTextView msgcount;
    protected FNImageView emojiIcon, replyEmail, copyMsgText, spamView, forwardMsg, deleteMsg;
    FNImageView editlogouticon;
    protected View msgContainer;
    EOChatGroup eoChatGroup;
    boolean isProfileVisible;
    String editLogoutBtnTxt;
    private ZCHeaderActionListener headerActionListener;
    /**
     * Bundle key shared with DashboardFragment, which sets it to true.
     */
    public static final String willProfileImgVisible = "willProfileImgVisible";

    @Override
    protected void getArgs() {
        super.getArgs();
        // The string is a drawable name. When it is null or empty, no icon background is set and
        // no click listener is attached.
        editLogoutBtnTxt = getArgsString("editLogoutBtnTxt");
        eoChatGroup = (EOChatGroup) getParcelable("eoChatGroup");
        isProfileVisible = getArgsBoolean(willProfileImgVisible);
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.header_layout;
    }

    @Override
    protected void loadView() {
        super.loadView();
        editlogouticon = findViewById(R.id.editlogouticon);
        userProfileImage = findViewById(R.id.userProfileImage);
        msgcount = findViewById(R.id.msgcount);
        replyEmail = findViewById(R.id.replayMsg);
        copyMsgText = findViewById(R.id.copyMsg);
        spamView = findViewById(R.id.spamView);
        msgContainer = findViewById(R.id.msgacontionear);
        forwardMsg = findViewById(R.id.forwardMsg);
        deleteMsg = findViewById(R.id.deleteView);
    }

    @Override
    protected void dataToView() {
        super.dataToView();
        userProfileImage.setVisibility(isProfileVisible ? View.VISIBLE : View.GONE);
        if (eoChatGroup != null)
            userProfileImage.setURL(eoChatGroup.objUrl, eoChatGroup.name);
        if (isNonEmptyStr(editLogoutBtnTxt))
            FNUIUtil.setBackground(FNUIUtil.getDrawable(FNResources.drawable.get(editLogoutBtnTxt)), editlogouticon);
    }

    @Override
    protected void setClickListeners() {
        super.setClickListeners();
        copyMsgText.setOnClickListener(this);
        replyEmail.setOnClickListener(this);
        spamView.setOnClickListener(this);
        forwardMsg.setOnClickListener(this);
        deleteMsg.setOnClickListener(this);
        if (isNonEmptyStr(editLogoutBtnTxt))
            editlogouticon.setOnClickListener(this);
    }

    @Override
    public void execute(final View v) {
        // With no listener set, action taps are ignored, but super.execute still runs for the base
        // header's own controls.
        if (headerActionListener != null) {
            final int viewId = v.getId();
            if (viewId == R.id.replayMsg)
                headerActionListener.replayMsg();
            else if (viewId == R.id.forwardMsg)
                headerActionListener.openForwardMsgPage();
            else if (viewId == R.id.copyMsg)
                headerActionListener.copyMsg();
            else if (viewId == R.id.spamView)
                headerActionListener.addSpamMsg(v);
            else if (viewId == R.id.editlogouticon)
                headerActionListener.onEditDelAction(v);
            else if (viewId == R.id.deleteView)
                headerActionListener.onDeleteMsg(v);
        }
        super.execute(v);
    }

    public void setUserProfile(final String objectURL, final String profileImgTxt) {
        userProfileImage.setURL(objectURL, profileImgTxt);
        // The image is shown even if the arguments turned it off.
        userProfileImage.setVisibility(View.VISIBLE);
    }

    /**
     * A count above zero enters selection mode: the title and image are hidden and the action
     * container is shown. For example, 2 shows "2" with the actions, and 0 brings the title and
     * image back.
     */
    public void setViewVisibility(final int msgCount) {
        msgcount.setText(FNObjectUtil.stringValue(msgCount));
        title.setVisibility(msgCount > 0 ? View.GONE : View.VISIBLE);
        userProfileImage.setVisibility(msgCount > 0 ? View.GONE : View.VISIBLE);
        msgContainer.setVisibility(msgCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Like the single-argument version, but the flags also decide whether reply, spam and forward
     * are visible, and the profile image visibility is left unchanged.
     */
    public void setViewVisibility(final int msgCount, final boolean isProperty, final boolean isStandardSMS, final boolean isForwardVisible) {
        msgcount.setText(FNObjectUtil.stringValue(msgCount));
        title.setVisibility(msgCount > 0 ? View.GONE : View.VISIBLE);
        msgContainer.setVisibility(msgCount > 0 ? View.VISIBLE : View.GONE);
        replyEmail.setVisibility(isProperty ? View.VISIBLE : View.GONE);
        spamView.setVisibility(isStandardSMS ? View.VISIBLE : View.GONE);
        forwardMsg.setVisibility(isForwardVisible ? View.VISIBLE : View.GONE);
    }

    public void hideMsgContainer() {
        msgContainer.setVisibility(View.GONE);
    }

    public void showTitle() {
        title.setVisibility(View.VISIBLE);
    }

    public void setHeaderActionListener(final ZCHeaderActionListener listener) {
        headerActionListener = listener;
    }

    /**
     * Implemented by the screen that hosts this header. Each method receives one header action
     * routed by execute.
     */
    public interface ZCHeaderActionListener {
        void replayMsg();

        void openForwardMsgPage();

        void copyMsg();

        void onEditDelAction(View view);

        void addSpamMsg(View spamView);

        void onDeleteMsg(View deleteMsg);
    }
}
