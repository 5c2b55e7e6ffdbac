// Stand-in for the Alipay inside API com.alipay.android.phone.inside.api.result.buscode.BusGenCode (result codes).
package com.alipay.android.phone.inside.api.result.buscode;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class BusGenCode extends ResultCode {
    public static final BusGenCode SUCCESS = new BusGenCode("bus_gen_9000", "生成成功");
    public static final BusGenCode FAILED = new BusGenCode("bus_gen_8000", "生成失败");
    public static final BusGenCode UNAUTH = new BusGenCode("bus_gen_8001", "未授权");
    public static final BusGenCode NOCARD = new BusGenCode("bus_gen_8002", "未领卡");
    public static final BusGenCode PARAMS_ILLEGAL = new BusGenCode("bus_gen_7000", "参数非法");
    public static final BusGenCode VERIFY_TIMOUT = new BusGenCode("bus_gen_6000", "校验超时");
    public static final BusGenCode ALIPAY_VERSION_UNMATCH = new BusGenCode("bus_gen_5000", "支付宝版本不匹配");

    protected BusGenCode(String value, String memo) {
        super(value, memo);
    }
}
