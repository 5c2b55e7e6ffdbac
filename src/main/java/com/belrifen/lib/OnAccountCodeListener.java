package com.belrifen.lib;

/**
 * Answer of a wallet gateway call ({@link com.belrifen.lib.api.GatewayApi}, {@link AccountCode});
 * called on the HTTP client's thread.
 */
public interface OnAccountCodeListener {

    /**
     * Runs off the main thread; post to it before touching views.
     */
    void onSuccess(String resultCode, String resultMsg, Object data);

    void onFail(String resultCode, String resultMsg);
}
