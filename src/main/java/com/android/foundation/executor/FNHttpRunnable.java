/*
 * Runs one HTTP request on a background thread and hands the outcome to the main thread. execute
 * calls doHttpRequest, which either returns a network error at once or walks the request's URLs in
 * sendRequest, handling re-login, retry and deserialization. It then logs failures and queues a
 * health record as a separate task. onHttpResponse runs on the main thread and routes the response
 * to the success callback, the app-upgrade path or onError. onError picks one UI reaction, then
 * records the failure and notifies the callback. The busy state pauses the main activity's timeout
 * scheduler and sets the clicked view's state.
 */
package com.android.foundation.executor;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.db.repo.HttpHealthRepo;
import com.android.foundation.factory.FNLoginServiceFactory;
import com.android.foundation.factory.FNResponseUtilFactory;
import com.android.foundation.httpworker.FNHttpClient;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.httpworker.FNRepeatedHttpFailureHelper;
import com.android.foundation.httpworker.FNResponseErrorCode;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.ui.activities.FNMainActivity;
import com.android.foundation.ui.activities.FNSplashScreen;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNNoInternetDialog;
import com.android.foundation.util.FNNetworkUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUtil;

import java.lang.ref.WeakReference;

public class FNHttpRunnable extends FNBgRunnable {

    private final IHttpCallback mCallback;
    private final IHTTPReq mRequest;

    /**
     * Kept so that a second message dialog is not opened while one from this runnable is still
     * showing.
     */
    private FNAlertDialog alertDialog;
    private FNNoInternetDialog altaNetworkErrorDialog;
    /**
     * When true, re-login is skipped and onError shows no UI, logs nothing and records no failure.
     */
    public boolean isBackgroundWorker;

    public FNHttpRunnable(final ExecutorPriority priority, final int sequence,
                          IHTTPReq request, IHttpCallback callback, boolean showProgress) {
        super(priority, sequence, showProgress);
        mCallback = callback;
        mRequest = request;
        // Clears the stored upgrade detail when the runnable is constructed, on the constructing
        // thread, not when it runs.
        FNApplicationHelper.application().setAppUpgradeDetail(null);
    }

    @Override
    protected void execute() {
        FNHttpResponse response = doHttpRequest();
        FNExecutorProvider.instance().executeMainThreadTask(() -> onHttpResponse(response));
    }

    private FNHttpResponse doHttpRequest() {
        FNHttpResponse response;
        try {
            // Reached only when the request asks for an internet check. One error code is used if
            // a connection exists but isNetworkAvailable fails, the other if there is no
            // connection at all.
            if (mRequest.checkInternet() && !FNNetworkUtil.isNetworkAvailable(true))
                response = new FNHttpResponse().evaluateError(FNNetworkUtil.isNetworkConnected() ? FNResponseErrorCode.MOB004 : FNResponseErrorCode.MOB000);
            else
                response = sendRequest();
            // sendRequest returns null only when the URL list was empty or every entry had no URL.
            if (response == null)
                response = new FNHttpResponse().evaluateError(FNResponseErrorCode.MOB003);
        } catch (Exception e) {
            // Status -1 marks a response built from a thrown exception.
            response = new FNHttpResponse().evaluateError(-1, e);
            FNExceptionUtil.logHttpException(e, mRequest, response);
        }
        // Logs every non-200 response, plus 200 responses that the request marks as loggable.
        if (response.getHttpStatusCode() != 200 || mRequest.canLogException(response))
            FNExceptionUtil.logHttpException(response.getException(mRequest), mRequest, response);
        // Health recording runs as its own low-priority task, so it does not delay delivery.
        recordStatus(response);
        return response;
    }

