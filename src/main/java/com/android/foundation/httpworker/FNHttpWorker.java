/*
 * Runs one IHTTPReq on an AsyncTask. doInBackground tries the request's URLs in order, re-logs in
 * on a login-again response and stops at the first response that needs no retry. onPostExecute
 * then runs on the UI thread and takes one of three paths (upgrade, error or success), ending in a
 * callback. The request field is written in doInBackground or by executeOnExecutor(IHTTPReq), and
 * the UI-thread methods read it afterwards. isBackgroundWorker is set only by that method; it
 * turns off re-login and the whole error path. The two dialog fields keep at most one alert and
 * one network-error dialog per worker.
 */
package com.android.foundation.httpworker;

import android.os.AsyncTask;
import android.view.View;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.factory.FNLoginServiceFactory;
import com.android.foundation.factory.FNResponseUtilFactory;
import com.android.foundation.ui.activities.FNMainActivity;
import com.android.foundation.ui.activities.FNSplashScreen;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNNotificationDialog;
import com.android.foundation.ui.component.FNProgressBar;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNResponseErrorCode;
import com.android.foundation.util.FNUtil;

/**
 * 控制器HTTP请求。 HTTPworker是使用 {@link AsyncTask} 在后台执行 {@link IHTTPReq}.
 * <p>
 * {@link FNHttpClient} 用于建立与服务器通信的连接(HTTP)
 * <p>
 * 当使用 {@link #FNHttpWorker(IHttpCallback, boolean)} 且参数为 {@code true} 时显示忙指示器。
 * {@link #executeOnExecutor(IHTTPReq)} 以后台方式在线程池中执行请求。
 **/

public class FNHttpWorker extends AsyncTask<IHTTPReq, Number, FNHttpResponse> {
    private final IHttpCallback callback;
    private final boolean showBusy;

    private IHTTPReq request;

    private FNProgressBar progressBar;

    private boolean isBackgroundWorker;

    private FNAlertDialog alertDialog;
    private FNNotificationDialog altaNetworkErrorDialog;

    public FNHttpWorker(IHttpCallback callback) {
        this(callback, true);
    }

    public FNHttpWorker(IHttpCallback callback, boolean busyIndicator) {
        this.callback = callback;
        this.showBusy = busyIndicator;

        // Clears the application's upgrade detail when the worker is built; onPostExecute later
        // checks isAppUpgradeAvailable before any success or error handling.
        FNApplicationHelper.application().setAppUpgradeDetail(null);
    }

