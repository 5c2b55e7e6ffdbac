package com.jalrodex.TQR.accountcodelib.util;

import com.jalrodex.TQR.ridingcodelib.util.HttpUtils;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkHttp access to the wallet gateway.
 */
public class HttpClient {

    /** 钱包网关地址 */
    public static String baseUrl = "http://203.0.113.10:7788/";

    /** 乘车记录服务地址 */
    public static String busOrderUrl = "http://203.0.113.10:9080/app/v1/qrcode/web/bus/";

    /**
     * Shared with HttpUtils, so both libraries send the same content type.
     */
    public static final MediaType MEDIA_TYPE_JSON = HttpUtils.jsonMediaType;

    /**
     * POST json to baseUrl + path; the answer comes to callback on OkHttp's thread.
     */
    public static void post(String path, String json, Callback callback) throws IOException {
        // path is appended as is. baseUrl already ends in a slash, so path must not start with
        // one.
        Request request = new Request.Builder()
                .url(baseUrl + path)
                .post(RequestBody.create(MEDIA_TYPE_JSON, json))
                .build();
        enqueue(request, callback);
    }

    public static void enqueue(Request request, Callback callback) {
        // Every wallet request goes through the riding-code library's enqueue2.
        HttpUtils.enqueue2(request, callback);
    }
}
