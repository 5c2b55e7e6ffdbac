/*
 * Supplies JalrodexMeConstant.baseUrl through BaseAppClient's getBaseUrl hook; MeServices creates
 * its API from this client.
 */
package com.fenvolin.bus.memodule.core.net;

import com.fenvolin.bus.memodule.core.JalrodexMeConstant;
import com.zt.publicmodule.core.net.BaseAppClient;

public class MeAppClient extends BaseAppClient {

    @Override
    public String getBaseUrl() {
        return JalrodexMeConstant.baseUrl;
    }
}
