/*
 * Shows a screen that either creates a chat group from a contact list or edits or views an
 * existing group passed in as an argument. With no group argument, the contact list is fetched
 * from the server through getRequest, and onServerCommunicationComplete binds it. With a group,
 * the list comes from the arguments. Each row's selection is stored on its EOGroupUser in
 * recentChatcustArray, and the select-all checkbox reads and writes that same list. Submit either
 * creates the group from the selected user keys or sends a member update, and a picked photo is
 * uploaded first and attached as the logo. Info mode applies when the group is inactive or the
 * user is not its admin; it hides every editing control.
 */
package com.calvolia.zipchitchatlib.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.android.foundation.entity.FNView;
import com.android.foundation.filepicker.FNFilePicker;
import com.android.foundation.filepicker.listener.FilePickerCallback;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCheckBox;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.fragment.HeaderFragment;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.entity.EOImgDetail;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.zipchitchatlib.R;
import com.calvolia.zipchitchatlib.dialog.BottomSheetDialog;
import com.calvolia.zipchitchatlib.entity.EOChatGroup;
import com.calvolia.zipchitchatlib.entity.EOGroupUser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * AddGroupFragment view Group Functionality
 * it open two Ways
 *
 * 1. we create a new Group
 * 2. we Edit or See Group Details
 */
public class AddGroupFragment extends HWFragment implements ZChatHeaderFragment.ZCHeaderActionListener {
    ZChatHeaderFragment zChatHeaderFragment;
    private FNEditText et_groupName;
    /**
     * Shared list behind the rows, the select-all box and both submit paths. It is replaced from
     * the arguments or the server response, and userArray removes entries from it in place.
     */
    private ArrayList<EOGroupUser> recentChatcustArray = new ArrayList<EOGroupUser>();
    /**
     * Set only after a picked photo has been uploaded. When non-null, create and update send its
     * url and key as the new group logo.
     */
    EOImgDetail eoImgDetail;
    FNImageView empImg;
    private FNCheckBox checkboxAll;

    @Override
    protected void getArgs() {
        // A null eoChatGroup means create mode. A non-null one switches the screen to update or
        // info mode.
        eoChatGroup = (EOChatGroup) getParcelable("eoChatGroup");
        recentChatcustArray = getParcelableArrayList("recentChatcustArray");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_creategroup;
    }

    @Override
    protected void loadView() {
        // Only create mode loads contacts from the server. Edit and info modes rely on the list
        // passed in the arguments.
        if (eoChatGroup == null)
            makeServerCommunication(true);
        empImg = (FNImageView) findViewById(R.id.empImg);
        createButton = (FNButton) findViewById(R.id.submitButton);
        et_groupName = (FNEditText) findViewById(R.id.et_groupName);
        checkboxAll = (FNCheckBox) findViewById(R.id.checkboxAll);
        zChatHeaderFragment = (ZChatHeaderFragment) getHostActivity().headerFragment();
    }

    /**
     * True only for an existing group that is either inactive or not administered by this user.
     * For example, isActive true with isAdmin false gives true, while a new group (eoChatGroup
     * null) gives false.
     */
    public boolean isInfoScreen() {
        return eoChatGroup != null && !(eoChatGroup.isActive && eoChatGroup.isAdmin);
    }

    @Override
    protected void dataToView() {
        // With no users to show, nothing is bound and the header listener is not registered
        // either. This method runs again from onServerCommunicationComplete once contacts arrive.
        if (isEmpty(userArray()))
            return;
        loadAltaListView(R.layout.create_group_row, userArray());
        setListViewDivider(android.R.color.transparent, 0);
        // Defaults to the create label; edit mode overwrites it with the update label and fills
        // the name and logo from the group.
        createButton.setText(R.string.create);
        if (eoChatGroup != null) {
            empImg.setURL(eoChatGroup.objUrl, R.drawable.new_group_icon);
            createButton.setText(R.string.update);
            et_groupName.setText(eoChatGroup.name);
        }
        // Registering this fragment with the header routes its edit/delete action to
        // onEditDelAction, which starts leaveGroup.
        HeaderFragment fragment = getHostActivity().headerFragment();
        if (fragment instanceof ZChatHeaderFragment) {
            ((ZChatHeaderFragment) fragment).setHeaderActionListener(this);
        }

    }

