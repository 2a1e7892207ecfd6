/*
 * Support ticket record whose status drives its display colour: a closed status gives green, any
 * other status red. equals serves list search as well as comparison between tickets.
 */
package com.calvolia.foundation.entity;

import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.HWEntityObject;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.helper.SupportTicketEnum;

public class EOSupportTicket extends HWEntityObject {

    public String ticketId;
    public long   id, eoCustUserPk;
    public String site;
    public String objUrl;
    public String orgName;
    public String product;
    public String phoneNumber;
    public String createdtime;
    public String subject;
    public String description;
    public String name;
    public String ticket;
    public String status;
    public String priority;

    public int getStatusColor() {
        return FNUIUtil.getColor(isClosedTicket() ? R.color.green_color : R.color.red_color);
    }

    public boolean isClosedTicket() {
        return SupportTicketEnum.CLOSED.isEqual(status);
    }

    @Override
    public boolean equals(Object obj) {

        // A String matches when it is a case-insensitive substring of the ticket or the subject;
        // another ticket matches only on an exact, case-sensitive ticket value.
        if (obj instanceof String) {
            String str = ((String) obj).toLowerCase();
            return ticket.toLowerCase().contains(str) || subject.toLowerCase().contains(str);
        } else if (obj instanceof EOSupportTicket) {
            return ticket.equals(((EOSupportTicket) obj).ticket);
        }

        return super.equals(obj);
    }
}
