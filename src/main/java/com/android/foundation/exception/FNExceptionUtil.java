/*
 * Reports throwables to a server-side path and to a local logger, and derives short text keys from
 * them. The logException overloads all funnel into the three-argument version, with server
 * reporting and forced persistence both off by default. When server reporting is on, the exception
 * is either persisted or sent at once, depending on the persist flag and network availability. The
 * HTTP variant also passes URL, action id and status code along. Each path then prints the stack
 * trace and calls sendToLogger. Exceptions raised while reporting are caught and printed rather
 * than thrown to the caller.
 */
package com.android.foundation.exception;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.util.FNLogUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNNetworkUtil;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * 记录异常
 * 发送到日志
 * 获取异常id
 * 获取异常根本原因
 * 获取异常跟踪
 * 获取异常消息
 */
@SuppressWarnings("unused")
public class FNExceptionUtil {

    public static void logException(String message) {
        logException(message, false);
    }

    public static void logException(String message, boolean shouldLogToServer) {
        // The Throwable is created here, so its stack trace starts inside this utility rather than
        // at the caller's failure point.
        logException(new Throwable(message), shouldLogToServer);
    }

    public static void logException(Throwable t) {
        logException(t, false);
    }

    public static void logException(Throwable t, boolean shouldLogToServer) {
        logException(t, shouldLogToServer, false);
    }

    public static void logException(Throwable t, boolean shouldLogToServer, boolean persistException) {
        try {
            if (shouldLogToServer) {
                // An explicit persist request wins; otherwise an offline device persists and an
                // online one sends immediately.
                if (persistException || !FNNetworkUtil.isNetworkAvailable()) {
                    FNApplicationHelper.application().persistException(t);
                } else {
                    FNApplicationHelper.application().sendExceptionToServer(t);
                }
            }

            t.printStackTrace();
            sendToLogger(t);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void logHttpException(Throwable t, FNHttpUrl url, String actionId, String statusCode) {
        try {
            // A null URL is still reported, with a null exceptionUrl; URLs flagged by isExpMgmtUrl
            // skip server reporting and are only printed and logged.
            if (url == null || !url.isExpMgmtUrl()) {
                String exceptionUrl = url != null ? url.completeUrl() : null;
                if (FNNetworkUtil.isNetworkAvailable()) {
                    FNApplicationHelper.application().sendExceptionToServer(t, exceptionUrl, actionId, statusCode);
                } else {
                    FNApplicationHelper.application().persistException(t, exceptionUrl, actionId, statusCode);
                }
            }

            t.printStackTrace();
            sendToLogger(t);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void logHttpException(Throwable t, IHTTPReq request, FNHttpResponse response) {
        // A null request or response turns into null URL, action id or status code rather than
        // failing.
        logHttpException(t, (request != null) ? request.getCurrentUrl() : null, (request != null) ? request.actionId() : null, (response != null) ? response.combinedCode() : null);
    }

    public static void sendToLogger(Throwable t) {
        // When logging is disabled, nothing is formatted or sent.
        if (!FNApplicationHelper.application().isLoggingEnabled()) return;
        String stackTrace = getExceptionTrace(t);
        FNLogUtil.sendToLogger(FNApplicationHelper.application().deviceInfo() + "\n" +
                "************ CAUSE OF ERROR ************\n\n" + stackTrace);
    }

    public static String getExceptionID(Throwable t) {
        String[] stackTrace = ExceptionUtils.getRootCauseStackTrace(t);
        // If there is no root-cause trace to work with, the plain exception message becomes the id
        // instead.
        if (FNObjectUtil.isEmpty(stackTrace)) {
            return getExceptionMessage(t);
        } else {
            // Takes at most the first three entries of the root-cause trace and joins them with
            // "~", so five entries a..e give "a~b~c" and two give "a~b".
            List<String> stackList = Arrays.asList(stackTrace).subList(0, Math.min(stackTrace.length, 3));
            return StringUtils.join(stackList, "~");
        }
    }

    public static String getExceptionRootCause(Throwable t) {
        return ExceptionUtils.getRootCauseMessage(t);
    }

    public static String getExceptionTrace(Throwable t) {
        return ExceptionUtils.getStackTrace(t);
    }

    public static String getExceptionMessage(Throwable t) {
        return ExceptionUtils.getMessage(t);
    }
}
