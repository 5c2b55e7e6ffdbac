/*
 * Serializable line record: ids, number, name, direction, end stops, first and last times,
 * interval and price. Times, interval and price are strings, so no arithmetic or formatting
 * happens here. direction is the only int and is 0 until set.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

/**
 * BusLineCollected carries one of these inside its parcel through writeSerializable and
 * readSerializable, so this class must stay Serializable. No serialVersionUID is declared, so Java
 * derives one from the class shape, and bytes written before a field change cannot be read after
 * it.
 */
public class BusLine implements Serializable {
    private String lineId;
    private String lineName;
    private String lineNo;
    private int direction;
    private String startStopName;
    private String endStopName;
    private String firstTime;
    private String lastTime;
    private String intervalTime;
    private String price;
    /**
     * id2 and beBus are opaque strings, copied as given.
     */
    private String id2;
    private String beBus;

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

    public String getLineNo() {
        return lineNo;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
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

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getId2() {
        return id2;
    }

    public void setId2(String id2) {
        this.id2 = id2;
    }

    public String getBeBus() {
        return beBus;
    }

    public void setBeBus(String beBus) {
        this.beBus = beBus;
    }
}
