// Stand-in for an async HTTP library's client: a form POST on a background thread, answers on the main thread.
package com.web.http.client;

import android.os.Handler;
import android.os.Looper;

import net.http.core.message.ResponseHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebClient {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void request(final String url, final RequestParameters params, final JsonResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(url, params, handler);
            }
        }).start();
    }

    private void post(String url, RequestParameters params, final JsonResponseHandler handler) {
        final int status;
        final ResponseHeader[] headers;
        final String body;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                byte[] form = params.encode().getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form);
                out.close();
                status = conn.getResponseCode();
                headers = headers(conn);
                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                body = in == null ? "" : readAll(in);
            } finally {
                conn.disconnect();
            }
        } catch (final IOException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    handler.onFailure(0, new ResponseHeader[0], e, (JSONObject) null);
                }
            });
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    handler.onFailure(status, headers, body, e);
                    return;
                }
                if (status >= 200 && status < 300) {
                    handler.onSuccess(status, headers, json);
                } else {
                    handler.onFailure(status, headers, new IOException("HTTP " + status), json);
                }
            }
        });
    }

    private static ResponseHeader[] headers(HttpURLConnection conn) {
        List<ResponseHeader> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            if (e.getKey() == null) continue;
            for (String v : e.getValue()) list.add(new ResponseHeader(e.getKey(), v));
        }
        return list.toArray(new ResponseHeader[0]);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) != -1) buf.write(b, 0, n);
        in.close();
        return buf.toString("UTF-8");
    }
}
