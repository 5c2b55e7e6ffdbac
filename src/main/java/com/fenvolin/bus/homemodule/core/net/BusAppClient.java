/*
 * Gives BaseAppClient the bus base URL, read from JalrodexBusConstant each time getBaseUrl is
 * called.
 */
package com.fenvolin.bus.homemodule.core.net;

import com.fenvolin.bus.homemodule.core.JalrodexBusConstant;
import com.zt.publicmodule.core.net.BaseAppClient;

public class BusAppClient extends BaseAppClient {
    @Override
    public String getBaseUrl() {
        return JalrodexBusConstant.baseUrl;
    }
}
