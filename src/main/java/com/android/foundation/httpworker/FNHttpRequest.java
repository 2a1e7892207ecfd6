/*
 * Holds everything one server call needs and answers the IHTTPReq queries made while it is sent.
 * Callers fill the headers and the three parameter maps through the add methods. postContent then
 * turns the maps into the body, pollUrl hands out the URLs one at a time, and updateUrls can
 * replace those still queued. Timeouts and re-login are read from the application at each call
 * rather than stored. setClickedViewState disables the application's last clicked view while busy
 * and re-enables it afterwards unless that is switched off.
 */
package com.android.foundation.httpworker;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.entity.FNView;
import com.android.foundation.json.FNGson;
import com.android.foundation.util.FNObjectUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request to the server, built by FNHttpUtil. A POST sends one JSON body:
 * {"queryParamHash": {...}, "objectHash": {...}, "selectedObjectHash": {...}}, where the selected
 * object hash starts from the application's selected object.
 */
public class FNHttpRequest implements IHTTPReq {
    private final HttpMethod requestMethod;
    private final String actionId;
    private final FNView view;
    private final String context;
    /**
     * Consumed from the front by pollUrl, so urlCount and urlForIndex report only the URLs not yet
     * taken.
     */
    private final List<FNHttpUrl> urls = new ArrayList<>();
    /**
     * The URL most recently returned by pollUrl; null before the first poll and after the list
     * runs out.
     */
    private FNHttpUrl currentUrl;

    private final Map<String, String> headers = new HashMap<>();
    /**
     * Linked maps keep insertion order, so the JSON body lists keys in the order they were added;
     * a repeated key replaces its earlier value.
     */
    private final Map<String, Object> queryParamHash = new LinkedHashMap<>();
    private final Map<String, Object> objectHash = new LinkedHashMap<>();
    private final Map<String, Object> selectedObjectHash = new LinkedHashMap<>();

    private Type resultEntityType;
    private String resultKey;
    /**
     * By default the response is read as the server envelope; only STREAM skips response
     * processing.
     */
    private HttpResultType resultType = HttpResultType.JSON_FND;

    private boolean showError = true;
    private boolean showInfo = true;
    private boolean showInternetError = true;
    private boolean allowResetDevice = true;
    private boolean enableClickedViewOnComplete = true;

    public FNHttpRequest(HttpMethod requestMethod, String actionId, FNView view, List<FNHttpUrl> urls) {
        this.requestMethod = requestMethod;
        this.actionId = actionId;
        this.view = view;
        // Captured once here, so the request keeps the page that was last when it was built, even
        // if another page opens before it is sent.
        this.context = FNApplicationHelper.application().getLastPageID();
        // A null list leaves no URLs: urlCount is 0 and pollUrl returns null.
        if (urls != null)
            this.urls.addAll(urls);
    }

    /*************************
     * BUILDING
     *************************/

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void addToQueryParamHash(String key, Object value) {
        queryParamHash.put(key, value);
    }

    public void addToObjectHash(String key, Object value) {
        objectHash.put(key, value);
    }

    public void addToSelectedObjectHash(String key, Object value) {
        selectedObjectHash.put(key, value);
    }

    public void setResultEntityType(Type resultEntityType) {
        this.resultEntityType = resultEntityType;
    }

    /**
     * @param resultKey path of the result in the response's result map, keys joined by "~",
     *                  e.g. "data~ticket"; the default is "data"
     */
    public void setResultKey(String resultKey) {
        this.resultKey = resultKey;
    }

