/*
 * Shows one message, passed in as the "eoMessage" argument, and offers reply, forward and delete.
 * loadView fills in the sender, recipient, time, subject and HTML body. dataToView then marks the
 * message read on the server unless it already is. Forward first fetches the contact list, and
 * onHttpSuccess then opens a compose screen prefilled with the quoted message. Delete posts the
 * message key and returns to the previous screen on success. All three server calls use this
 * fragment as their callback and are told apart by action id in onHttpSuccess.
 */
package com.calvolia.foundation.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNCircularImageLayout;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNStringUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNEComposeEmail;
import com.calvolia.foundation.entity.EOCustUser;
import com.calvolia.foundation.entity.EOMessage;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.foundation.util.HWUtil;

import java.util.ArrayList;

public class MessageDetailFragment extends HWFragment {

    /**
     * Set once in getArgs and read by every other method; a successful mark-as-read changes its
     * isRead flag.
     */
    private EOMessage eoMessage;

    @Override
    protected void getArgs()
    {
        eoMessage = (EOMessage) getParcelable("eoMessage");
    }

    @Override
    protected int fragmentLayout()
    {
        return R.layout.message_details;
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void setClickListeners() {
        findViewById(R.id.forwardEmail).setOnClickListener(this);
        findViewById(R.id.deleteEmail).setOnClickListener(this);
    }

    @Override
    protected void loadView()
    {
        FNTextView messageHead = (FNTextView) findViewById(R.id.messageHeader);
        FNTextView messageFrom = (FNTextView) findViewById(R.id.mailFrom);
        FNTextView messageTo = (FNTextView) findViewById(R.id.mailTo);
        FNTextView sendAt = (FNTextView) findViewById(R.id.sendAt);
        WebView messageBody = (WebView) findViewById(R.id.messageBody);
        FNCircularImageLayout messageImage = (FNCircularImageLayout) findViewById(R.id.imageView1);
        View replyBtn = findViewById(R.id.replyEmail);
        messageImage.setImageUrl(eoMessage.getImgUrl());
        messageFrom.setText(" ".concat(eoMessage.getSender()));
        // The recipient shown is always the current user's title, not a field of the message.
        messageTo.setText(" ".concat(currentUser().getTitle()));
        sendAt.setText(" ".concat(eoMessage.messageTime().toRowFormat()));
        // Subject and body are set only when present; otherwise the layout's defaults stay.
        if (eoMessage.getSubject() != null)
        {
            messageHead.setText(eoMessage.getSubject());
        }
        if (eoMessage.getAltaMessage() != null)
        {
            // The HTML form of the message is rendered in the WebView as text/html in UTF-8, with
            // no base URL.
            messageBody.loadDataWithBaseURL(null, eoMessage.getHtmlAltaMessage(),
                    "text/html", "UTF-8", null);
        }
        if (!eoMessage.isReplyDisabled)
        {
            replyBtn.setVisibility(View.VISIBLE);
            replyBtn.setOnClickListener(this);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the reply button's space, so the other controls
            // stay in place.
            replyBtn.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void dataToView() {
        markReadOnServer();
    }

    private void markReadOnServer()
    {
        // This guard stops the unread counter from being decremented again for a message that is
        // already read.
        if(eoMessage.isRead) return; // already read
        FNHttpRequest request = FNHttpUtil.initPostRequest("EOMessage_markAsRead",
                new FNView("PAGE_LOAD", "PAGE_LOAD"),
                application().actionURLs("EOMessage_markAsRead"));
        request.addToQueryParamHash("headerID", eoMessage.primaryKey);
        startHttpWorker(this, request);
    }
    @Override
    public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse httpResponse)
    {
        switch (ihttpReq.actionId())
        {
            case "EOCustUser_deleteMessages":
                reloadBackScreen();
                break;
            case "EOCustUser_contactArray":
                // custUser may be absent from the response; in that case the compose email is
                // built with the email flag false.
                EOCustUser custUser = (EOCustUser) httpResponse.extraObjectForKey(EOCustUser.class, "eoCustUser");
                BNEComposeEmail composeEmail = new BNEComposeEmail((ArrayList<EOCustUser>) httpResponse.resultObject(),
                        "EOMessage_sendAltaMsg", custUser != null && custUser.enableEmailFlag);
                // The forward subject is the localized fwd string, a colon and the original
                // subject. The body quotes the sender, recipient and send time on separate <br/>
                // lines before the original message.
                composeEmail.setSubject(FNStringUtil.getStringForID(R.string.fwd) + ": " + eoMessage.getSubject());
                composeEmail.isComposeEmail = true;
                composeEmail.setEmailBody(
                        FNStringUtil.getStringForID(R.string.textviewFrom) + " : " + eoMessage.getSender() + "<br/>" +
                                FNStringUtil.getStringForID(R.string.textviewTo) + " : " + currentUser().getTitle() + "<br/>" +
                                FNStringUtil.getStringForID(R.string.sent) + " : " + eoMessage.messageTime().toRowFormat() + "<br/><br/>" + eoMessage.getAltaMessage(),
                        false);
                composeEmail.targetFragmentTag = FNStringUtil.getStringForID(R.string.RES_MENU_MESSAGE);
                composeEmail.showAllOption = false;
                HWUtil.openComposeMailFragment(this, composeEmail, FNStringUtil.getStringForID(R.string.senMessage));
                break;
            case "EOMessage_markAsRead":
                eoMessage.isRead = true;
                // Mirrors the server change locally: the message becomes read and the user's
                // unread count drops by one.
                currentUser().unreadMsg--;
                break;
            default:
                super.onHttpSuccess(ihttpReq, httpResponse);
        }
    }

    @Override
    public boolean isConfirmationAction(View v) {
        // Delete is the only action reported as needing confirmation.
        return v.getId() == R.id.deleteEmail;
    }

    @Override
    public void execute(View v)
    {
        if (v.getId() == R.id.replyEmail)
        {
            HWUtil.openReplyMailFragment(this, eoMessage, FNStringUtil.getStringForID(R.string.RES_MENU_MESSAGE), false);
        }
        else if (v.getId() == R.id.forwardEmail)
        {
            forwardEmail(v);

        }
        else if (v.getId() == R.id.deleteEmail)
        {
            deleteEmail(v);
        }
    }

    private void forwardEmail(View v)
    {
        FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("EOCustUser_contactArray",
                new FNView(v), application().actionURLs("EOCustUser_contactArray"));
        fnHttpRequest.setResultEntityType(new TypeToken<ArrayList<EOCustUser>>()
        {
        }.getType());
        startHttpWorker(this, fnHttpRequest);
    }

    private void deleteEmail(View v)
    {
        ArrayList<Long> array = new ArrayList<>();
        // The request takes a list of message ids, which here holds just this message's key as a
        // Long.
        array.add(Long.valueOf(eoMessage.primaryKey));
        FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("EOCustUser_deleteMessages",
                new FNView(v), application().actionURLs("EOCustUser_deleteMessages"));
        // headerID is the scuPK of the selected object, while the message itself is sent in
        // msgArray.
        fnHttpRequest.addToQueryParamHash("headerID", selectedObject().scuPK);
        fnHttpRequest.addToObjectHash("msgArray", array);
        startHttpWorker(this, fnHttpRequest);
    }

}
