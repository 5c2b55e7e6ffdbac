/*
 * Holds one refund record: the order and refund ids, booking time and phone, a set of money
 * figures, a days value, the line name, departure time and the refund status as both code and
 * name. Every field is a String and is set from outside; nothing here computes or checks any
 * value.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

public class RefundBean implements Serializable {

    private String orderId;
    private String makeTime;
    private String bookUserPhone;
    /**
     * cashAmount, refundAmount, refundFee and refundMoney are all text. Parse them, for example
     * with BigDecimal, before doing sums, and note that nothing here checks whether refundAmount
     * minus refundFee equals refundMoney.
     */
    private String cashAmount;
    private String refundAmount;
    private String refundFee;
    private String refundMoney;
    /**
     * Stored as a String like the rest, so numeric comparisons need parsing first.
     */
    private String days;
    private String lineName;
    private String orderBackId;
    /**
     * The status code and its display name in orderBackStatusName are set separately, and nothing
     * keeps them consistent.
     */
    private String orderBackStatus;
    private String orderBackStatusName;
    private String departTime;

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public String getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(String cashAmount) {
        this.cashAmount = cashAmount;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getBookUserPhone() {
        return bookUserPhone;
    }

    public void setBookUserPhone(String bookUserPhone) {
        this.bookUserPhone = bookUserPhone;
    }

    public String getOrderBackStatus() {
        return orderBackStatus;
    }

    public void setOrderBackStatus(String orderBackStatus) {
        this.orderBackStatus = orderBackStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(String makeTime) {
        this.makeTime = makeTime;
    }

    public String getOrderBackId() {
        return orderBackId;
    }

    public void setOrderBackId(String orderBackId) {
        this.orderBackId = orderBackId;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(String refundFee) {
        this.refundFee = refundFee;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getOrderBackStatusName() {
        return orderBackStatusName;
    }

    public void setOrderBackStatusName(String orderBackStatusName) {
        this.orderBackStatusName = orderBackStatusName;
    }
}
