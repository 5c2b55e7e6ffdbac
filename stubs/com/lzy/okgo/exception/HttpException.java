// Stand-in for okgo com.lzy.okgo.exception.HttpException: the server answered with a non-2xx code.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    private final int code;

    public HttpException(int code, String message) {
        super("HTTP " + code + " " + message);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
