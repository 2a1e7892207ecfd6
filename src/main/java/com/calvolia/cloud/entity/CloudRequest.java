/*
 * Builds and sends one HTTPS request to a cloud storage endpoint from its public fields and wraps
 * the result in a CloudResponse. Callers set actionUrl and requestMethod, optionally authToken,
 * contentType and extra headers through setRequestHeaders, and either requestData or eoFile as the
 * body, then call doRequest. A text body takes precedence over a file body. I/O failures are not
 * thrown to the caller; they come back as a 503 response code.
 */
package com.calvolia.cloud.entity;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.base.FNObject;
import com.android.foundation.httpworker.FNTLSSocketFactory;
import com.android.foundation.util.FNLogUtil;
import com.calvolia.foundation.HWApplication;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class CloudRequest extends FNObject
{
    public String actionUrl;
    public String authToken;
    public String requestMethod;
    public String contentType;
    public String requestData;
    public EOFile eoFile;
    public String metadata;
    public String endOfUploadString;
    public Integer metadataLength;
    private HashMap<String, String> requestHeaders;

    /**
     * The success or error stream is left open in the returned response for the caller to read.
     */
    public CloudResponse doRequest()
    {
        CloudResponse cloudResponse = new CloudResponse();
        try
        {
            URL url = new URL(actionUrl);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            try
            {
                // If the custom TLS socket factory cannot be set, the request continues with the
                // connection's default factory.
                connection.setSSLSocketFactory(new FNTLSSocketFactory());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            connection.setRequestMethod(requestMethod);
            if (isNonEmptyStr(authToken))
            {
                connection.setRequestProperty("Authorization", "Bearer " + authToken);
            }
            if (isNonEmptyStr(contentType))
            {
                connection.setRequestProperty("Content-Type", contentType);
            }
            if (!isEmpty(requestHeaders))
            {
                for (Map.Entry<String, String> entry : requestHeaders.entrySet())
                {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // Output is enabled only when a body will be written.
            connection.setDoOutput(isNonEmptyStr(requestData) || eoFile != null);
            connection.setDoInput(true);

            if (isNonEmptyStr(requestData))
            {
                try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8")))
                {
                    writer.write(requestData);
                }
                catch (IOException e)
                {
                    // The connection is dropped before rethrowing, and the outer catch turns the
                    // failure into a 503 response.
                    connection.disconnect();
                    throw e;
                }
            }
            else if (eoFile != null)
            {
                byte[] bytes;
                // The upload body is either the Base64 text of the file or its raw bytes,
                // depending on the application's upload encoding setting.
                if(FNApplicationHelper.application(HWApplication.class).encodingEnabledForUpload())
                    bytes = eoFile.getBase64Byte();
                else
                    bytes = eoFile.getFileBytes();
                // When no bytes are available, nothing is written and the request goes out without
                // a body.
                if (bytes != null)
                {
                    // When metadata is set, it is written before the file bytes and
                    // endOfUploadString after them, framing the file inside one body.
                    if (isNonEmptyStr(metadata))
                    {
                        byte[] metaBytes = metadata.getBytes();
                        connection.getOutputStream().write(metaBytes);
                    }
                    connection.getOutputStream().write(bytes);
                    if (isNonEmptyStr(metadata) && isNonEmptyStr(endOfUploadString))
                    {
                        connection.getOutputStream().write(endOfUploadString.getBytes());
                    }
                    connection.getOutputStream().flush();
                    connection.getOutputStream().close();
                }
            }
            cloudResponse.responseCode = connection.getResponseCode();
            // Only 200 and 201 count as success; any other code marks the response as an error and
            // exposes the error stream.
            if (cloudResponse.responseCode == HttpsURLConnection.HTTP_OK || cloudResponse.responseCode == HttpsURLConnection.HTTP_CREATED)
            {
                cloudResponse.responseData = connection.getInputStream();
            }
            else
            {
                cloudResponse.isError = true;
                cloudResponse.errorData = connection.getErrorStream();
            }
        }
        catch (IOException e)
        {
            // Any I/O failure, including a failed connect or write, is reported as 503 with no
            // data stream.
            cloudResponse.responseCode = HttpsURLConnection.HTTP_UNAVAILABLE;
            FNLogUtil.sendToLogger("Exception: " + e.getMessage());
            e.printStackTrace();
        }
        return cloudResponse;
    }

    /**
     * Creates the header map on first use; putting the same key again replaces the earlier value.
     */
    public void setRequestHeaders(String key, String value)
    {
        if (isEmpty(requestHeaders))
        {
            requestHeaders = new HashMap<>();
        }
        requestHeaders.put(key, value);
    }
}
