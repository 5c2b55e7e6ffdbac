// Stand-in for the Alipay inside API com.alipay.android.phone.inside.api.result.ResultCode: the
// result kinds an inside operation answers with (value and memo).
package com.alipay.android.phone.inside.api.result;

public abstract class ResultCode {
    private final String value;
    private final String memo;

    protected ResultCode(String value, String memo) {
        this.value = value;
        this.memo = memo;
    }

    public String getValue() {
        return value;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return value + ":" + memo;
    }
}
