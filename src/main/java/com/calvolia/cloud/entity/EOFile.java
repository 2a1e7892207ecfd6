/*
 * Represents a file attached to a library entry, linking a picked device file to its cloud storage
 * record. The constructors, setSelectedFile and updateFile copy the name and MIME type from the
 * MediaFile and build type as a "data:" prefix, adding ";base64" when the app encodes uploads. The
 * local copy's path is derived from primaryKey and fileName, and isFileExistOnDevice, delete and
 * the download view icon all depend on it. getBase64Byte and getFileBytes supply the upload body
 * that CloudRequest writes.
 */
package com.calvolia.cloud.entity;

import android.util.Base64;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTileView;
import com.android.foundation.util.FNFileUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOAuditHeader;

import java.io.File;

public class EOFile extends EOAuditHeader
{
    public boolean isArchive, isUnencrypted, canDeleteFile, updateContent;
    public String fileName;
    public String mimeType;
    public String type;
    public String fileId;
    public String storageType;
    public String remoteID;
    public MediaFile deviceFile;
    public boolean isUploaded = false;
    public Long eoFilePrimaryKey, eoLibraryPrimaryKey, headerPK, eoFileDetailPrimaryKey;
    public String entityName;
    /**
     * Marked transient so that serializers which honour the modifier skip the view.
     */
    private transient View downloadView;
    private boolean willDeleteAfterUpload;
    final String ARCHIVE_PATH = "Calvolia/Archive/";
    final String NON_ARCHIVE_PATH = "Calvolia/NonArchive/";

    /**
     * isUnencrypted is the opposite of the upload encoding setting at construction time, and new
     * files start as deletable.
     */
    public EOFile(MediaFile file, boolean isArchive)
    {
        canDeleteFile = true;
        this.deviceFile = file;
        this.fileName = file.getFileNameWithExtension();
        this.mimeType = file.getMimeType();
        this.storageType = storageType();
        this.type = "data:" + mimeType + (hwApplication().encodingEnabledForUpload() ? ";base64" : "");
        this.isArchive = isArchive;
        isUnencrypted = !hwApplication().encodingEnabledForUpload();
        willDeleteAfterUpload = file.willDeleteAfterUpload();
    }

    /**
     * Files created without an explicit flag are treated as archive files.
     */
    public EOFile(MediaFile file)
    {
        this(file, true);
    }

    public String storageType()
    {
        return currentUser().cloudAdaptor;
    }

    /**
     * Unlike updateFile, this also refreshes storageType from the current user's cloud adaptor.
     */
    public void setSelectedFile(MediaFile file, String contentType)
    {
        this.deviceFile = file;
        this.fileName = file.getFileNameWithExtension();
        this.mimeType = file.getMimeType();
        this.storageType = storageType();
        this.type = "data:" + mimeType + (hwApplication().encodingEnabledForUpload() ? ";base64" : "");
    }

    /**
     * Keeps the existing storageType and archive flag and only swaps the device file details.
     */
    public void updateFile(MediaFile file)
    {
        this.deviceFile = file;
        this.fileName = file.getFileNameWithExtension();
        this.mimeType = file.getMimeType();
        this.type = "data:" + mimeType + (hwApplication().encodingEnabledForUpload() ? ";base64" : "");
    }

    public File filePath()
    {
        return deviceFile.getFilePath();
    }

    @Override
    public Object primaryKey()
    {
        // The stored file key, when present, takes precedence over the inherited primaryKey;
        // fullPath and cloudDirPath are built from this value.
        return eoFilePrimaryKey != null ? eoFilePrimaryKey.longValue() : primaryKey;
    }

    public boolean isFileDeletedAfterUpload()
    {
        return willDeleteAfterUpload;
    }

    /**
     * Prefers the library key and falls back to headerPK.
     */
    public long getHeaderPK()
    {
        return eoLibraryPrimaryKey != null ? eoLibraryPrimaryKey.longValue() : headerPK;
    }

    public String cloudDirPath()
    {
        return cloudDirPath(0, true);
    }

