/*
 * Shows one time-off request received as a parcelable argument and lets a permitted user approve
 * or disapprove it. The record read in getArgs is the state every other method reads. loadView
 * binds the widgets, setAccessibility decides which sections appear from the request status and
 * the current user's role, and dataToView fills in the text. Button taps reach execute. Approval
 * may first ask the user to confirm an overlapping shift and then posts the whole record.
 * Disapproval collects a comment in a dialog and posts only that comment. Both requests call
 * reloadBackScreen once the server's message dialog is dismissed.
 */
package com.ralrotix.rib.zipschedules.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.dialog.DisapproveReasonDialog;
import com.ralrotix.rib.zipschedules.entity.EOEmpTimeOff;
import com.ralrotix.rib.zipschedules.helper.ZSUIConstants;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.ui.base.HWFragment;

public class TimeOffDetailsFragment extends HWFragment {

    private FNTextView emplyeeTitle;
    private FNTextView date;
    private FNTextView partial;
    private FNFontViewField timeIcon;
    private FNTextView empJobDiscp;
    private FNTextView status,disapproveReason,actionBy;
    /**
     * Request being displayed, read from the "eoEmpTimeOff" argument; the later methods
     * dereference it without null checks except in setClickListeners.
     */
    private EOEmpTimeOff timeOff;
    private FNTextView dateRangeView, leaveReason;
    private FNFontViewField statusView;
    private FNButton approveBtn, disapproveBtn;
    private LinearLayout footerLayout,disapproveComment;


    @Override
    protected int fragmentLayout() {
        return R.layout.timeoff_details_fragment;
    }

    @Override
    protected void getArgs() {
        super.getArgs();
        timeOff = (EOEmpTimeOff) this.getParcelable("eoEmpTimeOff");
    }

    @Override
    protected void loadView() {
        emplyeeTitle = findViewById(R.id.emp_title);
        date = findViewById(R.id.date);
        partial = findViewById(R.id.partalday);
        timeIcon = findViewById(R.id.time_icon);
        empJobDiscp = findViewById(R.id.job_discription);
        status = findViewById(R.id.status);
        dateRangeView = findViewById(R.id.dateRangeView);
        leaveReason = findViewById(R.id.leaveReason);
        statusView = findViewById(R.id.statusView);
        approveBtn = findViewById(R.id.submitButton);
        disapproveBtn = findViewById(R.id.cancelButton);
        footerLayout = findViewById(R.id.footerLayout);
        disapproveReason = findViewById(R.id.disapproveReason);
        disapproveComment =findViewById(R.id.disapprove_comment);
        actionBy = findViewById(R.id.disapprovel);
    }

    @Override
    protected void setClickListeners(){
        // When the record is missing or disabled, the buttons get no listener, so tapping them
        // does nothing.
        if (timeOff!=null && !timeOff.isDisabled()) {
            approveBtn.setOnClickListener(this);
            disapproveBtn.setOnClickListener(this);
        }
    }

    @Override
    protected void setAccessibility() {
        // Only the approve button depends on canApproveTimeOff; the disapprove button stays
        // enabled whenever the footer is shown.
        approveBtn.setEnabled(timeOff.canApproveTimeOff);
        // Buttons appear only for a pending request (status compared ignoring case) that the
        // current user may act on. For example, a supervisor viewing a manager's pending request
        // sees no footer.
        footerLayout.setVisibility(timeOff.status.equalsIgnoreCase(ZSUIConstants.PENDING.toString()) && isCheckEmpRole(timeOff) ? View.VISIBLE : View.GONE);
        // The "action by" row is hidden while the request is pending and shown for every other
        // status.
        findViewById(R.id.actionby_container).setVisibility(timeOff.status.equalsIgnoreCase(ZSUIConstants.PENDING.toString()) ? View.GONE : View.VISIBLE);
        // A disabled record keeps its footer visible but faded to half opacity, and
        // setClickListeners leaves it without listeners.
        footerLayout.setAlpha(!timeOff.isDisabled() ? 1.0f : 0.5f);
        // The disapproval comment block is shown only when the status equals DISAPPROVED.
        disapproveComment.setVisibility(!timeOff.status.equalsIgnoreCase(ZSUIConstants.DISAPPROVED.toString()) ? View.GONE : View.VISIBLE);


    }

