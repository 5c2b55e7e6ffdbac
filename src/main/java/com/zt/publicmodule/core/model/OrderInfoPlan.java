/*
 * Holds one scheduled plan for an order: the plan and line ids, start date, departure time, a
 * minutes-before value, seating and status. All seven fields are Strings with plain accessors, and
 * Serializable lets the whole plan be written in one piece.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

public class OrderInfoPlan implements Serializable {

    private String planId;
    private String lineId;
    /**
     * The date and the departure time are kept in separate fields; a caller needing a full moment
     * must combine the two.
     */
    private String startDate;
    private String departTime;
    /**
     * Although it names a number of minutes, it is stored as a String, so parse it before any
     * arithmetic; a value that is not a number makes Integer.parseInt throw NumberFormatException.
     */
    private String beforeMinute;
    private String seating;
    private String planStatus;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public String getBeforeMinute() {
        return beforeMinute;
    }

    public void setBeforeMinute(String beforeMinute) {
        this.beforeMinute = beforeMinute;
    }

    public String getSeating() {
        return seating;
    }

    public void setSeating(String seating) {
        this.seating = seating;
    }

    public String getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(String planStatus) {
        this.planStatus = planStatus;
    }
}
