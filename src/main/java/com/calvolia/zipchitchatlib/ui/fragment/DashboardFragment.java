/*
 * Shows the user's recent chats, with a floating action menu for creating groups, broadcasting,
 * muting and toggling notifications. getRequest builds the POST that loads the chat list.
 * onServerCommunicationComplete stores the result, redraws the list at the same scroll position
 * and, if the fragment was opened for a notification's chat, opens that chat once. Tapping a row
 * either collapses an open menu or opens the chat screen with the whole list. While resumed, a
 * broadcast receiver reloads the list for notifications of the current site; it is registered in
 * onResume and unregistered in onPause.
 */
package com.calvolia.zipchitchatlib.ui.fragment;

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
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.fragment.FNFragmentLoader;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNFont;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.entity.EOSiteApp;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.zipchitchatlib.R;
import com.calvolia.zipchitchatlib.dialog.BroadcastDialog;
import com.calvolia.zipchitchatlib.entity.EOChatGroup;

import java.util.ArrayList;

public class DashboardFragment extends HWFragment {

	private LinearLayout layoutCreateGroup, layoutFabMute, layoutFabNotification, layoutFabGroup,layoutFabBroadcast,
			layoutFabSettings,layoutBroadcast;
	/**
	 * fabExpanded records whether the submenu is open and is read by row clicks and the settings
	 * button. isFabNotificationChecked starts true and flips on each notification-button tap.
	 */
	private boolean fabExpanded, isFabNotificationChecked = true;
	private FloatingActionButton fabSettings, fabMute, fabNotification, fabPhoto,fabBroadcast;
	private ArrayList<EOChatGroup> allChatGroups;
	/**
	 * Key of the chat to open on arrival from a notification. It is cleared in
	 * openChatDetailFragment, so that chat opens only once.
	 */
	private Long notificationChatPk;
	private FNTextView muteText;

	@Override
	protected void getArgs() {
		super.getArgs();
		notificationChatPk  = getArgsLong("notificationPk");
	}

	@Override
	protected int fragmentLayout() {
		return R.layout.recentcht_fragment;
	}

	@Override
	protected void loadView() {
		fabSettings = (FloatingActionButton) findViewById(R.id.fabSetting);
		fabMute = (FloatingActionButton) findViewById(R.id.fabMute);
		muteText = (FNTextView) findViewById(R.id.muteText);
		fabNotification = (FloatingActionButton) findViewById(R.id.fabNotification);
		layoutFabMute = (LinearLayout) findViewById(R.id.layoutFabMute);
		layoutFabNotification = (LinearLayout) findViewById(R.id.layoutFabnoti);
		layoutFabGroup = (LinearLayout) findViewById(R.id.layoutFabgroup);
		layoutFabBroadcast = (LinearLayout) findViewById(R.id.layoutFabBroadcast);
		fabBroadcast = (FloatingActionButton) findViewById(R.id.fabBroadcast);
		layoutFabSettings = (LinearLayout) findViewById(R.id.layoutFabSettings);
		layoutCreateGroup = (LinearLayout) findViewById(R.id.layoutCreateGroup);
		fabPhoto = (FloatingActionButton) findViewById(R.id.fabPhoto);
		layoutBroadcast = (LinearLayout) findViewById(R.id.layoutBroadcast);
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
		// allChatGroups stays null until the server response arrives, so the first build of the
		// list normally happens in onServerCommunicationComplete.
		if (allChatGroups == null)
			return;

		loadAltaListView(R.layout.recent_chat_row, allChatGroups, true, false);
		setListViewDivider(R.color.grayisWhite, 0);
	}

	@Override
	protected void setAccessibility() {
		// The menu always starts collapsed when the view is set up.
		openSubMenusFab(true);
	}

	private void openSubMenusFab(boolean isCollapsedFab) {

		layoutFabNotification.setVisibility(View.GONE);
		layoutFabMute.setVisibility(View.GONE);
		// Notification and mute entries are always hidden here. Group, broadcast and settings are
		// hidden entirely when the site has no app entry for key 18 or its edition level is 0, and
		// the method returns without touching fabExpanded.
		EOSiteApp siteApp = selectedSite().getAppMainFromAppPk(18);
		if (siteApp== null || siteApp.getAppEditionLevel() == 0f) {
			layoutFabGroup.setVisibility(View.GONE);
			layoutFabBroadcast.setVisibility(View.GONE);
			layoutFabSettings.setVisibility(View.GONE);
			return;
		}

		// When collapsed, group and broadcast become INVISIBLE rather than GONE, so they keep
		// their layout space. Broadcast also stays invisible for crew users even when expanded.
		layoutFabGroup.setVisibility(isCollapsedFab ? View.INVISIBLE: View.VISIBLE);
		layoutFabBroadcast.setVisibility(currentUser().isCrew || isCollapsedFab ? View.INVISIBLE: View.VISIBLE);
		layoutFabSettings.setVisibility(View.VISIBLE);
		fabSettings.setImageResource(isCollapsedFab ? R.drawable.ic_more
				: R.drawable.ic_close_black);
		// Passing true collapses and false expands. The settings button passes fabExpanded, so an
		// open menu closes and a closed one opens.
		fabExpanded = !isCollapsedFab;
	}



