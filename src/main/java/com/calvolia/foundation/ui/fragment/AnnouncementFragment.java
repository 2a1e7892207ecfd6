/*
 * Shows the notes of one business day as a sectioned list and lets the user add or delete notes.
 * The arguments supply the notes data, the date and the view-only, site and reload flags.
 * setAccessibility decides which kinds of note may be added and whether the broadcast check box is
 * offered. Adding and deleting post to the server. A success marks the notes as changed and starts
 * a server load, and getRequest only builds a SITE_NOTES request once that flag is set. The
 * response replaces bneNotesData and the list is redrawn.
 */
package com.calvolia.foundation.ui.fragment;

import android.view.View;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.time.FNDate;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCheckBox;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNENotesData;
import com.calvolia.foundation.bean.BNENotesDetail;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.foundation.util.HWAjaxActionIID;

import java.util.ArrayList;

/**
 * Notes of one business day: the manager notes and the broadcast notes of "bneNotesData". Unless
 * the page is view only, a note can be added (manager note or broadcast, as the notes data allows)
 * and a deletable note removed; after a change the notes of the day are fetched again and, with
 * "isReloadParent", the previous screen reloads when the page is left.
 */
public class AnnouncementFragment extends HWFragment {

    private static final String MANAGER_NOTES = "MANAGER_NOTES";
    private static final String BROADCAST_NOTES = "BROADCAST_NOTES";

    /**
     * Notes of the day. It starts from the arguments and is replaced by each non-null SITE_NOTES
     * result.
     */
    private BNENotesData bneNotesData;
    /**
     * Business day of the page. When null, the header is empty, broadcasts cannot be added, and
     * busiDate is left out of the requests.
     */
    private FNDate busiDate;
    /**
     * Copied into willReloadBackScreen after each successful change.
     */
    private boolean isReloadParent;
    /**
     * When true, the add section and every delete control are hidden.
     */
    private boolean isViewOnly;
    /**
     * Passed to noteAddedBySiteWise for the author line of each note.
     */
    private boolean isSiteVisible;
    // set once a note was added or deleted, so the notes of the day are fetched again
    private boolean isNotesChanged;

    private FNEditText noteEditText;
    private FNCheckBox broadcastCheckBox;

    @Override
    protected void getArgs() {
        super.getArgs();
        bneNotesData = getParcelable("bneNotesData");
        busiDate = getParcelable("busiDate");
        isReloadParent = getArgsBoolean("isReloadParent", false);
        isViewOnly = getArgsBoolean("isViewOnly", false);
        isSiteVisible = getArgsBoolean("isSiteVisible", false);
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.announcement_page;
    }

    @Override
    protected void loadView() {
        noteEditText = findViewById(R.id.noteEditText);
        broadcastCheckBox = findViewById(R.id.broadcastCheckBox);
        FNTextView dateHeaderView = findViewById(R.id.dateHeaderView);
        dateHeaderView.setText(busiDate != null ? busiDate.toHeaderFormat() : "");
    }

    @Override
    protected void setClickListeners() {
        FNButton addButton = findViewById(R.id.submitButton);
        addButton.setOnClickListener(this);
    }

    /**
     * With neither kind allowed, the add section and the footer both disappear. The cancel button
     * is always hidden on this page.
     */
    @Override
    protected void setAccessibility() {
        boolean canAddManagerNote = canAddManagerNote();
        boolean canAddBroadcast = canAddBroadcast();
        findViewById(R.id.addNoteLayout).setVisibility(canAddManagerNote || canAddBroadcast ? View.VISIBLE : View.GONE);
        findViewById(R.id.footerLayout).setVisibility(canAddManagerNote || canAddBroadcast ? View.VISIBLE : View.GONE);
        findViewById(R.id.cancelButton).setVisibility(View.GONE);
        // the type is only asked for when both kinds may be added
        broadcastCheckBox.setVisibility(canAddManagerNote && canAddBroadcast ? View.VISIBLE : View.GONE);
        // Checked when only broadcasts are allowed, so a hidden check box still means broadcast.
        // When both kinds are allowed it starts unchecked, so a manager note is the default.
        broadcastCheckBox.setChecked(!canAddManagerNote);
    }

