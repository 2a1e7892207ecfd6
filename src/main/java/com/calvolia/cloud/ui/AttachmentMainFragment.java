/*
 * Base for screens that attach files through the cloud service; subclasses supply the record keys,
 * the existing files and the handling after an upload. Files come from two sources. The image
 * picker result arrives through onActivityResult and updateOnResult, and the PDF scanner result
 * arrives through scanLauncher; both end in uploadFiles. uploadFiles fills a handler from
 * attachmentMID, attachmentEntity and attachmentHeaderPk, adds one EOFile per picked file, then
 * calls onUploadFinish and onUploadFinishResult in that order. When files already exist,
 * openFilePicker and openFNScannerPicker show AttachmentFragment instead of picking directly.
 */
package com.calvolia.cloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.android.foundation.filepicker.FNFilePicker;
import com.android.foundation.filepicker.listener.FilePickerCallback;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.cloud.entity.EOFile;
import com.calvolia.cloud.handler.BNEFileHandler;
import com.calvolia.cloud.handler.BNEFileHandlerFactory;
import com.calvolia.cloud.handler.HWCloudService;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOCommentDetail;
import com.calvolia.foundation.ui.base.HWFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AttachmentMainFragment extends HWFragment {

    protected ActivityResultLauncher<IntentSenderRequest> scanLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registerForActivityResult must be called before the fragment reaches the created state,
        // so the launcher is registered here rather than when the scanner starts.
        scanLauncher = registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(),
                result -> {
                    MediaFile mediaFile = FNUtil.createMediaFileForPDF(result.getData());
                    // When no file can be built from the scan result, nothing is uploaded.
                    if (mediaFile == null) return;
                    AttachmentMainFragment.this.uploadFiles(Collections.singletonList(mediaFile));
                });
    }

    protected void openFilePicker() {

        if (!currentUser().isCloudConnected()) {

            showErrorIndicator(R.string.cloud_conn_not_conf);
            return;
        }

        // Both entry points need a connected cloud account; when files already exist, the list
        // screen opens first so they can be managed alongside new ones.
        if (!isEmpty(eoFileArray())) {
            openAttachmentFragment(false);
        } else {
            FNUtil.startImagePicker(false);
        }

    }

    protected void openFNScannerPicker() {

        if (!currentUser().isCloudConnected()) {

            showErrorIndicator(R.string.cloud_conn_not_conf);
            return;
        }

        if (!isEmpty(eoFileArray())) {
            openAttachmentFragment(true);
        } else {
            startFNScanner();
        }
    }

    protected void startFNScanner() {
        // Launches through scanLauncher so the result returns to the callback registered in
        // onCreate.
        FNUtil.startPDFScanner(scanLauncher, 10);
    }

    protected void openAttachmentFragment(boolean isFNScanner) {

        Bundle bundle = new Bundle();
        bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.attach_files));
        bundle.putParcelableArrayList("eoFileArray", eoFileArray());
        // headerPk is written only when present, because unboxing a null Long for putLong would
        // throw.
        if (attachmentHeaderPk() != null) {
            bundle.putLong("headerPk", attachmentHeaderPk());
        }
        // mid is passed only when there is no header key, so AttachmentFragment receives one key
        // or the other from here, never both.
        if (isNonEmptyStr(attachmentMID()) && attachmentHeaderPk() == null) {
            bundle.putString("mid", attachmentMID());
        }
        bundle.putBoolean("isFNScanner", isFNScanner);

        AttachmentFragment attachmentFragment = new AttachmentFragment();
        // The entity type is handed over through the field, not the bundle.
        attachmentFragment._entity = attachmentEntity();
        updateFragment(attachmentFragment, bundle);
    }

    @Override
    public void updateOnResult(int pRequestCode, int pResultCode, Intent pData) {

        //Get the list of selected files:

        FNFilePicker.getPickedFiles(pData, new FilePickerCallback() {
            @Override
            public void onSuccess(ArrayList<MediaFile> mediaFiles) {
                uploadFiles(mediaFiles);
            }

            // onError does nothing, so a failed pick leaves the screen unchanged.
            @Override
            public void onError() {
            }
        }, true);
    }

    private void uploadFiles(List<MediaFile> mediaFiles) {

        // Returns early on null or empty input from either source.
        if (isEmpty(mediaFiles)) return;

        BNEFileHandler uploadFileHandler = getFileHandler();

        if (isNonEmptyStr(attachmentMID())) {
            uploadFileHandler.mid = attachmentMID();
        }

        if (attachmentEntity() != null) {
            uploadFileHandler.entity = attachmentEntity();
        }

        // A positive header key marks the upload as an update of that record; a null, zero or
        // negative key leaves headerId and isUpdate unset.
        if (attachmentHeaderPk() != null && attachmentHeaderPk() > 0) {
            uploadFileHandler.headerId = attachmentHeaderPk();
            uploadFileHandler.isUpdate = true;
        }

        for (MediaFile mediaFile : mediaFiles) {

            // eoFile applies any name override returned by fileName.
            EOFile eoFile = eoFile(mediaFile);
            uploadFileHandler.addFile(eoFile);
        }

        HWCloudService cloudService = new HWCloudService(uploadFileHandler, response -> {

            // The handler may name its own key for the comment list; otherwise "commentArray" is
            // used.
            final String commentKey = isNonEmptyStr(uploadFileHandler.commentArrayKey()) ? uploadFileHandler.commentArrayKey() : "commentArray";
            final Type listType = new TypeToken<ArrayList<EOCommentDetail>>() {}.getType();
            ArrayList<EOCommentDetail> commentArray = (ArrayList<EOCommentDetail>) response.extraObjectForKey(listType, commentKey);

            // onUploadFinish receives the handler's file list and always runs before
            // onUploadFinishResult.
            onUploadFinish(uploadFileHandler.eoFileArray, commentArray);
            onUploadFinishResult(response);
        });
        cloudService.start(FNEnum.UPLOAD);
    }

    @Override
    public void createHeader(View convertView, Object object) {

    }

    @Override
    public void execute(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 102 with non-null data is treated as a picker result; every result
        // still reaches the superclass first.
        if (resultCode == 102 && data != null) {
            updateOnResult(requestCode, resultCode, data);
        }
    }

    /**
     * eoFileArray must not be null, while either target list may be null, in which case the
     * matching files are dropped. Example: three files with isUploaded true, false and true add
     * two files to insertedFileArray and one to deletedFileArray.
     */
    protected void filterEOFileArray(ArrayList<EOFile> eoFileArray, ArrayList<EOFile> insertedFileArray, ArrayList<EOFile> deletedFileArray) {

        for (EOFile eoFile : eoFileArray) {

            if (eoFile.isUploaded) {
                if (insertedFileArray != null)
                    insertedFileArray.add(eoFile);
            } else {
                if (deletedFileArray != null)
                    deletedFileArray.add(eoFile);
            }
        }
    }

    protected EOFile eoFile(MediaFile mediaFile) {

        EOFile eoFile = new EOFile(mediaFile);

        final String fileName = fileName();

        if (isNonEmptyStr(fileName)) {
            eoFile.fileName = fileName;
        }

        return eoFile;
    }

    /**
     * Subclasses override this to give every picked file the same name; null or an empty string
     * keeps each file's own name.
     */
    protected String fileName() {
        return null;
    }

    /**
     * Overridable so subclasses can supply a different handler for uploads and for deletes in
     * AttachmentFragment.
     */
    protected BNEFileHandler getFileHandler() {

        return BNEFileHandlerFactory.fileHandler();
    }

    // Abstract methods:

    protected abstract ArrayList<EOFile> eoFileArray();

    protected abstract Long attachmentHeaderPk();

    protected abstract String attachmentMID();

    protected abstract Type attachmentEntity();

    protected abstract void onUploadFinish(ArrayList<EOFile> eoFileArray, ArrayList<EOCommentDetail> commentDetailArray);

    protected abstract void onUploadFinishResult(FNHttpResponse response);
}
