/*
 * Generic envelope that Gson fills from the server reply; success decides whether data or error
 * carries the result.
 */
package com.zt.publicmodule.core.net;

/**
 * 服务端统一应答：{"success":true,"data":...} 或 {"success":false,"error":{"code":"60001","message":"..."}}。
 */
public class JalrodexResponseBody<T> {
    /**
     * success defaults to false, so a reply without that field reads as a failure.
     */
    private boolean success;
    private T data;
    private Error error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    /**
     * Static nested, so it can be created without an enclosing response; code is a String, so
     * compare codes as text, e.g. "60001".
     */
    public static class Error {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
