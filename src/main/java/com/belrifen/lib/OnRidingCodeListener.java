package com.belrifen.lib;

/**
 * Answer of a code platform call ({@link com.belrifen.lib.api.BelriFenClient}); called on the HTTP
 * client's thread.
 */
public interface OnRidingCodeListener {

    /**
     * Runs off the main thread; post to it before touching views.
     */
    void onSuccess(String resultCode, String resultMsg, Object data);

    void onFail(String resultCode, String resultMsg);
}
