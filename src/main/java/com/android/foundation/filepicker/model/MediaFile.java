package com.android.foundation.filepicker.model;

import android.net.Uri;

import com.android.foundation.util.FNUtil;

import java.io.File;

/**
 * A file picked or captured on the device, copied into the app's media folder.
 */
public class MediaFile {

    private final int id;
    private final String name;
    private final String path;
    private final boolean fromCamera;
    private String mimeType;
    private long size;
    private Uri photoUri;
    private boolean willDeleteAfterUpload;

    public MediaFile(int id, String name, String path) {
        this(id, name, path, false);
    }

    public MediaFile(int id, String name, String path, boolean fromCamera) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.fromCamera = fromCamera;
    }

    public String getPath() {
        return path;
    }

    public boolean isfromCamera() {
        return fromCamera;
    }

    /**
     * @return the name shown to the user, the same as getFileNameWithExtension()
     */
    public String getFileName() {
        return name;
    }

    /**
     * @return the name of the copied file, e.g. "scan.pdf"
     */
    public String getFileNameWithExtension() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public File getFilePath() {
        return new File(path);
    }

    /**
     * @return the data-URL prefix of the encoded content, e.g. "data:application/pdf;base64,"
     */
    public String fileDataTypeInfo() {
        return "data:" + mimeType + ";base64,";
    }

    /**
     * @return the file content as a data URL: fileDataTypeInfo() followed by its Base64 text
     */
    public String getEncodedString() {
        return fileDataTypeInfo() + FNUtil.encodeToBase64(getFilePath());
    }

    /**
     * @return the file content as Base64 text, without the data-URL prefix
     */
    public String getRawEncodedString() {
        return FNUtil.encodeToBase64(getFilePath());
    }

    /**
     * @return the file size in bytes
     */
    public long getSize() {
        return size;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    /**
     * @param willDeleteAfterUpload true for a file the app made itself (e.g. a scan), removed once
     *                              it is uploaded
     */
    public void setWillDeleteAfterUpload(boolean willDeleteAfterUpload) {
        this.willDeleteAfterUpload = willDeleteAfterUpload;
    }

    public boolean willDeleteAfterUpload() {
        return willDeleteAfterUpload;
    }
}