    @Override
    protected void dataToView() {
        // Runs again after every SITE_NOTES response, so the whole list is rebuilt from the
        // current bneNotesData.
        FNButton addButton = findViewById(R.id.submitButton);
        addButton.setText(R.string.add_note);
        loadAltaListView(R.layout.announcement_row, notesList(), false, false);
        setListViewDivider(android.R.color.transparent, 0);
    }

    private boolean canAddManagerNote() {
        return !isViewOnly && bneNotesData != null && bneNotesData.isAddManagerNoteVisible();
    }

    /**
     * Needs a business day, because isAddBroadcastVisible is asked about that date, and broadcasts
     * must not be disabled in the notes data.
     */
    private boolean canAddBroadcast() {
        return !isViewOnly && bneNotesData != null && busiDate != null && !bneNotesData.broadcastNotesDisabled
            && bneNotesData.isAddBroadcastVisible(busiDate);
    }

    /**
     * A header for the manager notes followed by them, then a header for the broadcasts followed by
     * them. A kind without notes gets no header.
     */
    private ArrayList<Object> notesList() {
        // With no notes data the list is empty, and the page shows emptyPageText.
        ArrayList<Object> list = new ArrayList<>();
        if (bneNotesData == null) {
            return list;
        }
        addSection(list, R.string.manager_notes, bneNotesData.managerNotes);
        addSection(list, R.string.broadcast_notes, bneNotesData.broadcastNotes);
        return list;
    }

    private void addSection(ArrayList<Object> list, int titleId, ArrayList<BNENotesDetail> notes) {
        if (isEmpty(notes)) {
            return;
        }
        // The header's title is what createHeader draws for this section.
        FNUIEntityHeader header = new FNUIEntityHeader();
        header.setTitle(FNStringUtil.getStringForID(titleId));
        list.add(header);
        list.addAll(notes);
    }

    @Override
    public String emptyPageText() {
        return FNStringUtil.getStringForID(R.string.no_notes_for_day);
    }

    @Override
    public void createHeader(View view, Object object) {
        // announcement_row holds both a header part and a note part. Each call sets both
        // containers so only the fitting part shows.
        view.findViewById(R.id.headerContainer).setVisibility(View.VISIBLE);
        view.findViewById(R.id.rowContainer).setVisibility(View.GONE);
        FNTextView sectionHeader = view.findViewById(R.id.listSectionHeader);
        sectionHeader.setText(((FNUIEntityHeader) object).getTitle());
        sectionHeader.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
    }

