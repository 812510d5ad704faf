package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;

/**
 * Stand-in for Belvivio's card token bridge (https://test-token.belvivio.de/, asked by the
 * payment SDK's TokenService when a card is added through the Belvivio gateway). Belvivio is
 * billing, so this bridge declines every card: processing result NOK, return code 800.100.151
 * "transaction declined". Only a test's own call setAccepting(true) makes it answer ACK with a
 * made-up token. It checks nothing of the card itself.
 *
 * Replies are JSONP: jsonPFunction({"transaction":{"processing":{"result","return":{"code",
 * "message"}},"identification":{"token"}}}). The run mounts it on the map-services stand-in's
 * HTTPS server (mount) and points the bridge's host name at it.
 */
public class BelvivioBridge implements HttpHandler {

    private static volatile boolean sAccepting = false;
    private static int sTokens = 0;

    /** Whether the bridge hands out tokens; false (declined) until a test says otherwise. */
    public static void setAccepting(boolean accepting) {
        sAccepting = accepting;
    }

    public static void mount(HttpServer server) {
        server.createContext("/", new BelvivioBridge());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String function = "mobileSDK";
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith("jsonPFunction=")) function = URLDecoder.decode(pair.substring(14), "UTF-8");
        }
        String reply;
        try {
            JSONObject processing = new JSONObject();
            JSONObject transaction = new JSONObject().put("processing", processing);
            if (sAccepting) {
                processing.put("result", "ACK").put("return", new JSONObject().put("code", "000.100.112").put("message", "Request successfully processed"));
                synchronized (BelvivioBridge.class) {
                    transaction.put("identification", new JSONObject().put("token", "tok_standin_" + (++sTokens)));
                }
            } else {
                processing.put("result", "NOK").put("return", new JSONObject().put("code", "800.100.151").put("message", "transaction declined"));
            }
            reply = function + "(" + new JSONObject().put("transaction", transaction) + ")";
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = reply.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/javascript; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
