/*
 * Builds an Alipay bus-code auth request from the auth business data and push device id, marked as
 * a third-party app with open auth login turned off.
 */
package com.zt.paymodule.model;

import com.alipay.android.phone.inside.api.model.buscode.BusAuthModel;

public class JalrodexBusAuthModel extends BusAuthModel {
    public JalrodexBusAuthModel(String authBizData, String pushDeviceId) {
        setTrojan(false);
        setPrisonBreak(false);
        setThirdPartyApp(true);
        setOpenAuthLogin(false);
        setAuthBizData(authBizData);
        setPushDeviceId(pushDeviceId);
    }
}
