package com.jalrodex.TQR.accountcodelib;

/**
 * Answer of a wallet gateway call; called on the HTTP client's thread.
 */
public interface OnAccountCodeListener {

    /**
     * The type of body depends on the call, as named in AccountCode's method comments.
     */
    void onSuccess(String resultCode, String resultMsg, Object body);

    void onFail(String resultCode, String resultMsg);
}
