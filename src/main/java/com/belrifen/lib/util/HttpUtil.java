package com.belrifen.lib.util;

import com.jalrodex.TQR.ridingcodelib.util.HttpUtils;

import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POSTs JSON to the code platform (paths "sdk/..."), on the riding-code library's HTTP client.
 */
public class HttpUtil {

    /** 码平台服务地址 */
    public static String baseUrl = "https://code.belrifen.example/";

    public static void post(String path, String json, Callback callback) {
        // Reads the static baseUrl at call time, so changing baseUrl redirects every later call.
        post(baseUrl, path, json, callback);
    }

    /**
     * Sends asynchronously; the answer (or the failure) goes to callback on the client's thread.
     */
    static void post(String base, String path, String json, Callback callback) {
        // base and path are joined with no separator added, so base must end with a slash.
        Request request = new Request.Builder()
                .url(base + path)
                .post(RequestBody.create(HttpUtils.jsonMediaType, json))
                .build();
        HttpUtils.enqueue2(request, callback);
    }
}
