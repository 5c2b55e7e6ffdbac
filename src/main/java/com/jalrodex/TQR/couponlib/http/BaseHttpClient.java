/*
 * Sends GET and POST requests through OkGo to paths under baseUrl and turns each reply into one of
 * the three ResultCallback calls. post and get first check connectivity with the context taken
 * from CouponCode. They tag every request with startTime so cancelAll can drop all pending ones at
 * once, and they route OkGo's success to handleResponse and its failure to handleError.
 * handleResponse reads the msg object of the JSON envelope: code "00000" gives onSuccess with the
 * body deserialized into the caller's Type, any other code gives onFailed with msg.message, and
 * malformed JSON gives onError.
 */
package com.jalrodex.TQR.couponlib.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.jalrodex.TQR.couponlib.util.CouponCode;
import com.jalrodex.TQR.couponlib.util.JsonUtil;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpClient {

    /** 营销（优惠券）服务地址 */
    public static String baseUrl = "http://203.0.113.10:8090/marketing";

    // Tag shared by all requests so they can be cancelled together
    public static final long startTime = System.currentTimeMillis();
    /**
     * Captured once in the constructor and dereferenced by isNetworkAvailable on every request, so
     * CouponCode must already hold a context when the first client is built.
     */
    private Context context;

    public BaseHttpClient() {
        context = CouponCode.getInstance().getContext();
    }

    /**
     * Cancels pending requests of every BaseHttpClient instance, not just this one, because all of
     * them share the startTime tag, which is fixed once when the class loads.
     */
    public void cancelAll() {
        OkGo.getInstance().cancelTag(startTime);
    }

    /**
     * Maps four exception classes to fixed user-facing messages; an exception of any other class
     * passes its own getMessage text to onError instead.
     */
    public void handleError(Response<String> response, ResultCallback callback) {
        Throwable t = response.getException();
        String message;
        if (t instanceof HttpException) {
            message = "网络异常，请检查您的网络状态";
        } else if (t instanceof SocketTimeoutException) {
            message = "网络超时，请检查您的网络状态";
        } else if (t instanceof ConnectException) {
            message = "网络中断，请检查您的网络状态";
        } else if (t instanceof UnknownError) {
            message = "未知错误";
        } else {
            message = t.getMessage();
        }
        callback.onError(message);
    }

    /**
     * When zip is true, the whole body, envelope included, is parsed into type by JsonUtil;
     * otherwise the raw string is handed on. For example, {"msg":{"code":"10001","message":"x"}}
     * yields onFailed("x"), while a msg.code of "00000" yields onSuccess.
     */
    public void handleResponse(Response<String> response, ResultCallback callback, Type type, boolean zip) {
        if (200 == response.code()) {
            String body = response.body();
            if (!TextUtils.isEmpty(body)) {
                try {
                    JSONObject enclosure = new JSONObject(body);
                    // "00000" in msg.code marks a successful result
                    if ("00000".equals(enclosure.getJSONObject("msg").getString("code"))) {
                        if (zip) {
                            callback.onSuccess(JsonUtil.fromJson(body, type));
                        } else {
                            callback.onSuccess(body);
                        }
                    } else {
                        callback.onFailed(enclosure.getJSONObject("msg").getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(e.getMessage());
                }
            }
        }
    }

    /**
     * Sends params as a JSON body. With no active connection, the callback gets onError before
     * this method returns, and no request is made.
     */
    public void post(final String service, JSONObject params, final Type type, final ResultCallback callback) {
        if (isNetworkAvailable()) {

            PostRequest<String> requestRequest = OkGo.post(baseUrl + service);
            requestRequest.tag(startTime);
            requestRequest.upJson(params);
            requestRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    handleResponse(response, callback, type, true);
                }

                @Override
                public void onError(Response<String> response) {
                    handleError(response, callback);
                }
            });
        } else {
            callback.onError("网络连接失败");
        }
    }

    public void get(final String service, JSONObject params, final Type type, final ResultCallback callback) {
        if (isNetworkAvailable()) {
            // GET has no body, so the JSON object is round-tripped through JsonUtil into a map
            // whose entries become query parameters; params must not be null because toString is
            // called on it.
            HashMap paramsMap = (HashMap) JsonUtil.fromJson(params.toString(), HashMap.class);
            GetRequest<String> requestRequest = OkGo.get(baseUrl + service);
            requestRequest.tag(startTime);
            // OkGo's DEFAULT mode follows the HTTP cache headers of the reply instead of forcing a
            // cache read or write.
            requestRequest.cacheMode(CacheMode.DEFAULT);
            requestRequest.params(paramsMap, new boolean[0]);
            requestRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Log.e("nick", response.body());
                    handleResponse(response, callback, type, true);
                }

                @Override
                public void onError(Response<String> response) {
                    handleError(response, callback);
                }
            });
        } else {
            callback.onError("网络连接失败");
        }
    }

    /**
     * A null NetworkInfo means there is no active network, which counts as unavailable.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isConnected();
    }

    public NetworkInfo getNetworkInfo() {
        ConnectivityManager systemService = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return systemService.getActiveNetworkInfo();
    }

}
