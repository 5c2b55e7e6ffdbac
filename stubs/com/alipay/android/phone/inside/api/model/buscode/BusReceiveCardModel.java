// Stand-in for the Alipay inside API com.alipay.android.phone.inside.api.model.buscode.BusReceiveCardModel
// (领取乘车卡).
package com.alipay.android.phone.inside.api.model.buscode;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.result.buscode.BusReceiveCardCode;

public class BusReceiveCardModel extends BaseOpenAuthModel<BusReceiveCardCode> {
    private String cardType;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    @Override
    public BusReceiveCardCode failedCode() {
        return BusReceiveCardCode.FAILED;
    }
}
