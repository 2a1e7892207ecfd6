/*
 * Screen for creating a chat group, or for editing or viewing an existing one, from a list of
 * users with a checkbox each. The group and the user list come from the fragment arguments. With
 * no group, the contact list is fetched from the server and bound in
 * onServerCommunicationComplete. Each user's selected flag in recentChatUserArray is the single
 * selection state: the select-all box, row taps and checkbox taps all write it, and createGroup or
 * updatedGroup read it to build the request. A picked image is uploaded first and kept in
 * eoImgDetail, so that the later create or update request can attach it as the group logo.
 */
package com.calvolia.chitchat.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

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
import com.calvolia.chitchat.dialog.BottomSheetDialog;
import com.calvolia.chitchat.entity.EOChatGroup;
import com.calvolia.chitchat.entity.EOGroupUser;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOImgDetail;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class AddGroupFragment extends HWFragment implements ZChatHeaderFragment.ZCHeaderActionListener {

    private FNImageView empImg;
    private EOChatGroup eoChatGroup;
    private FNButton createButton;
    ZChatHeaderFragment zChatHeaderFragment;
    private FNEditText et_groupName;
    private FNCheckBox checkboxAll;
    private EOImgDetail eoImgDetail;

    private ArrayList<EOGroupUser> recentChatUserArray = new ArrayList<>();
    /**
     * Sets every user's selected flag to the new state of the select-all box, then redraws the
     * list. The row handlers detach this listener while they sync the box, so a single row change
     * never selects or clears the whole list.
     */
    CompoundButton.OnCheckedChangeListener selectAllChkBoxListener = (compoundButton, b) -> {
        for (EOGroupUser eoGroupUser : recentChatUserArray) {
            eoGroupUser.setSelected(b);
        }
        notifyListItemDateSetChanged();
    };

    @Override
    protected void getArgs() {
        // A null group means create mode; a non-null group means edit mode, or read-only info mode
        // as decided by isInfoScreen.
        eoChatGroup = (EOChatGroup) getParcelable("eoChatGroup");
        recentChatUserArray = getParcelableArrayList("recentChatcustArray");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_creategroup;
    }

    @Override
    protected void loadView() {
        // Only create mode loads contacts from the server. Edit and info modes work only on the
        // user list passed in the arguments.
        if (eoChatGroup == null)
            makeServerCommunication(true);
        empImg = findViewById(R.id.empImg);
        createButton = findViewById(R.id.submitButton);
        et_groupName = findViewById(R.id.et_groupName);
        checkboxAll = findViewById(R.id.checkboxAll);
        zChatHeaderFragment = (ZChatHeaderFragment) getHostActivity().headerFragment();
    }

    /**
     * Read-only when a group exists and it is either inactive or the current user is not its
     * admin. For example, an active group with isAdmin false gives true.
     */
    public boolean isInfoScreen() {
        return eoChatGroup != null && (!eoChatGroup.isActive || !eoChatGroup.isAdmin);
    }

    @Override
    protected void dataToView() {
        // userArray filters recentChatUserArray in place. If nothing is left, the list is not
        // bound and the button text is never set.
        if (isEmpty(userArray())) return ;
        loadAltaListView(R.layout.create_group_row, userArray());
        setListViewDivider(android.R.color.transparent, 0);
        createButton.setText(R.string.create);
        if (eoChatGroup != null) {
            empImg.setURL(eoChatGroup.objUrl, R.drawable.new_group_icon);
            createButton.setText(R.string.update);
            et_groupName.setText(eoChatGroup.name);
        }
        HeaderFragment headerFragment = getHostActivity().headerFragment();
        // Registers this fragment with the header, so that the header's edit/delete action reaches
        // onEditDelAction, which leaves the group.
        if (headerFragment instanceof ZChatHeaderFragment)
            ((ZChatHeaderFragment) headerFragment).setHeaderActionListener(this);
    }

    @Override
    protected void setClickListeners() {
        findViewById(R.id.cancelButton).setOnClickListener(this);
        // In info mode only cancel responds. The name field is disabled, and the button, image and
        // select-all box get no listeners.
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
        // The submit button and the select-all row show only when editing is allowed; the group
        // info footer shows in the same cases.
        createButton.setVisibility(isInfoScreen() ? View.GONE: View.VISIBLE);
        findViewById(R.id.selectAllContainer).setVisibility(isInfoScreen() ? View.GONE: View.VISIBLE);
        findViewById(R.id.groupInfoFooter).setVisibility(!isInfoScreen() ? View.VISIBLE: View.GONE);
    }

    @Override
    public FNHttpRequest getRequest() {
        FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("EOCustUser_siteContactArray", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("EOCustUser_siteContactArray"));
        // The TypeToken makes the response deserialize as a list of EOGroupUser, which
        // onServerCommunicationComplete casts to that type.
        fnHttpRequest.setResultEntityType(new TypeToken<ArrayList<EOGroupUser>>() {}.getType());
        return fnHttpRequest;
    }

    @Override
    public void execute(View view) {
        int viewId = view.getId();
        if (viewId == R.id.submitButton) {
            // A blank group name stops here with an error, before any request is built.
            if (isEmptyView(et_groupName)) {
                showErrorIndicator(R.string.group_name_blank);
                return;
            }
            createGroup(view);
            return;
        }
        if (viewId == R.id.cancelButton) {
            popBackStack();
            return;
        }
        // With no group, or with a group that has no logo key, the tap opens the image picker
        // directly. Otherwise a bottom sheet offers to replace the logo or delete it.
        if (viewId == R.id.empImg)
            if (eoChatGroup == null || eoChatGroup.objLogoDetail == 0L)
                FNUtil.startImagePicker();
            else {
                new BottomSheetDialog() {
                    @Override
                    public void onUpdate() {
                        FNUtil.startImagePicker();
                    }

                    @Override
                    public void onDelete() {
                        deleteImage(view);
                    }
                }.show();
            }
    }

    private void deleteImage(View selectedView) {
        // Sends the existing logo key both as the headerID and as imgPk, with a fixed entity name
        // and header action for chat groups.
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOImgDetail_deleteImage", new FNView(selectedView), application().actionURLs("EOImgDetail_deleteImage"));
        request.addToQueryParamHash("headerID", eoChatGroup.objLogoDetail);
        request.addToQueryParamHash("msgID", "IMG_ADDED");
        request.addToObjectHash("detail", "");
        request.addToObjectHash("entityName", "EOChatGrp");
        request.addToObjectHash("headerActionName", "clearImgUrl");
        request.addToObjectHash("imgPk", eoChatGroup.objLogoDetail);
        this.startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq req, FNHttpResponse httpRes) {
                // Clears the local logo right after the server succeeds. A later update would
                // otherwise send the deleted objLogoDetail again.
                onImageDeleted();
            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq req, FNHttpResponse httpRes) {
                // The page reloads only after the message dialog closes on a non-error response.
                if (httpRes.isError()) return;
                reloadPage();
            }
        }, request);
    }

    private void onImageDeleted() {
        eoChatGroup.objUrl = "";
        eoChatGroup.objLogoDetail = 0L;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse httpRes) {
        // Replaces the argument list with the server's contact list before binding.
        recentChatUserArray = (ArrayList<EOGroupUser>) httpRes.resultObject();
        dataToView();
        loadAltaListView(R.layout.create_group_row, userArray());
    }

    @Override
    public <T> void loadAltaListView(int layoutResourse, ArrayList<T> dataArray) {
        // Always calls the four-argument base version with two false flags, and re-applies the
        // transparent divider each time the list is bound.
        super.loadAltaListView(layoutResourse, dataArray, false, false);
        setListViewDivider(android.R.color.transparent, 0);
    }

    @Override
    public int getListViewResId() {
        return R.id.user_list;
    }

    @Override
    public void createRow(View rowView, Object rowData, int index) {
        EOGroupUser rowDataObject = (EOGroupUser) rowData;
        // The holder is cached in the row's tag, so a recycled row view reuses its looked-up
        // children.
        ListItemViewHolder compViewHolder = getListItemViewHolder(rowView);
        compViewHolder.empImg.setURL(rowDataObject.objUrl, rowDataObject.title, R.drawable.avatar);
        compViewHolder.username_textView1.setText(rowDataObject.title);
        compViewHolder.column1_textView2.setText(rowDataObject.empTypePostion());
        compViewHolder.checkBox = rowView.findViewById(R.id.checkbox);
        compViewHolder.checkBox.setVisibility(View.VISIBLE);
        // The checked-change listener is cleared before setChecked, so restoring a recycled row's
        // state from the model triggers no handler.
        compViewHolder.checkBox.setOnCheckedChangeListener(null);
        compViewHolder.checkBox.setChecked(rowDataObject.isSelected());
        // In info mode the checkbox is hidden and the row gets no click handlers.
        if (isInfoScreen()) {
            compViewHolder.checkBox.setVisibility(View.GONE);
            return;
        }
        // Row taps and checkbox taps do the same thing: flip the model flag and then re-apply it
        // to the checkbox. After a checkbox tap the box already shows the new state, so the
        // setChecked only confirms it. The select-all box is updated with its listener detached.
        rowView.setOnClickListener((FNOnClickListener
                ) item -> {
            rowDataObject.setSelected(!rowDataObject.isSelected());
            compViewHolder.checkBox.setChecked(rowDataObject.isSelected());
            checkboxAll.setOnCheckedChangeListener(null);
            checkboxAll.setChecked(isAllItemSelected());
            checkboxAll.setOnCheckedChangeListener(selectAllChkBoxListener);
        });
        compViewHolder.checkBox.setOnClickListener((FNOnClickListener
                ) item -> {
            rowDataObject.setSelected(!rowDataObject.isSelected());
            compViewHolder.checkBox.setChecked(rowDataObject.isSelected());
            checkboxAll.setOnCheckedChangeListener(null);
            checkboxAll.setChecked(isAllItemSelected());
            checkboxAll.setOnCheckedChangeListener(selectAllChkBoxListener);
        });
    }

    /**
     * Returns true for an empty list, because no user is unselected.
     */
    private boolean isAllItemSelected() {
        for (EOGroupUser eoGroupUser : recentChatUserArray) {
            if (!eoGroupUser.isSelected()) return false;
        }
        return true;
    }

    private ListItemViewHolder getListItemViewHolder(View rowView) {
        if (rowView.getTag() != null)
            return (ListItemViewHolder) rowView.getTag();
        ListItemViewHolder compViewHolder = initListItems(rowView);
        rowView.setTag(compViewHolder);
        return compViewHolder;
    }

    private ListItemViewHolder initListItems(View rowView) {
        ListItemViewHolder compViewHolder = new ListItemViewHolder();
        compViewHolder.empImg = rowView.findViewById(R.id.empImg);// employee Image
        compViewHolder.username_textView1 = rowView.findViewById(R.id.username_textView1);// User name
        compViewHolder.column1_textView2 = rowView.findViewById(R.id.column1_textView2);
        compViewHolder.checkBox = rowView.findViewById(R.id.checkbox);
        return compViewHolder;
    }

    private void leaveGroup() {
        // The confirmation text differs for admins. After a confirmed request, both a success and
        // a dismissed non-error message send the user to the home menu.
        new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {

            @Override
            public void onConfirmation() {
                FNHttpRequest request = FNHttpUtil.initPostRequest("EOCustUser_leftChatGrp",
                        new FNView(empImg), application().actionURLs("EOCustUser_leftChatGrp"));
                // The current user's key is sent as the headerID, and the group key goes in the
                // body.
                request.addToQueryParamHash("headerID", selectedObject().scuPK);
                request.addToObjectHash("primaryKey", eoChatGroup.primaryKey);
                AddGroupFragment.this.startHttpWorker(new IHttpCallback() {
                    @Override
                    public void onHttpSuccess(IHTTPReq httpRequest, FNHttpResponse httpResponse) {
                        getHostActivity().redirectToHomeMenu();
                    }

                    @Override
                    public void onHttpMsgDlgDismiss(IHTTPReq httpRequest, FNHttpResponse httpResponse) {
                        if (httpResponse.isError()) return;
                        getHostActivity().redirectToHomeMenu();
                    }
                }, request);

            }
        }.show(eoChatGroup.isAdmin ? R.string.you_are_admin : R.string.are_you_sure_leave_group);
    }

    /**
     * Changes recentChatUserArray in place. In info mode it removes users whose eoChatUser is 0,
     * so only existing members remain. Otherwise it removes the current user, whose primaryKey
     * equals selectedObject().scuPK. An empty result comes back as a new empty list.
     */
    private ArrayList<EOGroupUser> userArray() {
        if (isInfoScreen())
            recentChatUserArray.removeIf(eoGroupUser -> eoGroupUser.eoChatUser == 0);
        else if (isNonEmpty(recentChatUserArray))
            recentChatUserArray.removeIf(eoGroupUser -> eoGroupUser.primaryKey == selectedObject().scuPK);
        if (isNonEmpty(recentChatUserArray))
            return recentChatUserArray;
        return new ArrayList<>();
    }

    /**
     * Builds the member change set. deletedObject is always empty, existing members go to
     * updatedObject with their selection as isActive, and non-members whose isCheked is true go to
     * insertedObject. Example: A (eoChatUser 7, unselected) and B (eoChatUser 0, isCheked true,
     * primaryKey 42) give updatedObject [{primaryKey 7, isActive false}] and insertedObject
     * [{eoCustUser 42}].
     */
    private void updatedGroup() {
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOChatGrp_updateGroup", new FNView(empImg), application().actionURLs("EOChatGrp_updateGroup"));
        request.addToQueryParamHash("headerID", eoChatGroup.primaryKey);
        HashMap<String, Object> updatedObj = new HashMap<>();
        updatedObj.put("deletedObject", new ArrayList<>());
        ArrayList<HashMap<String, Object>> updatedObject = new ArrayList<>();
        ArrayList<HashMap<String, Object>> insertedObject = new ArrayList<>();
        for (EOGroupUser eoGroupUser : recentChatUserArray) {
            if (eoGroupUser.eoChatUser != 0L) {
                HashMap<String, Object> primaryKey = new HashMap<>();
                primaryKey.put("primaryKey", eoGroupUser.eoChatUser);
                primaryKey.put("isActive", eoGroupUser.isSelected());
                updatedObject.add(primaryKey);
            }
            // Existing members were handled above. Non-members are added only when isCheked is set
            // and true.
            if (eoGroupUser.eoChatUser != 0L || isEmpty(eoGroupUser.isCheked) || !eoGroupUser.isCheked)
                continue;
            HashMap<String, Object> eoChatUser = new HashMap<>();
            eoChatUser.put("eoCustUser", eoGroupUser.primaryKey);
            insertedObject.add(eoChatUser);
        }
        updatedObj.put("updatedObject", updatedObject);
        updatedObj.put("insertedObject", insertedObject);
        request.addToObjectHash("eoChatUserArray", updatedObj);
        request.addToObjectHash("grpName", getTextFromView(et_groupName));
        // A newly uploaded logo takes priority. Otherwise the group's current logo key is resent,
        // and with neither no logo fields are sent.
        if (eoImgDetail != null) {
            request.addToObjectHash("objLogoUrl", eoImgDetail.url);
            request.addToObjectHash("objLogoDetail", eoImgDetail.primaryKey);
        } else if (eoChatGroup.objLogoDetail != 0L)
            request.addToObjectHash("objLogoDetail", eoChatGroup.objLogoDetail);
        // Set before the request starts; the previous screen is reloaded when the message dialog
        // closes on a non-error response.
        willReloadBackScreen = true;
        this.startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq req, FNHttpResponse httpRes){

            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq req, FNHttpResponse httpRes) {
                if (httpRes.isError()) return;
                reloadBackScreen();
            }
        }, request);
    }

    public void createGroup(View view) {
        // Edit mode goes to updatedGroup. The code below only creates a new group.
        if (eoChatGroup != null) {
            updatedGroup();
            return;
        }
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOCustUser_createChatGroup",  new FNView(view) , application().actionURLs("EOCustUser_createChatGroup"));
        // The current user's key is sent as the headerID. userArray has already removed this user
        // from the candidate list.
        request.addToQueryParamHash("headerID", selectedObject().scuPK);
        ArrayList<Long> userPKs = new ArrayList<>();
        // Collects the primary keys of the selected users only. For example, three users with only
        // the second selected give a list of one key.
        for (EOGroupUser eoGroupUser : userArray()) {
            if (!eoGroupUser.isSelected()) continue;
            userPKs.add(eoGroupUser.primaryKey);
        }
        request.addToObjectHash("grpName", getTextFromView(et_groupName));
        if (eoImgDetail != null) {
            request.addToObjectHash("objLogoUrl", eoImgDetail.url);
            request.addToObjectHash("objLogoDetail", eoImgDetail.primaryKey);
        }
        // Checked after the request is built. With no selected member a dialog shows and no
        // request is sent.
        if (isEmpty(userPKs)) {
            FNUIUtil.showDialog(R.string.group_must_havemember);
            return;
        }
        willReloadBackScreen = true;
        request.addToObjectHash("custUserArray", userPKs);
        this.startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq req, FNHttpResponse httpRes){

            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq req, FNHttpResponse httpRes) {
                if (httpRes.isError()) return;
                reloadBackScreen();
            }
        }, request);
    }

    @Override
    public void onEditDelAction(View view) {
        leaveGroup();
    }

    @Override
    public void updateOnResult(final int requestCode, int resultCode, Intent data) {
        // 510: image picker request code
        if (requestCode != 510 || resultCode != Activity.RESULT_OK) return;
        FNFilePicker.getPickedFiles(data, new FilePickerCallback() {
            @Override
            public void onSuccess(ArrayList<MediaFile> filesList) {
                // Only the first picked file is uploaded.
                savePhotoOnServer(filesList.get(0));
            }

            @Override
            public void onError() {
            }
        });
    }

    private void savePhotoOnServer(MediaFile mediaFile) {
        // The image is sent as an encoded string, and the response is typed as EOImgDetail for
        // onPhotoSaved.
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOImgDetail_createEO", new FNView(empImg), application().actionURLs("EOImgDetail_createEO"));
        request.addToObjectHash("detail", mediaFile.getEncodedString());
        request.addToObjectHash("entityName", "EOChatGrp");
        request.setResultEntityType(EOImgDetail.class);
        this.startHttpWorker((IHTTPReq req, FNHttpResponse httpRes) -> onPhotoSaved((EOImgDetail) httpRes.resultObject()), request);
    }

    private void onPhotoSaved(EOImgDetail eoImgDetail) {
        // The new image is only stored and previewed here. It becomes the group logo when
        // createGroup or updatedGroup sends its url and key.
        this.eoImgDetail = eoImgDetail;
        empImg.setURL(eoImgDetail.imgUrl, R.drawable.avatar);
    }

    @Override
    public String emptyPageText() {
        return getString(R.string.no_comments);
    }

    /**
     * Caches one row's child views so that createRow avoids repeated findViewById lookups.
     */
    private static class ListItemViewHolder {
        FNUserImage empImg;
        FNTextView username_textView1, column1_textView2;
        FNCheckBox checkBox;
    }

    public interface BottomSheetCallBack {
        void onUpdate();

        void onDelete();
    }

    /**
     * These header callbacks have no action on this screen and do nothing; isSearchEnable returns
     * true.
     */
    @Override
    public void addSpamMsg(View view) {}
    @Override
    public void copyMsg() {}
    @Override
    public boolean isSearchEnable(){
        return true;
    }
    @Override
    public void onDeleteMsg(View view) {}
    @Override
    public void openForwardMsgPage() {}
    @Override
    public void replayMsg() {}
}
