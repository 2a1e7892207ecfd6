/*
 * Shows the user's received messages as a checkable list with delete, mark-as-read, search and
 * compose actions. The page request built by getRequest returns a messages bean, and onHttpSuccess
 * turns it into list rows and resets the selection. Row checkboxes and the header checkbox share
 * checkedMessageArray, a list of message primary keys that createRow and setAllRowChecked keep in
 * step with each message's isChecked flag. Delete and mark-as-read post either the checked keys or
 * an all-messages action, chosen by the header checkbox, and a successful change reloads the page.
 * Compose first fetches the contact list, then opens the compose screen.
 */
package com.calvolia.foundation.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNCheckBox;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNStringUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNEMessages;
import com.calvolia.foundation.entity.EOCustUser;
import com.calvolia.foundation.entity.EOMessage;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.foundation.util.HWUtil;

import java.util.ArrayList;

public class MessageFragment extends HWFragment {

    /**
     * Header checkbox: checked means "all rows selected" and switches delete and mark-as-read to
     * their all-messages actions.
     */
    private FNCheckBox barCheckBox;
    /**
     * Primary keys of the checked rows, without duplicates; it is replaced with an empty list on
     * each messages response, so selections do not survive a reload.
     */
    private ArrayList<Long> checkedMessageArray;
    private BNEMessages bneMessages;
    private ArrayList<Object> listViewObjects = null;
    private FloatingActionButton composeMailButon;
    private View actionBar;

    @Override
    protected int fragmentLayout() {
        return R.layout.message_fragment;
    }

    @Override
    protected void loadView() {
        // actionBar must be set before showActionBar runs from initializeActionBar.
        actionBar = findViewById(R.id.actionBar);
        hwApplication().cancelAllNotifications();
        // listViewObjects is still null here; the rows arrive later through setListViewAdapter in
        // onHttpSuccess.
        loadAltaListView(R.layout.message_row, listViewObjects);
        initializeActionBar();
    }

    @Override
    public <T> void loadAltaListView(int id, ArrayList<T> historyList) {
        super.loadAltaListView(id, historyList, true, false);
    }

    @Override
    public int getListViewResId() {
        return R.id.searchList;
    }