	@Override
	public FNHttpRequest getRequest() {
		FNHttpRequest request = FNHttpUtil.initPostRequest("EOCustUser_homeScreenChats", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("EOCustUser_homeScreenChats"));
		request.addToQueryParamHash("headerID",selectedObject().scuPK);
		request.setResultEntityType(new TypeToken<ArrayList<EOChatGroup>>() {}.getType());
		// The list is read from the response under this key and typed as ArrayList<EOChatGroup> by
		// the TypeToken above.
		request.setResultKey("data" + "~" + "bneChatGrps");
		return request;
	}

	@Override
	public void onServerCommunicationComplete(FNHttpResponse response) {
		allChatGroups  = (ArrayList<EOChatGroup>) response.resultObject();
		// Nothing is redrawn if no list came back or the host's current page is not an
		// FNFragmentLoader.
		if(allChatGroups== null || !(getHostActivity().getPageFragment() instanceof FNFragmentLoader))
			return;
		// The first visible position is taken before reloading and restored afterwards, so a
		// refresh triggered by a notification doesn't jump back to the top.
		int start  = getListFirstVisiblePosition();
		loadAltaListView(R.layout.recent_chat_row, allChatGroups, true, false);
		setListViewDivider(R.color.grayisWhite, 0);
		setListItemPosition(start);
		// The notification's chat opens only when the list is non-empty and the key is set and
		// nonzero. Groups are looked up by a map keyed on primaryKey.
		if(!isEmpty(allChatGroups) && !isEmpty(notificationChatPk) && notificationChatPk != 0L) {
			EOChatGroup group  = (EOChatGroup) FNObjectUtil.arrayToKeyValue(allChatGroups, "primaryKey").get(notificationChatPk);
			if(group != null) {
				// The unread count is cleared locally before opening, so the row shows as read.
				group.numUnReadMsgs = 0;
				openChatDetailFragment(group);
			}
		}
	}

	@Override
	public int getListViewResId() {
		return R.id.usernameList;
	}

	@Override
	public void createRow(View v, final Object obj, final int position) {
		final EOChatGroup eoChatGroup = (EOChatGroup) obj;
		ListItemViewHolder holder = getListItemViewHolder(v);
		holder.setData(eoChatGroup);
		v.setOnClickListener(new FNOnClickListener() {
			@Override
			public void execute(View v) {
				// While the menu is open, a tap on a row only closes it.
				if(fabExpanded)
					openSubMenusFab(true);
				else {
					eoChatGroup.numUnReadMsgs = 0;
					// Both the bound object and the list entry at this position get zero unread
					// before the chat opens.
					allChatGroups.get(position).numUnReadMsgs = 0;
					openChatDetailFragment(eoChatGroup);
				}
			}
		});
	}

