/*
 * Support ticket attachment that adds file and note metadata fields to EOFile; the constructor
 * passes a picked media file straight to EOFile's constructor, so an attachment can be made from a
 * local pick.
 */
package com.calvolia.foundation.entity;

import com.android.foundation.filepicker.model.MediaFile;
import com.google.gson.annotations.SerializedName;
import com.calvolia.cloud.entity.EOFile;

public class EOSupportTicketAttachments extends EOFile {

    public String id;
    public String assigned_user_id;
    public String filelocationtype;
    public String modifiedtime;
    public String filedownloadcount;
    public String createdtime;
    public String notecontent;
    public String modifiedby;
    public String notes_title;
    public String note_no;
    public String fileversion;
    public String filestatus;
    public String folderid;
    public String filetype;
   /**
    * Filled from the imageattachmentids JSON key.
    */
   @SerializedName("imageattachmentids")
    public String v2AttachmentId;

    public EOSupportTicketAttachments(MediaFile pickedMediaFile) {
        super(pickedMediaFile);
    }
}
