/*
 * Result subtype whose data holds one BusSearchData with stop and line lists.
 */
package com.fenvolin.bus.homemodule.entity;

public class BusSearchResult extends Result {

    private BusSearchData data;

    public BusSearchData getData() {
        return data;
    }

    public void setData(BusSearchData data) {
        this.data = data;
    }
}
