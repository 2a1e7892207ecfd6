/*
 * Relative REST paths, without a leading slash, that select the server endpoint for auth, login,
 * unauthenticated, data and stream requests.
 */
package com.calvolia.foundation.util;

public class HWHttpUtil {

    public static final String 		REST_AUTH_PATH = "rest/auth/majax";
    public static final String 		REST_LOGIN_PATH = "rest/login/ajax";
    public static final String 		REST_UNAUTH_PATH = "rest/unauth/ajax";
    public static final String 		REST_AUTH_DATA_PATH = "rest/mb/ajax";
    public static final String 		REST_UPLOAD_AUTH = "rest/auth/instream";
    public static final String 		REST_DOWNLOAD_AUTH = "rest/auth/outstream";
    /**
     * The SSO paths insert an sso segment, but this one ends in ajax while REST_AUTH_PATH ends in
     * majax.
     */
    public static final String      SSO_REST_AUTH_PATH = "rest/auth/sso/ajax";
    public static final String      SSO_REST_LOGIN_PATH = "rest/login/sso/ajax";
    public static final String      SSO_REST_UNAUTH_PATH = "rest/unauth/sso/ajax";
}