    private FNHttpResponse sendRequest() {
        FNHttpResponse response = null;
        // Each URL is polled, which removes it, so the loop ends when the list runs out; continue
        // moves to the next URL and keeps the last response.
        while (mRequest.urlCount() > 0) {
            FNHttpUrl httpUrl = mRequest.pollUrl();
            if (httpUrl.noUrl())
                continue;
            response = new FNHttpClient(httpUrl, mRequest).doRequest(mRequest.requestMethod());
            // Background workers never re-login. If re-login fails, the next URL is tried. If it
            // succeeds and the response is neither a page refresh nor forbidden, the URL list is
            // replaced with fresh action URLs and the loop goes on with them. Page-refresh and
            // forbidden responses fall through and are returned.
            if (!isBackgroundWorker && mRequest.canReLogin() && response.requiresReLogin(mRequest)) {
                if (!FNLoginServiceFactory.factory().reLogin(mRequest))
                    continue;
                else if (!response.isPageRefresh && !response.isForbidden()) {
                    mRequest.updateUrls(FNApplicationHelper.application().actionURLs(mRequest.actionId()));
                    continue;
                }
            } else if (response.retry())
                continue;
            if (mRequest.doResponseProcessing()) {
                try {
                    response.deserializeResult(mRequest.resultEntityType(), mRequest.resultKey());
                } catch (Exception e) {
                    // A deserialization failure ends the loop at once with a parse-error response.
                    return new FNHttpResponse().parseError(e);
                }
            }
            break;
        }
        return response;
    }

