// Stand-in for the Alipay inside API com.alipay.android.phone.inside.api.result.buscode.BusAuthCode (result codes).
package com.alipay.android.phone.inside.api.result.buscode;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class BusAuthCode extends ResultCode {
    public static final BusAuthCode SUCCESS = new BusAuthCode("bus_auth_9000", "授权成功");
    public static final BusAuthCode FAILED = new BusAuthCode("bus_auth_8000", "授权失败");
    public static final BusAuthCode TIMEOUT = new BusAuthCode("bus_auth_6000", "授权超时");
    public static final BusAuthCode PARAMS_ILLEGAL = new BusAuthCode("bus_auth_7000", "参数非法");

    protected BusAuthCode(String value, String memo) {
        super(value, memo);
    }
}
