/*
 * Serializable row for one line: its id, name, start and end stop names and a price, set and read
 * with no checks.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

public class OpenedLineItemBean implements Serializable {
    private String lineId;
    private String lineName;
    private String startStopName;
    private String endStopName;
    /**
     * price is kept as a String, so no numeric format, currency or rounding is applied here;
     * callers parse or show it as given.
     */
    private String price;

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getStartStopName() {
        return startStopName;
    }

    public void setStartStopName(String startStopName) {
        this.startStopName = startStopName;
    }

    public String getEndStopName() {
        return endStopName;
    }

    public void setEndStopName(String endStopName) {
        this.endStopName = endStopName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
