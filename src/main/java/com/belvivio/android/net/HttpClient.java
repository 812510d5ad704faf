/*
 * Sends blocking HTTP requests and turns the replies into SDK objects or PMErrors. requestObject
 * and requestList go through send, then hand the body to BackgroundServiceBase's parsers and map
 * parse failures to INTERNAL errors; requestBridge strips a JSONP wrapper and parses the rest as a
 * BridgeResponse. send returns only the body of a 2xx answer and otherwise throws an API PMError
 * with the status, or a NETWORK PMError on I/O failure.
 */
package com.belvivio.android.net;

import android.util.Base64;

import com.belvivio.android.service.BackgroundServiceBase;
import com.belvivio.android.service.BridgeResponse;
import com.belvivio.android.service.FormEncoder;
import com.belvivio.android.service.PMError;
import com.belvivio.android.service.UnsupportedTypeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.Map;

import org.json.JSONException;

/**
 * Blocking HTTP requests of the payment SDK. Parameters go form-encoded into the query (GET) or
 * the body (POST).
 */
public class HttpClient {

    public enum Method {
        GET, POST
    }

    /**
     * Requests one API object.
     * 
     * @param isData
     *            the object is in the reply's "data" field
     * @param isAuth
     *            send authKey and authToken as basic authorization
     */
    public <T> T requestObject(final String url, final String authKey, final String authToken,
            final Map<String, String> params, final Method method, final Class<T> type,
            final boolean isData, final boolean isAuth) throws PMError {
        // Basic authorization is attached only when isAuth is set; otherwise authKey and authToken
        // are ignored.
        final String reply = send(url, params, method, isAuth ? authorization(authKey, authToken) : null);
        try {
            return BackgroundServiceBase.parse(reply, type, isData);
        } catch (UnsupportedTypeException e) {
            // Both parse failures become INTERNAL errors; the invalid-reply message carries the
            // whole reply body.
            throw new PMError(PMError.Type.INTERNAL, "Unsupported type " + type.getName());
        } catch (JSONException e) {
            throw new PMError(PMError.Type.INTERNAL, "Invalid reply: " + reply);
        }
    }

    /**
     * Requests a list of API objects; parameters as in requestObject.
     */
    public <T> Collection<T> requestList(final String url, final String authKey,
            final String authToken, final Map<String, String> params, final Method method,
            final Class<T> type, final boolean isData, final boolean isAuth) throws PMError {
        final String reply = send(url, params, method, isAuth ? authorization(authKey, authToken) : null);
        try {
            return BackgroundServiceBase.parseList(reply, type, isData);
        } catch (UnsupportedTypeException e) {
            throw new PMError(PMError.Type.INTERNAL, "Unsupported type " + type.getName());
        } catch (JSONException e) {
            throw new PMError(PMError.Type.INTERNAL, "Invalid reply: " + reply);
        }
    }

    /**
     * Requests the token bridge, which answers with JSONP: jsonPFunction({...}).
     */
    public BridgeResponse requestBridge(final String url, final Map<String, String> params,
            final Method method, final String jsonPFunction) throws PMError {
        // Trimming first keeps surrounding whitespace or a trailing newline from breaking the
        // prefix check.
        final String reply = send(url, params, method, null).trim();
        // lastIndexOf keeps a ')' inside the JSON intact: for function cb, the reply
        // cb({"a":"x)"}) yields {"a":"x)"}.
        final int end = reply.lastIndexOf(')');
        if (!reply.startsWith(jsonPFunction + "(") || end < 0) {
            throw new PMError(PMError.BridgeError.UNKNOWN, reply);
        }
        try {
            return BridgeResponse.parse(reply.substring(jsonPFunction.length() + 1, end));
        } catch (JSONException e) {
            throw new PMError(PMError.BridgeError.UNKNOWN, reply);
        }
    }

    private static String authorization(final String key, final String token) {
        // Key and token are joined with ':' and Base64-encoded with NO_WRAP, because a line break
        // would split the header; key "k" and token "t" give "Basic azp0".
        return "Basic " + Base64.encodeToString((key + ":" + token).getBytes(), Base64.NO_WRAP);
    }

    /**
     * @return the reply body of a 2xx answer
     */
    private static String send(final String url, final Map<String, String> params,
            final Method method, final String authorization) throws PMError {
        // A null params map sends no parameters: GET gets no query string and POST an empty body.
        final String form = params == null ? "" : FormEncoder.encode(params);
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(
                    method == Method.GET && form.length() > 0 ? url + "?" + form : url)
                    .openConnection();
            try {
                connection.setRequestMethod(method.name());
                if (authorization != null) {
                    connection.setRequestProperty("Authorization", authorization);
                }
                if (method == Method.POST) {
                    // setDoOutput must come before getOutputStream, and the body must be written
                    // before getResponseCode sends the request.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded; charset=UTF-8");
                    final OutputStream out = connection.getOutputStream();
                    out.write(form.getBytes("UTF-8"));
                    out.close();
                }
                final int status = connection.getResponseCode();
                // Only 2xx counts as success; a 404 reads the error stream and throws an API
                // PMError with httpCode 404 and the error body as message.
                final boolean ok = status >= 200 && status < 300;
                // The error stream may be null; read then yields an empty string.
                final String reply = read(ok ? connection.getInputStream() : connection.getErrorStream());
                if (!ok) {
                    throw new PMError(status, reply);
                }
                return reply;
            } finally {
                // Runs on success and on every throw, including the PMError for a non-2xx status.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Any IOException from connecting, writing or reading, including a
            // MalformedURLException, becomes a NETWORK PMError with the exception text.
            throw new PMError(PMError.Type.NETWORK, e.toString());
        }
    }

    private static String read(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            final byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
        }
        // Bytes are gathered first and decoded once, so a UTF-8 character split across two
        // 4096-byte reads stays intact.
        return out.toString("UTF-8");
    }
}
