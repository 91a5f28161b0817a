// Part of the replacement for Fast Android Networking (see AndroidNetworking): one request, which is
// its own builder. It runs off the main thread and answers its listener on the main thread.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ANRequest {
    private final String method;
    private final String url;
    private final StringBuilder form = new StringBuilder();

    ANRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public ANRequest addUrlEncodeFormBodyParameter(String key, String value) {
        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, StandardCharsets.UTF_8))
                .append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        return this;
    }

    /**
     * The tag is ignored in this stub, whereas Fast Android Networking keeps it so that requests
     * can be cancelled by tag.
     */
    public ANRequest setTag(Object tag) {
        return this;
    }

    /**
     * Priority is ignored in this stub, whereas Fast Android Networking uses it to order queued
     * requests.
     */
    public ANRequest setPriority(Priority priority) {
        return this;
    }

    public ANRequest build() {
        return this;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code = 0;
            String body = null;
            String detail = "connectionError";
            Exception cause = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
                if (method.equals("POST")) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = connection.getResponseCode();
                try (InputStream in = code / 100 == 2 ? connection.getInputStream() : connection.getErrorStream()) {
                    body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                detail = "responseFromServerError";
                if (code / 100 == 2) {
                    detail = "parseError";
                    JSONObject response = new JSONObject(body);
                    main.post(() -> listener.onResponse(response));
                    return;
                }
            } catch (Exception e) {
                cause = e;
            }
            ANError error = new ANError(detail, code, body, cause);
            main.post(() -> listener.onError(error));
        }).start();
    }
}
