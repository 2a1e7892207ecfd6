package com.calvolia.cloud.handler;

import com.calvolia.cloud.entity.EOFile;
import com.calvolia.foundation.HWObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Describes one cloud file action for HWCloudService: the files to upload, or the selected file to
 * download or delete, and the library entry or attachment owner (entity, mid, headerId) they
 * belong to. HWApplication.fileHandler() names the class the app uses; subclasses name the entity
 * update action and the reply key of the comment array.
 */
public class BNEFileHandler extends HWObject
{
    public EOFile selectedFile;
    public ArrayList<EOFile> eoFileArray = new ArrayList<>();

    // Library entry the file belongs to
    public boolean isLibrary;
    public boolean isCorp;
    public long libCategoryPk;
    public String description;

    // Owner of attachments
    public Type entity;
    public String mid;

    /**
     * Key of the library entry or owner; with isUpdate the upload replaces its file.
     */
    public Long headerId;
    public boolean isUpdate;

    /**
     * String resource shown once the upload is done; 0 shows none.
     */
    public int messageId;

    /**
     * Prepares an upload into the library category.
     */
    public void initLibUpload(long catPk, boolean isCorp, String description)
    {
        this.isLibrary = true;
        this.libCategoryPk = catPk;
        this.isCorp = isCorp;
        this.description = description;
    }

    public void setMessageIdOnPostUpload(int messageId)
    {
        this.messageId = messageId;
    }

    public void addFile(EOFile eoFile)
    {
        eoFileArray.add(eoFile);
    }

    /**
     * Key under which the reply carries the owner's comment array; null for the default key.
     */
    public String commentArrayKey()
    {
        return null;
    }

    /**
     * Action that links uploaded files to their owner; null when there is none.
     */
    protected String entityUpdateActionId()
    {
        return null;
    }
}
