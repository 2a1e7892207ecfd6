package com.android.foundation.httpworker;

/**
 * Content types of the request body; toString gives the Content-type header value.
 */
public enum HttpContentType {
    JSON("application/json; charset=UTF-8");

    private final String headerValue;

    HttpContentType(String headerValue) {
        this.headerValue = headerValue;
    }

    @Override
    public String toString() {
        return headerValue;
    }
}