    private void onHttpResponse(FNHttpResponse response) {
        WeakReference<Fragment> weakRef = mCallback != null ? mCallback.currentFragmentRef() : null;
        Fragment fragment = weakRef != null ? weakRef.get() : null;
        // Delivers only when there is no fragment reference (including a null callback) or the
        // fragment is still attached; otherwise the response is dropped.
        if (weakRef == null || fragment != null && fragment.isAdded())
            try {
                if (FNApplicationHelper.application().isAppUpgradeAvailable()) {
                    // When an upgrade is available and this returns true, foreground callers get
                    // onHttpFailure even for a successful response; when it returns false, the
                    // normal path runs.
                    if (!FNApplicationHelper.application().showAppUpgradeDlg()) {
                        if (response.isError())
                            onError(response);
                        else {
                            if (mRequest.showInfo())
                                showAlertDialog(response);
                            if (mCallback != null) {
                                // A success clears the repeated-failure count before the callback
                                // runs.
                                FNRepeatedHttpFailureHelper.helper().reset();
                                mCallback.onHttpSuccess(mRequest, response);
                            }
                        }
                    } else if (mCallback != null && !isBackgroundWorker)
                        mCallback.onHttpFailure(mRequest, response);
                } else {
                    if (response.isError())
                        onError(response);
                    else {
                        if (mRequest.showInfo())
                            showAlertDialog(response);
                        if (mCallback != null) {
                            FNRepeatedHttpFailureHelper.helper().reset();
                            mCallback.onHttpSuccess(mRequest, response);
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions from callbacks or dialogs are logged instead of crashing the main
                // thread.
                FNExceptionUtil.logHttpException(e, mRequest, response);
            }
    }

    private void onError(final FNHttpResponse result) {
        if (isBackgroundWorker) {
            // Background workers get a failure callback only if they opt in.
            if (mCallback != null && mCallback.failureCallbackForBGWorker())
                mCallback.onHttpFailure(mRequest, result);
        } else {
            // Session-dropped responses are not logged here.
            if (result.getHttpStatusCode() != 200 && !result.isSessionDropped())
                FNExceptionUtil.logHttpException(new Throwable(String.format("Response code from server is :: %s", result.getHttpStatusCode())), mRequest, result);
            // In this else-if chain only the first matching reaction runs; recordFailure and
            // onHttpFailure below run in every foreground case.
            if (result.isNetworkUnavailable()) {
                if (mRequest.showInternetError())
                    showInternetError();
            } else if (result.isPageRefresh) {
                FNActivity currentActivity = FNApplicationHelper.application().getActivity();
                if (currentActivity instanceof FNMainActivity) {
                    ((FNMainActivity) currentActivity).reloadSummaryFragment();
                }
            } else if (result.isForbidden() && FNApplicationHelper.application().getActivity() instanceof FNMainActivity) {
                ((FNMainActivity) FNApplicationHelper.application().getActivity()).reloadAppData(false);
            } else if (mRequest.allowResetDevice() && result.resetDevice()) {
                // With showError, the device reset waits until the user clicks the warning;
                // otherwise it happens at once.
                if (mRequest.showError()) {
                    new FNAlertDialog(FNAlertDialog.FNAlertDialogType.warning) {
                        @Override
                        public void onClick(View view) {
                            FNUtil.resetDeviceData(!result.doUnRegisterClient);
                            dismiss();
                        }
                    }.show(result.message());
                } else
                    FNUtil.resetDeviceData(!result.doUnRegisterClient);
            } else if (FNResponseUtilFactory.util().showMessageOnError(mRequest.actionId())) {
                // A message is shown only when the factory allows it for this action id, the
                // request permits errors and the message is non-empty.
                if (mRequest.showError()) {
                    if (FNObjectUtil.isNonEmptyStr(result.message())) {
                        showAlertDialog(result);
                    }
                }
            }
            FNRepeatedHttpFailureHelper.helper().recordFailure(mRequest, result);
            if (mCallback != null)
                mCallback.onHttpFailure(mRequest, result);
        }
    }

    protected void showAlertDialog(final FNHttpResponse result) {
        // Also skipped when the display message is empty, a dialog from this runnable is still
        // showing, or the current activity is finishing.
        if (result.isNetworkUnavailable() && !mRequest.showInternetError())
            return;
        String message = result.displayMessage(mRequest);
        if (FNObjectUtil.isEmptyStr(message)) return;
        if (alertDialog != null && alertDialog.isShowing() ||
                FNApplicationHelper.application().getActivity().isFinishing())
            return;
        // Error responses get a warning dialog and others a plain one; both dismiss paths notify
        // onHttpMsgDlgDismiss.
        FNAlertDialog.FNAlertDialogType type = result.isError() ? FNAlertDialog.FNAlertDialogType.warning : FNAlertDialog.FNAlertDialogType.none;
        (alertDialog = new FNAlertDialog(type) {
            @Override
            public void onDefault() {
                super.onDefault();
                if (mCallback != null)
                    mCallback.onHttpMsgDlgDismiss(mRequest, result);
            }

            @Override
            public void onWarningDismiss() {
                super.onWarningDismiss();
                if (mCallback != null)
                    mCallback.onHttpMsgDlgDismiss(mRequest, result);
            }
        }).show(message);
    }

    protected void showInternetError() {
        if (altaNetworkErrorDialog != null && altaNetworkErrorDialog.isShowing())
            return;
        (altaNetworkErrorDialog = new FNNoInternetDialog() {
            @Override
            public void onConfirmation() {
                // On the splash screen, confirming resets device data and dismisses the dialog.
                // Clearing the field afterwards lets a later error open a new dialog.
                if (FNApplicationHelper.application().getActivity() instanceof FNSplashScreen) {
                    FNUtil.resetDeviceData(true);
                    dismiss();
                } else
                    super.onConfirmation();
                altaNetworkErrorDialog = null;
            }
        }).show();
    }

    @Override
    protected void onBusy(boolean show) {
        FNActivity currentActivity = FNApplicationHelper.application().getActivity();
        // While busy on the main activity the timeout scheduler is stopped, and addTimeOutListener
        // runs once the work ends; the clicked view state is set for any activity.
        if (currentActivity instanceof FNMainActivity) {
            if (show)
                ((FNMainActivity) currentActivity).shutdownTimeoutScheduler();
            else
                ((FNMainActivity) currentActivity).addTimeOutListener();
        }
        mRequest.setClickedViewState(show);
    }

    private void recordStatus(FNHttpResponse response) {
        // Uses low priority, sequence 1 and no progress; onBusy is empty because nothing is shown.
        FNExecutorProvider.instance().executeAsyncTask(new FNBgRunnable(ExecutorPriority.LOW, 1, false) {

            @Override
            protected void execute() {
                HttpHealthRepo.instance().record(response);
            }

            @Override
            protected void onBusy(boolean show) {
            }
        });
    }
}