    @Override
    protected void dataToView() {
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void setClickListeners() {

    }

    public void initializeActionBar() {
        barCheckBox = findViewById(R.id.checkMessageBox);
        barCheckBox.setOnClickListener(this);
        findViewById(R.id.searchButton).setOnClickListener(this);
        findViewById(R.id.deleteButton).setOnClickListener(this);
        findViewById(R.id.markAsReadButton).setOnClickListener(this);
        composeMailButon = findViewById(R.id.composeMailButon);
        composeMailButon.setOnClickListener(this);
        // Called last because showActionBar calls composeMailButon.show() and needs the button
        // looked up above.
        showActionBar();
    }

    @Override
    public boolean isSearchEnable() {
        return true;
    }

    /**
     * Posts the checked keys as "msgArray" with the selected object's scuPK as "headerID"; with
     * nothing checked it shows an error and sends nothing.
     */
    private void actionOnSelectedMessages(View view, String actionId) {
        if (isEmpty(checkedMessageArray)) {
            showErrorIndicator(R.string.sectAtleastOneItem);
            return;
        }

        FNHttpRequest request = FNHttpUtil.initPostRequest(actionId, new FNView(view), application().actionURLs(actionId));
        request.addToQueryParamHash("headerID", selectedObject().scuPK);
        request.addToObjectHash("msgArray", checkedMessageArray);
        startHttpWorker(this, request);
    }

    /**
     * Uses the same empty-selection check as actionOnSelectedMessages but sends only "headerID",
     * leaving the server to apply the action to every message.
     */
    private void actionOnAllMessages(View view, String actionId) {
        if (isEmpty(checkedMessageArray)) {
            showErrorIndicator(R.string.sectAtleastOneItem);
            return;
        }

        FNHttpRequest request = FNHttpUtil.initPostRequest(actionId, new FNView(view), application().actionURLs(actionId));
        request.addToQueryParamHash("headerID", selectedObject().scuPK);
        startHttpWorker(this, request);
    }

    @Override
    public void onHttpSuccess(final IHTTPReq req, final FNHttpResponse response) {
        switch (req.actionId()) {
            case "EOCustUser_deleteMessages":
            case "EOCustUser_markAsRead":
            case "EOCustUser_deleteAllMessage":
            case "EOCustUser_markAllAsRead":
                // After a delete or mark-as-read succeeds the list is fetched again, so changes
                // show once that new messages response arrives.
                reloadPage();
                break;
            case "EOCustUser_messages":
                bneMessages = (BNEMessages) response.resultObject();
                // A fresh selection list goes with the fresh rows; the header checkbox is cleared
                // to match.
                checkedMessageArray = new ArrayList<>();

                if (barCheckBox != null) {
                    barCheckBox.setChecked(false);
                }

                listViewObjects = createMessagePage(false);
                setListViewAdapter(R.layout.message_row, listViewObjects);
                showActionBar();
                enableSearch();
                break;
            case "EOCustUser_contactArray":
                ArrayList<EOCustUser> contactArray = (ArrayList<EOCustUser>) response.resultObject();
                EOCustUser custUser = (EOCustUser) response.extraObjectForKey(EOCustUser.class, "eoCustUser");
                // With no "eoCustUser" extra, the compose screen gets email disabled (false).
                HWUtil.openComposeMailFragment(getHostActivity().getPageFragment(), contactArray, (custUser == null) ? false : custUser.enableEmailFlag, false);
                break;
            default:
                super.onHttpSuccess(req, response);
                break;
        }
    }

    /**
     * Sets every row's isChecked and adds or removes its key so checkedMessageArray matches:
     * checking all with keys {1,2} already present adds only the missing ones, never duplicates.
     */
    private void setAllRowChecked(boolean isCheckedAll) {
        if (listViewObjects == null) {

            return;
        }

        for (EOMessage eoMessage : (ArrayList<EOMessage>) (ArrayList) listViewObjects) {
            eoMessage.isChecked = isCheckedAll;

            if (isCheckedAll) {
                if (!checkedMessageArray.contains(eoMessage.primaryKey)) {
                    checkedMessageArray.add(eoMessage.primaryKey);
                }

            } else {
                checkedMessageArray.remove(eoMessage.primaryKey);
            }
        }

        showHideCheckActions();
        notifyListItemDateSetChanged();
    }

    /**
     * Search mode hides both the action bar and the compose button; showActionBar brings them
     * back.
     */
    private void showSearchBar() {
        actionBar.setVisibility(View.GONE);
        composeMailButon.hide();
    }

    private void showActionBar() {
        // The action bar appears only when there are rows; the compose button is shown either way.
        if (!isEmpty(listViewObjects)) {
            actionBar.setVisibility(View.VISIBLE);
            showHideCheckActions();
        } else {
            actionBar.setVisibility(View.GONE);
        }

        composeMailButon.show();
    }

    @Override
    public FNHttpRequest getRequest() {
        // Page-load request for the messages list, typed to BNEMessages so onHttpSuccess can cast
        // resultObject.
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOCustUser_messages", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("EOCustUser_messages"));
        request.setResultEntityType(BNEMessages.class);
        return request;
    }

    @Override
    public void createRow(View view, Object object) {
        EOMessage eoMessage = (EOMessage) object;
        eoMessage.getUIData(getActivity(), view);
        LinearLayout messageRowLayout = view.findViewById(R.id.messageRowLayout);

        // Tapping the row body opens the message's detail screen with the message passed as a
        // parcelable.
        messageRowLayout.setOnClickListener((FNOnClickListener) (View v) -> {
            Bundle bundle = new Bundle();
            bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.message));
            bundle.putParcelable("eoMessage", eoMessage);
            updateFragment(new MessageDetailFragment(), bundle);
        });

