/*
 * Lists the device's contacts from the Android contacts provider through a cursor loader, lets the
 * user tick contacts, and posts the ticked ones to the server as an employee import. The loader
 * query is rebuilt whenever startSearch changes filterStr, and onLoadFinished switches between the
 * list with its import footer and the empty-state view. The adapter reports ticks through
 * onItemChange, which keeps them in selectedContacts; the import button, the confirmation sheet
 * and encodeAndSaveContacts all read them through getSelectedContacts. An import runs from the
 * button, through the bottom sheet, photo conversion and request building, to the HTTP worker, and
 * dismissing the response dialog for that action reloads the previous screen.
 */
package com.calvolia.foundation.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.LinearLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.foundation.entity.FNView;
import com.android.foundation.filepicker.helper.BitmapConverterTask;
import com.android.foundation.filepicker.view.GridSpacingItemDecoration;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNOptionChooser;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNEDeviceContact;
import com.calvolia.foundation.databinding.ImportContactConfirmBinding;
import com.calvolia.foundation.entity.EOSiteLbrLaws;
import com.calvolia.foundation.ui.adapter.ContactAdaptor;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeviceContactsFragment extends HWFragment implements LoaderManager.LoaderCallbacks<Cursor>, FNOptionChooser.OnItemSelectionChangeListener {

    /**
     * Columns read by the loader; the name column comes from contactNameKey, the same source the
     * sort and selection in onCreateLoader use.
     */
    private final String[] projection = new String[]{ContactsContract.Contacts._ID, contactNameKey(), ContactsContract.Contacts.PHOTO_URI, ContactsContract.Contacts.LOOKUP_KEY};
    private View footerLayout;
    private LinearLayout noRecordView;
    private FNImageView noDataImage;
    private FNTextView noDataLbl;
    private FNButton importButton;
    /**
     * Null until the first selection change; read through getSelectedContacts, which returns a new
     * empty list while this is null or empty.
     */
    private ArrayList<BNEDeviceContact> selectedContacts;
    protected GridSpacingItemDecoration itemOffsetDecoration;
    protected GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ContactAdaptor adaptor;
    /**
     * Search text from startSearch; while it is null or empty the unfiltered contacts URI is
     * queried.
     */
    private String filterStr;

    @Override
    protected int fragmentLayout() {
        return R.layout.fn_recycle_layout;
    }

    @Override
    protected void loadView() {
        recyclerView = findViewById(R.id.recyclerView);
        noRecordView = findViewById(R.id.no_record);
        noDataImage = findViewById(R.id.noDataImage);
        noDataLbl = findViewById(R.id.noDataLbl);
        footerLayout = findViewById(R.id.footerLayout);
        // The import button is the footer's submit button; its cancel sibling is hidden in
        // setAccessibility.
        importButton = footerLayout.findViewById(R.id.submitButton);

        noDataImage.setImageResource(R.drawable.icon_no_data);
        noDataLbl.setText(R.string.noData);
        // One-column grid; setItemDecoration sets the span count to 1 again on each load that has
        // data.
        layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void setClickListeners() {
        importButton.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
        footerLayout.findViewById(R.id.cancelButton).setVisibility(View.GONE);
    }

    @Override
    protected void dataToView() {
        importButton.setText(R.string.impotContacts);
        // Loader id 0 is also used by restartLoader in startSearch, so a search replaces this
        // query instead of adding a second one.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    /**
     * Called on each load that returns rows; the previous decoration is removed first, since
     * adding without removal would stack the spacing once per reload.
     */
    private void setItemDecoration() {
        final int spanCount = 1;
        layoutManager.setSpanCount(spanCount);
        if (itemOffsetDecoration != null)
            recyclerView.removeItemDecoration(itemOffsetDecoration);
        itemOffsetDecoration = new GridSpacingItemDecoration(spanCount, getResources().getDimensionPixelSize(R.dimen._2dp), true);
        recyclerView.addItemDecoration(itemOffsetDecoration);
    }

    @Override
    public void execute(View v) {
        if (v.getId() == R.id.submitButton) {
            // Stops the confirmation sheet from opening with nothing to import.
            if (isEmpty(getSelectedContacts()))
                showErrorIndicator(R.string.selectAnyContact);
            else {
                new ImportOptions(getContext()).show();
            }
        }
    }

    /**
     * Confirmation bottom sheet; the import button starts encodeAndSaveContacts and both buttons
     * close the sheet.
     */
    private class ImportOptions {
        private BottomSheetDialog dialog;
        private final Context context;

        public ImportOptions(Context context) {
            this.context = context;
            init();
        }

        private void init() {
            dialog = new BottomSheetDialog(context);
            ImportContactConfirmBinding binding = ImportContactConfirmBinding.inflate(dialog.getLayoutInflater());
            dialog.setContentView(binding.getRoot());
            // A tap outside the sheet does not close it; the two buttons do.
            dialog.setCanceledOnTouchOutside(false);
            binding.invMsgLbl.setText(FNStringUtil.getStringForID(R.string.inviteThroughEmail, FNUtil.appName()));
            binding.importAndInvite.setOnClickListener((FNOnClickListener) view -> {
                encodeAndSaveContacts(view);
                dialog.dismiss();
            });
            binding.cancel.setOnClickListener((FNOnClickListener) view -> dialog.dismiss());

        }

        public void show() {
            dialog.show();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        final CursorLoader baseLoader;
        String sortBy = contactNameKey() + " ASC";
        // With a search term the filter URI is used, the term encoded as a path segment, e.g. "Ann
        // Lee" becomes "Ann%20Lee"; otherwise the whole contacts table is queried.
        Uri contentUri = isNonEmptyStr(filterStr) ? Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(filterStr)) : ContactsContract.Contacts.CONTENT_URI;
        String[] projection = this.projection;
        // Rows are kept only where the display name matches the single pattern argument below, so
        // some contacts stay hidden even with no search term.
        String selection = contactNameKey() + " REGEXP ?";
        String[] array;
        array = new String[]{"^[A-Za-z0-9.\u00e9\u00f4'`\u00c9\u00e8;~\\s- ]*$"};
        // Rows come back sorted ascending by display name.
        baseLoader = new CursorLoader(getHostActivity(), contentUri, projection, selection, array, sortBy);
        return baseLoader;
    }

    private String contactNameKey() {
        return ContactsContract.Contacts.DISPLAY_NAME;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null or zero-row cursor shows the empty-state view and hides the footer, so the import
        // button cannot be pressed when no contacts are listed.
        if (cursor != null && cursor.getCount() != 0) {
            footerLayout.setVisibility(View.VISIBLE);
            noRecordView.setVisibility(View.GONE);
            // A new adapter on each load, given the current selection list and this fragment as
            // its selection listener, which is onItemChange.
            adaptor = new ContactAdaptor(getContext(), cursor, getSelectedContacts(), this);
            setItemDecoration();
            recyclerView.setAdapter(adaptor);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            noRecordView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the cursor from the adapter when the loader resets; the null check covers a
        // reset before any load has finished.
        if (adaptor != null)
            adaptor.changeCursor(null);
    }

    /**
     * Gives the selected contacts to BitmapConverterTask and builds the upload payload in its
     * callback from the contacts it hands back.
     */
    private void encodeAndSaveContacts(View view) {
        BitmapConverterTask.start(getSelectedContacts(), eoDeviceContacts -> {
            ArrayList<Map<String, Object>> outMap = new ArrayList<>();
            ArrayList<Map<String, Object>> emps = new ArrayList<>();

            Map<String, Object> site = new HashMap<>();
            // Every contact gets this same one-entry list, which links it to the selected site by
            // its ssPK.
            site.put("eoSiteMain", selectedObject().ssPK);
            emps.add(site);
            // Default pay rate of 800, used when the site has no labor laws or its minimum-wage
            // check is off.
            long minWage = 8 * 100;
            EOSiteLbrLaws eoSiteLbrLaws = currentUser().selectedSite().laborLaws;

            if (eoSiteLbrLaws != null && eoSiteLbrLaws.isEnableMinWageValdtn) {
                // The site minimum wage is scaled by 100 and truncated, e.g. 12.5 gives 1250.
                minWage = (long) (eoSiteLbrLaws.minWage * 100.0);
            }

            for (int i = 0; i < eoDeviceContacts.size(); i++) {
                BNEDeviceContact contacts = eoDeviceContacts.get(i);
                contacts.eoEmpSiteMainArray.put("insertedObject", emps);
                contacts.payRate = minWage;
                // A photo is Base64-encoded and sent in detail; contacts without a photo keep
                // their current detail.
                if (contacts.getPhoto() != null) {
                    String base64encoded = FNUtil.encodeToBase64(contacts.getPhoto());
                    contacts.setEncodedString(base64encoded);
                    contacts.detail = contacts.getEncodedString();
                }
                // Only these tilde-separated keys are copied into the posted map.
                Map<String, Object> postObject = contacts.objectMapForKeys("firstName~lastName~cellNumber~emailID~detail~payRate~eoEmpSiteMainArray");
                outMap.add(postObject);
            }
            saveContactsToServer(view, outMap);
        });
    }

    private void saveContactsToServer(View view, ArrayList<Map<String, Object>> outMap) {
        // This action id is matched again in onHttpMsgDlgDismiss to trigger the reload.
        String actionId = "RIBWizardBean_importEmployees";
        FNHttpRequest request = FNHttpUtil.initPostRequest(actionId, new FNView(view), application().actionURLs(actionId));
        request.addToObjectHash("importList", outMap);
        // The site key is sent at top level as well as in each contact's insertedObject list.
        request.addToObjectHash("sitePK", selectedObject().ssPK);
        startHttpWorker(this, request);

    }

    @Override
    public void onHttpMsgDlgDismiss(IHTTPReq req, FNHttpResponse resp) {
        super.onHttpMsgDlgDismiss(req, resp);
        // Only the import request reloads the previous screen; other requests get just the
        // handling in super.
        if (req.actionId().equals("RIBWizardBean_importEmployees")) {
            reloadBackScreen();
        }
    }

    @Override
    public void onItemChange(int position, Object selectedObject, Dialog dialog) {
        // Creates the list on first use; an emptied list is also replaced, which loses nothing.
        if (isEmpty(selectedContacts))
            selectedContacts = new ArrayList<>();
        BNEDeviceContact selectedText = (BNEDeviceContact) selectedObject;
        if (isEmpty(selectedText)) {
            return;
        }
        // Ticked contacts are appended; unticked ones are removed at the index of the entry with
        // the same id.
        if (selectedText.isSelected)
            selectedContacts.add(selectedText);
        else
            removeSelectedPosition(getSelectedPosition(selectedText));
    }

    @Override
    public void startSearch(String searchTxt, boolean typing) {
        filterStr = searchTxt;
        // The empty-state image and text switch between the page default and a no-results variant,
        // depending on whether a search term is present.
        noDataImage.setImageResource(isEmptyStr(filterStr)
                ? emptyPageImage()
                : R.drawable.icon_no_result);
        noDataLbl.setText(isEmptyStr(filterStr)
                ? emptyPageText()
                : getString(R.string.no_data_search));

        // Restarting loader 0 runs onCreateLoader again with the new filterStr.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    public void removeSelectedPosition(int position) {
        getSelectedContacts().remove(position);
    }

    public ArrayList<BNEDeviceContact> getSelectedContacts() {
        // With no selection a new empty list is returned, so adding to it leaves selectedContacts
        // unchanged.
        return isNonEmpty(selectedContacts) ? selectedContacts : new ArrayList<>();
    }

    public int getSelectedPosition(BNEDeviceContact contact) {
        // Linear search by id; returns -1 when no entry matches.
        for (int item = 0; item < getSelectedContacts().size(); item++) {
            if (getSelectedContacts().get(item).getId() == contact.getId())
                return item;
        }
        return -1;
    }

    @Override
    public boolean isSearchEnable() {
        return true;
    }

}
