package com.android.foundation.httpworker;

/**
 * How FNHttpClient reads a successful response body.
 */
public enum HttpResultType {
    // Any JSON; the parsed body becomes the result
    JSON_DEF,
    // The FNHttpResponse envelope
    JSON_FND,
    // The body stream is handed over unread
    STREAM,
    // The body as text
    STRING
}
