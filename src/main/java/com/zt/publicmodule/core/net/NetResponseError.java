/*
 * Immutable failure value that pairs the Throwable behind it with an int error code, both fixed at
 * construction with no checks.
 */
package com.zt.publicmodule.core.net;

/**
 * 请求失败：原因和错误码（11 超时，12 网络不可用，13 数据格式错误，其他为一般错误）。
 */
public class NetResponseError {
    private final Throwable cause;
    private final int errorCode;

    public NetResponseError(Throwable cause, int errorCode) {
        this.cause = cause;
        this.errorCode = errorCode;
    }

    public Throwable getCause() {
        return cause;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