    @Override
    public void createRow(View view, Object object) {
        view.findViewById(R.id.headerContainer).setVisibility(View.GONE);
        view.findViewById(R.id.rowContainer).setVisibility(View.VISIBLE);
        final BNENotesDetail notesDetail = (BNENotesDetail) object;
        FNImageView noteIcon = view.findViewById(R.id.noteIcon);
        FNTextView noteText = view.findViewById(R.id.noteText);
        FNTextView noteAddedBy = view.findViewById(R.id.noteAddedBy);
        FNFontViewField deleteNote = view.findViewById(R.id.deleteNote);

        noteIcon.setImageResource(notesDetail.iconId());
        noteText.setText(notesDetail.note);
        // critical notes are shown in red
        noteText.setTextColor(FNUIUtil.getColor(notesDetail.isCritical ? R.color.red_color : R.color.text_color));
        noteAddedBy.setText(notesDetail.noteAddedBySiteWise(isSiteVisible));
        // A delete control needs both an editable page and a note the server marked deletable.
        deleteNote.setVisibility(!isViewOnly && notesDetail.canDelete ? View.VISIBLE : View.GONE);
        // The request is only sent after the user confirms. The tapped delete view is passed on as
        // the request's view.
        deleteNote.setOnClickListener((FNOnClickListener) v -> new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
            @Override
            public void onConfirmation() {
                deleteNote(v, notesDetail);
            }
        }.show(R.string.sure_to_delete_note));
    }

    @Override
    public void execute(View v) {
        if (v.getId() == R.id.submitButton) {
            addNote(v);
        }
    }

    @Override
    public FNHttpRequest getRequest() {
        // the notes came with the arguments; they are fetched only after a change
        if (!isNotesChanged) {
            return null;
        }
        FNHttpRequest request = FNHttpUtil.initPostRequest(HWAjaxActionIID.SITE_NOTES, new FNView("PAGE_LOAD", "PAGE_LOAD"),
            application().actionURLs(HWAjaxActionIID.SITE_NOTES));
        // Keyed by the selected object's ssPK, the same header id that addNote sends.
        request.addToQueryParamHash("headerID", selectedObject().ssPK);
        if (busiDate != null) {
            request.addToQueryParamHash("busiDate", busiDate.toServerFormat());
        }
        request.setResultEntityType(BNENotesData.class);
        return request;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse response) {
        // A null result keeps the notes shown before, yet the list is still redrawn.
        BNENotesData notesData = response.resultObject();
        if (notesData != null) {
            bneNotesData = notesData;
        }
        dataToView();
    }

    private void addNote(View view) {
        String note = FNObjectUtil.getTextFromView(noteEditText);
        // Rejects null, empty and blank input. For example, "   " trims to "" and shows the
        // enter_note error without any request.
        if (isEmptyStr(note) || isEmptyStr(note.trim())) {
            showErrorIndicator(R.string.enter_note);
            return;
        }
        // A visible check box decides the type. When it is hidden, only one kind is allowed: with
        // only broadcasts, canAddManagerNote() is false, so the note is a broadcast; with only
        // manager notes, it is a manager note.
        boolean isBroadcast = broadcastCheckBox.getVisibility() == View.VISIBLE ? broadcastCheckBox.isChecked() : !canAddManagerNote();
        FNHttpRequest request = FNHttpUtil.initPostRequest(HWAjaxActionIID.ADD_NOTE, new FNView(view),
            application().actionURLs(HWAjaxActionIID.ADD_NOTE));
        request.addToQueryParamHash("headerID", selectedObject().ssPK);
        if (busiDate != null) {
            request.addToQueryParamHash("busiDate", busiDate.toServerFormat());
        }
        // The note is sent trimmed. For example, " hello " is sent as "hello".
        request.addToObjectHash("note", note.trim());
        request.addToObjectHash("typeID", isBroadcast ? BROADCAST_NOTES : MANAGER_NOTES);
        startHttpWorker(this, request);
    }

    private void deleteNote(View view, BNENotesDetail notesDetail) {
        FNHttpRequest request = FNHttpUtil.initPostRequest(HWAjaxActionIID.DELETE_NOTE, new FNView(view),
            application().actionURLs(HWAjaxActionIID.DELETE_NOTE));
        // Unlike adding, the header id here is the note's own primaryKey, not the selected
        // object's ssPK.
        request.addToQueryParamHash("headerID", notesDetail.primaryKey);
        startHttpWorker(this, request);
    }

    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
        String actionId = req.actionId();
        // Add and delete results are handled here alone and never reach super. Any other action,
        // such as SITE_NOTES, goes on to the base handling.
        if (HWAjaxActionIID.ADD_NOTE.equals(actionId) || HWAjaxActionIID.DELETE_NOTE.equals(actionId)) {
            onNotesChanged();
            return;
        }
        super.onHttpSuccess(req, response);
    }

    private void onNotesChanged() {
        // Must be set before makeServerCommunication, or getRequest would return null and the
        // notes would not be fetched again.
        isNotesChanged = true;
        willReloadBackScreen = isReloadParent;
        // The input is cleared only after a successful add or delete, so a failed add keeps the
        // typed text.
        noteEditText.setText("");
        makeServerCommunication(true);
    }
}
