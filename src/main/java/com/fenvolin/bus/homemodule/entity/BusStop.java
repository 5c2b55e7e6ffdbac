/*
 * Stop record whose getters and setters use longer names than the stored fields they wrap; every
 * value, coordinates included, is kept as a string.
 */
package com.fenvolin.bus.homemodule.entity;

public class BusStop {
    // short field names match the keys of the server's JSON
    private String i;
    private String n;
    /**
     * Longitude and latitude start as "0", so getLn and getLa return "0" rather than null when
     * never set, while the other fields start null.
     */
    private String j = "0";
    private String w = "0";
    private String st;
    private String ci;

    public String getId() {
        return i;
    }

    public void setId(String id) {
        this.i = id;
    }

    public String getSn() {
        return n;
    }

    public void setSn(String stationName) {
        this.n = stationName;
    }

    public String getLn() {
        return j;
    }

    public void setLn(String longitude) {
        this.j = longitude;
    }

    public String getLa() {
        return w;
    }

    public void setLa(String latitude) {
        this.w = latitude;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String stopType) {
        this.st = stopType;
    }

    public String getCi() {
        return ci;
    }

    public void setCi(String cityCode) {
        this.ci = cityCode;
    }
}
