package com.android.foundation.httpworker;

/**
 * HTTP request methods; the name is sent as the request method.
 */
public enum HttpMethod {
    GET,
    POST
}
