package com.android.foundation.httpworker;

import com.android.foundation.factory.FNResponseUtilFactory;
import com.android.foundation.json.FNGson;
import com.android.foundation.util.FNObjectUtil;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * The reply to a request. The server sends it as JSON (result type JSON_FND):
 * <pre>
 * {"responseMsg": {"isError": false, "message": "..."},
 *  "responseResult": {"result": {"data": ..., "otherKey": ...}},
 *  "customErrorCode": 0, "doLogOut": false, "doUnRegisterClient": false,
 *  "isPageRefresh": false, "langID": "en"}
 * </pre>
 * Errors raised on the device (HTTP status of 300 or more, connection and parse failures, no
 * network) are built with the addError, evaluateError and parseError methods. Serializable, so a
 * response can be put in an Intent.
 */
public class FNHttpResponse implements Serializable {
    public ResponseMsg responseMsg;
    public ResponseResult responseResult;
    public int customErrorCode;
    public boolean doLogOut;
    public boolean doUnRegisterClient;
    public boolean isPageRefresh;
    public String langID;

    private transient int httpStatusCode = HttpURLConnection.HTTP_OK;
    private transient boolean isLocalError;
    private transient FNResponseErrorCode errorCode;
    private transient String errorString;
    transient Throwable exception;
    private transient Object resultObject;

    public static class ResponseMsg implements Serializable {
        public boolean isError;
        public String message;
    }

    public static class ResponseResult implements Serializable {
        public Map<String, Object> result;
        private transient Object dataObject;

        /**
         * @return the body read without the envelope: parsed JSON, text or the response stream
         */
        public Object getDataObject() {
            return dataObject;
        }
    }

    /*************************
     * BUILDING
     *************************/

    public FNHttpResponse addResult(Object result) {
        responseResult = new ResponseResult();
        responseResult.dataObject = result;
        return this;
    }

    public FNHttpResponse addResult(String result) {
        return addResult((Object) result);
    }

    public FNHttpResponse addResult(InputStream stream, int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
        return addResult((Object) stream);
    }

    /**
     * An HTTP status of 300 or more, with the error body the server sent.
     */
    public FNHttpResponse addError(String errorString, int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
        this.errorString = errorString;
        this.isLocalError = true;
        return this;
    }

    public FNHttpResponse evaluateError(FNResponseErrorCode errorCode) {
        this.httpStatusCode = -1;
        this.errorCode = errorCode;
        this.isLocalError = true;
        return this;
    }

    public FNHttpResponse evaluateError(int httpStatusCode, Exception exception) {
        this.httpStatusCode = httpStatusCode;
        this.exception = exception;
        this.isLocalError = true;
        return this;
    }

    /**
     * The server answered, but its body could not be read.
     */
    public FNHttpResponse parseError(Exception exception) {
        this.exception = exception;
        this.isLocalError = true;
        return this;
    }

    /*************************
     * RESULT
     *************************/

    /**
     * Reads the result at the key path (default "data") of the envelope's result map, or the
     * whole body when there is no envelope, and converts it to the given type. A stream, or a
     * null type, is kept as it is.
     */
    public void deserializeResult(Type type, String key) {
        Object source = resultSource(key);
        resultObject = (type == null || source instanceof InputStream) ? source : convert(type, source);
    }

    @SuppressWarnings("unchecked")
    public <T> T resultObject() {
        return (T) resultObject;
    }

    /**
     * @return the value under a top-level key of the envelope's result map, converted to the type
     */
    public <T> T extraObjectForKey(Type type, String key) {
        Map<String, Object> result = responseResult != null ? responseResult.result : null;
        return result != null ? convert(type, result.get(key)) : null;
    }

    private Object resultSource(String key) {
        if (responseResult == null)
            return null;
        if (responseResult.result == null)
            return responseResult.dataObject;
        Object value = responseResult.result;
        for (String part : (FNObjectUtil.isEmptyStr(key) ? "data" : key).split("~")) {
            if (!(value instanceof Map))
                return null;
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private <T> T convert(Type type, Object source) {
        if (source == null)
            return null;
        if (type instanceof Class && ((Class<?>) type).isInstance(source) && !(source instanceof Map) && !(source instanceof Iterable))
            return (T) source;
        // A conversion failure is thrown to the caller, which turns it into a parse error.
        return FNGson.store().fromJson(new JsonReader(new StringReader(FNGson.store().toJson(source))), type);
    }

    /*************************
     * STATE
     *************************/

    public boolean isError() {
        return isLocalError || (responseMsg != null && responseMsg.isError);
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public boolean isNetworkUnavailable() {
        return errorCode == FNResponseErrorCode.MOB000 || errorCode == FNResponseErrorCode.MOB004;
    }

    public boolean isSessionDropped() {
        return httpStatusCode == HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    public boolean isForbidden() {
        return httpStatusCode == HttpURLConnection.HTTP_FORBIDDEN;
    }

    /**
     * A dropped session, a forbidden answer or a page refresh asks for a new login before the
     * request goes on.
     */
    public boolean requiresReLogin(IHTTPReq request) {
        return isSessionDropped() || isForbidden() || isPageRefresh;
    }

    /**
     * True when the server was not reached or did not handle the request, so the next URL is
     * tried.
     */
    public boolean retry() {
        return exception instanceof ConnectException || exception instanceof UnknownHostException
                || exception instanceof NoRouteToHostException
                || httpStatusCode == HttpURLConnection.HTTP_BAD_GATEWAY
                || httpStatusCode == HttpURLConnection.HTTP_UNAVAILABLE
                || httpStatusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
    }

    /**
     * The server asks the device to log out or to unregister, which resets the device data.
     */
    public boolean resetDevice() {
        return doLogOut || doUnRegisterClient;
    }

    /**
     * @return the HTTP status, followed by the error code when there is one, e.g. "-1~MOB000" or
     * "200~500"
     */
    public String combinedCode() {
        if (errorCode != null)
            return httpStatusCode + "~" + errorCode.name();
        if (customErrorCode != 0)
            return httpStatusCode + "~" + customErrorCode;
        return String.valueOf(httpStatusCode);
    }

    /**
     * @return the server's message; for an error without one, the text for its code from
     * FNHttpMessages
     */
    public String message() {
        if (responseMsg != null && FNObjectUtil.isNonEmptyStr(responseMsg.message))
            return responseMsg.message;
        if (!isError())
            return null;
        return FNHttpMessages.getInstance().messageForStatus(errorCode != null ? errorCode.name() : String.valueOf(httpStatusCode));
    }

    /**
     * @return the text to show for this response; a success may have its own message for the
     * action in FNResponseUtil
     */
    public String displayMessage(IHTTPReq request) {
        if (isError())
            return message();
        return FNResponseUtilFactory.util().messageForAction(request.actionId(), message());
    }

    public Throwable getException(IHTTPReq request) {
        if (exception != null)
            return exception;
        return new Throwable("Error occurred while trying to execute action ID: " + request.actionId() + " with status code: " + combinedCode());
    }

    /**
     * @return text appended to the request's last log line
     */
    public String logString() {
        if (!isError())
            return ", Status: " + combinedCode();
        String error = exception != null ? exception.getMessage() : errorString;
        if (error == null && responseMsg != null)
            error = responseMsg.message;
        return ", Status: " + combinedCode() + ", Error: " + error;
    }
}
