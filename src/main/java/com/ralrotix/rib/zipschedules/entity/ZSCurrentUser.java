/*
 * Extends the current user with the rest-break setting and derives visibility rules for the
 * request page and the site schedule.
 */
package com.ralrotix.rib.zipschedules.entity;

import com.google.gson.annotations.SerializedName;
import com.calvolia.foundation.entity.EOCurrentUser;

public class ZSCurrentUser extends EOCurrentUser {

    @SerializedName("enableRestBrk")
    public boolean isRestBrkEnabled;


    public boolean hideRequestPage() {
        return noEmpMain() && (
                !isOwner() && !isAdmin() && !isFranchiseAdmin && !isFranchiseRegionalMgr && !isRegionalManager);
    }

    public int availIntervalIndex() {
        // Converts minutes to 15-minute slots, so 30 gives 2.
        return minAvailInterval / 15;
    }

    public boolean hideSiteScheduleToCrew() {
        // Hides the site schedule for crew unless allowShowSiteSch is set and true.
        return isCrew() && (isEmpty(allowShowSiteSch) || allowShowSiteSch == false);
    }
}
