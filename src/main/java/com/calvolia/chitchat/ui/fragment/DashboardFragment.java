/*
 * Shows the recent chat groups for the selected object's header and lets the user open a chat,
 * create a group or send a broadcast from a floating-button submenu. The base fragment drives the
 * flow: getRequest builds the POST request, onServerCommunicationComplete stores the parsed list
 * and rebuilds the list view, and createRow binds each row through a view holder cached on the
 * row. allChatGroups is the shared state: it stays null until a list arrives, and while it is null
 * the progress bar shows and dataToView does nothing. While the fragment is resumed, a broadcast
 * receiver refetches the list when a notification for the selected site arrives. A pending
 * notification that carries a chat key opens that chat once after loading, and
 * openChatDetailFragment then clears it so later reloads do not open it again.
 */
package com.calvolia.chitchat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.entity.EONotification;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.fragment.FNFragmentLoader;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.reflect.TypeToken;
import com.calvolia.chitchat.dialog.BroadcastDialog;
import com.calvolia.chitchat.entity.EOChatGroup;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOSiteApp;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;

public class DashboardFragment extends HWFragment {
    private LinearLayout layoutFabMute, layoutCreateGroup, layoutFabSettings, layoutFabNotification, layoutFabGroup, layoutFabBroadcast, layoutBroadcast;
    private FNTextView muteText;
    private FloatingActionButton fabSettings, fabNotification, fabBroadcast, fabMute, fabPhoto;
    /**
     * fabExpanded is true while the submenu is open and only openSubMenusFab changes it.
     * isFabNotificationChecked starts true and only selects the bell icon on this screen.
     */
    private boolean fabExpanded, isFabNotificationChecked = true;
    /**
     * Null means no server response yet. willProgressBarVisible and dataToView both test for null,
     * so a failed or empty response that leaves this null keeps the progress bar showing.
     */
    private ArrayList<EOChatGroup> allChatGroups;
    /**
     * Registered in onResume and unregistered in onPause, so notifications are handled only while
     * the fragment is in the foreground.
     */
    private final BroadcastReceiver notificationBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            final EONotification eoNotification = intent.getParcelableExtra("eoNotification");
            // Refetches only when the notification belongs to the site selected now; a missing
            // notification or one for another site is ignored.
            if (!FNObjectUtil.isEmpty(eoNotification) && eoNotification.eoSiteMainPk == selectedSite().primaryKey)
                makeServerCommunication(false);
        }
    };

    @Override
    protected int fragmentLayout() {
        return R.layout.recentcht_fragment;
    }

    @Override
    protected void loadView() {
        fabSettings = findViewById(R.id.fabSetting);
        fabMute = findViewById(R.id.fabMute);
        muteText = findViewById(R.id.muteText);
        fabNotification = findViewById(R.id.fabNotification);
        layoutFabMute = findViewById(R.id.layoutFabMute);
        layoutFabNotification = findViewById(R.id.layoutFabnoti);
        layoutFabGroup = findViewById(R.id.layoutFabgroup);
        layoutFabBroadcast = findViewById(R.id.layoutFabBroadcast);
        fabBroadcast = findViewById(R.id.fabBroadcast);
        layoutFabSettings = findViewById(R.id.layoutFabSettings);
        layoutCreateGroup = findViewById(R.id.layoutCreateGroup);
        fabPhoto = findViewById(R.id.fabPhoto);
        layoutBroadcast = findViewById(R.id.layoutBroadcast);
    }

    @Override
    protected void setClickListeners() {
        layoutFabMute.setOnClickListener(this);
        layoutFabGroup.setOnClickListener(this);
        layoutFabNotification.setOnClickListener(this);
        layoutFabBroadcast.setOnClickListener(this);
        fabSettings.setOnClickListener(this);
        fabMute.setOnClickListener(this);
        fabBroadcast.setOnClickListener(this);
        fabNotification.setOnClickListener(this);
        layoutCreateGroup.setOnClickListener(this);
        fabPhoto.setOnClickListener(this);
        layoutBroadcast.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {
        // Before the first response there is nothing to bind, and onServerCommunicationComplete
        // loads the list itself once data arrives.
        if (allChatGroups == null)
            return;

        loadAltaListView(R.layout.recent_chat_row, allChatGroups, true, false);
        setListViewDivider(R.color.grayisWhite, 0);
    }

    @Override
    protected void setAccessibility() {
        // Starts with the submenu collapsed.
        openSubMenusFab(true);
    }

    /**
     * hideView true collapses the submenu and false expands it. The notification and mute items
     * are hidden in both cases. When the site has no app record for this key, or its edition level
     * is zero, the group, broadcast and settings items are hidden and the method returns without
     * changing fabExpanded. Example: expanding for a non-crew user shows group and broadcast,
     * switches to the close icon and sets fabExpanded true. For a crew user the broadcast item
     * stays INVISIBLE, so it keeps its space in the layout.
     */
    private void openSubMenusFab(final boolean hideView) {
        layoutFabNotification.setVisibility(View.GONE);
        layoutFabMute.setVisibility(View.GONE);

        final EOSiteApp eoSiteApp = selectedSite().getAppMainFromAppPk(18L);
        if (eoSiteApp == null || eoSiteApp.getAppEditionLevel().floatValue() == 0) {
            layoutFabGroup.setVisibility(View.GONE);
            layoutFabBroadcast.setVisibility(View.GONE);
            layoutFabSettings.setVisibility(View.GONE);
            return;
        }
        layoutFabGroup.setVisibility(hideView ? View.INVISIBLE : View.VISIBLE);
        layoutFabBroadcast.setVisibility((currentUser().isCrew() || hideView) ? View.INVISIBLE : View.VISIBLE);
        layoutFabSettings.setVisibility(View.VISIBLE);
        fabSettings.setImageResource(hideView ? R.drawable.ic_more : R.drawable.ic_close_black);
        fabExpanded = !hideView;
    }

    @Override
    public FNHttpRequest getRequest() {
        // The result under the key "data~bneChatGrps" is deserialized with a Gson TypeToken into
        // an ArrayList of EOChatGroup, and headerID ties the request to the selected object.
        final FNHttpRequest recentChatListPostRequest = FNHttpUtil.initPostRequest("EOCustUser_homeScreenChats", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("EOCustUser_homeScreenChats"));
        recentChatListPostRequest.addToQueryParamHash("headerID", selectedObject().scuPK);
        recentChatListPostRequest.setResultEntityType(new TypeToken<ArrayList<EOChatGroup>>() {}.getType());
        recentChatListPostRequest.setResultKey("data".concat("~").concat("bneChatGrps"));
        return recentChatListPostRequest;
    }

    @Override
    public void onServerCommunicationComplete(final FNHttpResponse httpResponse) {
        // If the result is null the field stays null and the list is not rebuilt. The view is also
        // rebuilt only while the host's page fragment is an FNFragmentLoader.
        allChatGroups = (ArrayList<EOChatGroup>) httpResponse.resultObject();
        if (allChatGroups != null && getHostActivity().getPageFragment() instanceof FNFragmentLoader) {
            // The first visible position is saved before the reload and restored after it, so a
            // refresh caused by a notification does not scroll the list back to the top.
            final int position = getListFirstVisiblePosition();
            loadAltaListView(R.layout.recent_chat_row, allChatGroups, true, false);
            setListViewDivider(R.color.grayisWhite, 0);
            setListItemPosition(position);
            if (!isEmpty(allChatGroups) && eoNotification != null && eoNotification.chatPk != 0) {
                // open notification from one place only because later we just removes this notification.
                final EOChatGroup notifiedGroup = FNObjectUtil.arrayToKeyValue(allChatGroups, "primaryKey").get(eoNotification.chatPk);
                if (notifiedGroup != null) {
                    notifiedGroup.numUnReadMsgs = 0;
                    openChatDetailFragment(notifiedGroup);
                }
            }
        }
    }

    @Override
    public int getListViewResId() {
        return R.id.usernameList;
    }

    @Override
    public void createRow(final View rowLayout, final Object object, final int rowPosition) {
        final EOChatGroup cmyble = (EOChatGroup) object;
        getListItemViewHolder(rowLayout).setData(cmyble);
        rowLayout.setOnClickListener((FNOnClickListener) v -> {
            // While the submenu is open, a row tap only closes it and does not open the chat.
            if (fabExpanded)
                // if fab is expanded a row click only collapses the fab menu
                openSubMenusFab(true);
            else {
                cmyble.numUnReadMsgs = 0;
                // The entry at rowPosition in allChatGroups is cleared as well, because that list
                // is the one passed on to the chat screen.
                allChatGroups.get(rowPosition).numUnReadMsgs = 0;
                openChatDetailFragment(cmyble);
            }
        });
    }

    public void openChatDetailFragment(final EOChatGroup myble) {
        // The notification is removed from both the arguments and the field. Otherwise a later
        // reload in onServerCommunicationComplete would open the same chat again.
        if (eoNotification != null) {
            final Bundle bundle = getArguments();
            if (bundle != null && bundle.containsKey("notification"))
                getArguments().remove("notification");
            eoNotification = null;
        }

        final Bundle chatMsgBundle = new Bundle();
        // The chat screen gets the whole list and the chosen group. Only active groups get an
        // edit-button key: "icon_edit" for admins and "info" for others. ZChatHeaderFragment reads
        // these keys as drawable names.
        chatMsgBundle.putParcelableArrayList("allChatGroups", allChatGroups);
        chatMsgBundle.putParcelable("eoChatGroup", myble);
        if (myble.isGroup && myble.isActive)
            chatMsgBundle.putString("editLogoutBtnTxt", myble.isAdmin ? "icon_edit" : "info");
        chatMsgBundle.putBoolean(ZChatHeaderFragment.willProfileImgVisible, true);
        chatMsgBundle.putString("headerTxt", myble.name);
        updateFragment(new ChitChatMsgFragment(), chatMsgBundle);
    }

    @Override
    public void execute(final View view) {
        if (view.getId() == R.id.layoutCreateGroup || view.getId() == R.id.fabPhoto)
            openCreateGroupFrag();
        else if (view.getId() == R.id.fabSetting)
            openSubMenusFab(fabExpanded);
        else if (view.getId() == R.id.fabMute) {
            // The current label decides the toggle: if it reads "mute", the icon switches to mute
            // and the label to "unmute". Only the icon and label change here; no request is sent.
            final boolean isMuteAll = getTextFromView(muteText).equals(getString(R.string.mute));
            fabMute.setImageResource(isMuteAll ? R.drawable.ic_mute : R.drawable.ic_unmute);
            muteText.setText(isMuteAll ? R.string.unmute : R.string.mute);
        } else if (view.getId() == R.id.fabBroadcast || view.getId() == R.id.layoutBroadcast)
            showBroadCastDialog(view);
        else if (view.getId() == R.id.fabNotification) {
            // The icon is chosen from the state before the flip. The first tap, with the flag
            // true, shows the plain bell and then sets the flag false.
            fabNotification.setImageResource(isFabNotificationChecked ? R.drawable.ic_notification_bell : R.drawable.ic_notification_bell_cross);
            isFabNotificationChecked = !isFabNotificationChecked;
        }
    }

    private void showBroadCastDialog(final View view) {
        // The submenu is collapsed before the dialog opens, so fabExpanded is false once the
        // dialog closes.
        openSubMenusFab(true);
        final BroadcastDialog broadcastDialog = new BroadcastDialog() {
            @Override
            protected void sendBroadCastMsg(final String msgText, final ArrayList<String> broadcastTo) {
                FNUIUtil.hideKeyBoardFromDialog(getHostActivity(), this);
                // The request is built from the tapped view. Once it completes, reloadPage runs
                // and the page is rebuilt with fresh chats.
                final FNHttpRequest broadCastMsgRequest = FNHttpUtil.initPostRequest("EOCustUser_broadCastMsg", new FNView(view), application().actionURLs("EOCustUser_broadCastMsg"));
                broadCastMsgRequest.addToQueryParamHash("headerID", selectedObject().scuPK);
                broadCastMsgRequest.addToObjectHash("msgText", msgText);
                broadCastMsgRequest.addToObjectHash("broadcastTo", broadcastTo);
                startHttpWorker((httpRequest, httpResponse) -> reloadPage(), broadCastMsgRequest);
            }

            @Override
            public void onCancelConfirmation() {
                // On cancel the keyboard is hidden before the dialog is dismissed.
                super.onCancelConfirmation();
                FNUIUtil.hideKeyBoardFromDialog(getHostActivity(), this);
                dismiss();
            }
        };
        broadcastDialog.setPositiveBtnTxt(R.string.send);
        broadcastDialog.show();
    }

    private ListItemViewHolder getListItemViewHolder(final View rowLayout) {
        // Recycled rows reuse the holder stored in their tag, so the row's views are looked up
        // only the first time the row is inflated.
        final Object viewHolder = rowLayout.getTag();
        if (viewHolder instanceof ListItemViewHolder)
            return (ListItemViewHolder) viewHolder;
        final ListItemViewHolder listItemViewHolder = new ListItemViewHolder(rowLayout);
        rowLayout.setTag(listItemViewHolder);
        return listItemViewHolder;
    }

    @Override
    protected boolean willProgressBarVisible() {
        return allChatGroups == null;
    }

    public void openCreateGroupFrag() {
        final Bundle bundle = new Bundle();
        bundle.putString("headerTxt", getString(R.string.create_group));
        // Opens the group-creation screen with a localized header title.
        updateFragment(new AddGroupFragment(), bundle);
    }

    /**
     * Holds a row's views for setData.
     */
    private static class ListItemViewHolder {
        FNUserImage empImg;
        FNTextView userName, msgTime, lastMsg, countMsg;

        ListItemViewHolder(final View rowLayout) {
            empImg = rowLayout.findViewById(R.id.empImg);
            userName = rowLayout.findViewById(R.id.user_Name);
            lastMsg = rowLayout.findViewById(R.id.last_msg);
            msgTime = rowLayout.findViewById(R.id.msgtime_textView1);
            // The semibold typeface is set once, when the holder is created.
            msgTime.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
            countMsg = rowLayout.findViewById(R.id.count_textView2);
        }

        void setData(final EOChatGroup cmybleTemp) {
            empImg.setURL(cmybleTemp.objUrl, cmybleTemp.name, cmybleTemp.getDefaultIcon());
            userName.setText(cmybleTemp.name);
            // Unread messages mark the row: with numUnReadMsgs 3 the name turns blue and the count
            // badge shows the unread count text. With 0 the name uses the normal text colour and
            // the badge is GONE.
            userName.setTextColor(FNUIUtil.getColor(cmybleTemp.numUnReadMsgs > 0 ? R.color.blue_color_new : R.color.text_color));
            lastMsg.setText(cmybleTemp.getPlainTxtFrmHTML());
            msgTime.setText(cmybleTemp.lastModifiedTime());
            countMsg.setVisibility(cmybleTemp.numUnReadMsgs > 0 ? View.VISIBLE : View.GONE);
            countMsg.setText(cmybleTemp.getUnReadMsgCount());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This pairs with unregisterReceiver in onPause. The action string must match the one the
        // notification sender broadcasts.
        getHostActivity().registerReceiver(notificationBroadcast, new IntentFilter("FNNotification.Broadcast"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getHostActivity().unregisterReceiver(notificationBroadcast);
    }

    @Override
    public boolean isSearchEnable() {
        return true;
    }
}