    @Override
    protected void setClickListeners() {
        findViewById(R.id.cancelButton).setOnClickListener(this);
        // In info mode only cancel responds. The name field is disabled, and the submit button,
        // logo and select-all box get no listeners.
        if (isInfoScreen()) {
            et_groupName.setEnabled(false);

            return;
        }
        createButton.setOnClickListener(this);
        empImg.setOnClickListener(this);
        checkboxAll.setOnCheckedChangeListener(selectAllChkBoxListener);
    }

    @Override
    protected void setAccessibility() {
        // Hides the submit button, the select-all row and the footer in info mode, matching the
        // missing listeners.
        createButton.setVisibility(isInfoScreen() ? View.GONE : View.VISIBLE);
        findViewById(R.id.selectAllContainer).setVisibility(isInfoScreen() ? View.GONE : View.VISIBLE);
        findViewById(R.id.groupInfoFooter).setVisibility(isInfoScreen() ? View.GONE : View.VISIBLE);

    }

    /**
     * creatGroupButton .
     */
    private FNButton createButton;

    @Override
    public FNHttpRequest getRequest() {
        // Builds the contact-list request for create mode. The result type is declared as a list
        // of EOGroupUser so onServerCommunicationComplete can cast resultObject directly.
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("EOCustUser_siteContactArray", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("EOCustUser_siteContactArray"));
        httpRequest.setResultEntityType(new TypeToken<ArrayList<EOGroupUser>>() {
        }.getType());
        return httpRequest;
    }

    @Override
    public void execute(View v) {
        int id = v.getId();
        if (id == R.id.submitButton) {
            // A blank group name stops both create and update before any request is built.
            if (isEmptyView(et_groupName)) {
                showErrorIndicator(R.string.group_name_blank);
                return;
            }
            createGroup(v);
        } else if (id == R.id.cancelButton) {
            popBackStack();
        } else if (id == R.id.empImg) {
            // Offers update or delete of the logo only when the group already has one
            // (objLogoDetail not 0). Otherwise the image picker opens directly, and its result
            // arrives in updateOnResult.
            if (eoChatGroup != null && eoChatGroup.objLogoDetail != 0)
                new BottomSheetDialog(getHostActivity()) {
                    @Override
                    public void onUpdate() {
                        FNUtil.startImagePicker(AddGroupFragment.this.getHostActivity());
                    }

                    @Override
                    public void onDelete() {
                        deleteImage(v);
                    }
                }.show();
            else
                FNUtil.startImagePicker(getHostActivity());
        }
    }

