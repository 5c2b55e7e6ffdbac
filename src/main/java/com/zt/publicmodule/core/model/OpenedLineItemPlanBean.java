/*
 * Holds one departure plan for an opened line: plan id, departure time, seating and plan status.
 * All four are Strings, and the class is Serializable.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

public class OpenedLineItemPlanBean implements Serializable {

    private String planId;
    /**
     * Kept as text, so it must be parsed before any time arithmetic or ordering.
     */
    private String departTime;
    private String seating;
    private String planStatus;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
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
