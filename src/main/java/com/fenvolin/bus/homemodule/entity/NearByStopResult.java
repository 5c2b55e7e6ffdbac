/*
 * Result subtype whose data is a list of the publicmodule BusStop model, named in full to avoid
 * this package's BusStop.
 */
package com.fenvolin.bus.homemodule.entity;

import java.util.List;

public class NearByStopResult extends Result {

    private List<com.zt.publicmodule.core.model.BusStop> data;

    public List<com.zt.publicmodule.core.model.BusStop> getData() {
        return data;
    }

    public void setData(List<com.zt.publicmodule.core.model.BusStop> data) {
        this.data = data;
    }
}
