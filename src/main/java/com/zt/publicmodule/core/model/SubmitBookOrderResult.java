/*
 * Bundles a booking submission: an access token, line and plan ids, a discount id, the travel
 * dates and the passenger list. Every field is given to one constructor, and setters can replace
 * any of them afterwards.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

public class SubmitBookOrderResult {
    /**
     * Carried as a plain field, so it travels with every copy or serialized form of this object.
     */
    private String access_token;
    private String lineId;// 线路编号
    private String planId;// 班次编号
    private String discountId;// 订单折扣编号
    /**
     * Kept as a single String, even though its name is plural, so any list of dates has to be
     * packed into and parsed out of this text.
     */
    private String dates;// 乘车日期
    private List<SubmitBookOrderBean> passengers;// 乘客信息

    /**
     * Stores the passengers list reference as given, so changes the caller makes to that list
     * later also show up through getPassengers.
     */
    public SubmitBookOrderResult(String access_token, String lineId, String planId, String discountId, String dates, List<SubmitBookOrderBean> passengers) {
        this.access_token = access_token;
        this.lineId = lineId;
        this.planId = planId;
        this.discountId = discountId;
        this.dates = dates;
        this.passengers = passengers;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public List<SubmitBookOrderBean> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<SubmitBookOrderBean> passengers) {
        this.passengers = passengers;
    }
}
