/*
 * Models one availability cell as a day index plus a start/end index range read from a "start~end"
 * key, with a status that decides whether the cell counts as available and which color resource it
 * uses.
 */
package com.ralrotix.rib.zipschedules.fragment;

import com.ralrotix.rib.zipschedules.activities.R;
import com.android.foundation.base.FNObject;
import com.android.foundation.util.FNObjectUtil;

/**
 * Availability cell for a day and an index range, with its status.
 */
class AvailCellObj extends FNObject {

    public int dayIndex, startIndex, endIndex;
    public String uniqueKey;
    public AvailabilityDaypartDetail.Status _status;

    public AvailCellObj(int dayIndex, String uniqueKey) {
        super();
        this.dayIndex = dayIndex;
        this.uniqueKey = uniqueKey;
        // A key such as "12~20" gives start 12 and end 20; it needs at least two "~"-separated
        // parts.
        String[] split = uniqueKey.split("~");
        this.startIndex = FNObjectUtil.intValue(split[0]);
        this.endIndex = FNObjectUtil.intValue(split[1]);
    }

    public boolean isAvailable() {
        // Available and ReqForAvailable count as available; a null status does not.
        return (_status != null && _status == AvailabilityDaypartDetail.Status.ReqForAvailable) || _status == AvailabilityDaypartDetail.Status.Available;
    }

    public int getStatusColor() {
        // A null status and any status not listed below use the approved-unavailability color.
        if (_status == null) return R.color.approvedUnAvailability;
        switch (_status) {
            case Available:
                return R.color.approvedAvailability;
            case ReqForAvailable:
                return R.color.requestedAvailability;
            case ReqForUnAvailable:
                return R.color.requestedUnAvaiability;
            default:
                return R.color.approvedUnAvailability;
        }
    }
}
