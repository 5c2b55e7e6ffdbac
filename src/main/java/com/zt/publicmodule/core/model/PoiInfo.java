/*
 * Serializable place record with id, name, address and lat/lng coordinates, plus a query count and
 * last query time that callers set; nothing here updates them itself.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

public class PoiInfo implements Serializable {
    private String id;
    private String name;
    private String address;
    private double lat;
    private double lng;
    /**
     * queryTimes is an int that starts at 0 and is never incremented inside this class.
     */
    private int queryTimes;
    /**
     * lastQueryTime is a String with no format fixed in this class, so comparing or sorting by it
     * depends on what callers store.
     */
    private String lastQueryTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getQueryTimes() {
        return queryTimes;
    }

    public void setQueryTimes(int queryTimes) {
        this.queryTimes = queryTimes;
    }

    public String getLastQueryTime() {
        return lastQueryTime;
    }

    public void setLastQueryTime(String lastQueryTime) {
        this.lastQueryTime = lastQueryTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
