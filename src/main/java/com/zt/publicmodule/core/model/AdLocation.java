/*
 * Serializable ad entry tied to a point, with cid and isClose as strings, jingdu and weidu as
 * doubles, and radius as an int.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

public class AdLocation implements Serializable {
    private String cid;
    private String isClose;
    private double jingdu;
    private double weidu;
    /**
     * No unit is given here. An unset radius is 0, as are both coordinates, so a record that was
     * never filled points at 0, 0 with no range.
     */
    private int radius;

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

    public double getJingdu() {
        return jingdu;
    }

    public void setJingdu(double jingdu) {
        this.jingdu = jingdu;
    }

    public double getWeidu() {
        return weidu;
    }

    public void setWeidu(double weidu) {
        this.weidu = weidu;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
