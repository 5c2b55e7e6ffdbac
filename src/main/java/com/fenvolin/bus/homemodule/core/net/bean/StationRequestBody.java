/*
 * Request body that adds a single station code, fixed at construction, to the common request
 * fields.
 */
package com.fenvolin.bus.homemodule.core.net.bean;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

public class StationRequestBody extends CommonRequestBody {
    private String stationCode;

    public StationRequestBody(String stationCode) {
        this.stationCode = stationCode;
    }
}
