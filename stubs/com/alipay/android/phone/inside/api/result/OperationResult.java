// Stand-in for the Alipay inside API com.alipay.android.phone.inside.api.result.OperationResult.
package com.alipay.android.phone.inside.api.result;

public class OperationResult<T extends ResultCode> {
    private final T code;
    private final String result;

    public OperationResult(T code, String result) {
        this.code = code;
        this.result = result;
    }

    public T getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
