/*
 * Shows a message-compose screen driven by a BNEComposeEmail obtained in getArgs. The screen is
 * either a new message with an editable subject, or a summary card with up to five labelled lines,
 * an extra line and a frequency tag. loadView looks up the views and calls showHideView, so
 * getArgs must already have set the bean. Tapping the recipient field opens
 * SelectRecipientFragment. Its result returns through onActivityResult, which rebuilds the bean's
 * recipients and the summary text. Send checks the recipients, may ask to confirm an empty
 * subject, then posts the request. A successful response for the bean's action hands the result to
 * a waiting fragment and pops the back stack.
 */
package com.calvolia.foundation.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.android.foundation.factory.FNResponseUtilFactory;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNCheckBox;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNTag;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNEComposeEmail;
import com.calvolia.foundation.entity.EOCustUser;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;
import java.util.List;

public class ComposeMailFragment extends HWFragment {

    /**
     * Extra key that onActivityResult looks for when the recipient-selection screen returns its
     * list.
     */
    public static final String EXTRA_RECIPIENTS_ARRAY = "selectrecpArray";

    /**
     * The one state holder for the screen. getArgs reads it, loadView and showHideView lay the
     * screen out from it, addRecipients writes its recipients, and sendEmailAjax fills the body,
     * subject and e-mail flag just before the request is built.
     */
    private BNEComposeEmail bneComposeEmail;

    private FNTextView recipientsDropDown;
    private FNEditText commentBox;
    private FNButton saveBttn;

    private View line1Layout;
    private View line2Layout;
    private View line3Layout;
    private View line4Layout;
    private View line5Layout;

    private FNTextView line1Lbl;
    private FNTextView line1Description;
    private FNTextView line2Lbl;
    private FNTextView line2Description;
    private FNTextView line3Lbl;
    private FNTextView line3Description;
    private FNTextView line4Lbl;
    private FNTextView line4Description;
    private FNTextView line5Lbl;
    private FNTextView line5Description;

    private FNTextView extraLineView;

    private FNTag fnTag;

    private FNCheckBox isSendEmail;
    private FNCardView cardViewLayout;
    private FNCardView subjectRowView;

    private View sendEmailLayout;

    private FNEditText subjectTextView;
    private View subjectLayout;
    /**
     * The last recipient list returned by the selection screen. If a later result lacks the extra,
     * this previous list is applied again, and dataToView reads it to restore the summary text.
     */
    private ArrayList<FNUIEntity> selectRecipientArray;

    @Override
    protected void getArgs() {
        // loadView and showHideView use this bean without a null check, so the "bneComposeEmail"
        // argument must be present.
        bneComposeEmail = (BNEComposeEmail) getParcelable("bneComposeEmail");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.compose_mail;
    }


