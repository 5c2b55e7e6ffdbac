/*
 * Single shared BaseHttpClient that gives the service layer postJson, getJson and cancel. Each
 * request method wraps the caller's callback in a ResultCallback that forwards onSuccess, onFailed
 * and onError unchanged, so callers see exactly what BaseHttpClient reports.
 */
package com.jalrodex.TQR.couponlib.http.client;

import com.jalrodex.TQR.couponlib.http.BaseHttpClient;
import com.jalrodex.TQR.couponlib.http.ResultCallback;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class MarketingClient extends BaseHttpClient {

    /**
     * Private so that the holder's instance is the only one.
     */
    private MarketingClient() {
        super();
    }

    public static MarketingClient getInstance() {
        return SingletonHolder.instance;
    }

    public void postJson(final String service, JSONObject params, final Type type, final ResultCallback callback) {
        post(service, params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(String errorMessage) {
                callback.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    public void getJson(final String service, JSONObject params, final Type type, final ResultCallback callback) {
        get(service, params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(String errorMessage) {
                callback.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    /**
     * Cancels every tagged request, including requests issued by any other BaseHttpClient
     * instance.
     */
    public void cancel() {
        super.cancelAll();
    }

    /**
     * The holder class is initialized on the first getInstance call, so the client and the
     * CouponCode context lookup in its constructor happen lazily and only once, with thread safety
     * guaranteed by JVM class initialization.
     */
    private static class SingletonHolder {
        private static final MarketingClient instance = new MarketingClient();
    }

}
