package com.jalrodex.TQR.ridingcodelib;

/**
 * Answer of a riding-code network call; called on the HTTP client's thread.
 */
public interface OnRidingCodeListener {

    void onSuccess(String resultCode, String resultMsg, String data);

    /**
     * There is no data argument: failures carry only the code and message.
     */
    void onFail(String resultCode, String resultMsg);
}
