package com.android.foundation.entity;

import com.android.foundation.base.FNObject;

import java.nio.charset.StandardCharsets;

/**
 * What FNSAMLLoginActivity needs: the login page, the form data to post to it and the cookie that
 * carries the result.
 */
public class SAMLConfig extends FNObject {

    public String url;
    public String cookieName;
    // form data posted to url, e.g. "a=1&b=2"
    public String autoLoginInfo;

    /**
     * @return the form data as the bytes of a POST body
     */
    public byte[] autoLoginInfo() {
        return autoLoginInfo != null ? autoLoginInfo.getBytes(StandardCharsets.UTF_8) : new byte[0];
    }
}
