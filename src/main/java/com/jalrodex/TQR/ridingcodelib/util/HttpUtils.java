/*
 * Sends JSON POST requests asynchronously to the riding-code service through one shared
 * OkHttpClient, and checks for an active network connection.
 */
package com.jalrodex.TQR.ridingcodelib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtils {

    public static final MediaType jsonMediaType = MediaType
            .parse("application/json;charset=utf-8");

    /**
     * A single client lets all requests share OkHttp's connection pool and dispatcher threads.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    /** 乘车码服务地址 */
    public static String baseUrl = "http://203.0.113.10:7788/";

    public static void postJson(String path, String json, Callback callback) throws IOException {
        RequestBody requestBody = RequestBody.create(jsonMediaType, json);
        // path is appended as is, and baseUrl already ends with a slash, so path should not start
        // with one.
        String url = baseUrl + path;
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        enqueue2(request, callback);
    }



    public static void enqueue2(Request request, Callback callback) {
        httpClient
                .newCall(request)
                .enqueue(callback);
    }



    /**
     * 判断是否有网络连接  不判断网络是否有效
     * @return 有可用网络连接时为true
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context or no active network both give false.
        if (context != null) {
            ConnectivityManager mgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mgr.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

}
