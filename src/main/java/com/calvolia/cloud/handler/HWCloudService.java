package com.calvolia.cloud.handler;

import com.android.foundation.executor.FNAsyncTask;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.HttpResultType;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.cloud.entity.EOFile;
import com.calvolia.foundation.util.HWAjaxActionIID;
import com.calvolia.foundation.util.IHWApplicationHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs one file action of a BNEFileHandler against the customer's cloud storage through the
 * server: UPLOAD sends the handler's files one by one, DOWNLOAD saves the selected file on the
 * device and opens it, DELETE removes the selected file. The callback gets the server's reply once
 * the action has succeeded.
 */
public class HWCloudService implements IHWApplicationHelper
{
    private static final String DELETE_FILE = "HWCloudFileActionBean_deleteFile";

    public interface ICloudServiceCallback
    {
        void onComplete(FNHttpResponse response);
    }

    private final BNEFileHandler fileHandler;
    private final ICloudServiceCallback callback;

    public HWCloudService(BNEFileHandler fileHandler)
    {
        this(fileHandler, null);
    }

    public HWCloudService(BNEFileHandler fileHandler, ICloudServiceCallback callback)
    {
        this.fileHandler = fileHandler;
        this.callback = callback;
    }

    public void start(FNEnum action)
    {
        switch (action)
        {
            case UPLOAD:
                uploadFile(0, null);
                break;
            case DOWNLOAD:
                downloadFile();
                break;
            case DELETE:
                deleteFile();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the downloaded file. Subclasses call super and then update their views.
     */
    public void onDownloadComplete()
    {
        EOFile eoFile = fileHandler.selectedFile;
        FNFileUtil.openFile(eoFile.fullPath(), eoFile.mimeString());
    }

    //------------------------------------------------------------------------------------------------------------------
    // Upload
    //------------------------------------------------------------------------------------------------------------------

    /**
     * Uploads the file at index, then the next one. A file that fails stays marked as not uploaded
     * and the rest are still sent; lastResponse is the reply of the last file that succeeded.
     */
    private void uploadFile(final int index, final FNHttpResponse lastResponse)
    {
        if (index >= fileHandler.eoFileArray.size())
        {
            onUploadComplete(lastResponse);
            return;
        }
        final EOFile eoFile = fileHandler.eoFileArray.get(index);
        FNHttpRequest request = streamRequest(HWAjaxActionIID.UPLOAD_FILE);
        addOwnerDetail(request);
        request.addToObjectHash("eoFile", fileDetail(eoFile));
        // The content travels as its data URL ("data:<mime>;base64,...").
        request.addToObjectHash("fileData", eoFile.deviceFile.getEncodedString());
        request.setResultEntityType(EOFile.class);
        FNHttpUtil.doRequest(new IHttpCallback()
        {
            @Override
            public void onHttpSuccess(IHTTPReq req, FNHttpResponse response)
            {
                EOFile storedFile = response.resultObject();
                if (storedFile != null)
                {
                    eoFile.primaryKey = storedFile.primaryKey;
                    eoFile.eoFilePrimaryKey = storedFile.eoFilePrimaryKey;
                    eoFile.fileId = storedFile.fileId;
                    eoFile.createdAt = storedFile.createdAt;
                    if (isNonEmptyStr(storedFile.storageType))
                        eoFile.storageType = storedFile.storageType;
                }
                eoFile.isUploaded = true;
                eoFile.updateContent = false;
                // A file the app made itself (a scan) is not kept once it is uploaded.
                if (eoFile.isFileDeletedAfterUpload())
                    FNFileUtil.deleteFile(eoFile.filePath());
                uploadFile(index + 1, response);
            }

            @Override
            public void onHttpFailure(IHTTPReq req, FNHttpResponse response)
            {
                uploadFile(index + 1, lastResponse);
            }
        }, request);
    }

    private void onUploadComplete(FNHttpResponse response)
    {
        // No file reached the server; the failure has been shown already.
        if (response == null) return;
        String updateActionId = fileHandler.entityUpdateActionId();
        if (isNonEmptyStr(updateActionId))
        {
            linkFilesToOwner(updateActionId);
            return;
        }
        finishUpload(response);
    }

    /**
     * Links the uploaded files to their owner; the reply carries the owner's comment array.
     */
    private void linkFilesToOwner(String actionId)
    {
        FNHttpRequest request = FNHttpUtil.initPostRequest(actionId, application().actionURLs(actionId));
        addOwnerDetail(request);
        List<Map<String, Object>> files = new ArrayList<>();
        for (EOFile eoFile : fileHandler.eoFileArray)
        {
            if (eoFile.isUploaded) files.add(fileDetail(eoFile));
        }
        request.addToObjectHash("eoFileArray", files);
        FNHttpUtil.doRequest((req, response) -> finishUpload(response), request);
    }

    private void finishUpload(FNHttpResponse response)
    {
        if (fileHandler.messageId != 0)
            FNUIUtil.showDialog(fileHandler.messageId);
        if (callback != null)
            callback.onComplete(response);
    }

    //------------------------------------------------------------------------------------------------------------------
    // Download
    //------------------------------------------------------------------------------------------------------------------

    private void downloadFile()
    {
        final EOFile eoFile = fileHandler.selectedFile;
        // A file already on the device opens without a request.
        if (eoFile.isFileExistOnDevice())
        {
            onDownloadComplete();
            return;
        }
        FNHttpRequest request = streamRequest(HWAjaxActionIID.DOWNLOAD_FILE);
        request.addToObjectHash("eoFile", fileDetail(eoFile));
        request.setResultType(HttpResultType.STREAM);
        FNHttpUtil.doRequest((req, response) -> saveFile(eoFile, (InputStream) response.responseResult.getDataObject()), request);
    }

    private void saveFile(final EOFile eoFile, final InputStream inputStream)
    {
        FNAsyncTask.start(new FNAsyncTask.IAsyncTaskCallback()
        {
            @Override
            public Object onExecute(Object... params)
            {
                File file = eoFile.fullPath();
                // A file uploaded encoded comes back as its data URL and is decoded on the way
                // to the disk.
                if (!eoFile.isUnencrypted)
                    return FNFileUtil.decodeAndWriteISToFile(inputStream, file);
                try
                {
                    FNFileUtil.writeFile(inputStream, file);
                    return file;
                }
                catch (IOException e)
                {
                    FNFileUtil.deleteFile(file);
                    return null;
                }
            }

            @Override
            public void postExecute(Object result)
            {
                if (result != null)
                    onDownloadComplete();
            }
        }, true);
    }

    //------------------------------------------------------------------------------------------------------------------
    // Delete
    //------------------------------------------------------------------------------------------------------------------

    private void deleteFile()
    {
        final EOFile eoFile = fileHandler.selectedFile;
        FNHttpRequest request = FNHttpUtil.initPostRequest(DELETE_FILE, application().actionURLs(DELETE_FILE));
        addOwnerDetail(request);
        request.addToObjectHash("eoFile", fileDetail(eoFile));
        FNHttpUtil.doRequest((req, response) -> {
            // The device copy goes with the cloud file.
            eoFile.delete();
            if (callback != null)
                callback.onComplete(response);
        }, request);
    }

    //------------------------------------------------------------------------------------------------------------------
    // Request content
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The stream paths carry no action name, so the action travels in the actionID header.
     */
    private FNHttpRequest streamRequest(String actionId)
    {
        FNHttpRequest request = FNHttpUtil.initPostRequest(actionId, application().actionURLs(actionId));
        request.addHeader("actionID", actionId);
        return request;
    }

    /**
     * The library entry or attachment owner the file belongs to.
     */
    private void addOwnerDetail(FNHttpRequest request)
    {
        if (fileHandler.headerId != null)
            request.addToQueryParamHash("headerID", fileHandler.headerId);
        request.addToObjectHash("isUpdate", fileHandler.isUpdate);
        request.addToObjectHash("isLibrary", fileHandler.isLibrary);
        if (fileHandler.isLibrary)
        {
            request.addToObjectHash("isCorp", fileHandler.isCorp);
            request.addToObjectHash("eoLkLibCategory", fileHandler.libCategoryPk);
            request.addToObjectHash("description", fileHandler.description);
        }
        if (fileHandler.entity != null)
            request.addToObjectHash("entityName", entityName(fileHandler.entity));
        if (isNonEmptyStr(fileHandler.mid))
            request.addToObjectHash("mid", fileHandler.mid);
    }

    private Map<String, Object> fileDetail(EOFile eoFile)
    {
        Map<String, Object> detail = eoFile.objectMapForKeys("fileId~fileName~mimeType~type~storageType~isArchive~isUnencrypted~updateContent");
        detail.put("primaryKey", eoFile.primaryKey());
        detail.put("cloudDirPath", eoFile.cloudDirPath());
        return detail;
    }

    private String entityName(Type entity)
    {
        return entity instanceof Class ? ((Class<?>) entity).getSimpleName() : entity.getTypeName();
    }
}