    public String cloudDirPath(int containerId, boolean appendFileName)
    {
        // For example, an archive file with key 42 gives "Calvolia/Archive/1-10000/42". Without
        // the file name it gives "Calvolia/Archive/1-10000".
        return new StringBuilder().append(isArchive ? ARCHIVE_PATH : NON_ARCHIVE_PATH).append("1-10000").append(appendFileName ? "/" + primaryKey() : "").toString();
    }

    /**
     * Prefers mimeType. Otherwise it is cut out of type: with encoding on, "data:image/png;base64"
     * gives "image/png"; with encoding off, "data:image/png" gives "image/png". It returns null
     * when both fields are empty.
     */
    public String mimeString()
    {
        if (isNonEmptyStr(mimeType))
        {
            return mimeType;
        }
        if (isNonEmptyStr(type))
        {
            if (hwApplication().encodingEnabledForUpload())
            {
                if (type.contains(":") && type.contains(";"))
                {
                    return type.substring(type.indexOf(":") + 1, type.indexOf(";"));
                }
                return type;
            }
            else
            {
                if (type.contains(":"))
                {
                    return type.substring(type.indexOf(":") + 1);
                }
                return type;
            }
        }
        return null;
    }

    public File fullPath()
    {
        // The local name is "<key>_<fileName>". The extension is added only if the name does not
        // already end with it, so key 7 with "report" and application/pdf gives "7_report.pdf".
        String fName = primaryKey() + "_" + fileName;
        String extName = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeString());
        return new File(FNFileUtil.mediaDir(), (extName != null && !fName.endsWith("." + extName)) ? fName + "." + extName : fName);
    }

    public boolean isDeleteEnable()
    {
        return canDeleteFile;
    }

    public void changeDownloadView()
    {
        setDownloadViewIcon();
    }

    /**
     * Shows the view icon when the local copy exists and the download icon otherwise; view types
     * other than the three checked are left unchanged.
     */
    private void setDownloadViewIcon()
    {
        if (getDownloadView() != null)
        {
            boolean isExistInstalled = isFileExistOnDevice();
            if (getDownloadView() instanceof FNFontViewField)
            {
                ((FNFontViewField) getDownloadView()).setText(isExistInstalled ? R.string.icon_view : R.string.icon_download);
            }
            else if (getDownloadView() instanceof FNImageView)
            {
                ((FNImageView) getDownloadView()).setImageResource(isExistInstalled ? R.drawable.icon_view : R.drawable.icon_downloadfile);
            }
            else if(getDownloadView() instanceof FNTileView)
            {
                ((FNTileView) getDownloadView()).setImageResource(isExistInstalled ? R.drawable.icon_view : R.drawable.icon_downloadfile);
            }
        }
    }

    public View getDownloadView()
    {
        return downloadView;
    }

    /**
     * Setting the view refreshes its icon at once, so a newly bound row reflects the current file
     * state.
     */
    public void setDownloadView(View downloadView)
    {
        this.downloadView = downloadView;
        setDownloadViewIcon();
    }

    public boolean isFileExistOnDevice()
    {
        return fullPath() != null && fullPath().exists();
    }

    /**
     * Any exception raised while deleting is ignored, so this call never throws.
     */
    public void delete()
    {
        try
        {
            if (isFileExistOnDevice())
                FNFileUtil.deleteFile(fullPath());
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Returns the bytes of the MediaFile's encoded string, or null when no device file is
     * attached.
     */
    public byte[] getBase64Byte()
    {
        if (deviceFile != null)
        {
            return deviceFile.getEncodedString().getBytes();
        }
        return null;
    }

    /**
     * Reads the file from disk first. If that yields nothing, it strips the data type prefix from
     * the encoded string and Base64-decodes the remainder, returning null when no text is left.
     */
    public byte[] getFileBytes()
    {
        if (isEmpty(deviceFile)) return null;
        byte[] fileBytes = FNFileUtil.getFileBytes(deviceFile.getFilePath());
        if (fileBytes != null)
        {
            return fileBytes;
        }
        else
        {
            String encoded = deviceFile.getEncodedString().replace(deviceFile.fileDataTypeInfo(), "");
            if (isNonEmptyStr(encoded))
            {
                return Base64.decode(encoded, Base64.DEFAULT);
            }
        }
        return null;
    }
}
