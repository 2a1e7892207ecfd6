/*
 * Shows an editable list of a record's attachments and tracks what changes while it is open. The
 * visible list is the passed-in files minus those deleted here plus those uploaded here, and
 * listObjects rebuilds it after each upload or delete. Download and delete first check the file's
 * storage type against the user's cloud adaptor. They then remember the file in selectedFile and
 * request permission, and permissionGranted sends the returned code to the matching cloud call. On
 * back, any inserted files, deleted files or new comment data go back to the previous screen in an
 * Intent.
 */
package com.calvolia.hwcloudlib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNEnum;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.entity.EOCommentDetail;
import com.calvolia.hwcloudlib.R;
import com.calvolia.hwcloudlib.entity.EOFile;
import com.calvolia.hwcloudlib.handler.BNEFileHandler;
import com.calvolia.hwcloudlib.handler.BNEFileHandlerFactory;
import com.calvolia.hwcloudlib.handler.HWCloudService;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AttachmentFragment extends AttachmentMainFragment {
    /**
     * Files handed in through the arguments; this class never changes this list, and it tracks
     * deletions separately in deletedFileArray.
     */
    private ArrayList<EOFile> eoFileArray;
    /**
     * Entity type set directly by AttachmentMainFragment.openAttachmentFragment rather than
     * through the arguments; it is copied onto the handler for deletes and uploads only when
     * non-null.
     */
    protected Type _entity;
    /**
     * Files uploaded on this screen; together with deletedFileArray and commentDetailArray it
     * decides whether onBackPressed sends a result back.
     */
    private ArrayList<EOFile> insertedFileArray = new ArrayList<>();
    private ArrayList<EOFile> deletedFileArray = new ArrayList<>();
    /**
     * File whose download or delete is waiting for a permission grant; download and delete set it,
     * and downloadFile and deleteFile read it.
     */
    private EOFile selectedFile;
    private Long headerPk;
    private String _mid;
    private FNButton addAttachmentBttn;

    /**
     * When true, the attach button goes through the scanner permission chain instead of the image
     * picker.
     */
    private boolean isFNScanner;
    /**
     * Stays null until a delete or upload response carries comments; a non-null value on its own
     * is enough to make onBackPressed send a result.
     */
    private ArrayList<EOCommentDetail> commentDetailArray;

    @Override
    protected void getArgs() {
        // listObjects iterates eoFileArray without a null check, so callers are expected to pass
        // this key; openAttachmentFragment always does.
        if(getArguments().containsKey("eoFileArray"))
            eoFileArray = getParcelableArrayList("eoFileArray");
        headerPk = getArgsLong("headerPk");
        _mid = getArgsString("mid");
        isFNScanner = getArgsBoolean("isFNScanner", false);
    }

    @Override
    protected void setClickListeners() {

    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void loadView() {

        // createRow fills the row layout for each EOFile that listObjects returns.
        loadAltaListView(R.layout.attachment_row, listObjects(), false, false);
        setListViewDivider(android.R.color.transparent, 8);

        addFooter();
    }

    /**
     * Reuses the shared layout's submit button as the attach button and hides cancel; clicks on it
     * arrive in execute.
     */
    private void addFooter() {
        findViewById(R.id.footerLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.cancelButton).setVisibility(View.GONE);

        addAttachmentBttn = (FNButton) findViewById(R.id.submitButton);
        addAttachmentBttn.setText(R.string.attach_files);
        addAttachmentBttn.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {

    }

    @Override
    public void createRow(View rowView, Object rowObject) {
        EOFile file = ((EOFile) rowObject);

        FNImageView fileTypeImage = rowView.findViewById(R.id.fileTypeImage);
        fileTypeImage.setVisibility(View.VISIBLE);

        FNTextView fileNameView = rowView.findViewById(R.id.fileNameView);
        FNTextView createdByView = rowView.findViewById(R.id.displayString1);

        View downloadBttn = (View) rowView.findViewById(R.id.downloadBttnLayout);
        View deleteBttn = (View) rowView.findViewById(R.id.deleteBttnLayout);
        // The file keeps a reference to its download icon so that downloadFile can update it
        // through changeDownloadView after the transfer.
        file.setDownloadView((FNImageView)rowView.findViewById(R.id.downloadBttn));

        fileTypeImage.setImageResource(FNFileUtil.fileTypeImageResource(file.mimeString()));
        fileNameView.setText(file.fileName);
        createdByView.setText(file.fnCreatedAt().toRowFormat());

        // The tag carries the row's file to download and delete, which read it back with getTag.
        downloadBttn.setTag(file);
        downloadBttn.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View v) {
                download(v);
            }
        });

        // Rows whose file cannot be deleted hide the button; the else branch sets visibility
        // explicitly for every row.
        if(file.isDeleteEnable()) {
            deleteBttn.setVisibility(View.VISIBLE);
            deleteBttn.setTag(file);
            deleteBttn.setOnClickListener(new FNOnClickListener() {
                @Override
                public void execute(View v) {
                    delete(v);
                }

                @Override
                public String confirmationMessage(View view) {
                    return FNStringUtil.getStringForID(R.string.delete_file);
                }

                @Override
                public boolean isConfirmationAction(View view) {
                    return true;
                }
            });
        }
        else
            deleteBttn.setVisibility(View.GONE);

    }

    private ArrayList<EOFile> listObjects() {
        ArrayList<EOFile> fileArray = new ArrayList<>();
        // Example: with arguments A, B and C, deleting B and uploading D here gives A, C, D.
        // deleteFile removes a deleted upload from insertedFileArray, so that list needs no
        // filtering.
        for (EOFile eoFile : eoFileArray) {
            if (deletedFileArray.contains(eoFile)) continue;
            fileArray.add(eoFile);
        }
        fileArray.addAll(insertedFileArray);
        return fileArray;
    }

    @Override
    public boolean isConfirmationAction(View view) {
        return view.getId() == R.id.deleteBttnLayout;
    }

    private void delete(View v) {
        final EOFile eoFile = (EOFile) v.getTag();
        // A file stored under a different cloud adaptor than the current user's is refused, and
        // non-owners also get the contact-administrator hint.
        if(!eoFile.storageType.equals(currentUser().cloudAdaptor)) {
            String extraMsg = "";
            if (!currentUser().isOwner)
                extraMsg = getString(R.string.contactYourAdministrator);

            showErrorIndicator(R.string.cloud_account_different, eoFile.storageType, extraMsg);
            return;
        }
        selectedFile = eoFile;
        // 512 is the code that permissionGranted sends to deleteFile.
        getHostActivity().requestPermission(500, 512);
    }

    private void download(View v) {
        final EOFile eoFile = (EOFile) v.getTag();
        if(!eoFile.storageType.equals(currentUser().cloudAdaptor)) {
            String extraMsg = "";
            if (!currentUser().isOwner)
                extraMsg = getString(R.string.contactYourAdministrator);

            showErrorIndicator(R.string.cloud_account_different, eoFile.storageType, extraMsg);
            return;
        }
        selectedFile = eoFile;
        // 511 is the code that permissionGranted sends to downloadFile.
        getHostActivity().requestPermission(500, 511);
    }

    @Override
    public void execute(View v) {
        if(v.getId() == addAttachmentBttn.getId()) {
            // Scanner mode requests 501 first; permissionGranted then chains it to 500 and the
            // scanner.
            if(isFNScanner)
                getHostActivity().requestPermission(501);
            else
                FNUtil.startImagePicker(getHostActivity(), false);
        }
    }

    @Override
    public void permissionGranted(int reqCode) {
        // Scanner trace: execute requests 501, granting it requests 500, and granting 500 starts
        // the scanner; 500 does nothing when isFNScanner is false. Codes not listed go to the base
        // class.
        switch(reqCode) {
            case 500:
                if(isFNScanner) {
                    FNUtil.startFNCamScanner(getHostActivity());
                }
                break;

            // the scanner needs 500 granted as well before it starts
            case 501:
                if (isFNScanner) getHostActivity().requestPermission(500);
                break;

            case 511 :
                downloadFile();
                break;

            case 512 :
                deleteFile();
                break;

            default:
                super.permissionGranted(reqCode);
                break;
        }
    }

    private void downloadFile() {
        // Uses the factory directly, unlike deleteFile, which goes through the overridable
        // getFileHandler.
        BNEFileHandler fileHandler = BNEFileHandlerFactory.fileHandler();
        // Captured as final because another tap can replace selectedFile before the download
        // completes, and the callback must update this file's icon.
        final EOFile downloadingFile = selectedFile;
        selectedFile.isArchive = true;
        fileHandler.selectedFile = selectedFile;

        (new HWCloudService(fileHandler){
            @Override
            public void onDownloadComplete() {
                super.onDownloadComplete();
                downloadingFile.changeDownloadView();
            }
        }).start(FNEnum.DOWNLOAD);
    }

    private void deleteFile() {
        final BNEFileHandler fileHandler = getFileHandler();
        selectedFile.isArchive = true;
        fileHandler.selectedFile = selectedFile;
        if(_entity != null)
            fileHandler.entity = _entity;

        (new HWCloudService(fileHandler, (result) -> {
            // A file uploaded on this screen and then deleted must leave insertedFileArray, or
            // listObjects would still show it; it is added to deletedFileArray in either case.
            insertedFileArray.remove(fileHandler.selectedFile);
            ArrayList<EOCommentDetail> tempArray = ((ArrayList) result.extraObjectForKey(new TypeToken<ArrayList<EOCommentDetail>>(){}.getType(), "commentArray"));
            // Comments are replaced only when the response includes them; otherwise the earlier
            // ones are kept.
            if(tempArray != null)
                commentDetailArray = tempArray;
            deletedFileArray.add(fileHandler.selectedFile);
            setListViewItems(listObjects());
        })).start(FNEnum.DELETE);
    }

    @Override
    public boolean onBackPressed() {
        // If nothing changed, the back press is handled normally and no result is built.
        if(insertedFileArray.size() <= 0 && deletedFileArray.size() <= 0 && commentDetailArray == null) return super.onBackPressed();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("insertedFileArray", insertedFileArray);
        bundle.putParcelableArrayList("deletedFileArray", deletedFileArray);
        if(commentDetailArray != null)
            bundle.putParcelableArrayList("commentDetailArray", commentDetailArray);
        intent.putExtras(bundle);

        return reloadBackScreen(intent, Integer.valueOf(510));
    }

    @Override
    protected ArrayList<EOFile> eoFileArray() {
        return null;
    }

    @Override
    protected void onUploadFinish(ArrayList<EOFile> eoFileArray, ArrayList<EOCommentDetail> commentDetailArray) {
        // Uploaded files join insertedFileArray, and files whose isUploaded is false go to
        // deletedFileArray, so both are reported on back.
        filterEOFileArray(eoFileArray, insertedFileArray, deletedFileArray);
        setListViewItems(listObjects());
        if(commentDetailArray != null)
            this.commentDetailArray = commentDetailArray;
    }

    @Override
    protected void onUploadFinishResult(FNHttpResponse result) {

    }

    @Override
    protected Long attachmentHeaderPk() {
        return headerPk;
    }

    @Override
    protected String attachmentMID() {
        return _mid;
    }

    @Override
    protected Type attachmentEntity() {
        return _entity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list rows when the screen becomes visible again, so per-file state such as
        // download icons is shown afresh.
        notifyListItemDateSetChanged();
    }
}
