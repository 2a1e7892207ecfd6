/*
 * Groups a ticket's comments and attachments and reports the id of the last comment in list order,
 * or an empty string when there are none.
 */
package com.calvolia.foundation.entity;

import com.calvolia.foundation.HWEntityObject;

import java.util.ArrayList;

public class EOSupportTicketRecords extends HWEntityObject {

    public ArrayList<EOSupportTicketsComments> comments    = new ArrayList<>();
    public ArrayList<EOSupportTicketAttachments> attachments = new ArrayList<>();

    public String getLastCommentId() {
        return isEmpty(comments) ? "" : comments.get(comments.size() - 1).id;
    }
}
