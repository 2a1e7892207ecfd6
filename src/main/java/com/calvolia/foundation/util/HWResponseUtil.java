/*
 * Extends the framework's response handling with this app's action ids. loadAjaxMsgMap adds each
 * id with a string resource, or 0 where it has none, after the parent's entries, and
 * showMessageOnError decides which failed actions get an error message.
 */
package com.calvolia.foundation.util;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.httpworker.FNResponseUtil;
import com.android.foundation.util.FNObjectUtil;
import com.calvolia.foundation.R;

public class HWResponseUtil extends FNResponseUtil {

    @Override
    protected void loadAjaxMsgMap() {

        // Parent entries are loaded first, so the entries below are added after them.
        super.loadAjaxMsgMap();

        addToMap(HWAjaxActionIID.IMAGE_CREATE, 0);
        addToMap(HWAjaxActionIID.IMAGE_UPDATE, 0);
        addToMap(HWAjaxActionIID.EOEMPMAIN_UPDATEIMAGE, 0);
        addToMap(HWAjaxActionIID.CUSTUSER_UPDATEIMG, 0);
        addToMap(HWAjaxActionIID.CUSTUSER_UPDATE, R.string.profileSaved);
        addToMap(HWAjaxActionIID.updateSite, 0);
        addToMap(HWAjaxActionIID.UPDATE_LANGUAGE, 0);
        addToMap(HWAjaxActionIID.IMPORT_EMPLOYEES, R.string.import_employee);
        addToMap(HWAjaxActionIID.SERVER_TIME, 0);
        addToMap(HWAjaxActionIID.RESEND_PASSCODE, R.string.resend_passcode_msg);
        addToMap(HWAjaxActionIID.APPLY_COUPON, 0);
        // Both wizard ids are resolved from eoAppMainPk at this point, so the application must
        // already be set when the map loads, and an unmatched pk passes null here.
        addToMap(HWAjaxActionIID.setWizardIndexActionID(), 0);
        addToMap(HWAjaxActionIID.UPDATE_WEEKINFO, 0);
        addToMap(HWAjaxActionIID.wizAddEmployeeActionId(), 0);
        addToMap(HWAjaxActionIID.ADD_POSITIONS, 0);
        addToMap(HWAjaxActionIID.SIGNUP_EMP, 0);
        // A new issue and a V2 ticket request both report with reportAdded.
        addToMap(FNApplicationHelper.application().newIssueActionId(), R.string.reportAdded);
        addToMap(HWAjaxActionIID.V2_CREATE_TICKET_REQUEST, R.string.reportAdded);
        addToMap(HWAjaxActionIID.IGNORE_PENDING_EMP, R.string.employee_moved_successfully);
    }

    @Override
    public boolean showMessageOnError(String actionIID) {
        // && binds tighter than ||: an empty id returns true, otherwise true unless it is one of
        // three ids; e.g. SERVER_TIME returns false and ADD_NOTE returns true.
        return FNObjectUtil.isEmptyStr(actionIID) || !actionIID.equals(HWAjaxActionIID.SERVER_TIME) && !actionIID.equals(HWAjaxActionIID.SITE_LASTACCESSEDAT) && !actionIID.equals(HWAjaxActionIID.APP_VALIDITY);
    }
}
