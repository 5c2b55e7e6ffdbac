// Stand-in for the old WeChat SDK com.tencent.mm.sdk.modelpay.PayReq (a payment request's fields).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public boolean checkArgs() {
        return appId != null && appId.length() > 0 && partnerId != null && prepayId != null
                && nonceStr != null && timeStamp != null && packageValue != null && sign != null;
    }
}
