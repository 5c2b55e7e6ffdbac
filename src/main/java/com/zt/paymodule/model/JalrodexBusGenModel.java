/*
 * Builds a bus-code generation request from an auth token and an Alipay user id, with open auth
 * login turned on and the card type fixed by JalrodexPayConstant.
 */
package com.zt.paymodule.model;

import com.alipay.android.phone.inside.api.model.buscode.BusGenModel;
import com.zt.paymodule.net.JalrodexPayConstant;

public class JalrodexBusGenModel extends BusGenModel {
    public JalrodexBusGenModel(String authToken, String alipayUserId) {
        setTrojan(false);
        setPrisonBreak(false);
        setThirdPartyApp(true);
        setOpenAuthLogin(true);
        setAuthToken(authToken);
        setAlipayUserId(alipayUserId);
        setCardType(JalrodexPayConstant.INSIDE_CARD_TYPE);
    }
}
