// Stand-in for Instagram's servers (api.instagram.com, graph.instagram.com, www.instagram.com),
// which can't be had here: an HTTPS server on 127.0.0.1:443 that knows one app and a few accounts.
// stubs/hosts points the three names at it, and it serves the key store named by
// javax.net.ssl.keyStore, which the build makes.
package com.instagram;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class InstagramServer {
    private final String appId, appSecret, redirectUri;
    private final Map<String, String[]> accountsByCode = new HashMap<>();
    private final Map<String, String[]> accountsByToken = new HashMap<>();
    private HttpsServer server;

    public InstagramServer(String appId, String appSecret, String redirectUri) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.redirectUri = redirectUri;
    }

    /** An account that logs in with the given authorization code. */
    public InstagramServer addAccount(String code, String userId, String userName, String fullName, String profilePic) {
        accountsByCode.put(code, new String[] {userId, userName, fullName, profilePic});
        return this;
    }

    public void start() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/oauth/access_token") && exchange.getRequestMethod().equals("POST")) {
                Map<String, String> form = parse(body);
                String[] account = accountsByCode.get(form.get("code"));
                if (!appId.equals(form.get("app_id")) || !appSecret.equals(form.get("app_secret"))
                        || !"authorization_code".equals(form.get("grant_type"))
                        || !redirectUri.equals(form.get("redirect_uri")) || account == null) {
                    send(exchange, 400, error("OAuthException", "Invalid app, redirect or authorization code"));
                    return;
                }
                // A code is never removed here, so it can be exchanged any number of times and
                // each exchange gives a new token, while Instagram accepts an authorization code
                // only once.
                String token = UUID.randomUUID().toString();
                // Tokens stay valid until the server stops, unlike Instagram's short-lived access
                // tokens, which expire.
                accountsByToken.put(token, account);
                send(exchange, 200, new JSONObject().put("access_token", token).put("user_id", account[0]));
            } else if (path.equals("/me/")) {
                String[] account = accountsByToken.get(query.get("access_token"));
                if (account == null) {
                    send(exchange, 400, error("OAuthException", "Invalid OAuth access token"));
                    return;
                }
                send(exchange, 200, new JSONObject().put("id", account[0]).put("username", account[1]));
            } else {
                for (String[] account : accountsByCode.values()) {
                    if (path.equals("/" + account[1] + "/") && "1".equals(query.get("__a"))) {
                        JSONObject user = new JSONObject().put("profile_pic_url_hd", account[3]).put("full_name", account[2]);
                        send(exchange, 200, new JSONObject().put("graphql", new JSONObject().put("user", user)));
                        return;
                    }
                }
                send(exchange, 404, error("NotFound", "No such page"));
            }
        } catch (Exception e) {
            // Any failure while handling a request gives status 500 with an empty JSON object,
            // with no error_type or error_message.
            send(exchange, 500, new JSONObject());
        }
    }

    private static JSONObject error(String type, String message) {
        try {
            return new JSONObject().put("error_type", type).put("error_message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] keyValue = pair.split("=", 2);
                values.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
