package com.calvolia.cloud.entity;

import com.android.foundation.base.FNObject;

import java.io.InputStream;

/**
 * Outcome of one CloudRequest: the HTTP code and, on success, the body stream or, on failure, the
 * error stream. The receiver closes the stream it reads.
 */
public class CloudResponse extends FNObject
{
    public int responseCode;
    public boolean isError;
    public InputStream responseData;
    public InputStream errorData;
}
