/*
 * Serializable ad entry with string fields cid, isClose and stopName and plain accessors. isClose
 * is compared as text, and any unset field is null.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

public class AdStop implements Serializable {
    private String cid;
    private String isClose;
    private String stopName;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getIsClose() {
        return isClose;
    }

    public void setIsClose(String isClose) {
        this.isClose = isClose;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }
}
