/*
 * Lists the attachments of one support ticket, uploads files the user picks and downloads or opens
 * existing ones. getArgs reads the ticket and starts the fetch built by getRequest, and
 * onServerCommunicationComplete stores the result in ticketRecords and redraws. ticketRecords is
 * the shared state: it stays null until that first response, and later uploads append to its
 * attachment list. An upload runs from the submit button to the file picker, then through
 * updateOnResult and addAttachments to sendDataToServer. A download runs from a row's button to
 * downloadFile and then saveFileFromServer. Every request picks its action name from the current
 * user's version flag.
 */
package com.calvolia.foundation.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.foundation.databinding.AttachmentRowBinding;
import com.android.foundation.entity.FNView;
import com.android.foundation.executor.FNAsyncTask;
import com.android.foundation.filepicker.FNFilePicker;
import com.android.foundation.filepicker.listener.FilePickerCallback;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.HttpResultType;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.google.common.reflect.TypeToken;
import com.calvolia.cloud.ui.AttachmentFragment;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOSupportTicket;
import com.calvolia.foundation.entity.EOSupportTicketAttachments;
import com.calvolia.foundation.entity.EOSupportTicketRecords;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class HWSupportTicketAttachmentFragment extends AttachmentFragment {
    /**
     * Read from the fragment arguments in getArgs. Most methods dereference it without a check, so
     * they need getArgs to have run first.
     */
    public EOSupportTicket eoSupportTicket;
    /**
     * Null until the first fetch completes. The comment subclass also reads its comments list.
     */
    public EOSupportTicketRecords ticketRecords;

    @Override
    protected void getArgs() {
        eoSupportTicket = (EOSupportTicket)getParcelable("eoSupportTicket");
        // The fetch starts as soon as the arguments are read. The passed value is true here and
        // false for the subclass's swipe refresh.
        makeServerCommunication(true);
    }

    @Override
    protected void setAccessibility() {
        // Closed tickets lose the footer, so no new uploads can be started from this screen.
        findViewById(R.id.footerLayout).setVisibility(eoSupportTicket.isClosedTicket() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void dataToView() {
        addAttachmentBttn.setText(R.string.add_attachment);
        // The list is loaded only when there is at least one attachment. Otherwise it is left as
        // it was, while the button text is still set on every redraw.
        if (eoSupportTicket != null && ticketRecords != null && !isEmpty(ticketRecords.attachments)) {
            loadAltaListView(R.layout.attachment_row, ticketRecords.attachments);
            // The position is taken from the attachment count.
            setListItemPosition(ticketRecords.attachments.size());
        }
    }

    private void addAttachments(ArrayList<MediaFile> pickedFiles) {
        if (isEmpty(pickedFiles))
            return;

        ArrayList items = new ArrayList();
        for (MediaFile mf : pickedFiles) {
            // Each picked file becomes one map. It carries the file's encoded contents, size, name
            // and MIME type plus the ticket id, and every item gets the same fixed note and title.
            HashMap attached_item = new HashMap();
            attached_item.put("data", mf.getRawEncodedString());
            attached_item.put("filesize", mf.getSize());
            attached_item.put("ticketID", eoSupportTicket.ticketId);
            attached_item.put("fileName", mf.getFilePath().getName());
            attached_item.put("note", "Static note");
            attached_item.put("title", "Static Title");
            attached_item.put("mimeType", mf.getMimeType());
            items.add(attached_item);
        }
        sendDataToServer(items);
    }

    public FNHttpRequest sendDataRequest(){
        boolean newVtigerVersion = currentUser().isNewVTigerVersion;
        // Both ternaries resolve to the same action name. With the flag true, the first picks the
        // V2 name and the negated second also picks the V2 name, and with it false both pick the
        // unprefixed one.
        FNHttpRequest req = FNHttpUtil.initPostRequest(newVtigerVersion?
                        "V2VtigerAjaxBean_createMobReplyCommentForTicketIdAndSelectedCustUserAndParentComment":"VtigerAjaxBean_createMobReplyCommentForTicketIdAndSelectedCustUserAndParentComment",
                new FNView("PAGE_LOAD", "PAGE_LOAD"),
                application().actionURLs(!newVtigerVersion? "VtigerAjaxBean_createMobReplyCommentForTicketIdAndSelectedCustUserAndParentComment":"V2VtigerAjaxBean_createMobReplyCommentForTicketIdAndSelectedCustUserAndParentComment"));
        req.addToObjectHash("ticketID", eoSupportTicket.ticketId);
        req.addToObjectHash("ticketNo", eoSupportTicket.ticket);
        // An empty parent id is sent when isEmpty reports no records. Otherwise the reply is
        // attached under the last comment of the loaded records.
        req.addToObjectHash("parentCommentID", isEmpty(ticketRecords) ? "" :  ticketRecords.getLastCommentId());
        req.addToObjectHash("site", eoSupportTicket.site);
        return req;
    }

    private void sendDataToServer(ArrayList attachments) {
        FNHttpRequest req = sendDataRequest();
        req.addToObjectHash("attachments", attachments);
        // The key is the tilde-joined string data~attachments~attachments. The declared result
        // type is a list of attachment entities, which is why the callback casts resultObject() to
        // that list.
        req.setResultKey("data" + "~" + "attachments" + "~" + "attachments");
        req.setResultEntityType(new TypeToken<ArrayList<EOSupportTicketAttachments>>() {}.getType());
        startHttpWorker((iReq, res) -> {
            // New attachments are appended to the loaded list. If no records are loaded yet, the
            // records are fetched again instead.
            if (ticketRecords == null) {
                makeServerCommunication(true);
                return;
            }
            ticketRecords.attachments.addAll((ArrayList<EOSupportTicketAttachments>) res.resultObject());
            dataToView();
            setAccessibility();
        }, req);
    }

    @Override
    public void execute(View sender) {
        if (sender.getId() == R.id.submitButton) {
            // The second argument works out to 52,428,800, which is 50 × 1024 × 1024.
            FNUtil.startFilePicker(10,
                    1024 * 1024 * 50);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 102 with non-null data is forwarded. updateOnResult itself also accepts
        // RESULT_OK when called directly.
        if (resultCode == 102 && data != null) {
            updateOnResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void updateOnResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK || resultCode == 102) {
            FNFilePicker.getPickedFiles(data, new FilePickerCallback() {
                @Override
                public void onSuccess(ArrayList<MediaFile> pickedFiles) {
                    addAttachments(pickedFiles);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    @Override
    public void createRow(View rowView, Object rowData) {
        EOSupportTicketAttachments item = (EOSupportTicketAttachments)rowData;
        AttachmentRowBinding binding = AttachmentRowBinding.bind(rowView);
        binding.fileTypeImage.setVisibility(View.VISIBLE);
        // The entity keeps this button so that changeDownloadView can update it after a successful
        // download in saveFileFromServer.
        item.setDownloadView(binding.downloadBttn);
        binding.fileTypeImage.setImageResource(FNFileUtil.fileTypeImageResource(item.mimeString()));
        binding.fileNameView.setText(item.fileName);
        // Rows here offer no delete action.
        binding.deleteBttnLayout.setVisibility(View.GONE);
        binding.downloadBttn.setOnClickListener((FNOnClickListener) sender -> {
            // A copy already at fullPath() is opened directly with no request. Only missing files
            // are fetched, using the row's root view as the loading view.
            if (item.isFileExistOnDevice()) {
                FNFileUtil.openFile(item.fullPath(), item.mimeString());
                return;
            }
            downloadFile(item, binding.downloadBttn.getRootView());
        });
    }

    private void downloadFile(EOSupportTicketAttachments selectedFile, View loadingView) {
        boolean newVtigerVersion = currentUser().isNewVTigerVersion;
        FNHttpRequest req = FNHttpUtil.initPostRequest(newVtigerVersion ? "V2VtigerAjaxBean_getMobFileDetailForId" : "VtigerAjaxBean_getMobFileDetailForId",
                new FNView(loadingView),
                application().actionURLs(!newVtigerVersion?"VtigerAjaxBean_getMobFileDetailForId" : "V2VtigerAjaxBean_getMobFileDetailForId"));
        // The server is given v2AttachmentId under the new version and the plain id otherwise,
        // along with the file name.
        req.addToObjectHash("id", newVtigerVersion ? selectedFile.v2AttachmentId : selectedFile.id);
        req.addToObjectHash("filename", selectedFile.fileName);
        // The STREAM result type is why the success callback casts the response data object to an
        // InputStream.
        req.setResultType(HttpResultType.STREAM);

        FNHttpUtil.doRequest(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq iReq, FNHttpResponse res) {
                saveFileFromServer(selectedFile, (InputStream) res.responseResult.getDataObject());
            }

            @Override
            public void onHttpFailure(IHTTPReq iReq, FNHttpResponse res) {
                // A failed request shows the same download_error message as a failed write in
                // saveFileFromServer.
                FNUIUtil.showErrorIndicator(FNStringUtil.getStringForID(R.string.download_error));
            }
        }, req);
    }

    private void saveFileFromServer(EOSupportTicketAttachments eoFile, InputStream inputStream) {
        // The write runs in the async task. On IOException the partial file is removed and the task
        // returns null, and postExecute shows an error without opening the file or changing the button.
        FNAsyncTask.start(new FNAsyncTask.IAsyncTaskCallback() {
            @Override
            public Object onExecute(Object[] params) {
                try {
                    FNFileUtil.writeFile(inputStream, eoFile.fullPath());
                } catch (IOException e) {
                    e.fillInStackTrace();
                    eoFile.fullPath().delete();
                    return null;
                }
                return eoFile.fullPath();
            }

            @Override
            public void postExecute(Object result) {
                if (result == null) {
                    FNUIUtil.showErrorIndicator(FNStringUtil.getStringForID(R.string.download_error));
                    return;
                }
                // The file is opened only after the background write has returned its path.
                FNFileUtil.openFile((File) result, eoFile.mimeString());
                eoFile.changeDownloadView();
            }
        }, true);
    }

    @Override
    public FNHttpRequest getRequest() {
        boolean newVtigerVersion = currentUser().isNewVTigerVersion;
        FNHttpRequest req = FNHttpUtil.initPostRequest(newVtigerVersion ? "V2VtigerAjaxBean_getMobAttachmentsForTicketId" : "VtigerAjaxBean_getMobAttachmentsForTicketId",
                                                       new FNView("PAGE_LOAD", "PAGE_LOAD"),
                                                       application().actionURLs(!newVtigerVersion ? "VtigerAjaxBean_getMobAttachmentsForTicketId" : "V2VtigerAjaxBean_getMobAttachmentsForTicketId"));
        // The ticket is looked up by site, ticket id and customer user key. The response is parsed
        // into a single EOSupportTicketRecords holding both attachments and comments.
        req.addToObjectHash("site", eoSupportTicket.site);
        req.addToObjectHash("id", eoSupportTicket.ticketId);
        req.addToObjectHash("eoCustUserPk", eoSupportTicket.eoCustUserPk);
        req.setResultEntityType(EOSupportTicketRecords.class);
        return req;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse response) {
        // The response replaces any records loaded before, including items appended locally after
        // uploads. dataToView and setAccessibility run the subclass versions when this is the
        // comment screen.
        ticketRecords = (EOSupportTicketRecords) response.resultObject();
        dataToView();
        setAccessibility();
    }
}
