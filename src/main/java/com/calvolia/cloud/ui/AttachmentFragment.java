/*
 * Lists attachments and lets the user add, download and delete them, recording every change so it
 * can be handed back to the previous screen. getArgs reads the original file list and the record
 * keys. listObjects rebuilds the rows each time from that list, minus deletedFileArray, plus
 * insertedFileArray. Download and delete both check first that the file's storage type matches the
 * user's cloud adaptor, store the file in selectedFile and call performAction, which starts a
 * cloud service for that operation. Uploads run through the parent class and end in
 * onUploadFinish, and onBackPressed returns both change lists and any new comment details.
 */
package com.calvolia.cloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.cloud.entity.EOFile;
import com.calvolia.cloud.handler.BNEFileHandler;
import com.calvolia.cloud.handler.BNEFileHandlerFactory;
import com.calvolia.cloud.handler.HWCloudService;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOCommentDetail;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AttachmentFragment extends AttachmentMainFragment {

    /**
     * Files added in this session; a file deleted later in the same session is removed from here
     * again.
     */
    private final ArrayList<EOFile> insertedFileArray = new ArrayList<>();
    /**
     * Files removed in this session; listObjects hides them and onBackPressed reports them to the
     * previous screen.
     */
    private final ArrayList<EOFile> deletedFileArray = new ArrayList<>();

    private ArrayList<EOCommentDetail> commentDetailArray;
    private ArrayList<EOFile> eoFileArray;
    private EOFile selectedFile;
    private Long headerPk;
    private String _mid;
    /**
     * Set by openAttachmentFragment on the field before the fragment is shown, not through the
     * argument bundle; copied onto the delete handler only when non-null.
     */
    public Type _entity;

    protected FNButton addAttachmentBttn;
    private boolean isPDFScanner;

    @Override
    protected void getArgs() {
        this.eoFileArray = getParcelableArrayList("eoFileArray");
        this.headerPk = getArgsLong("headerPk");
        this._mid = getArgsString("mid");
        // Defaults to false when the key is missing, so the footer button opens the image picker
        // rather than the scanner.
        this.isPDFScanner = getArgsBoolean("isFNScanner", false);
    }

    @Override
    protected void setAccessibility() {
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void setClickListeners() {
    }

    @Override
    protected void dataToView() {
    }

    @Override
    protected void loadView() {
        // listObjects returns null when there are no original or inserted files.
        loadAltaListView(R.layout.attachment_row, listObjects(), false, false);
        setListViewDivider(android.R.color.transparent, 8);
        addFooter();
    }

    private void addFooter() {

        findViewById(R.id.footerLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.cancelButton).setVisibility(View.GONE);

        this.addAttachmentBttn = (FNButton) findViewById(R.id.submitButton);
        addAttachmentBttn.setText(R.string.attach_files);
        addAttachmentBttn.setOnClickListener(this);
    }

    @Override
    public void createRow(View convertView, Object object) {

        final EOFile entity = (EOFile) object;

        final FNImageView fileTypeImage = (FNImageView) convertView.findViewById(R.id.fileTypeImage);
        fileTypeImage.setVisibility(View.VISIBLE);

        final FNTextView fileNameTxt = (FNTextView) convertView.findViewById(R.id.fileNameView);
        final FNTextView fileTimeTxt = (FNTextView) convertView.findViewById(R.id.displayString1);
        final View downloadBttnLayout = convertView.findViewById(R.id.downloadBttnLayout);
        final View deleteBttnLayout = convertView.findViewById(R.id.deleteBttnLayout);

        // Binds this row's download icon to the file so changeDownloadView can update it once a
        // download completes.
        entity.setDownloadView((FNImageView) convertView.findViewById(R.id.downloadBttn));

        fileTypeImage.setImageResource(FNFileUtil.fileTypeImageResource(entity.mimeString()));
        fileNameTxt.setText(entity.fileName);
        fileTimeTxt.setText(entity.createdAt.toRowFormat());

        downloadBttnLayout.setTag(entity);
        downloadBttnLayout.setOnClickListener((FNOnClickListener) this::download);

        // The else branch hides the button again, so a row view that showed it for an earlier file
        // does not keep it.
        if (entity.isDeleteEnable()) {

            deleteBttnLayout.setVisibility(View.VISIBLE);
            deleteBttnLayout.setTag(entity);
            deleteBttnLayout.setOnClickListener((FNOnClickListener) this::delete);
        } else {
            deleteBttnLayout.setVisibility(View.GONE);
        }
    }

    protected ArrayList<EOFile> listObjects() {

        // Null only when both source lists are empty; if every original file was deleted the
        // result is an empty list instead, because deletedFileArray is not checked here. Example:
        // 2 originals, 1 of them deleted, and 1 inserted give 2 rows, the remaining original first
        // and then the inserted one.
        if (isEmpty(this.eoFileArray) && isEmpty(this.insertedFileArray)) return null;

        ArrayList<EOFile> list = new ArrayList<>();

        // The ternary avoids iterating a null original list, so inserted files are still listed.
        for (EOFile entity : isEmpty(this.eoFileArray) ? new ArrayList<EOFile>() : this.eoFileArray) {

            // contains matches through EOFile equality, not by position.
            if (this.deletedFileArray.contains(entity)) continue;
            list.add(entity);
        }
        list.addAll(this.insertedFileArray);
        return list;
    }

    private void delete(View v) {

        final EOFile eoFileTODelete = (EOFile) v.getTag();

        // A file held under a different cloud adaptor than the user's current one is refused
        // before any confirmation, and non-owners are also told to contact their administrator.
        if (!eoFileTODelete.storageType.equals(currentUser().cloudAdaptor)) {

            String text = !currentUser().isOwner() ? getString(R.string.contactYourAdministrator) : "";
            showErrorIndicator(R.string.cloud_account_different, eoFileTODelete.storageType, text);
            return;
        }

        proceedWithConfirmation(eoFileTODelete);
    }

    private void proceedWithConfirmation(final EOFile eoFileTODelete) {

        // selectedFile is set only on confirmation, so cancelling leaves the earlier selection as
        // it was.
        final FNAlertDialog alertDialog =  new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
            @Override
            public void onConfirmation() {
                selectedFile = eoFileTODelete;
                performAction(512);
            }
        };

        alertDialog.show(R.string.delete_file);
    }

    private void download(View v) {

        final EOFile eoFileTODelete = (EOFile) v.getTag();

        if (!eoFileTODelete.storageType.equals(currentUser().cloudAdaptor)) {

            String text = !currentUser().isOwner() ? FNStringUtil.getStringForID(R.string.contactYourAdministrator) : "";
            showErrorIndicator(R.string.cloud_account_different, eoFileTODelete.storageType, text);
            return;
        }

        // Unlike delete, download asks for no confirmation and runs at once.
        this.selectedFile = eoFileTODelete;
        performAction(511);
    }

    @Override
    public void execute(View v) {

        // Only the footer button is handled here; the row buttons use their own listeners.
        if (v.getId() == this.addAttachmentBttn.getId()) {

            if (this.isPDFScanner) {
                // The scanner is started from permissionGranted once request 501 is granted, not
                // here.
                getHostActivity().requestPermission(501);
                return;
            }
            FNUtil.startImagePicker(false);
        }
    }

    public void performAction(int pActionType) {

        switch (pActionType) {

            case 512:

                deleteFile();
                break;

            case 511:

                downloadFile();
                break;
        }
    }

    @Override
    public void permissionGranted(int pPermissionFor) {

        // Both checks are needed: the request code must match and this screen must be in scanner
        // mode.
        if (pPermissionFor == 501 && this.isPDFScanner) {
            startFNScanner();
        }
    }

    private void downloadFile() {

        // Takes the handler from the factory directly, so an override of getFileHandler affects
        // deletes but not downloads.
        BNEFileHandler downloadFileHandler = BNEFileHandlerFactory.fileHandler();
        this.selectedFile.isArchive = true;
        downloadFileHandler.selectedFile = this.selectedFile;

        HWCloudService cloudService = new HWCloudService(downloadFileHandler) {

            @Override
            public void onDownloadComplete() {
                super.onDownloadComplete();
                // Updates the icon bound in createRow after the default completion handling has
                // run.
                downloadFileHandler.selectedFile.changeDownloadView();
            }
        };

        cloudService.start(FNEnum.DOWNLOAD);
    }

    private void deleteFile() {

        final BNEFileHandler deleteFileHandler = getFileHandler();
        this.selectedFile.isArchive = true;
        deleteFileHandler.selectedFile = this.selectedFile;

        // The handler's entity is replaced only when one was supplied.
        if (this._entity != null) {
            deleteFileHandler.entity = this._entity;
        }

        HWCloudService cloudService = new HWCloudService(deleteFileHandler, response -> {

            // A file uploaded in this session leaves the inserted list here, and it is still added
            // to deletedFileArray below like any original file.
            AttachmentFragment.this.insertedFileArray.remove(deleteFileHandler.selectedFile);

            final Type listType = new TypeToken<ArrayList<EOCommentDetail>>() {}.getType();
            final ArrayList<EOCommentDetail> commentArray = (ArrayList<EOCommentDetail>) response.extraObjectForKey(listType, "commentArray");

            // A response without a comment list keeps the previous list instead of clearing it.
            if (commentArray != null) {
                AttachmentFragment.this.commentDetailArray = commentArray;
            }

            AttachmentFragment.this.deletedFileArray.add(deleteFileHandler.selectedFile);
            // Rebuilding the rows from listObjects hides the deleted file.
            AttachmentFragment.this.setListViewItems(listObjects());
        });

        cloudService.start(FNEnum.DELETE);
    }

    @Override
    public boolean onBackPressed() {

        // A result is sent back only when something changed; otherwise the default back handling
        // runs.
        if (isNonEmpty(this.insertedFileArray) || isNonEmpty(this.deletedFileArray)) {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("insertedFileArray", this.insertedFileArray);
            bundle.putParcelableArrayList("deletedFileArray", this.deletedFileArray);

            if (this.commentDetailArray != null)
                bundle.putParcelableArrayList("commentDetailArray", this.commentDetailArray);

            intent.putExtras(bundle);

            // Hands the change lists back with request code 510 and returns what reloadBackScreen
            // reports.
            return reloadBackScreen(intent, Integer.valueOf(510));
        }

        return super.onBackPressed();
    }

    @Override
    protected void onUploadFinish(ArrayList<EOFile> eoFileArray, ArrayList<EOCommentDetail> commentDetailArray) {

        // Sorts the handler's files into the inserted and deleted lists by their isUploaded flag
        // before the rows are rebuilt.
        filterEOFileArray(eoFileArray, this.insertedFileArray, this.deletedFileArray);
        setListViewItems(listObjects());

        // As with deletes, a null list keeps the last comment details.
        if (commentDetailArray != null)
            this.commentDetailArray = commentDetailArray;
    }

    @Override
    protected void onUploadFinishResult(FNHttpResponse response) {

    }

    @Override
    protected Long attachmentHeaderPk() {
        return this.headerPk;
    }

    @Override
    protected String attachmentMID() {
        return this._mid;
    }

    @Override
    protected Type attachmentEntity() {
        return this._entity;
    }

    /**
     * Returning null means that openFilePicker and openFNScannerPicker, if called on this screen,
     * go straight to the picker or scanner rather than opening another attachment list.
     */
    @Override
    protected ArrayList<EOFile> eoFileArray() { return null; }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows each time the screen resumes, so they show any changes made while it
        // was hidden.
        notifyListItemDateSetChanged();
    }
}