        FNCheckBox checkBox = view.findViewById(R.id.rowCheckBox);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // if it is checked to be true
            if (isChecked) {
                // Checking a row records its key once, so repeated check events do not duplicate
                // it.
                if (!checkedMessageArray.contains(eoMessage.primaryKey)) {
                    checkedMessageArray.add(eoMessage.primaryKey);
                }

                eoMessage.isChecked = true;
            } else {
                checkedMessageArray.remove(eoMessage.primaryKey);
                // Unchecking any row means not all rows are selected, so the header checkbox is
                // cleared.
                barCheckBox.setChecked(false);
                eoMessage.isChecked = false;
            }

            // When every row is checked the header checkbox turns on: with 3 rows and 2 checked,
            // checking the third gives 3 == 3.
            if (checkedMessageArray.size() == listViewObjects.size()) {
                barCheckBox.setChecked(true);
            } else if (barCheckBox.isChecked()) {
                barCheckBox.setChecked(false);
            }

            showHideCheckActions();
        });
        // The state is applied after the listener is attached, so a change here runs the listener
        // and keeps checkedMessageArray in step with isChecked.
        checkBox.setChecked(eoMessage.isChecked);
    }

    @Override
    public void createHeader(View fragmentView, Object object) {
    }

    private void showHideCheckActions() {
        // INVISIBLE rather than GONE keeps the buttons' space in the bar when nothing is checked.
        int visibility = isEmpty(checkedMessageArray) ? View.INVISIBLE : View.VISIBLE;
        findViewById(R.id.deleteButton).setVisibility(visibility);
        // Mark-as-read shows only when at least one checked message is still unread.
        findViewById(R.id.markAsReadButton).setVisibility(isReadMessageImgVisible() ? visibility : View.INVISIBLE);
    }

    private boolean isReadMessageImgVisible() {
        for (EOMessage eoMessage : (ArrayList<EOMessage>) (ArrayList) listViewObjects) {
            if (!eoMessage.isRead && eoMessage.isChecked) {
                return true;
            }
        }

        return false;
    }

    public void sendEmail() {
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOCustUser_contactArray", new FNView(composeMailButon), application().actionURLs("EOCustUser_contactArray"));
        request.setResultEntityType(new TypeToken<ArrayList<EOCustUser>>() {
        }.getType());
        startHttpWorker(this, request);
    }

    /**
     * Copies the received messages into a new row list and stores the unread count on the current
     * user; markRead true marks each as read first. Example: 5 messages, 2 unread: false gives
     * unreadMsg 2, true gives 0. A null bean yields an empty list.
     */
    public ArrayList<Object> createMessagePage(final boolean markRead) {
        final ArrayList<Object> messagePageArray = new ArrayList<>();

        if (bneMessages == null) {
            return messagePageArray;
        }

        int unreadMessages = 0;
        for (EOMessage eoMessage : bneMessages.recivedMessageArray) {
            if (markRead) {
                eoMessage.isRead = true;
            }

            if (!eoMessage.isRead) {
                unreadMessages++;
            }

            messagePageArray.add(eoMessage);
        }

        currentUser().unreadMsg = unreadMessages;
        return messagePageArray;
    }

    @Override
    public boolean isConfirmationAction(View view) {
        // Only the delete button is reported as needing confirmation.
        return view.getId() == R.id.deleteButton;
    }

    /**
     * Dispatches the clicks registered in initializeActionBar; for delete and mark-as-read the
     * header checkbox picks the all-messages or selected-messages action.
     */
    @Override
    public void execute(View view) {
        if (view.getId() == R.id.searchButton) {
            showSearchBar();
        } else if (view.getId() == R.id.composeMailButon) {
            sendEmail();
        } else if (view.getId() == R.id.deleteButton) {
            if (barCheckBox.isChecked()) {
                actionOnAllMessages(view, "EOCustUser_deleteAllMessage");
            } else {
                actionOnSelectedMessages(view, "EOCustUser_deleteMessages");
            }
        } else if (view.getId() == R.id.markAsReadButton) {
            if (barCheckBox.isChecked()) {
                actionOnAllMessages(view, "EOCustUser_markAllAsRead");
            } else {
                actionOnSelectedMessages(view, "EOCustUser_markAsRead");
            }
        } else if (view.getId() == R.id.checkMessageBox) {
            barCheckBox.setChecked(barCheckBox.isChecked());
            setAllRowChecked(barCheckBox.isChecked());
        }
    }
}
