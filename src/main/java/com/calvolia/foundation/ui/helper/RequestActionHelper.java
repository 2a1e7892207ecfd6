package com.calvolia.foundation.ui.helper;

import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNDateTimePicker;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.base.HWFragment;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Action page of one request (time off, shift offer, ...): the request's details, added by the
 * subclass to the info container, and a footer with a submit and a cancel button.
 * The request comes in the arguments ("requestObject", "requestTypeIID"). Opened from a
 * notification, it is loaded first: the page waits for it (shouldWaitForNotifData) and is built
 * again once it has arrived.
 */
public abstract class RequestActionHelper extends HWFragment {

    protected String pageID;
    /** Request type id: a needing (approver) or awaiting (requester) type of the subclass. */
    protected String requestTypeIID;
    protected Object requestObject;
    protected FNDateTimePicker fnDateTimePicker;
    protected FNButton submitButton, cancelButton;
    protected View footerLayout;

    @Override
    protected void getArgs() {
        super.getArgs();
        requestObject = getParcelable("requestObject");
        requestTypeIID = getArgsString("requestTypeIID");
        if (shouldWaitForNotifData())
            getNotifData(notifPageEntity());
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.request_action_layout;
    }

    /**
     * True while the page was opened from a notification and its request is not loaded yet.
     */
    protected boolean shouldWaitForNotifData() {
        return requestObject == null && eoNotification != null;
    }

    @Override
    protected void onNotifDataReceived(FNHttpResponse response) {
        super.onNotifDataReceived(response);
        if (response == null || response.isError() || response.resultObject() == null)
            return;
        requestObject = response.resultObject();
        requestTypeIID = notifRequestTypeIID();
        // The first build stopped at shouldWaitForNotifData; now the whole page is built.
        loadPageView();
    }

    /**
     * The request type of a notification: the needing type when the notification's page is a
     * needing one and the subclass has that type, otherwise the awaiting type.
     */
    private String notifRequestTypeIID() {
        String pageId = eoNotification.pageID;
        boolean isNeeding = pageId != null && pageId.toUpperCase(Locale.ROOT).startsWith("NEEDING");
        if ((isNeeding && needingRequestID() != null) || awaitingRequestID() == null)
            return needingRequestID();
        return awaitingRequestID();
    }

    /**
     * Adds the request's details to the info container and sets up the footer buttons.
     */
    @Override
    public void loadView() {
        LinearLayout container = findViewById(R.id.info_detail_container);
        container.removeAllViews();
        addToInfoDetailContainer(container);
        footerLayout = findViewById(R.id.footerLayout);
        submitButton = findViewById(R.id.submitButton);
        cancelButton = findViewById(R.id.cancelButton);
        setSubmitButton();
        setCancelButton();
    }

    @Override
    protected void setClickListeners() {
    }

    @Override
    protected void dataToView() {
    }

    /**
     * Inflates the request's details into the container.
     */
    protected abstract void addToInfoDetailContainer(LinearLayout container);

    protected abstract void setSubmitButton();

    protected abstract void setCancelButton();

    /**
     * Type of the request that a notification loads.
     */
    protected abstract Type notifPageEntity();

    /**
     * The needing (approver) request type, or null when there is none.
     */
    protected abstract String needingRequestID();

    /**
     * The awaiting (requester) request type, or null when there is none.
     */
    protected abstract String awaitingRequestID();
}
