/*
 * Sends every HTTP request through one lazily created HttpUtils instance. Before sending, it
 * rewrites the server part of the URL when the hxcloud.server system property is set.
 */
package com.soltelix.jhzhsq.base;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 所有请求共用一个会话
 */
public class RequestUtil {
    private static final String SERVER = "https://203.0.113.10:8080";
    /**
     * Created on the first request and reused afterwards, so all requests share its session state.
     */
    private static HttpUtils http;

    public static void requestOnSession(HttpRequest.HttpMethod method, String url, RequestParams params,
                                        RequestCallBack<String> callBack) {
        if (http == null) {
            http = new HttpUtils();
        }
        // The URL passes through server first, so the property override applies to every request.
        http.send(method, server(url), params, callBack);
    }

    /**
     * 系统属性hxcloud.server设置时，把服务器地址换成它
     */
    public static String server(String url) {
        String server = System.getProperty("hxcloud.server");
        // Rewrites only URLs that start with SERVER; all other URLs, and any null URL, are
        // returned unchanged.
        if (server != null && url != null && url.startsWith(SERVER)) {
            // Example: with the property set to S, SERVER + "/api/list" becomes S + "/api/list".
            return server + url.substring(SERVER.length());
        }
        return url;
    }
}
