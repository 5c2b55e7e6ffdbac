/*
 * Flat Serializable record that holds, in one object, the fields of a nearby stop (stopId,
 * stopName, jingdu, weidu, distance), of one line with its next stop and order, and of two
 * direction groups suffixed 0 and 1. Each field is a plain getter/setter pair with no checks, so
 * callers decide which groups to fill, and type is a free String.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so Java derives one from the class
 * shape; adding, removing or renaming a field changes it, and stored instances of the old shape
 * then fail to deserialize.
 */
public class Nearby implements Serializable {
    private String type;
    private String stopId;
    private String stopName;
    private double jingdu;
    private double weidu;
    /**
     * Integer distance with no unit given in this code; an unset value reads as 0, the same as a
     * real distance of 0.
     */
    private int distance;
    private String lineId;
    private String lineName;
    private String nextStopName;
    private int order;
    /**
     * The 0 and 1 groups each repeat lineId, nextStopName and distance, the same three-field
     * layout as NearbyStop.Line.
     */
    private String lineId0;
    private String nextStopName0;
    private int distance0;
    private String lineId1;
    private String nextStopName1;
    private int distance1;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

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

    public String getNextStopName() {
        return nextStopName;
    }

    public void setNextStopName(String nextStopName) {
        this.nextStopName = nextStopName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getLineId0() {
        return lineId0;
    }

    public void setLineId0(String lineId0) {
        this.lineId0 = lineId0;
    }

    public String getNextStopName0() {
        return nextStopName0;
    }

    public void setNextStopName0(String nextStopName0) {
        this.nextStopName0 = nextStopName0;
    }

    public int getDistance0() {
        return distance0;
    }

    public void setDistance0(int distance0) {
        this.distance0 = distance0;
    }

    public String getLineId1() {
        return lineId1;
    }

    public void setLineId1(String lineId1) {
        this.lineId1 = lineId1;
    }

    public String getNextStopName1() {
        return nextStopName1;
    }

    public void setNextStopName1(String nextStopName1) {
        this.nextStopName1 = nextStopName1;
    }

    public int getDistance1() {
        return distance1;
    }

    public void setDistance1(int distance1) {
        this.distance1 = distance1;
    }
}
