/*
 * Sends one HTTP or HTTPS request described by an IHTTPReq and turns the outcome into an
 * FNHttpResponse. doRequest opens the connection through initHttpUrlConnection, which sets
 * headers, writes any body and stores returned cookies in the default CookieManager. The response
 * code then selects between an error read from the error stream and evaluateResponse, which
 * decodes the body according to the result type. Any exception becomes an error response instead
 * of propagating. Every message goes through sendToLogger, which stays silent when the URL is
 * itself a logger URL.
 */
package com.android.foundation.httpworker;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.json.FNGson;
import com.android.foundation.logger.BNELoggerInfo;
import com.android.foundation.util.FNLogUtil;
import com.android.foundation.time.FNTimestamp;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNTimeUtil;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class FNHttpClient {
	private final HttpContentType mContentType;
	private final Map<String, String> mHeaders;
	private final HttpResultType mResultType;
	private final Object mRequestBody;
	private final FNHttpUrl mHttpUrl;
	/**
	 * Connect and read timeouts, in milliseconds, passed directly to HttpURLConnection.
	 */
	private final int mConnectTimeOut;
	private final int mReadTimeOut;
	/**
	 * When non-empty, sendToLogger uses the logging overload that takes this context.
	 */
	private final String mContext;
	private final String actionId;
	private final boolean mEnablePrintLog;

	public FNHttpClient(IHTTPReq req) {
		// Uses the request's URL at index 0.
		this(req.urlForIndex(0), req);
	}

	public FNHttpClient(FNHttpUrl httpUrl, IHTTPReq req) {
		this.mHttpUrl = httpUrl;
		this.mRequestBody = req.postContent();
		this.mHeaders = req.requestHeaders();
		this.mContentType = req.contentType();
		this.mResultType = req.resultType();
		this.mReadTimeOut = req.readTimeOut();
		this.mConnectTimeOut = req.connectTimeOut();
		this.mContext = req.getContext();
		this.mEnablePrintLog = req.enablePrintLog();
		this.actionId = req.actionId();
	}

	/*************************
	 * PUBLIC METHODS
	 *************************/

	public FNHttpResponse doRequest(HttpMethod method) {
		FNHttpResponse httpResponse;

		// Without a URL, MOB002 is returned before a timestamp is taken or any connection is
		// opened.
		if (mHttpUrl == null || mHttpUrl.noUrl())
			return new FNHttpResponse().evaluateError(FNResponseErrorCode.MOB002);

		// First measures the full round trip, then is reset after the response code to measure
		// only the body read.
		FNTimestamp respReadStart = FNTimestamp.currentTime();

		try {
			sendToLogger("ActionID: " + actionId + ", " + method.toString() + ": " + mHttpUrl.completeUrl(), mEnablePrintLog);

			if (mEnablePrintLog && !mHttpUrl.isLoggerUrl)
				FNApplicationHelper.application().printSelectedObject();

			HttpURLConnection httpURLConnection = initHttpUrlConnection(method);
			// getHeaderFields in initHttpUrlConnection has already sent the request and read the
			// headers, so this returns the stored status.
			int responseCode = httpURLConnection.getResponseCode();

			sendToLogger("ActionID: " + actionId + ", Response Code: " + responseCode + ", Total Time Taken: " + FNTimeUtil.millisDifference(FNTimestamp.currentTime(), respReadStart) + " ms", mEnablePrintLog);

			respReadStart = FNTimestamp.currentTime();

			// A code of 0 is treated as no response and evaluated as an error with no exception.
			if (responseCode == 0) {  //NO_RESPONSE
				httpResponse = new FNHttpResponse().evaluateError(responseCode, null);
			} else if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
				String errString = readError(httpURLConnection);
				// Error bodies are logged even when mEnablePrintLog is false.
				sendToLogger("ActionID: " + actionId + ", Error response: " + errString, true);
				httpResponse = new FNHttpResponse().addError(errString, responseCode);
			} else {
				httpResponse = evaluateResponse(httpURLConnection, responseCode);
			}

			if (httpResponse == null) //This case should never happen
				httpResponse = new FNHttpResponse().evaluateError(FNResponseErrorCode.MOB003);

		} catch (Exception ex) {
			httpResponse = new FNHttpResponse().evaluateError(-1, ex);
		}

		// Every branch above assigns httpResponse, so logString is always reached with a value.
		sendToLogger("ActionID: " + actionId + ", Response Read. Total Time Taken: " + FNTimeUtil.millisDifference(FNTimestamp.currentTime(), respReadStart) + " ms" + httpResponse.logString(), mEnablePrintLog);
		return httpResponse;
	}


	/*************************
	 * PRIVATE METHODS
	 *************************/

	private FNHttpResponse evaluateResponse(HttpURLConnection urlConnection, int responseCode) throws IOException {
		String result = null;
		FNHttpResponse httpResponse;

		BNELoggerInfo loggerInfo = FNApplicationHelper.application().getLoggerInfo();
		// result is filled only when this flag is on or the type is STRING; otherwise it stays
		// null and sendToLogger ignores it.
		boolean canLog = loggerInfo != null && loggerInfo.isLogHttpReqResEnabled();

		switch (mResultType) {
			case JSON_DEF:
				try {
					Object parseObj = readJson(urlConnection, Object.class);
					if (canLog)
						result = FNGson.store().toJson(parseObj);
					// Parse failures become parseError responses rather than reaching the catch in
					// doRequest.
					httpResponse = new FNHttpResponse().addResult(parseObj);
				} catch (Exception parseEx) {
					httpResponse = new FNHttpResponse().parseError(parseEx);
				}
				break;

			case JSON_FND:
				try {
					// For JSON_FND the whole body is expected to already be an FNHttpResponse and
					// is returned as is.
					FNHttpResponse parsedResponse = readJson(urlConnection, FNHttpResponse.class);
					if (canLog)
						result = FNGson.store().toJson(parsedResponse);
					httpResponse = parsedResponse;
				} catch (Exception parseEx) {
					httpResponse = new FNHttpResponse().parseError(parseEx);
				}
				break;

			case STREAM:
				// The open input stream is handed to the response; whoever reads it must close it,
				// and nothing is logged.
				httpResponse = new FNHttpResponse().addResult(urlConnection.getInputStream(), responseCode);
				break;

			default: //STRING
				result = readString(urlConnection);
				httpResponse = new FNHttpResponse().addResult(result);
				break;
		}

		sendToLogger(result, false);
		return httpResponse;
	}

	private HttpURLConnection initHttpUrlConnection(HttpMethod method) throws NoSuchAlgorithmException, IOException, KeyManagementException {
		// The HTTPS path builds the same plain connection first and only adds the TLS socket
		// factory.
		HttpURLConnection connection = mHttpUrl.isHttps() ? httpsURLConnection(method) : httpURLConnection(method);

		// Write the request data to the same connection for the above configurations
		if (mRequestBody instanceof InputStream) {
			// A stream body is copied raw; any other non-empty body is cast to String, so other
			// types fail with ClassCastException.
			OutputStream outputStream = connection.getOutputStream();
			FNFileUtil.writeToStream((InputStream) mRequestBody, outputStream, true);
		} else if (FNObjectUtil.isNonEmpty(mRequestBody)) {
			sendToLogger((String) mRequestBody, false);
			try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8))) {
				out.write((String) mRequestBody);
			}
		}

		// Store cookies returned by the server in the default cookie manager
		List<String> cookies = connection.getHeaderFields() != null ? connection.getHeaderFields().get("Set-Cookie") : null;
		if (FNObjectUtil.isNonEmpty(cookies)) {
			for (String cookie : cookies) {
				if (FNObjectUtil.isNonEmptyStr(cookie)) {
					CookieManager cookieManager = (CookieManager) CookieManager.getDefault();
					// Only the first cookie each header string parses to is stored, with no URI
					// attached.
					cookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
				}
			}
		}

		return connection;
	}

	private String readString(HttpURLConnection urlConnection) throws IOException {
		String result;
		try (InputStream inputStream = urlConnection.getInputStream();
		     BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
			// Uses the platform default charset; lines are rejoined with "\n", so "a\r\nb\n"
			// becomes "a\nb".
			result = reader.lines().collect(Collectors.joining("\n"));
		}
		return result;
	}

	private <T> T readJson(HttpURLConnection urlConnection, Type cls) throws Exception {
		T object;
		try (BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
		     JsonReader jr = new JsonReader(br)) {
			// The Type argument decides T, so the caller's declared T must match cls.
			object = FNGson.store().fromJson(jr, cls);
		}
		return object;
	}

	private String readError(HttpURLConnection urlConnection) {
		// When there is no error body getErrorStream returns null, the reader constructor throws,
		// and the exception message is returned instead.
		try (InputStream errStream = urlConnection.getErrorStream()) {
			String errorMessage;

			try (BufferedReader errorReader = new BufferedReader(new InputStreamReader(errStream))) {
				errorMessage = errorReader.lines().collect(Collectors.joining("\n"));
			}

			return errorMessage;

		} catch (Exception ex) {
			return ExceptionUtils.getMessage(ex);
		}
	}

	private HttpURLConnection httpsURLConnection(HttpMethod method) throws IOException, NoSuchAlgorithmException, KeyManagementException {
		// The cast holds only because isHttps made url.openConnection return an HTTPS connection.
		HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection(method);
		httpsURLConnection.setSSLSocketFactory(new FNTLSSocketFactory());
		return httpsURLConnection;
	}

	private HttpURLConnection httpURLConnection(HttpMethod method) throws IOException {
		URL url = new URL(mHttpUrl.completeUrl());
		HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

		httpURLConnection.setConnectTimeout(mConnectTimeOut);
		httpURLConnection.setReadTimeout(mReadTimeOut);
		httpURLConnection.setDoInput(true);
		// Output is enabled only when a body exists, matching the write condition in
		// initHttpUrlConnection.
		httpURLConnection.setDoOutput(FNObjectUtil.isNonEmpty(mRequestBody));

		httpURLConnection.setRequestMethod(method.toString());
		httpURLConnection.setRequestProperty("Content-type", mContentType.toString());
		// Sent as deviceType~appVersion/versionCode, for example "android~appVersion/42".
		httpURLConnection.setRequestProperty("User-Agent", FNApplicationHelper.application().deviceType() + "~appVersion/" + FNApplicationHelper.application().versionCode());
		httpURLConnection.setRequestProperty("deviceModel", FNApplicationHelper.application().deviceModel());
		httpURLConnection.setRequestProperty("deviceOS", FNApplicationHelper.application().deviceOS());

		if (mHttpUrl.isAuthRequired)
			httpURLConnection.setRequestProperty("Authorization", mHttpUrl.getAuthInfo());

		// Custom headers are applied last, so setRequestProperty lets them replace the defaults
		// set above with the same name.
		if (!FNObjectUtil.isEmpty(mHeaders)) {
			for (Map.Entry<String, String> entry : mHeaders.entrySet())
				httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
		}

		return httpURLConnection;
	}

	private void sendToLogger(String message, boolean isLogOnly) {
		// Messages about logger URLs are dropped, so requests to the logger produce no log traffic
		// of their own.
		if (mHttpUrl.isLoggerUrl || FNObjectUtil.isEmptyStr(message))
			return;

		// isLogOnly is inverted before it reaches FNLogUtil in both overloads.
		if (FNObjectUtil.isNonEmptyStr(mContext))
			FNLogUtil.sendToLogger(message, mContext, !isLogOnly);
		else
			FNLogUtil.sendToLogger(message, !isLogOnly);
	}
}
