package com.android.foundation.httpworker;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Receives the outcome of an HTTP request on the main thread. Only onHttpSuccess must be written.
 */
public interface IHttpCallback {

    void onHttpSuccess(IHTTPReq req, FNHttpResponse response);

    default void onHttpFailure(IHTTPReq req, FNHttpResponse response) {
    }

    default void onHttpMsgDlgDismiss(IHTTPReq req, FNHttpResponse response) {
    }

    default void onHttpCancelled(IHTTPReq req) {
    }

    /**
     * @return the fragment that owns this callback; results are dropped once it is no longer added
     */
    default WeakReference<Fragment> currentFragmentRef() {
        return null;
    }

    /**
     * @return true to get onHttpFailure for background requests too
     */
    default boolean failureCallbackForBGWorker() {
        return true;
    }
}
