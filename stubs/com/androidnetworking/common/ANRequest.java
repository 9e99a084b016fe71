// Stand-in for Fast Android Networking (com.androidnetworking, not served here): a POST request
// made with java.net.HttpURLConnection. getAsJSONObject sends it on a background thread (the body
// parameters form-url-encoded, the given headers) and delivers the parsed JSONObject, or an
// ANError, to the listener on the main Looper.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ANRequest {
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> bodyParameters;
    private final Priority priority;

    public ANRequest(PostRequestBuilder builder) {
        this.url = builder.url;
        this.headers = new LinkedHashMap<>(builder.headers);
        this.bodyParameters = new LinkedHashMap<>(builder.bodyParameters);
        this.priority = builder.priority;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = execute();
                } catch (ANError e) {
                    result = e;
                }
                final Object outcome = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (outcome instanceof JSONObject) {
                            listener.onResponse((JSONObject) outcome);
                        } else {
                            listener.onError((ANError) outcome);
                        }
                    }
                });
            }
        }, "ANRequest");
        // Each request gets its own new thread, and the priority only sets that thread's Java
        // priority, unlike the library, which queues requests on a shared executor ordered by
        // priority.
        worker.setPriority(threadPriority(priority));
        worker.start();
    }

    /** Sends the request and parses the answer; runs on the worker thread. */
    private JSONObject execute() throws ANError {
        HttpURLConnection connection = null;
        int code = 0;
        String text = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setDoInput(true);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // The body is form-url-encoded, so its own content type replaces any Content-Type
            // header the caller gave.
            byte[] body = encodeForm(bodyParameters).getBytes(StandardCharsets.UTF_8);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            text = in == null ? "" : readAll(in);
        } catch (IOException e) {
            throw new ANError(code, text, "connectionError", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (code < 200 || code >= 300) {
            throw new ANError(code, text, "responseFromServerError", null);
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new ANError(code, text, "parseError", e);
        }
    }

    private static String encodeForm(Map<String, String> parameters) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(parameter.getKey(), "UTF-8"));
            sb.append('=');
            String value = parameter.getValue();
            sb.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        }
        return sb.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static int threadPriority(Priority priority) {
        if (priority == null) {
            return Thread.NORM_PRIORITY;
        }
        switch (priority) {
            case LOW:
                return Thread.MIN_PRIORITY;
            case HIGH:
                return Thread.NORM_PRIORITY + 2;
            case IMMEDIATE:
                return Thread.MAX_PRIORITY;
            default:
                return Thread.NORM_PRIORITY;
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private Priority priority = Priority.MEDIUM;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        /** A second header of the same name replaces the first. */
        public PostRequestBuilder addHeaders(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /** A second parameter of the same name replaces the first. */
        public PostRequestBuilder addBodyParameter(String name, String value) {
            bodyParameters.put(name, value);
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