    @Override
    protected void dataToView() {
        approveBtn.setText(R.string.Approve);
        disapproveBtn.setText(R.string.Disapprove);
        emplyeeTitle.setText(timeOff.eoEmpMain_title);

        dateRangeView.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD_ITALIC);
        dateRangeView.setText(timeOff.dateRangeString());
        // All-day requests hide the partial-day label and clock icon and show the type text.
        // Otherwise the time range is shown with both indicators visible.
        if (timeOff.isAllDayTimeOff()){
            partial.setVisibility(View.GONE);
            timeIcon.setVisibility(View.GONE);
            date.setText(timeOff.timeOffTypeString());
        } else {
            partial.setVisibility(View.VISIBLE);
            timeIcon.setVisibility(View.VISIBLE);
            date.setText(timeOff.timingRangeString());
        }
        status.setText(timeOff.status);
        statusView.setText(timeOff.getLocalizationIcon());
        statusView.setTextColor(timeOff.statusColor());
        leaveReason.setText(timeOff.reason);
        disapproveReason.setText(timeOff.comment);
        empJobDiscp.setText(timeOff.eoEmpMain_jobCodeDescription);
        // DISAPPROVED selects actionby_msg; any other status selects actionbyapproved_msg. Both
        // are formatted with actionBy.
        actionBy.setText(timeOff.status.equalsIgnoreCase(ZSUIConstants.DISAPPROVED.toString())
                ?FNStringUtil.getStringForID(R.string.actionby_msg, timeOff.actionBy)
                :FNStringUtil.getStringForID(R.string.actionbyapproved_msg, timeOff.actionBy));

    }

    /**
     * Admins, managers and owners always pass. A supervisor passes only if the requesting employee
     * is none of manager, admin or owner. Every other user fails.
     */
    public boolean isCheckEmpRole(EOEmpTimeOff timeOff) {
        if (currentUser().isAdmin() || currentUser().isManager() || currentUser().isOwner()) {
          return true;
        } else if (currentUser().isSupervisor() && !timeOff.eoEmpMain_isManager && !timeOff.eoEmpMain_isAdmin && !timeOff.eoEmpMain_isOwner) {
         return true;
        }
        return false;
    }

    private void approveTimeOff(View v) {
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOEmpTimeOff_approveTimeOff", new FNView(v), application().actionURLs("EOEmpTimeOff_approveTimeOff"));
        request.addToQueryParamHash("headerID", timeOff.primaryKey);
        // The overlapping shift is copied into eoEmpShift before objectMap() is read, so it goes
        // out with the request body.
        timeOff.eoEmpShift=timeOff.overlappingShiftForTimeOff;
        // Each entry of the record's object map becomes a body field, while headerID travels as a
        // query parameter.
        for (java.util.Map.Entry<String, Object> entry : timeOff.objectMap().entrySet()) {
            request.addToObjectHash(entry.getKey(), entry.getValue());
        }
        startHttpWorker(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {

            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse httpResponse) {
                // Nothing happens on success itself; the previous screen is reloaded only after
                // the response message dialog closes.
                reloadBackScreen();
            }
        }, request);
    }

    @Override
    public void execute(View v) {
        // submitButton approves and cancelButton disapproves, matching the ids bound in loadView.
        if (v.getId() == R.id.submitButton) {
            // With a non-empty overlapping shift, approval is sent only after the user confirms
            // the warning dialog; otherwise it is sent at once.
            if(FNObjectUtil.isNonEmpty(timeOff.overlappingShiftForTimeOff)) {
                new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
                    @Override
                    public void onConfirmation() {
                        approveTimeOff(v);
                    }
                }.show((R.string.shiftOverlappingWithTimeOFF));
            }else{
                approveTimeOff(v);
            }
        } else if (v.getId() == R.id.cancelButton) {
            // The dialog hands back the typed comment. The disapprove request carries only
            // headerID and that comment, not the whole record.
            new DisapproveReasonDialog() {
                @Override
                public void onConfirm(String comment) {
                    FNHttpRequest request = FNHttpUtil.initPostRequest("EOEmpTimeOff_disApproveTimeOff", new FNView(v), application().actionURLs("EOEmpTimeOff_disApproveTimeOff"));
                    request.addToQueryParamHash("headerID", timeOff.primaryKey);
                    request.addToObjectHash("comment", comment);
                    startHttpWorker(new IHttpCallback() {
                        @Override
                        public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {

                        }

                        @Override
                        public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse httpResponse) {
                            reloadBackScreen();
                        }
                    }, request);
                }
            }.show();
        }
    }


}
