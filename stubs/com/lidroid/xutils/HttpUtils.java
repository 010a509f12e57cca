// Stand-in for xUtils 2's HttpUtils (the library is not served): sends a request on a background
// thread with the cookies of its session and calls back on the main thread with the body.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final CookieManager cookies = new CookieManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing, so a request cannot be cancelled; xUtils' send returns an HttpHandler for
     * that.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request(method, url, params);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(body));
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // The HttpException here holds only the cause, with no
                            // getExceptionCode as in xUtils, so the HTTP status survives only in
                            // the message text.
                            callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws Exception {
        URI uri = new URI(new URL(url.replace(" ", "%20")).toURI().toASCIIString());
        HttpURLConnection conn = (HttpURLConnection) uri.toURL().openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod(method.name());
        for (Map.Entry<String, List<String>> e : cookies.get(uri, Collections.<String, List<String>>emptyMap()).entrySet()) {
            for (String value : e.getValue()) {
                conn.addRequestProperty(e.getKey(), value);
            }
        }
        if (params != null) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.bodyParams.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
        }
        int code = conn.getResponseCode();
        cookies.put(uri, conn.getHeaderFields());
        if (code >= 300) {
            throw new Exception("HTTP " + code);
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
