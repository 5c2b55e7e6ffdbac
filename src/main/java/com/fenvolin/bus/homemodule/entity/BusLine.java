package com.fenvolin.bus.homemodule.entity;

/**
 * Line record from search results; accessors give readable names to the short JSON fields.
 */
public class BusLine {
    // short field names match the keys of the server's JSON
    private String i;
    /**
     * Renaming any of these fields breaks the mapping from the server's keys.
     */
    private String n;
    private String s;
    private String e;

    public String getLineId() {
        return i;
    }

    public void setLineId(String lineId) {
        this.i = lineId;
    }

    public String getLineName() {
        return n;
    }

    public void setLineName(String lineName) {
        this.n = lineName;
    }

    /**
     * s holds the start stop name, as setSs shows.
     */
    public String getSs() {
        return s;
    }

    public void setSs(String startStopName) {
        this.s = startStopName;
    }

    /**
     * e holds the end stop name, as setEs shows.
     */
    public String getEs() {
        return e;
    }

    public void setEs(String endStopName) {
        this.e = endStopName;
    }
}