    @Override
    protected void loadView() {
        recipientsDropDown = (FNTextView) findViewById(R.id.emailTo);
        commentBox = (FNEditText) findViewById(R.id.messageBody);
        saveBttn = (FNButton) findViewById(R.id.submitButton);

        line1Layout = findViewById(R.id.line1Layout);
        line2Layout = findViewById(R.id.line2Layout);
        line3Layout = findViewById(R.id.line3Layout);
        line4Layout = findViewById(R.id.line4Layout);
        line5Layout = findViewById(R.id.line5Layout);

        line1Lbl = (FNTextView) findViewById(R.id.line1Lbl);
        line1Description = (FNTextView) findViewById(R.id.line1Description);

        line2Lbl = (FNTextView) findViewById(R.id.line2Lbl);
        line2Description = (FNTextView) findViewById(R.id.line2Description);

        line3Lbl = (FNTextView) findViewById(R.id.line3Lbl);
        line3Description = (FNTextView) findViewById(R.id.line3Description);

        line4Lbl = (FNTextView) findViewById(R.id.line4Lbl);
        line4Description = (FNTextView) findViewById(R.id.line4Description);

        line5Lbl = (FNTextView) findViewById(R.id.line5Lbl);
        line5Description = (FNTextView) findViewById(R.id.line5Description);

        sendEmailLayout = findViewById(R.id.sendEmailLayout);
        extraLineView = (FNTextView) findViewById(R.id.extraLineView);
        isSendEmail = (FNCheckBox) findViewById(R.id.isSendEmail);
        subjectLayout = findViewById(R.id.subjectRow);
        subjectRowView = (FNCardView) findViewById(R.id.subjectRowView);
        cardViewLayout = (FNCardView) findViewById(R.id.cardViewLayout);
        subjectTextView = (FNEditText) findViewById(R.id.msgSubject);

        fnTag = (FNTag) findViewById(R.id.fnTag);

        // Called only after every view above has been looked up, because it writes to all the line
        // views, the tag and the subject field.
        showHideView();

        saveBttn.setText(R.string.send);
        findViewById(R.id.cancelButton).setVisibility(View.GONE);

        // In a reply the recipient is fixed: the field cannot be tapped and shows getDetail1() of
        // the first recipient, so recipientArray() must hold at least one entry.
        if (!bneComposeEmail.isReplyTOEmail) {
            recipientsDropDown.setEnabled(true);
            recipientsDropDown.setOnClickListener(this);
        } else {
            recipientsDropDown.setEnabled(false);
            recipientsDropDown.setText(bneComposeEmail.recipientArray().get(0).getDetail1());
        }

        // This runs in both modes, so the subject field is filled even when showHideView has
        // hidden its row.
        if (isNonEmptyStr(bneComposeEmail.getSubject())) {
            subjectTextView.setText(bneComposeEmail.getSubject());
        }

        // An existing body is shown read-only as HTML in a WebView with no base or history URL.
        // The user's own text goes into commentBox, and sendEmailAjax later replaces the bean's
        // body with that text.
        if (isNonEmptyStr(bneComposeEmail.getEmailBody())) {
            WebView wed = (WebView) findViewById(R.id.replyMessageBody);
            wed.setVisibility(View.VISIBLE);
            wed.setVerticalScrollBarEnabled(false);
            wed.loadDataWithBaseURL(null, bneComposeEmail.getEmailBody(), "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void setClickListeners() {
        // Only the send button is registered here. The recipient field and the send-email row get
        // their listeners in loadView and showHideView, and only under their conditions.
        saveBttn.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {
        //Select recipient View
        if (!isEmpty(selectRecipientArray)) {
            recipientsDropDown.setText(getSelectedItemDesc(selectRecipientArray));
        }
    }

    /**
     * Chooses between the compose layout (subject row shown, summary card hidden) and the summary
     * layout. In the summary layout each of the five lines is shown only when its isLineNVisible()
     * check passes. A label replaces the layout's default text only when it is non-empty, but the
     * description is always written.
     */
    private void showHideView() {
        if (bneComposeEmail.enableEmailFlag) {
            sendEmailLayout.setVisibility(View.VISIBLE);
            // The whole row is clickable, and execute flips the checkbox, so a tap anywhere on the
            // row toggles sending by e-mail.
            sendEmailLayout.setOnClickListener(this);
        } else {
            sendEmailLayout.setVisibility(View.GONE);
        }

        if (bneComposeEmail.isComposeEmail) {
            //Compose mail showing subject
            subjectLayout.setVisibility(View.VISIBLE);
            subjectRowView.setVisibility(View.VISIBLE);
            cardViewLayout.setVisibility(View.GONE);

            if (isNonEmptyStr(bneComposeEmail.getSubject())) {
                subjectTextView.setText(bneComposeEmail.getSubject());
            }

        } else {
            subjectLayout.setVisibility(View.GONE);
            subjectRowView.setVisibility(View.GONE);
            cardViewLayout.setVisibility(View.VISIBLE);

            if (bneComposeEmail.isLine1Visible()) {
                line1Layout.setVisibility(View.VISIBLE);

                if(isNonEmptyStr(bneComposeEmail.label1)){
                    line1Lbl.setText(bneComposeEmail.label1);
                }

                line1Description.setText(bneComposeEmail.displayString1);
            } else {
                line1Layout.setVisibility(View.GONE);
            }

            if (bneComposeEmail.isLine2Visible()) {
                line2Layout.setVisibility(View.VISIBLE);

                if(isNonEmptyStr(bneComposeEmail.label2)){
                    line2Lbl.setText(bneComposeEmail.label2);
                }

                line2Description.setText(bneComposeEmail.displayString2);
            } else {
                line2Layout.setVisibility(View.GONE);
            }

            if (bneComposeEmail.isLine3Visible()) {
                line3Layout.setVisibility(View.VISIBLE);

                if(isNonEmptyStr(bneComposeEmail.label3)){
                    line3Lbl.setText(bneComposeEmail.label3);
                }

                line3Description.setText(bneComposeEmail.displayString3);
            } else {
                line3Layout.setVisibility(View.GONE);
            }

            if (bneComposeEmail.isLine4Visible()) {
                line4Layout.setVisibility(View.VISIBLE);

                if(isNonEmptyStr(bneComposeEmail.label4)){
                    line4Lbl.setText(bneComposeEmail.label4);
                }

                line4Description.setText(bneComposeEmail.displayString4);
            } else {
                line4Layout.setVisibility(View.GONE);
            }

            if (bneComposeEmail.isLine5Visible()) {
                line5Layout.setVisibility(View.VISIBLE);

                if(isNonEmptyStr(bneComposeEmail.label5)){
                    line5Lbl.setText(bneComposeEmail.label5);
                }

                line5Description.setText(bneComposeEmail.displayString5);
            } else {
                line5Layout.setVisibility(View.GONE);
            }

            if (bneComposeEmail.isExtraLineVisible()) {
                extraLineView.setVisibility(View.VISIBLE);
                extraLineView.setText(bneComposeEmail.extraLine);
            } else {
                extraLineView.setVisibility(View.GONE);
            }

            if (bneComposeEmail.isTagVisible()) {
                fnTag.setVisibility(View.VISIBLE);
                // The tag shows the raw freqTypeIID text, coloured by getColorCode.
                fnTag.setMessage(bneComposeEmail.freqTypeIID);
                fnTag.changeColor(getColorCode());
            } else {
                fnTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps freqTypeIID, ignoring case, to a colour resource id rather than a resolved colour. Null
     * or "Daily" gives blue, "Weekly" gives light green, "Monthly" gives violet, and any other
     * text, such as "Yearly", gives blackMedium.
     */
    private int getColorCode(){
        if (bneComposeEmail.freqTypeIID == null){
            return R.color.blue_color;
        }else if (bneComposeEmail.freqTypeIID.equalsIgnoreCase("Daily")){
            return R.color.blue_color;
        }else if (bneComposeEmail.freqTypeIID.equalsIgnoreCase("Weekly")){
            return R.color.light_green_color;
        }else if (bneComposeEmail.freqTypeIID.equalsIgnoreCase("Monthly")){
            return R.color.violet_color;
        }else {
            return R.color.blackMedium;
        }
    }

    /** Methods related to custom click listener */

    @Override
    public void execute(View v) {
        // Dispatches on view id. The send-email row only reaches here when enableEmailFlag is set,
        // and the recipient field only when the screen is not a reply, since those are the only
        // cases that register them.
        if (v.getId() == saveBttn.getId()) {
            sendEmail();
        } else if (v.getId() == recipientsDropDown.getId()) {
            openselectRecipientFragment();
        } else if (v.getId() == sendEmailLayout.getId()) {
            isSendEmail.setChecked(!isSendEmail.isChecked());
        }
    }

    private void checkIsAllChecked(List<FNUIEntity> recipientsList) {

        FNUIEntity allRecipients = null;
        FNUIEntity allManagers = null;
        FNUIEntity allSupervisors = null;
        FNUIEntity allCrew = null;
        boolean isAllSelected = true;
        boolean isAllManagers = true;
        boolean isAllSupervisors = true;
        boolean isAllCrew = true;

        for (FNUIEntity recipient : recipientsList) {
            Object tag = recipient.tag;
            if (tag instanceof FNEnum) {
                //Group entries that select a whole category of recipients
                switch ((FNEnum) tag) {
                    case ALL_RECIPIENTS: {
                        allRecipients = recipient;
                        break;
                    }
                    case ALL_MANAGER: {
                        allManagers = recipient;
                        break;
                    }
                    case ALL_SUPERVISOR: {
                        allSupervisors = recipient;
                        break;
                    }
                    case ALL_CREW: {
                        allCrew = recipient;
                        break;
                    }
                }
            } else if (tag instanceof EOCustUser) {
                EOCustUser eoCustUser = (EOCustUser) tag;
                if (eoCustUser.isSupervisor) {
                    isAllSupervisors = isAllSupervisors && recipient.isChecked();
                }
                if (eoCustUser.isManager()) {
                    isAllManagers = isAllManagers && recipient.isChecked();
                }
                if (eoCustUser.isCrew) {
                    isAllCrew = isAllCrew && recipient.isChecked();
                }
                isAllSelected = isAllSelected && recipient.isChecked();
            }
        }
        if (allRecipients != null) {
            allRecipients.setChecked(isAllSelected);
        }
        if (allManagers != null) {
            allManagers.setChecked(isAllManagers);
        }
        if (allSupervisors != null) {
            allSupervisors.setChecked(isAllSupervisors);
        }
        if (allCrew != null) {
            allCrew.setChecked(isAllCrew);
        }
    }

    /**
     * Rebuilds toArray from scratch, so recipients dropped in a later pick do not linger. Every
     * checked entry, including group entries, goes to addRecipient. A null or empty list leaves
     * toArray empty, and sendEmail then rejects the send.
     */
    private void addRecipients(List<FNUIEntity> recipientsList) {
        bneComposeEmail.toArray = new ArrayList<>();

        if (recipientsList != null && recipientsList.size() > 0) {
            for (FNUIEntity recipient : recipientsList) {
                if (recipient.isChecked()) {
                    bneComposeEmail.addRecipient(recipient);
                }
            }
        }
        recipientsDropDown.setText(getSelectedItemDesc(recipientsList));
    }

    /**
     * Builds a comma-joined summary of the checked entries in list order. A checked ALL_RECIPIENTS
     * entry returns the "all" label at once and discards anything collected so far. A checked
     * group entry adds its category label. A checked user is named by getDetail1() only if at
     * least one of its categories does not yet have its group label in the buffer. Because the
     * check sees only what has been added so far, a user placed before its group entry is still
     * named. For example, [ALL_MANAGER, manager Ann, crew Bob], all checked, gives
     * "<all_manager>,Bob". A user with none of the three flags is never named.
     */
    private String getSelectedItemDesc(List<FNUIEntity> selectedList) {
        StringBuffer buffer = new StringBuffer();

        if (selectedList != null && selectedList.size() > 0) {
            // The labels are resolved once, before the loop, because the indexOf checks below
            // compare against these exact strings.
            String all = FNStringUtil.getStringForID(R.string.all);
            String allManager = FNStringUtil.getStringForID(R.string.all_manager);
            String allSupervisor = FNStringUtil.getStringForID(R.string.all_supervisor);
            String allCrew = FNStringUtil.getStringForID(R.string.all_crew);

            for (int i = 0; i < selectedList.size(); i++) {
                FNUIEntity o = selectedList.get(i);
                if (o.isChecked()) {
                    Object tag = o.tag;
                    if (tag instanceof FNEnum) {
                        //Group entries that select a whole category of recipients
                        switch ((FNEnum) tag) {
                            case ALL_RECIPIENTS: {
                                return all;
                            }
                            case ALL_MANAGER: {
                                addToBuffer(buffer, allManager);
                                break;
                            }
                            case ALL_SUPERVISOR: {
                                addToBuffer(buffer, allSupervisor);
                                break;
                            }
                            case ALL_CREW: {
                                addToBuffer(buffer, allCrew);
                                break;
                            }
                        }
                    } else if (o.tag instanceof EOCustUser) {
                        EOCustUser eoCustUser = (EOCustUser) o.tag;
                        if (eoCustUser.isManager() && buffer.indexOf(allManager) == -1) {
                            addToBuffer(buffer, o.getDetail1());
                        } else if (eoCustUser.isSupervisor && buffer.indexOf(allSupervisor) == -1) {
                            addToBuffer(buffer, o.getDetail1());
                        } else if (eoCustUser.isCrew && buffer.indexOf(allCrew) == -1) {
                            addToBuffer(buffer, o.getDetail1());
                        }
                    }
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Puts a comma between values but not before the first one, so "A" then "B" gives "A,B". If
     * the buffer already ends with a comma, no second one is added.
     */
    private void addToBuffer(StringBuffer buffer, String value) {
        if (buffer.length() > 0 && !buffer.toString().endsWith(",")) {
            buffer.append(",");
        }
        buffer.append(value);
    }

    /**
     * Needs at least one entry in toArray, which addRecipients fills after a selection. When
     * isEmptyView reports the subject empty, the send happens only if the user confirms the
     * dialog.
     */
    private void sendEmail() {
        if (isEmpty(bneComposeEmail.toArray)) {
            showErrorIndicator(R.string.selectRecipient);
        } else {
            if (isEmptyView(subjectTextView)) {
                FNAlertDialog confirmationDlg = new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
                    @Override
                    public void onConfirmation() {
                        sendEmailAjax();
                    }
                };
                confirmationDlg.show(R.string.sendMsgWithOutSubject);
            } else {
                sendEmailAjax();
            }
        }
    }

    /**
     * Copies the checkbox state, the typed body and the subject into the bean before request()
     * builds the HTTP request, so these assignments must come first. When a msgID exists, it is
     * registered against the request's action id in the shared response-util map. The reply
     * arrives in onHttpMsgDlgDismiss.
     */
    private void sendEmailAjax() {
        bneComposeEmail.isEmailOn = isSendEmail.isChecked();
        bneComposeEmail.setEmailBody(getTextFromView(commentBox), true);
        bneComposeEmail.setSubject(getTextFromView(subjectTextView));

        FNHttpRequest httpRequest = bneComposeEmail.request(saveBttn);
        if (bneComposeEmail.msgID != null) {
            FNResponseUtilFactory.util().addToMap(httpRequest.actionId(), bneComposeEmail.msgID);
        }
        startHttpWorker(this, httpRequest);
    }

    /**
     * Sends the response to the waiting fragment in an Intent extra "messageReponse", with request
     * code 101 and result code 401. If targetFragmentTag is set, that fragment must still be in
     * the fragment manager. The back stack is then popped to its entry, and flag 0 keeps that
     * entry. Otherwise getTargetFragment() is used and one entry is popped.
     */
    private void onMailSent(FNHttpResponse ajaxResponse) {
        Intent intent = null;
        // With a null response the receiver gets null data instead of an Intent.
        if(ajaxResponse != null){
            intent = new Intent().putExtra("messageReponse", ajaxResponse);
        }
        if (isNonEmptyStr(bneComposeEmail.targetFragmentTag)){
            getHostActivity().findFragmentByTag(bneComposeEmail.targetFragmentTag).onActivityResult(101, 401, intent);
            getHostActivity().getSupportFragmentManager().popBackStack(bneComposeEmail.targetFragmentTag, 0);
        }
        else{
            getTargetFragment().onActivityResult(101, 401, intent);
            getHostActivity().getSupportFragmentManager().popBackStack();
        }

    }

    /**
     * Opens the selection screen with a header, the candidate list managersAndSup and the bean
     * itself. The chosen list comes back through onActivityResult under EXTRA_RECIPIENTS_ARRAY.
     */
    private void openselectRecipientFragment() {
        SelectRecipientFragment selectRecipientFragment = new SelectRecipientFragment();
        Bundle args = new Bundle();
        args.putString("headerTxt", getString(R.string.selectRecipient));
        args.putParcelableArrayList("eoCustChkListArrayList", bneComposeEmail.managersAndSup);
        args.putParcelable("bneComposeEmail", bneComposeEmail);

        updateFragment(selectRecipientFragment,args);
    }

    /**
     * data must be non-null because hasExtra is called on it directly. selectRecipientArray is
     * replaced only when the extra is present; otherwise the previous selection is applied again.
     * addRecipients then rebuilds toArray.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data.hasExtra(EXTRA_RECIPIENTS_ARRAY)) {
            selectRecipientArray = data.getParcelableArrayListExtra(EXTRA_RECIPIENTS_ARRAY);
        }
        addRecipients(selectRecipientArray);
        recipientsDropDown.setText(getSelectedItemDesc(selectRecipientArray));
    }

    @Override
    public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse response) {
        // Only a successful response whose action id equals the bean's actionIID finishes the
        // screen. Errors and other actions fall through to the superclass's default handling.
        if (!response.isError() && httpReq.actionId().equals(bneComposeEmail.actionIID)) {
            onMailSent(response);
        } else {
            super.onHttpMsgDlgDismiss(httpReq, response);
        }
    }

    @Override
    protected void setAccessibility() {

    }
}
