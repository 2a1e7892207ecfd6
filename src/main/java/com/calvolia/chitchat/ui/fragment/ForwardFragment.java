/*
 * Shows a selectable list of chat groups and forwards chosen messages to the picked groups with
 * one POST request. getArgs reads the groups and messages from the fragment arguments. dataToView
 * builds the list from groups whose chat is not disabled. Each row's click handler toggles the
 * group's selected flag, keeps selectedUserCount and userDetailsArray in step, and shows the
 * footer with the send button only while at least one group is picked. On a successful send the
 * count is reset and the app moves to the message menu; leaving the view also clears the selection
 * state.
 */
package com.calvolia.chitchat.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.foundation.R;
import com.calvolia.chitchat.entity.EOChatGroup;
import com.calvolia.chitchat.entity.EOChatMsg;

import java.util.ArrayList;

public class ForwardFragment extends HWFragment {

	private ArrayList<EOChatGroup> allChatGroups;
	private LinearLayout footerLayout;
	/**
	 * Number of currently picked groups. It drives footer visibility, and while it is zero
	 * createRow clears any selected flag left on a group object.
	 */
	private int selectedUserCount = 0;
	private ArrayList<EOChatMsg> selectedMsgsArray = new ArrayList<>();
	/**
	 * Groups picked by the user and sent as "userDetails". The row click handler adds and removes
	 * entries in step with selectedUserCount.
	 */
	private ArrayList<EOChatGroup> userDetailsArray = new ArrayList<>();
	/**
	 * Backing list for the adapter, rebuilt in place by forwardGroupArray().
	 */
	private ArrayList<Object> forwardGroupArray = new ArrayList<>();
	private FNButton sendMsg;

	@Override
	protected void getArgs() {
		allChatGroups = getParcelableArrayList("allChatGroups");
		selectedMsgsArray = getParcelableArrayList("eoChatMsgArray");
	}

	@Override
	protected int fragmentLayout() {
		return R.layout.forward_fragment;
	}

	@Override
	public int getListViewResId() {
		return R.id.usernameList;
	}

	@Override
	protected void loadView() {
		sendMsg = (FNButton) findViewById(R.id.submitButton);
		footerLayout = (LinearLayout) findViewById(R.id.footer_Layout);
	}

	@Override
	protected void dataToView() {
		// Without groups in the arguments no list is built and the send button text is not set.
		if (allChatGroups == null)
			return;

		sendMsg.setText(R.string.send);
		loadAltaListView(R.layout.forward_list_row, forwardGroupArray(), false, false);
		setListViewDivider(android.R.color.transparent,0);
	}

	@Override
	protected void setClickListeners() {
		sendMsg.setOnClickListener(this);
	}

	@Override
	protected void setAccessibility() {
		// The footer starts hidden on a fresh view because selectedUserCount stays zero until a
		// row is tapped.
		footerLayout.setVisibility(selectedUserCount > 0 ? View.VISIBLE: View.GONE);
		findViewById(R.id.cancelButton).setVisibility(View.GONE);
	}

	@Override
	public void createRow(final View v, Object obj, final int position) {
		final EOChatGroup chatGroup = (EOChatGroup) obj;
		final ListItemViewHolder viewHolder = getListItemViewHolder(v);
		viewHolder.empImg.setURL(chatGroup.objUrl,chatGroup.name, R.drawable.avatar);
		viewHolder.userName.setText(chatGroup.name);
		// Selection flags live on the EOChatGroup objects themselves. After onDestroyView resets
		// the count to zero, flags from an earlier visit are cleared here as rows are drawn.
		if (selectedUserCount == 0)
			chatGroup.setSelected(false);
		viewHolder.selectIcon.setVisibility(chatGroup.isSelected()? View.VISIBLE: View.GONE);
		v.setOnClickListener(new FNOnClickListener() {
			@Override
			public void execute(View view) {
				// Toggle first, then branch on the new state. A first tap selects (count 0 to 1,
				// footer shown); a second tap deselects (count 1 to 0, footer hidden).
				chatGroup.setSelected(!chatGroup.isSelected());
				if (chatGroup.isSelected()) {
					selectedUserCount++;
					viewHolder.selectIcon.setVisibility(View.VISIBLE);
					userDetailsArray.add(chatGroup);
				} else {
					selectedUserCount--;
					viewHolder.selectIcon.setVisibility(View.GONE);
					userDetailsArray.remove(chatGroup);
				}
				footerLayout.setVisibility(selectedUserCount == 0 ? View.GONE : View.VISIBLE);
			}
		});
	}

	@Override
	public void execute(View v) {
		if (v.getId() == R.id.submitButton) {
			// The action id used here must match the one checked in onHttpSuccess, or navigation
			// after sending won't happen.
			FNHttpRequest req = FNHttpUtil.initPostRequest("EOCustUser_forwardMessage",new FNView(v),application().actionURLs("EOCustUser_forwardMessage"));
			req.addToQueryParamHash("headerID",selectedObject().scuPK);
			req.addToObjectHash("eoChatMsgArray",selectedMsgsArray);
			req.addToObjectHash("userDetails",userDetailsArray);
			req.setResultEntityType(EOChatGroup.class);
			startHttpWorker(this, req);
		} 
	}

	private void onMsgForwarded() {
		this.selectedUserCount = 0;
		FNApplicationHelper.application().getActivity().navigateToMenu("MENU_MESSAGE",true);
	}

	private ArrayList<Object> forwardGroupArray() {
		// Cleared first so that repeated dataToView calls don't append the same groups again.
		forwardGroupArray.clear();
		if(!isEmpty(allChatGroups)) {
			for (EOChatGroup group : allChatGroups){
				// Groups with chat disabled are left out, so they can't be picked as targets.
				if(group.isChatDisabled)
					forwardGroupArray.remove(group);
				else forwardGroupArray.add(group);
			}
		}
		return forwardGroupArray;
	}

	private ListItemViewHolder getListItemViewHolder(View view) {
		// Row views are recycled, so the holder is built once per view and cached in its tag;
		// findViewById then runs only on first use.
		if(view.getTag() == null){
			ListItemViewHolder viewHolder = initListItems(view);
			view.setTag(viewHolder);
			return  viewHolder;
		}else return (ListItemViewHolder) view.getTag();
	}

	private class ListItemViewHolder{
		FNUserImage empImg;
		FNTextView userName;
		FNImageView selectIcon;
	}

	private ListItemViewHolder initListItems(View view){
		ListItemViewHolder viewHolder = new ListItemViewHolder();
		viewHolder.empImg = (FNUserImage) view.findViewById(R.id.empImg);
		viewHolder.userName = (FNTextView) view.findViewById(R.id.user_Name);
		viewHolder.selectIcon = (FNImageView) view.findViewById(R.id.selectIcon);
		return viewHolder;
	}

	@Override
	public boolean onBackPressed() {
		return reloadBackScreen();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Resetting the count here is what lets createRow clear stale selected flags the next time
		// rows are drawn.
		this.selectedUserCount = 0;
		userDetailsArray.clear();
	}

	@Override
	public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
		// Only the forward action triggers navigation; other responses are ignored.
		if(req.actionId().equals("EOCustUser_forwardMessage"))
			onMsgForwarded();
	}

	@Override
	public String emptyPageText() {
		return  getString(R.string.no_comments);
	}

	@Override
	public boolean isSearchEnable() {
		return true;
	}
}
