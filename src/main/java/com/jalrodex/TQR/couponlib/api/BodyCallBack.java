package com.jalrodex.TQR.couponlib.api;

/**
 * Answer of a coupon call: onSuccess with the parsed (and, where signed, verified) result,
 * onFailed with the server's or the checks' message, onError for network failures.
 */
public interface BodyCallBack<T> {

    void onSuccess(T result);

    /**
     * A server or check refusal arrives here; a network failure arrives in onError.
     */
    void onFailed(String errorMessage);

    void onError(String errorMessage);
}
