/*
 * Sends requests through three OkHttp clients that differ only in how they handle cookies. The
 * login client stores the cookies the server sets, the main client sends those stored cookies, and
 * the no-cookie client neither stores nor sends any. Before a request is built, a URL that points
 * at FIXED_HOST and FIXED_PORT is rewritten to the scheme, host and port of UrlUtil.URL. Calls are
 * asynchronous, and each method returns its Call so the caller can cancel it.
 */
package com.nordano.utils;

import com.nordano.configs.UrlUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 网络请求工具类，应用的所有请求都经过这里，回调在OkHttp的线程中执行。
 * 发往代码中固定服务器地址的请求改发到UrlUtil.URL的主机和端口；
 * loginEnqueue保存登录时服务器设置的cookie，enqueue带上它，enqueueNoCookie不带。
 */
public class OkHttpUtils {

    // 代码中固定的服务器地址
    private static final String FIXED_HOST = "203.0.113.10";
    private static final int FIXED_PORT = 8488;

    // 登录时保存的cookie
    private static volatile List<Cookie> mCookies = Collections.emptyList();

    /**
     * This is the base client. The other two are built from it with newBuilder, so all three share
     * one connection pool and dispatcher.
     */
    private static final OkHttpClient mNoCookieClient = new OkHttpClient();

    private static final OkHttpClient mOkHttpClient = mNoCookieClient.newBuilder()
            .cookieJar(new CookieJar() {
                // Cookies from ordinary responses are ignored, so only a login replaces the stored
                // ones.
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    // The URL is not checked, so this same list goes with every request of the
                    // main client.
                    return mCookies;
                }
            })
            .build();

    private static final OkHttpClient mLoginClient = mNoCookieClient.newBuilder()
            .cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    // The whole list is replaced, not merged. OkHttp only calls this when the
                    // response actually sets cookies, and the volatile field makes the new list
                    // visible to other threads.
                    mCookies = cookies;
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    // Login requests carry none of the stored cookies.
                    return Collections.emptyList();
                }
            })
            .build();

    /**
     * GET，带登录cookie
     */
    public static Call enqueue(String url, Callback callback) {
        return enqueue(mOkHttpClient, newRequest(url).build(), callback);
    }

    /**
     * 表单POST，带登录cookie
     */
    public static Call enqueue(String url, HashMap<String, Object> params, Callback callback) {
        return enqueue(mOkHttpClient, newRequest(url).post(formBody(params)).build(), callback);
    }

    /**
     * 登录的表单POST，保存服务器设置的cookie
     */
    public static Call loginEnqueue(String url, HashMap<String, Object> params, Callback callback) {
        return enqueue(mLoginClient, newRequest(url).post(formBody(params)).build(), callback);
    }

    /**
     * GET，不带cookie
     */
    public static Call enqueueNoCookie(String url, Callback callback) {
        return enqueue(mNoCookieClient, newRequest(url).build(), callback);
    }

    private static Call enqueue(OkHttpClient client, Request request, Callback callback) {
        Call call = client.newCall(request);
        // enqueue returns at once; the callback runs later on an OkHttp worker thread.
        call.enqueue(callback);
        return call;
    }

    private static Request.Builder newRequest(String url) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, so the error reaches
        // the caller before anything is queued.
        HttpUrl httpUrl = HttpUrl.get(url);
        // Only scheme, host and port change; a path and query such as /api/list?page=2 stay as
        // they were, and URLs for any other host or port pass through untouched.
        if (httpUrl.host().equals(FIXED_HOST) && httpUrl.port() == FIXED_PORT) {
            HttpUrl target = HttpUrl.get(UrlUtil.URL);
            httpUrl = httpUrl.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        }
        return new Request.Builder().url(httpUrl);
    }

    private static FormBody formBody(HashMap<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Each value is turned into text with String.valueOf, so 3 is sent as 3 and a null
            // value as the text null; FormBody does the URL encoding.
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build();
    }
}
