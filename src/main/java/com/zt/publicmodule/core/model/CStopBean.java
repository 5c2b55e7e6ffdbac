/*
 * Serializable stop entry with stopId, stopName and arriveTime, all strings. arriveTime is kept as
 * text, so nothing here parses or compares times, and unset fields are null.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

public class CStopBean implements Serializable {
    private String stopId;
    private String stopName;
    private String arriveTime;

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }
}
