package com.belrifen.lib.util;

import okhttp3.Callback;

/**
 * POSTs JSON to the wallet gateway (paths "gateway/...").
 */
public class HttpPoster {

    /** 账户网关地址 */
    public static String baseUrl = "https://gateway.belrifen.example/";

    /**
     * Builds the request the same way as HttpUtil; only the base URL differs.
     */
    public static void post(String path, String json, Callback callback) {
        HttpUtil.post(baseUrl, path, json, callback);
    }
}