    @Override
    protected FNHttpResponse doInBackground(IHTTPReq... params) {
        try {
            FNHttpResponse resultHolder = null;
            request = params[0];

            //check internet only if @checkInternet is set to TRUE. if internet is not available then just return a FNHttpResult object. We dont bother to trigger the http call since it will not be successful anyway
            if (request.checkInternet() && !FNUtil.isNetworkAvailable()) {
                // When offline, returns an error response with -1 and MOB000 without trying any
                // URL; this response is not passed to canLogException.
                resultHolder = new FNHttpResponse().evaluateError(-1, FNResponseErrorCode.MOB000);
                return resultHolder;
            }

            int urlCount = request.urlCount();

            for (int i = 0; i < urlCount; i++) {
                FNHttpUrl url = request.urlForIndex(i);
                // URLs reporting noUrl are skipped, so a request can list optional endpoints.
                if (url.noUrl()) {
                    continue;
                }

                FNHttpClient httpClient = new FNHttpClient(url, request);
                resultHolder = httpClient.doRequest(request.requestMethod());

                // Requests that opt out of response processing return the first raw response, with
                // no re-login, retry or deserialization.
                if (!request.doResponseProcessing()) {
                    break;
                }

                boolean shouldProcessResponse = true;

                // Re-login only happens in foreground workers. If reLogin gives no application
                // URL, the loop moves to the next URL and leaves this response undeserialized.
                if (!this.isBackgroundWorker && resultHolder.loginAgain()) {
                    String appUrl = FNLoginServiceFactory.factory().reLogin(request.actionId());
                    if (!FNObjectUtil.isNonEmptyStr(appUrl)) {
                        continue;
                    }

                    // Page-refresh and forbidden responses are not resent; they are deserialized
                    // as they are and handled later in onError.
                    shouldProcessResponse = (!resultHolder.isPageRefresh && !resultHolder.isForbidden());

                    if (shouldProcessResponse) {
                        // Points this URL at the application URL returned by re-login before
                        // building a fresh client for the second attempt.
                        url.applicationUrl = appUrl;
                        httpClient = new FNHttpClient(url, request);
                        resultHolder = httpClient.doRequest(request.requestMethod());
                    }
                }

                // Deserializes and stops unless the response asks for a retry. If every URL
                // retries, the last response comes back undeserialized.
                if (!shouldProcessResponse || !resultHolder.retry()) {
                    resultHolder.deserializeResult(request.resultEntityType(), request.resultKey());
                    break;
                }
            }

            // Null here means no URL was actually requested, for example a urlCount of 0 or every
            // URL reporting noUrl.
            if (resultHolder == null) {
                resultHolder = new FNHttpResponse().evaluateError(-1, FNResponseErrorCode.MOB001);
            }

            if (request.canLogException(resultHolder.customErrorCode)) {
                Throwable exception = new Throwable("Error occurred while trying to execute action ID: " + request.actionId() + " with status code: " + resultHolder.combinedCode());
                FNExceptionUtil.logHttpException(exception, request, resultHolder);
            }

            return resultHolder;
        } catch (Exception ex) {
            // Keeps the exception message in the error response. request may still be null, which
            // logHttpException accepts.
            FNHttpResponse resultHolder = new FNHttpResponse().evaluateError(ex.getMessage(), -1, FNResponseErrorCode.MOB001);
            FNExceptionUtil.logHttpException(ex, request, resultHolder);
            return resultHolder;
        }
    }

    @Override
    protected void onPreExecute() {
        startBusyIndicator();
    }

    @Override
    protected void onPostExecute(FNHttpResponse result) {
        stopBusyIndicator();

        // When the callback is tied to a fragment that is gone or no longer added, all handling is
        // skipped; the busy indicator was already stopped above.
        if (callback != null && callback.currentFragmentRef() != null &&
                (callback.currentFragmentRef().get() == null || !callback.currentFragmentRef().get().isAdded())) {
            return;
        }

        try {
            // While an upgrade dialog applies, foreground callers get onHttpFailure whatever the
            // result, and normal success or error handling is skipped.
            if (FNApplicationHelper.application().isAppUpgradeAvailable() && FNApplicationHelper.application().showAppUpgradeDlg()) {
                if (callback != null && !isBackgroundWorker) {
                    callback.onHttpFailure(request, result) ;
                }
                return;
            }
            if (result.isError()) {
                onError(result);
            } else {
                if (request.showInfo()) {
                    showAlertDialog(result);
                }

                if (callback != null) {
                    callback.onHttpSuccess(request, result);
                }
            }
        } catch (Exception ex) {
            FNExceptionUtil.logHttpException(ex, request, result);
        }
    }

