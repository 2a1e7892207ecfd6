/*
 * Shift-offer record with the offer's key, title and URL, the accepter's weekly estimated minutes,
 * a status and the keys of overlapping time-off. getDataDetail copies these into a generic
 * FNUIEntity labelled "Pending Shift Offer" for display.
 */
package com.ralrotix.rib.zipschedules.entity;

import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNTimeUtil;
import com.calvolia.foundation.HWEntityObject;

import java.util.ArrayList;

public class EOAcceptedShift extends HWEntityObject {

    public String     eoEmpOffer_title;
    public String     eoEmpOffer_objUrl;
    public long       eoEmpOffer;
    public int        accepterWeeklyEstimatedMins;
    public String     status;
    public ArrayList<Long> overLappingTimeOffForShift = new ArrayList<>();

    public FNUIEntity getDataDetail() {
        FNUIEntity  uiEty = new FNUIEntity();
        uiEty.setPrimaryKey(primaryKey);
        uiEty.setObjectType("Pending Shift Offer");
        uiEty.setDetail1(eoEmpOffer_title);
        uiEty.setDetail2(eoEmpOffer_objUrl);
        // The weekly minute total is shown as a formatted duration string, not as a raw number.
        uiEty.setDetail3(FNTimeUtil.getDurationString(accepterWeeklyEstimatedMins));
        return uiEty;
    }

}
