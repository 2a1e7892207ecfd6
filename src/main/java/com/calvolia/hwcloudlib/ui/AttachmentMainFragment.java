/*
 * Base for screens that attach files to a record through the user's cloud storage. openFilePicker
 * and openFNScannerPicker either open AttachmentFragment to manage existing files or go straight
 * to the picker or the scanner. Picked files returned to onActivityResult pass to updateOnResult.
 * It uploads them in one HWCloudService call, configured from the subclass's mid, entity and
 * header key, and passes the response to onUploadFinish and then onUploadFinishResult.
 */
package com.calvolia.hwcloudlib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.foundation.filepicker.FNFilePicker;
import com.android.foundation.filepicker.listener.FilePickerCallback;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.util.FNEnum;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.entity.EOCommentDetail;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.hwcloudlib.R;
import com.calvolia.hwcloudlib.entity.EOFile;
import com.calvolia.hwcloudlib.handler.BNEFileHandler;
import com.calvolia.hwcloudlib.handler.BNEFileHandlerFactory;
import com.calvolia.hwcloudlib.handler.HWCloudService;

import java.lang.reflect.Type;
import java.util.ArrayList;

public abstract class AttachmentMainFragment extends HWFragment {

    /**
     * Requires a connected cloud account; when files already exist the list screen opens first,
     * otherwise the image picker opens directly.
     */
    protected void openFilePicker() {
        if(!currentUser().isCloudConnected()) {
            showErrorIndicator(R.string.cloud_conn_not_conf); return;
        }

        if(!isEmpty(eoFileArray()))
            openAttachmentFragment(false);
        else
            FNUtil.startImagePicker(getHostActivity(), false);
    }

    /**
     * Makes the same decision as openFilePicker, but opens the list screen in scanner mode and
     * starts the scanner when there are no files.
     */
    protected void openFNScannerPicker() {
        if(!currentUser().isCloudConnected()) {
            showErrorIndicator(R.string.cloud_conn_not_conf); return;
        }

        if(!isEmpty(eoFileArray()))
            openAttachmentFragment(true);
        else
            startFNScanner();
    }

    protected void startFNScanner() {
        FNUtil.startFNCamScanner(getHostActivity());
    }

    /**
     * The header key takes precedence: mid is added only when there is no header key, so the list
     * screen gets at most one of them. The entity Type is passed through the field, not the
     * bundle.
     */
    private void openAttachmentFragment(boolean isFNScanner) {
        Bundle bundle = new Bundle();
        bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.attach_files));
        bundle.putParcelableArrayList("eoFileArray", eoFileArray());
        if(attachmentHeaderPk() != null)
            bundle.putLong("headerPk", attachmentHeaderPk());
        if(isNonEmptyStr(attachmentMID()) && attachmentHeaderPk() == null)
            bundle.putString("mid", attachmentMID());
        bundle.putBoolean("isFNScanner", isFNScanner);

        AttachmentFragment fragment = new AttachmentFragment();
        fragment._entity = attachmentEntity();

        updateFragment(fragment, bundle);
    }

    @Override
    public void updateOnResult(int requestCode, int resultCode, Intent data) {
        // Picked files are read from the result intent; an empty selection uploads nothing, and
        // onError takes no action.
        FNFilePicker.getPickedFiles(getContext(), data, new FilePickerCallback() {
            @Override
            public void onSuccess(ArrayList<MediaFile> mediaFileArray) {
                if(isEmpty(mediaFileArray)) return;

                BNEFileHandler fileHandler = getFileHandler();
                if(isNonEmptyStr(attachmentMID()))
                    fileHandler.mid = attachmentMID();
                if(attachmentEntity() != null)
                    fileHandler.entity = attachmentEntity();

                // Only a positive header key marks the upload as an update of an existing record;
                // null or 0 leaves headerId unset and isUpdate false.
                if(attachmentHeaderPk() != null && attachmentHeaderPk() >  0) {
                    fileHandler.headerId = attachmentHeaderPk();
                    fileHandler.isUpdate = true;
                }

                // All picked files go into one handler so that they upload in a single service
                // call.
                for (MediaFile mediaFile : mediaFileArray)
                    fileHandler.addFile(new EOFile(mediaFile));

                (new HWCloudService(fileHandler, (result) -> {
                    // Comments are read under the handler's own key when it gives a non-empty one,
                    // else under commentArray; a missing list reaches onUploadFinish as null.
                    String commentKey = isNonEmptyStr(fileHandler.commentArrayKey()) ? fileHandler.commentArrayKey() : "commentArray";
                    ArrayList<EOCommentDetail> commentDetailArray = ((ArrayList) result.extraObjectForKey(new TypeToken<ArrayList<EOCommentDetail>>(){}.getType(), commentKey));
                    onUploadFinish(fileHandler.eoFileArray, commentDetailArray);
                    onUploadFinishResult(result);
                })).start(FNEnum.UPLOAD);
            }

            @Override
            public void onError() {

            }
        }, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 102 with a non-null intent is treated as a pick result; any other
        // result is ignored here.
        if(resultCode == 102 && data != null)
            updateOnResult(requestCode, resultCode, data);
    }

    @Override
    public void createHeader(View view, Object o) {

    }

    @Override
    public void execute(View v) {

    }

    /**
     * Example: if A is uploaded and B is not, A is added to insertedFileArray and B to
     * deletedFileArray; passing null for either list skips that side.
     */
    protected void filterEOFileArray(ArrayList<EOFile> eoFileArray, ArrayList<EOFile> insertedFileArray, ArrayList<EOFile> deletedFileArray) {
        for (EOFile eoFile : eoFileArray) {
            if(eoFile.isUploaded) {
                if(insertedFileArray != null)
                    insertedFileArray.add(eoFile);
            }
            else {
                if(deletedFileArray != null)
                    deletedFileArray.add(eoFile);
            }
        }
    }

    /**
     * Hook used for uploads and for deletes in AttachmentFragment; the default returns the
     * factory's handler.
     */
    protected BNEFileHandler getFileHandler() {
        return BNEFileHandlerFactory.fileHandler();
    }

    /**
     * Existing files of the record; a non-empty list makes both pickers open the list screen
     * first.
     */
    protected abstract ArrayList<EOFile> eoFileArray();
    protected abstract void onUploadFinish(ArrayList<EOFile> eoFileArray, ArrayList<EOCommentDetail> commentDetailArray);
    protected abstract void onUploadFinishResult(FNHttpResponse result);
    protected abstract Long attachmentHeaderPk();
    protected abstract String attachmentMID();
    protected abstract Type attachmentEntity();
}
