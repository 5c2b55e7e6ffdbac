package com.fenvolin.bus.homemodule.entity;

import java.util.List;

/**
 * Search payload holding matched stops and lines; either list may be null if the key is absent.
 */
public class BusSearchData {
    // short field names match the keys of the server's JSON
    private List<BusStop> s;
    private List<BusLine> l;

    public List<BusStop> getStops() {
        return s;
    }

    public void setStops(List<BusStop> stops) {
        this.s = stops;
    }

    public List<BusLine> getLines() {
        return l;
    }

    public void setLines(List<BusLine> lines) {
        this.l = lines;
    }
}
