package com.android.foundation.httpworker;

import com.android.foundation.entity.FNView;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * An HTTP request as the workers and FNHttpClient see it.
 */
public interface IHTTPReq {

    String actionId();

    FNView getView();

    /**
     * @return text that prefixes the log lines of this request
     */
    String getContext();

    HttpMethod requestMethod();

    HttpContentType contentType();

    HttpResultType resultType();

    Map<String, String> requestHeaders();

    /**
     * @return the body to send: a String, an InputStream, or null for none
     */
    Object postContent();

    int connectTimeOut();

    int readTimeOut();

    int urlCount();

    FNHttpUrl urlForIndex(int index);

    /**
     * Removes and returns the next URL to try; it becomes the current URL.
     */
    FNHttpUrl pollUrl();

    FNHttpUrl getCurrentUrl();

    void updateUrls(List<FNHttpUrl> urls);

    Type resultEntityType();

    String resultKey();

    boolean doResponseProcessing();

    boolean checkInternet();

    boolean canReLogin();

    boolean allowResetDevice();

    boolean showError();

    boolean showInfo();

    boolean showInternetError();

    boolean enablePrintLog();

    boolean canLogException(FNHttpResponse response);

    /**
     * Disables the last clicked view while the request is busy and enables it again afterwards.
     */
    void setClickedViewState(boolean busy);
}
