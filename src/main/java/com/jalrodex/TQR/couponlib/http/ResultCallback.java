/*
 * Three outcomes of a request: parsed success, server-reported failure, or transport or parse
 * error.
 */
package com.jalrodex.TQR.couponlib.http;

public interface ResultCallback {

    <T> void onSuccess(T result);

    void onFailed(String errorMessage);

    void onError(String errorMessage);

}
