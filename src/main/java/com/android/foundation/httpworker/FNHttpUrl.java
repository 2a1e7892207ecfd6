/*
 * Builds the full address of one server call from an application URL, an optional REST path and an
 * optional query map, and carries the Basic credentials for the Authorization header. completeUrl
 * is rebuilt from the current fields on each call, so later changes to applicationUrl or the query
 * map show up in the next address.
 */
package com.android.foundation.httpworker;

import android.util.Base64;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.logger.BNELoggerInfo;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A server address: the application URL plus the REST path of an action, e.g.
 * "https://host/app/" + "rest/auth/majax/mBean.method", with an optional query and basic auth.
 */
public class FNHttpUrl {
    public String applicationUrl;
    public boolean isAuthRequired;
    public boolean isLoggerUrl;

    private final String restPath;
    private String authInfo;
    private Map<String, Object> urlQuery;

    public FNHttpUrl(String applicationUrl, String restPath) {
        this.applicationUrl = applicationUrl;
        this.restPath = restPath;
    }

    public String completeUrl() {
        // A null rest path means the application URL is the whole address.
        String url = FNObjectUtil.isEmptyStr(restPath) ? applicationUrl : FNUtil.combineUrl(applicationUrl, restPath);
        String query = queryString();
        return FNObjectUtil.isEmptyStr(query) ? url : url + (url.contains("?") ? "&" : "?") + query;
    }

    public void setAuthInfo(String id, String password) {
        String credentials = id + ":" + password;
        // NO_WRAP keeps the encoded credentials on one line, so the header value holds no line
        // break.
        authInfo = "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        isAuthRequired = true;
    }

    /**
     * @return the value of the Authorization header
     */
    public String getAuthInfo() {
        return authInfo;
    }

    public void setUrlQuery(Map<String, Object> urlQuery) {
        this.urlQuery = urlQuery;
    }

    public boolean isHttps() {
        // The scheme check ignores case; an empty or null application URL counts as not HTTPS.
        return FNObjectUtil.isNonEmptyStr(applicationUrl) && applicationUrl.toLowerCase().startsWith("https");
    }

    /**
     * @return true when this URL points at the exception tracker, whose own failures are not
     * reported again
     */
    public boolean isExpMgmtUrl() {
        BNELoggerInfo loggerInfo = FNApplicationHelper.application().getLoggerInfo();
        String trackerUrl = loggerInfo != null ? loggerInfo.exceptionTrackerUrl : null;
        // The full address, query included, is matched against the tracker URL as a prefix; the
        // result is false when either URL is empty.
        return FNObjectUtil.isNonEmptyStr(trackerUrl) && FNObjectUtil.isNonEmptyStr(applicationUrl)
                && completeUrl().startsWith(trackerUrl);
    }

    public boolean noUrl() {
        return FNObjectUtil.isEmptyStr(applicationUrl);
    }

    private String queryString() {
        if (FNObjectUtil.isEmpty(urlQuery))
            return null;
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : urlQuery.entrySet()) {
                if (query.length() > 0)
                    query.append('&');
                // Keys and values are form-encoded as UTF-8, so a space becomes "+", and a null
                // value gives "key=".
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
