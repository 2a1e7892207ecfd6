/*
 * Plain record of one support ticket comment; its id is what EOSupportTicketRecords reports as the
 * last comment id.
 */
package com.calvolia.foundation.entity;

import com.calvolia.foundation.HWEntityObject;

public class EOSupportTicketsComments extends HWEntityObject {

    public String assigned_user_id;
    public String title;
    public String parent_comments;
    public String createdtime;
    public String userid;
    public String reasontoedit;
    public String commentcontent;
    public String created_user_id;
    public String id;
    public String customer;
    public String related_to;
    public String activityid;
    public String modifiedtime;
    public String objUrl;

}
