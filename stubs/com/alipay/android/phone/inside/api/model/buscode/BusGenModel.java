// Stand-in for the Alipay inside API com.alipay.android.phone.inside.api.model.buscode.BusGenModel
// (生成乘车码).
package com.alipay.android.phone.inside.api.model.buscode;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.result.buscode.BusGenCode;

public class BusGenModel extends BaseOpenAuthModel<BusGenCode> {
    private String cardType;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    @Override
    public BusGenCode failedCode() {
        return BusGenCode.FAILED;
    }
}