    /**
     * Sends a delete request for the group's current logo, keyed by objLogoDetail. On success the
     * local URL and key are cleared, and once the server's message dialog is dismissed without
     * error the page reloads.
     */
    private void deleteImage(View view) {
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("EOImgDetail_deleteImage", new FNView(view), application().actionURLs("EOImgDetail_deleteImage"));
        httpRequest.addToQueryParamHash("headerID", eoChatGroup.objLogoDetail);
        httpRequest.addToQueryParamHash("msgID", "IMG_ADDED");
        httpRequest.addToObjectHash("detail", "");
        httpRequest.addToObjectHash("entityName", "EOChatGrp");
        httpRequest.addToObjectHash("headerActionName", "clearImgUrl");
        httpRequest.addToObjectHash("imgPk", eoChatGroup.objLogoDetail);

        startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {
                onImageDeleted();
            }

            @Override
            public void onHttpFailure(IHTTPReq httpReq, FNHttpResponse httpResponse) {

            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse httpResponse) {
                if (!httpResponse.isError())
                    reloadPage();
            }

            @Override
            public void onHttpCancelled(IHTTPReq httpReq) {

            }

            @Override
            public WeakReference<Fragment> currentFragmentRef() {
                return new WeakReference<>(AddGroupFragment.this);
            }
        }, httpRequest);
    }

    /**
     * Clearing the key stops a later updatedGroup from resending the deleted logo, and stops the
     * logo click from offering the delete sheet again.
     */
    private void onImageDeleted() {
        eoChatGroup.objUrl = "";
        eoChatGroup.objLogoDetail = 0;
    }

    EOChatGroup eoChatGroup;

    @Override
    public void onServerCommunicationComplete(FNHttpResponse httpResponse) {
        // The cast relies on the result type set in getRequest. The list is then bound through
        // dataToView, and loadAltaListView is called once more.
        recentChatcustArray = (ArrayList<EOGroupUser>) httpResponse.resultObject();
        dataToView();
        loadAltaListView(R.layout.create_group_row, userArray());
    }

    @Override
    public <T> void loadAltaListView(int layoutResId, ArrayList<T> dataArray) {
        // Always passes false for both extra flags of the base loader, and reapplies the
        // transparent divider after every load.
        super.loadAltaListView(layoutResId, (ArrayList<T>) dataArray, false, false);
        setListViewDivider(android.R.color.transparent, 0);

    }

    @Override
    public int getListViewResId() {
        return R.id.user_list;
    }


    BottomSheetCallBack bottomSheetCallBack = new BottomSheetCallBack() {
        @Override
        public void onUpdate() {

        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    public void createRow(View view, final Object object, int rowNumber) {

        final EOGroupUser eobneChatGroups = (EOGroupUser) object;

        // Reuses the holder stored in the row's tag, so findViewById runs only the first time a
        // recycled row is bound.
        final ListItemViewHolder listItemViewHolder = getListItemViewHolder(view);
        listItemViewHolder.empImg.setURL(eobneChatGroups.objUrl, eobneChatGroups.title, R.drawable.avatar);
        listItemViewHolder.username_textView1.setText(eobneChatGroups.title);
        listItemViewHolder.column1_textView2.setText(eobneChatGroups.empTypePostion());
        listItemViewHolder.checkBox = (FNCheckBox) view.findViewById(com.calvolia.foundation.R.id.checkbox);
        listItemViewHolder.checkBox.setVisibility(View.VISIBLE);
        // Detaching any checked-change listener before setChecked means copying the model's state
        // onto a recycled row fires no callback.
        listItemViewHolder.checkBox.setOnCheckedChangeListener(null);
        listItemViewHolder.checkBox.setChecked(eobneChatGroups.isSelected());
        // In info mode the checkbox is hidden and no click handlers are attached, so rows are
        // read-only.
        if (isInfoScreen()) {
            listItemViewHolder.checkBox.setVisibility(View.GONE);
            return;
        }
        // A row click flips the model, mirrors it onto the checkbox, then recomputes select-all
        // with its listener detached. Without the detach, setting select-all would run
        // selectAllChkBoxListener and overwrite every row. For example, with 3 users and 2
        // selected, clicking the third makes isAllItemSelected true and ticks select-all silently.
        view.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
                eobneChatGroups.setSelected(!eobneChatGroups.isSelected());
                listItemViewHolder.checkBox.setChecked(eobneChatGroups.isSelected());
                checkboxAll.setOnCheckedChangeListener(null);
                checkboxAll.setChecked(isAllItemSelected());
                checkboxAll.setOnCheckedChangeListener(selectAllChkBoxListener);
            }
        });

        // A click on the checkbox itself runs the same toggle. Setting the box from the model
        // afterwards keeps the box and the model equal.
        listItemViewHolder.checkBox.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
                eobneChatGroups.setSelected(!eobneChatGroups.isSelected());
                listItemViewHolder.checkBox.setChecked(eobneChatGroups.isSelected());
                checkboxAll.setOnCheckedChangeListener(null);
                checkboxAll.setChecked(isAllItemSelected());
                checkboxAll.setOnCheckedChangeListener(selectAllChkBoxListener);
            }
        });
    }

    /**
     * Returns true for an empty list, since no entry fails the check.
     */
    private boolean isAllItemSelected() {
        for (EOGroupUser groupUser : recentChatcustArray) {
            if (!groupUser.isSelected())
                return false;
        }

        return true;
    }

    /**
     * Copies the select-all state onto every user, then refreshes the list so each row rebinds its
     * checkbox from the model in createRow.
     */
    CompoundButton.OnCheckedChangeListener selectAllChkBoxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            for (EOGroupUser eoGroupUser : recentChatcustArray) {
                eoGroupUser.setSelected(b);
            }
            notifyListItemDateSetChanged();
        }
    };

    private ListItemViewHolder getListItemViewHolder(View view) {
        ListItemViewHolder viewHolder;
        if (view.getTag() == null) {
            viewHolder = (ListItemViewHolder) (initListItems(view));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ListItemViewHolder) view.getTag();
        }
        return viewHolder;
    }

    /**
     * Looks up the row's image, two text views and checkbox once, for caching in the row tag.
     */
    private AddGroupFragment.ListItemViewHolder initListItems(View view) {
        AddGroupFragment.ListItemViewHolder holder = new AddGroupFragment.ListItemViewHolder();
        holder.empImg = (FNUserImage) view.findViewById(R.id.empImg);
        holder.username_textView1 = (FNTextView) view.findViewById(R.id.username_textView1);
        holder.column1_textView2 = (FNTextView) view.findViewById(R.id.column1_textView2);
        holder.checkBox = (FNCheckBox) view.findViewById(R.id.checkbox);
        return holder;
    }

    /**
     * leaveGroup server api call .
     */
    private void leaveGroup() {
        // Asks for confirmation, with a different message when this user is the group's admin. On
        // confirm it posts the current user's scuPK and the group's primaryKey. It redirects to
        // the home menu on success, and again when the message dialog is dismissed without error.
        new FNAlertDialog(getContext(), true, false) {

            @Override
            public void onConfirmation() {
                FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("EOCustUser_leftChatGrp", new FNView(empImg), AddGroupFragment.this.application().actionURLs("EOCustUser_leftChatGrp"));

                httpRequest.addToQueryParamHash("headerID", AddGroupFragment.this.selectedObject().scuPK);
                httpRequest.addToObjectHash("primaryKey", eoChatGroup.primaryKey);
                AddGroupFragment.this.startHttpWorker(new IHttpCallback() {
                    @Override
                    public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {
                        getHostActivity().redirectToHomeMenu();
                    }

                    @Override
                    public void onHttpFailure(IHTTPReq httpReq, FNHttpResponse httpResponse) {

                    }

                    @Override
                    public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse httpResponse) {
                        if (!httpResponse.isError())
                            getHostActivity().redirectToHomeMenu();
                    }

                    @Override
                    public void onHttpCancelled(IHTTPReq httpReq) {

                    }

                    @Override
                    public WeakReference<Fragment> currentFragmentRef() {
                        return new WeakReference<>(AddGroupFragment.this);
                    }
                }, httpRequest);

            }
        }.show(getString(eoChatGroup.isAdmin ? R.string.you_are_admin : R.string.are_you_sure_leave_group));

    }

    /**
     * Filters recentChatcustArray in place. In info mode it keeps only members (eoChatUser not 0),
     * so [A with eoChatUser 7, B with 0] becomes [A]. Otherwise it removes the current user, whose
     * primaryKey equals scuPK, so the creator cannot select themselves. Repeated calls remove
     * nothing further.
     */
    private ArrayList<EOGroupUser> userArray() {
        if (isInfoScreen()) {
            Iterator<EOGroupUser> groupIterator = recentChatcustArray.iterator();
            while (groupIterator.hasNext()) {
                if (groupIterator.next().eoChatUser == 0)
                    groupIterator.remove();
            }
        } else if (!isEmpty(recentChatcustArray)) {
            Iterator<EOGroupUser> iterator = recentChatcustArray.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().primaryKey == selectedObject().scuPK.longValue()) {
                    iterator.remove();
                }
            }
        }
        // Returns a fresh empty list rather than the field when nothing is left to show.
        return isEmpty(recentChatcustArray) ? new ArrayList<EOGroupUser>() : recentChatcustArray;

    }

    /**
     * Update Group.
     */
    private void updatedGroup() {
        // Builds a member diff for the existing group: deletedObject is always empty. Each current
        // member is sent in updatedObject with its chat-user key and isActive set to its
        // selection, so unticking a member deactivates them. Non-members go to insertedObject by
        // their primaryKey.
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("EOChatGrp_updateGroup", new FNView(empImg), application().actionURLs("EOChatGrp_updateGroup"));
        httpRequest.addToQueryParamHash("headerID", eoChatGroup.primaryKey);
        HashMap<String, ArrayList<Object>> EOChatMap = new HashMap<>();
        EOChatMap.put("deletedObject", new ArrayList<>());
        ArrayList<Object> updatedObject = new ArrayList<>();
        ArrayList<Object> insertedObject = new ArrayList<>();
        HashMap<String, Object> temp;
        for (EOGroupUser eobneChatGroups : recentChatcustArray) {
            if (eobneChatGroups.eoChatUser != 0) {
                temp = new HashMap<>();
                temp.put("primaryKey", eobneChatGroups.eoChatUser);
                temp.put("isActive", eobneChatGroups.isSelected());
                updatedObject.add(temp);
            }
            // A non-member is inserted only when isCheked passes the isEmpty check and is true;
            // isSelected plays no part here.
            if (eobneChatGroups.eoChatUser == 0 && !isEmpty(eobneChatGroups.isCheked) && eobneChatGroups.isCheked) {
                temp = new HashMap<>();
                temp.put("eoCustUser", eobneChatGroups.primaryKey);
                insertedObject.add(temp);
            }
        }
        EOChatMap.put("updatedObject", updatedObject);
        EOChatMap.put("insertedObject", insertedObject);
        httpRequest.addToObjectHash("eoChatUserArray", EOChatMap);
        httpRequest.addToObjectHash("grpName", getTextFromView(et_groupName));
        // A newly uploaded logo takes precedence. Otherwise the existing logo key is resent. After
        // a deletion the key is 0, so no logo field is sent at all.
        if (eoImgDetail != null) {
            httpRequest.addToObjectHash("objLogoUrl", eoImgDetail.url);
            httpRequest.addToObjectHash("objLogoDetail", eoImgDetail.primaryKey);
        } else if (eoChatGroup.objLogoDetail != 0)
            httpRequest.addToObjectHash("objLogoDetail", eoChatGroup.objLogoDetail);
        // The flag is set before sending. The back screen is reloaded only after the message
        // dialog is dismissed without error.
        willReloadBackScreen = true;
        startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {
            }

            @Override
            public void onHttpFailure(IHTTPReq httpReq, FNHttpResponse httpResponse) {
            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse httpResponse) {
                if (!httpResponse.isError())
                    reloadBackScreen();
            }

            @Override
            public void onHttpCancelled(IHTTPReq httpReq) {

            }

            @Override
            public WeakReference<Fragment> currentFragmentRef() {
                return new WeakReference<>(AddGroupFragment.this);
            }
        }, httpRequest);

    }

    /**
     * Create a Group .
     */
    public void createGroup(View view) {
        // Create and update share the submit button. An existing group is routed to updatedGroup
        // instead of creating a new one.
        if (eoChatGroup != null) {
            updatedGroup();
            return;
        }
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("EOCustUser_createChatGroup", new FNView(view), application().actionURLs("EOCustUser_createChatGroup"));

        // headerID carries the current user's scuPK, the same key userArray uses to remove the
        // creator from the selectable list.
        httpRequest.addToQueryParamHash("headerID", selectedObject().scuPK);

        ArrayList<Long> selectedUserPrimaryKey = new ArrayList<>();

        // Going through userArray first removes the current user, so only other users' keys can be
        // collected.
        for (EOGroupUser eoGroupUser : userArray()) {
            if (eoGroupUser.isSelected())
                selectedUserPrimaryKey.add(eoGroupUser.primaryKey);
        }

        httpRequest.addToObjectHash("grpName", getTextFromView(et_groupName));
        if (eoImgDetail != null) {
            httpRequest.addToObjectHash("objLogoUrl", eoImgDetail.url);
            httpRequest.addToObjectHash("objLogoDetail", eoImgDetail.primaryKey);
        }

        // Checked after the request is built but before it is sent. With no member selected a
        // dialog appears, nothing is sent and willReloadBackScreen stays unchanged.
        if (isEmpty(selectedUserPrimaryKey)) {
            FNUIUtil.showDialog(getContext(), getString(R.string.group_must_havemember));
            return;
        }

        willReloadBackScreen = true;
        httpRequest.addToObjectHash("custUserArray", selectedUserPrimaryKey);
        startHttpWorker(new IHttpCallback() {

            @Override
            public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {

            }

            @Override
            public void onHttpFailure(IHTTPReq httpReq, FNHttpResponse httpResponse) {
            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse httpResponse) {
                if (!httpResponse.isError())
                    reloadBackScreen();
            }

            @Override
            public void onHttpCancelled(IHTTPReq httpReq) {

            }

            @Override
            public WeakReference<Fragment> currentFragmentRef() {
                return new WeakReference<>(AddGroupFragment.this);
            }
        }, httpRequest);
    }

    /**
     * Caches one row's views in the row tag for getListItemViewHolder.
     */
    private class ListItemViewHolder {
        FNUserImage empImg;
        FNTextView username_textView1;
        FNTextView column1_textView2;
        FNCheckBox checkBox;
    }

    @Override
    public void updateOnResult(int requestCode, int resultCode, Intent data) {
        // 510 is the request code used by the image picker
        if (requestCode == 510 && resultCode == Activity.RESULT_OK) {
            FNFilePicker.getPickedFiles(getContext(), data, new FilePickerCallback() {
                @Override
                public void onError() {

                }

                @Override
                public void onSuccess(ArrayList<MediaFile> files) {
                    // Only the first picked file is uploaded, and picker errors are ignored.
                    savePhotoOnServer(files.get(0));
                }
            });
        }
    }

    /**
     * Uploads the file's encoded contents as an image detail for EOChatGrp. The response is typed
     * as EOImgDetail so onPhotoSaved can cast it.
     */
    private void savePhotoOnServer(MediaFile mediaFile) {
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("EOImgDetail_createEO", new FNView(empImg), application().actionURLs("EOImgDetail_createEO"));
        httpRequest.addToObjectHash("detail", mediaFile.getEncodedString());
        httpRequest.addToObjectHash("entityName", "EOChatGrp");
        httpRequest.setResultEntityType(EOImgDetail.class);

        startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {
                onPhotoSaved((EOImgDetail) httpResponse.resultObject());
            }

            @Override
            public void onHttpFailure(IHTTPReq httpReq, FNHttpResponse httpResponse) {

            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse httpResponse) {

            }

            @Override
            public void onHttpCancelled(IHTTPReq httpReq) {

            }

            @Override
            public WeakReference<Fragment> currentFragmentRef() {
                return new WeakReference<>(AddGroupFragment.this);
            }
        }, httpRequest);
    }

    /**
     * Keeping the detail makes the next create or update send it as the logo. The preview loads
     * from imgUrl, while the requests send url.
     */
    private void onPhotoSaved(EOImgDetail temp_eoImgDetail) {
        eoImgDetail = temp_eoImgDetail;
        empImg.setURL(temp_eoImgDetail.imgUrl, R.drawable.avatar);
    }

    /**
     * These message actions from the header listener interface have no role on this screen and do
     * nothing.
     */
    @Override
    public void addSpamMsg(View view) {

    }

    @Override
    public String emptyPageText() {
        return getString(R.string.no_comments);
    }

    @Override
    public void onDeleteMsg(View view) {

    }

    @Override
    public void replayMsg() {

    }

    @Override
    public void copyMsg() {

    }

    @Override
    public void openForwardMsgPage() {

    }

    /**
     * The header's edit/delete action leaves the group through the confirmation flow in
     * leaveGroup.
     */
    @Override
    public void onEditDelAction(View view) {
        leaveGroup();
    }

    @Override
    public boolean isSearchEnable() {
        return true;
    }


    /**
     * Two-method callback shape used by the bottomSheetCallBack field, whose implementations are
     * both empty.
     */
    public interface BottomSheetCallBack {
        void onUpdate();

        void onDelete();
    }


}
