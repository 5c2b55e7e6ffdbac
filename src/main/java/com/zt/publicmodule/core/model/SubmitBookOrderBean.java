/*
 * Holds one passenger for a booking: name, phone and the boarding and alighting stop ids. The
 * constructor sets all four at once, and the setters can change each one later.
 */
package com.zt.publicmodule.core.model;

public class SubmitBookOrderBean {
    private String name;// 乘客姓名
    private String phone;// 乘客电话
    private String onStopId;// 上车点
    private String offStopId;// 下车点

    /**
     * Takes the four values in the order name, phone, on-stop, off-stop; swapping the two stop ids
     * compiles fine but reverses the trip.
     */
    public SubmitBookOrderBean(String name, String phone, String onStopId, String offStopId) {
        this.name = name;
        this.phone = phone;
        this.onStopId = onStopId;
        this.offStopId = offStopId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOnStopId() {
        return onStopId;
    }

    public void setOnStopId(String onStopId) {
        this.onStopId = onStopId;
    }

    public String getOffStopId() {
        return offStopId;
    }

    public void setOffStopId(String offStopId) {
        this.offStopId = offStopId;
    }
}