	public void openChatDetailFragment(EOChatGroup eoChatGroup) {
		// Removing the key from both the field and the arguments keeps a later reload or
		// recreation from reopening the notification's chat.
		if(!isEmpty(notificationChatPk)) {
			if(!isEmpty(getArguments()) && getArguments().containsKey("notificationPk"))
				getArguments().remove("notificationPk");
			notificationChatPk = null;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("allChatGroups", allChatGroups);
		bundle.putParcelable("eoChatGroup", eoChatGroup);
		// Only active groups get a header button: admins get "icon_edit", others "info".
		if(eoChatGroup.isGroup && eoChatGroup.isActive)
            bundle.putString("editLogoutBtnTxt",eoChatGroup.isAdmin ? "icon_edit": "info");
		bundle.putBoolean("willProfileImgVisible", true);
		bundle.putString("headerTxt", eoChatGroup.name);
		updateFragment(new ChitChatMsgFragment(),bundle);
	}

	@Override
	public void execute(final View v) {
		if(v.getId() == R.id.layoutCreateGroup || v.getId() == R.id.fabPhoto) {
			openCreateGroupFrag();
		}else if(v.getId() == R.id.fabSetting) {
			openSubMenusFab(fabExpanded);
		}else if(v.getId() == R.id.fabMute) {
			// The mute state comes from the label text. If the label reads "mute", the tap sets
			// the muted icon and changes the label to "unmute", and the next tap reverses this; no
			// request is sent.
			boolean isMute = getTextFromView(muteText).equals(getString(R.string.mute));
			fabMute.setImageResource(isMute ? R.drawable.ic_mute : R.drawable.ic_unmute);
			muteText.setText(isMute? R.string.unmute : R.string.mute);
		}else if(v.getId() == R.id.fabBroadcast || v.getId() == R.id.layoutBroadcast) {
			showBroadCastDialog(v);
		} else if(v.getId() == R.id.fabNotification){
			// The icon is chosen from the flag before it flips. The first tap (flag true) sets the
			// plain bell, then the flag becomes false.
			fabNotification.setImageResource(isFabNotificationChecked ? R.drawable.ic_notification_bell: R.drawable.ic_notification_bell_cross);
			isFabNotificationChecked = !isFabNotificationChecked;
		}
	}

	private void showBroadCastDialog(final View view){
		// The menu is collapsed before the dialog appears.
		openSubMenusFab(true);
		BroadcastDialog dialog = new BroadcastDialog(getContext(), currentUser()) {
			@Override
			protected void sendBroadCastMsg(String broadcastMsg, ArrayList<String> selectedUsersArray) {
				FNUIUtil.hideKeyBoardFromDialog(getHostActivity(),this);
				FNHttpRequest request = FNHttpUtil.initPostRequest("EOCustUser_broadCastMsg", new FNView(view),application().actionURLs("EOCustUser_broadCastMsg"));
				request.addToQueryParamHash("headerID", selectedObject().scuPK);
				request.addToObjectHash("msgText",broadcastMsg);
				request.addToObjectHash("broadcastTo",selectedUsersArray);
				// This fragment is passed as the callback, so its onHttpSuccess sees
				// "EOCustUser_broadCastMsg" and reloads the page.
				startHttpWorker(DashboardFragment.this, request);
			}

			@Override
			public void onCancelConfirmation() {
				super.onCancelConfirmation();
				FNUIUtil.hideKeyBoardFromDialog(getHostActivity(),this);
				this.dismiss();
			}
		};
		dialog.setPositiveBtnTxt(getString(R.string.send));
		dialog.show();
	}

	private ListItemViewHolder getListItemViewHolder(View view) {
		Object tag = view.getTag();
		// A null tag or one holding another type leads to a new holder being built and stored.
		if(tag instanceof ListItemViewHolder)
			return (ListItemViewHolder) tag;
		ListItemViewHolder holder = new ListItemViewHolder(view);
		view.setTag(holder);
		return holder;
	}

	private class ListItemViewHolder{
		FNTextView userName;
		FNTextView lastMsg;
		FNTextView msgTime;
		FNTextView countMsg;
		FNUserImage empImg;

		ListItemViewHolder(View view) {
			empImg = (FNUserImage) view.findViewById(R.id.empImg);
			userName = (FNTextView) view.findViewById(R.id.user_Name);
			lastMsg = (FNTextView) view.findViewById(R.id.last_msg);
			msgTime = (FNTextView) view.findViewById(R.id.msgtime_textView1);
			// The font is set once when the holder is built, not on every bind.
			msgTime.setTypeFace(FNFont.FONT_SEMIBOLD);
			countMsg = (FNTextView) view.findViewById(R.id.count_textView2);
		}

		void setData(EOChatGroup eoChatGroup){
			empImg.setURL(eoChatGroup.objUrl,eoChatGroup.name,eoChatGroup.getDefaultIcon());
			userName.setText(eoChatGroup.name);
			// A chat's name turns blue and its count badge shows only when it has unread messages.
			userName.setTextColor(FNUIUtil.getColor(eoChatGroup.numUnReadMsgs > 0?R.color.blue_color_new: R.color.text_color));
			lastMsg.setText(eoChatGroup.getPlainTxtFrmHTML());
			msgTime.setText(eoChatGroup.lastModifiedTime());
			countMsg.setVisibility(eoChatGroup.numUnReadMsgs > 0 ? View.VISIBLE : View.GONE);
			countMsg.setText(eoChatGroup.getUnReadMsgCount());
		}

	}

	@Override
	protected boolean willProgressBarVisible() {
		// The progress bar shows until the first list arrives.
		return allChatGroups == null;
	}

	public void openCreateGroupFrag() {
		Bundle bundle = new Bundle();
		bundle.putString("headerTxt", getString(R.string.create_group));
		updateFragment(new AddGroupFragment(), bundle);
	}

	private BroadcastReceiver notificationBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			final EONotification eoNotification = intent.getParcelableExtra("eoNotification");

			if(isEmpty(eoNotification))
				return;
			// Only notifications for the currently selected site trigger a reload of the chat
			// list.
			if(eoNotification.eoSiteMainPk == DashboardFragment.this.selectedSite().primaryKey)
				makeServerCommunication(false);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Each registration here is undone in onPause. Android throws IllegalArgumentException
		// when unregistering a receiver that isn't registered, so the two calls must stay paired.
		getHostActivity().registerReceiver(notificationBroadcast, new IntentFilter("FNNotification.Broadcast"));
	}

	@Override
	public void onPause() {
		super.onPause();
		getHostActivity().unregisterReceiver(notificationBroadcast);
	}

	@Override
	public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
		switch (req.actionId()) {
			case "EOCustUser_broadCastMsg":
				// A successful broadcast reloads the page; every other action goes to the base
				// class handler.
				reloadPage();
				break;

			default:
				super.onHttpSuccess(req, response);
				break;
		}
	}

	@Override
	public boolean isSearchEnable() {
		return true;
	}
}
