/*
 * Shows the target employee's email and, on send, posts RESET_EMP_PWD for that employee. This
 * fragment is the HTTP listener, so the server's message comes back through onHttpMsgDlgDismiss.
 * The page is popped only when that message is closed after a successful reset. Cancel leaves the
 * page at once.
 */
package com.calvolia.foundation.ui.fragment;

import android.view.View;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOEmpMain;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.foundation.util.HWAjaxActionIID;

/**
 * Lets a manager send an employee ("eoEmpMain") a link to reset the password, to the employee's
 * e-mail. Once the server's message is closed the previous screen shows again.
 */
public class HWResetPwdPage extends HWFragment {

    private EOEmpMain eoEmpMain;
    private FNButton sendButton;
    private FNButton cancelButton;

    @Override
    protected void getArgs() {
        super.getArgs();
        eoEmpMain = getParcelable("eoEmpMain");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.reset_pwd_page;
    }

    @Override
    protected void loadView() {
        sendButton = findViewById(R.id.submitButton);
        cancelButton = findViewById(R.id.cancelButton);
    }

    @Override
    protected void setClickListeners() {
        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {
        ((FNTextView) findViewById(R.id.emailTo)).setText(FNStringUtil.getStringForID(R.string.send_link_msg, eoEmpMain.emailID));
        sendButton.setText(R.string.send_link);
    }

    @Override
    public void execute(View view) {
        if (view.getId() == sendButton.getId()) {
            sendResetLink(view);
        } else if (view.getId() == cancelButton.getId()) {
            popBackStack();
        }
    }

    private void sendResetLink(View view) {
        String actionId = HWAjaxActionIID.RESET_EMP_PWD;
        FNHttpRequest request = FNHttpUtil.initPostRequest(actionId, new FNView(view), application().actionURLs(actionId));
        // The employee's primary key is the header id, and the email the link goes to is sent in
        // the body.
        request.addToQueryParamHash("headerID", eoEmpMain.primaryKey);
        request.addToObjectHash("emailID", eoEmpMain.emailID);
        // The fragment itself is the listener, so the message dialog's dismissal comes back to
        // onHttpMsgDlgDismiss below.
        startHttpWorker(this, request);
    }

    @Override
    public void onHttpMsgDlgDismiss(IHTTPReq req, FNHttpResponse response) {
        // The base handling runs first. After an error, or for any other action, the page stays so
        // the user can try again or cancel.
        super.onHttpMsgDlgDismiss(req, response);
        if (!response.isError() && HWAjaxActionIID.RESET_EMP_PWD.equals(req.actionId())) {
            popBackStack();
        }
    }
}
