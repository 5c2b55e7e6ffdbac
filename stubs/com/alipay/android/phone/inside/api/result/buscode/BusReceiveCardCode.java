// Stand-in for the Alipay inside API com.alipay.android.phone.inside.api.result.buscode.BusReceiveCardCode (result codes).
package com.alipay.android.phone.inside.api.result.buscode;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class BusReceiveCardCode extends ResultCode {
    public static final BusReceiveCardCode SUCCESS = new BusReceiveCardCode("bus_receive_9000", "领卡成功");
    public static final BusReceiveCardCode FAILED = new BusReceiveCardCode("bus_receive_8000", "领卡失败");
    public static final BusReceiveCardCode TIMEOUT = new BusReceiveCardCode("bus_receive_6000", "领卡超时");
    public static final BusReceiveCardCode PARAMS_ILLEGAL = new BusReceiveCardCode("bus_receive_7000", "参数非法");

    protected BusReceiveCardCode(String value, String memo) {
        super(value, memo);
    }
}