    public void setResultType(HttpResultType resultType) {
        this.resultType = resultType;
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    public void setShowInternetError(boolean showInternetError) {
        this.showInternetError = showInternetError;
    }

    public void setAllowResetDevice(boolean allowResetDevice) {
        this.allowResetDevice = allowResetDevice;
    }

    /**
     * @param enable false keeps the clicked view disabled after the request completes
     */
    public void enableClickedViewOnComplete(boolean enable) {
        this.enableClickedViewOnComplete = enable;
    }

    /*************************
     * IHTTPReq
     *************************/

    @Override
    public String actionId() {
        return actionId;
    }

    @Override
    public FNView getView() {
        return view;
    }

    @Override
    public String getContext() {
        return context;
    }

    @Override
    public HttpMethod requestMethod() {
        return requestMethod;
    }

    @Override
    public HttpContentType contentType() {
        return HttpContentType.JSON;
    }

    @Override
    public HttpResultType resultType() {
        return resultType;
    }

    @Override
    public Map<String, String> requestHeaders() {
        return headers;
    }

    @Override
    public Object postContent() {
        // Only a POST carries a body; for other methods this returns null and the three maps are
        // not sent.
        if (requestMethod != HttpMethod.POST)
            return null;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("queryParamHash", queryParamHash);
        body.put("objectHash", objectHash);
        // Built at each call, so it reflects the application's selected object at the time the
        // body is made.
        body.put("selectedObjectHash", selectedObjectMap());
        return FNGson.store().toJson(body);
    }

    @Override
    public int connectTimeOut() {
        return FNApplicationHelper.application().httpConnectionTimeout();
    }

    @Override
    public int readTimeOut() {
        return FNApplicationHelper.application().httpReadTimeout();
    }

    @Override
    public int urlCount() {
        return urls.size();
    }

    @Override
    public FNHttpUrl urlForIndex(int index) {
        // An index at or past the end gives null instead of throwing.
        return index < urls.size() ? urls.get(index) : null;
    }

    @Override
    public FNHttpUrl pollUrl() {
        // Removes and remembers the head: with [A, B] queued, successive calls return A, then B,
        // then null, and currentUrl follows each result.
        currentUrl = urls.isEmpty() ? null : urls.remove(0);
        return currentUrl;
    }

    @Override
    public FNHttpUrl getCurrentUrl() {
        // Before any poll this is the first queued URL; once the list is exhausted both are null.
        return currentUrl != null ? currentUrl : urlForIndex(0);
    }

    @Override
    public void updateUrls(List<FNHttpUrl> newUrls) {
        // Replaces only the URLs still queued; currentUrl is kept.
        urls.clear();
        if (newUrls != null)
            urls.addAll(newUrls);
    }

    @Override
    public Type resultEntityType() {
        return resultEntityType;
    }

    @Override
    public String resultKey() {
        return resultKey;
    }

    @Override
    public boolean doResponseProcessing() {
        // A stream is handed to the caller unread.
        return resultType != HttpResultType.STREAM;
    }

    @Override
    public boolean checkInternet() {
        return true;
    }

    @Override
    public boolean canReLogin() {
        return FNApplicationHelper.application().enableReLogin();
    }

    @Override
    public boolean allowResetDevice() {
        return allowResetDevice;
    }

    @Override
    public boolean showError() {
        return showError;
    }

    @Override
    public boolean showInfo() {
        return showInfo;
    }

    @Override
    public boolean showInternetError() {
        return showInternetError;
    }

    @Override
    public boolean enablePrintLog() {
        return true;
    }

    @Override
    public boolean canLogException(FNHttpResponse response) {
        // Failures raised on the device (parse and connection errors) are logged, unless their
        // HTTP code is excluded by the app.
        return response.isError() && response.exception != null && !response.isNetworkUnavailable()
                && !FNApplicationHelper.application().isHttpCodeExcludedFromExceptionLogging(String.valueOf(response.getHttpStatusCode()));
    }

    @Override
    public void setClickedViewState(boolean busy) {
        // Busy always disables the view; completion re-enables it only when
        // enableClickedViewOnComplete is true, otherwise the view stays disabled.
        FNApplication application = FNApplicationHelper.application();
        if (busy)
            application.setLastClickedViewEnabled(false);
        else if (enableClickedViewOnComplete)
            application.setLastClickedViewEnabled(true);
    }

    private Map<String, Object> selectedObjectMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        Object selectedObject = FNApplicationHelper.application().selectedObject();
        if (selectedObject != null) {
            // The selected object is converted by FNGson into an ordered map; a null or empty
            // result adds nothing.
            Map<String, Object> selected = FNGson.store().fromJson(new TypeToken<LinkedHashMap<String, Object>>() {
            }.getType(), selectedObject);
            if (FNObjectUtil.isNonEmpty(selected))
                map.putAll(selected);
        }
        // The request's own entries go in last, so they win on a shared key: a selected object
        // {"id": 1} with addToSelectedObjectHash("id", 2) sends "id": 2.
        map.putAll(selectedObjectHash);
        return map;
    }
}