    private void onError(FNHttpResponse result) {
        if (isBackgroundWorker) {
            return;
        }

        final FNHttpResponse error = result;
        // Logs every non-200 response except dropped sessions.
        if (result.getHttpStatusCode() != 200 && !result.isSessionDropped()) {
            FNExceptionUtil.logHttpException(new Throwable(String.format("Response code from server is :: %s", result.getHttpStatusCode())), request, result);
        }

        // Only the first matching branch runs, so a network failure is never treated as a refresh,
        // forbidden or reset case.
        if (result.isNetworkUnavailable()) {
            if (request.showInternetError()) {
                showInternetError();
            }
        } else if (result.isPageRefresh) {
            FNActivity activity = FNApplicationHelper.application().getActivity();
            if (activity instanceof FNMainActivity) {
                ((FNMainActivity) activity).reloadSummaryFragment();
            }
        } else if (result.isForbidden() && FNApplicationHelper.application().getActivity() instanceof FNMainActivity) {
            FNApplicationHelper.application().getActivity().reloadAppData(false);
        } else if (request.allowResetDevice() && result.resetDevice()) {
            if (request.showError()) {
                new FNAlertDialog() {
                    @Override
                    public void onClick(View view) {
                        // Uses the final copy error because the anonymous dialog needs it; the
                        // argument is the negation of doUnRegisterClient.
                        FNUtil.resetDeviceData(!error.doUnRegisterClient);
                        dismiss();
                    }
                }.show(result.message());

            } else {
                FNUtil.resetDeviceData(!result.doUnRegisterClient);
            }
        } else if (FNResponseUtilFactory.util().showMessageOnError(request.actionId())) {
            if (request.showError() && FNObjectUtil.isNonEmptyStr(result.message())) {
                showAlertDialog(result);
            }
        }

        // The failure callback runs after whichever branch matched, including when no dialog was
        // shown.
        if (callback != null) {
            callback.onHttpFailure(request, result);
        }
    }

    protected void showAlertDialog(final FNHttpResponse result) {
        // Network failures stay silent for requests that turn off internet errors, even when
        // called from the success path.
        if (result.isNetworkUnavailable() && !request.showInternetError()) {
            return;
        }

        String message = result.displayMessage(request);
        if (FNObjectUtil.isEmptyStr(message)) {
            return;
        }

        // Only one alert at a time; a second call returns silently, so its onHttpMsgDlgDismiss
        // never fires.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        boolean canCancel = false;
        // The dialog is not cancelable, and both dismissal paths notify the callback with the same
        // request and result.
        alertDialog = new FNAlertDialog(canCancel, result.isError()) {
            @Override
            public void onDefault() {
                super.onDefault();

                if (callback != null) {
                    callback.onHttpMsgDlgDismiss(request, result);
                }
            }

            @Override
            public void onWarningDismiss() {
                super.onWarningDismiss();
                if (callback != null) {
                    callback.onHttpMsgDlgDismiss(request, result);
                }
            }
        };
        alertDialog.show(message);
    }

    protected void showInternetError() {
        if (altaNetworkErrorDialog != null && altaNetworkErrorDialog.isShowing()) {
            return;
        }

        altaNetworkErrorDialog = new FNNotificationDialog() {
            @Override
            public void onConfirmation() {
                // On the splash screen, confirming resets device data instead of using the default
                // confirmation.
                if (FNApplicationHelper.application().getActivity() instanceof FNSplashScreen) {
                    FNUtil.resetDeviceData(true);
                    dismiss();
                } else {
                    super.onConfirmation();
                }
                // Clearing the field lets a later network error create a new dialog.
                altaNetworkErrorDialog = null;
            }
        };
        altaNetworkErrorDialog.show();
    }

    protected void startBusyIndicator() {
        try {
            // request is non-null here only when executeOnExecutor(IHTTPReq) set it before
            // starting. With a plain execute() it is assigned later in doInBackground, so the view
            // stays enabled.
            if (request != null) {
                request.setViewEnabled(false);
            }

            if (!showBusy) {
                return;
            }

            progressBar = new FNProgressBar();
            progressBar.show();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void stopBusyIndicator() {
        try {
            if (request != null) {
                request.setViewEnabled(true);
            }

            // The view is re-enabled even when no progress bar was shown.
            if (progressBar != null) {
                progressBar.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCancelled() {
        stopBusyIndicator();
        super.onCancelled();
        // Cancelled workers report only onHttpCancelled; onPostExecute does not run for them.
        if (callback != null) {
            callback.onHttpCancelled(request);
        }
    }

    /**
     * Marks the worker as background and stores the request before starting. It then runs on the
     * shared thread pool, so the task can run alongside others instead of in the default serial
     * queue.
     */
    public void executeOnExecutor(IHTTPReq request) {
        this.isBackgroundWorker = true;
        this.request = request;
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }
}
