/*
 * Request bean for the areas call, carrying two coordinate pairs labelled x and y as strings,
 * alongside whatever CommonRequestBody adds. The constructor takes x latitude, x longitude, y
 * latitude, y longitude in that order, and BusServices.queryAreas forwards its arguments unchanged
 * in the same order, so swapping arguments at either place silently mixes up the pairs.
 */
package com.fenvolin.bus.homemodule.core.net.bean;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

public class AreasRequestBody extends CommonRequestBody {
    private String xlatitude;
    private String xlongitude;
    private String ylatitude;
    private String ylongitude;

    public AreasRequestBody(String xlatitude, String xlongitude, String ylatitude, String ylongitude) {
        this.xlatitude = xlatitude;
        this.xlongitude = xlongitude;
        this.ylatitude = ylatitude;
        this.ylongitude = ylongitude;
    }

    public String getXlatitude() {
        return xlatitude;
    }

    public void setXlatitude(String xlatitude) {
        this.xlatitude = xlatitude;
    }

    public String getXlongitude() {
        return xlongitude;
    }

    public void setXlongitude(String xlongitude) {
        this.xlongitude = xlongitude;
    }

    public String getYlatitude() {
        return ylatitude;
    }

    public void setYlatitude(String ylatitude) {
        this.ylatitude = ylatitude;
    }

    public String getYlongitude() {
        return ylongitude;
    }

    public void setYlongitude(String ylongitude) {
        this.ylongitude = ylongitude;
    }
}
