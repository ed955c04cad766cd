/*
 * Performs one HTTP exchange for the engine's RequestBuilder and returns the reply body as a UTF-8
 * string. GET appends the parameters to the URL; POST sends them as a form body. Both use one
 * timeout for connecting and for reading, and the connection is closed whether the call returns or
 * throws.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a request's JSON reply over HTTP (GET with the parameters as query, POST as form body),
 * asking the server for JSON. A reply status of 400 or more is an IOException.
 */
public class OkHttpJsonFetcher implements RequestBuilder.Fetcher {

    @Override
    public String fetch(String url, HttpTypeEnum httpType, String params, int timeoutMillis) throws IOException {
        // Only post is sent as POST; any other httpType, null included, takes the GET path.
        boolean post = httpType == HttpTypeEnum.post;
        if (!post && params != null && params.length() > 0) {
            // Uses "&" when the URL already has a query: "a/b?x=1" with params "y=2" gives
            // "a/b?x=1&y=2".
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + params;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            conn.setRequestProperty("Accept", "application/json");
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                try {
                    // A null params string sends an empty body.
                    out.write((params == null ? "" : params).getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            // At 400 and above the call throws before the body is read, so the server's error body
            // is not returned.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
                // Decoded as UTF-8 whatever charset the server declares.
                return body.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Outer finally: the connection is released even when writing, the status check or
            // reading throws.
            conn.disconnect();
        }
    }
}
