package com.zt.paymodule.model;

import com.alipay.android.phone.inside.api.model.buscode.BusReceiveCardModel;
import com.zt.paymodule.net.JalrodexPayConstant;

public class JalrodexBusReceiveCardModel extends BusReceiveCardModel {
    /**
     * Has the same flags and fields as JalrodexBusGenModel, so one token and user id pair serves
     * both receive-card and code generation.
     */
    public JalrodexBusReceiveCardModel(String authToken, String alipayUserId) {
        setTrojan(false);
        setPrisonBreak(false);
        setThirdPartyApp(true);
        setOpenAuthLogin(true);
        setAuthToken(authToken);
        setAlipayUserId(alipayUserId);
        setCardType(JalrodexPayConstant.INSIDE_CARD_TYPE);
    }
}
