package com.belrifen.lib.util;

import okhttp3.Callback;

/**
 * POSTs JSON to the transit card service (paths "card/...").
 */
public class CardHttpUtil {

    /** 交通卡服务地址 */
    public static String baseUrl = "https://card.belrifen.example/";

    /**
     * baseUrl is read on every call, so changing it redirects later requests.
     */
    public static void post(String path, String json, Callback callback) {
        HttpUtil.post(baseUrl, path, json, callback);
    }
}
