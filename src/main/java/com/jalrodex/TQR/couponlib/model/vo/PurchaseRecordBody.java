/*
 * Holds one purchase record as plain mutable data, with a getter and setter per field and no
 * validation. It implements Serializable, and every field is a String, int or double, so default
 * Java serialization covers the whole object.
 */
package com.jalrodex.TQR.couponlib.model.vo;

import java.io.Serializable;

/**
 * A purchase of /coupon/buyRecord.
 */
public class PurchaseRecordBody implements Serializable {

    private String orderNo;
    private String templateName;
    /**
     * Defaults to 0 when never set, the same as a real count of zero.
     */
    private int couponCount;
    /**
     * A double, so money amounts are binary approximations; round or format them before showing or
     * comparing.
     */
    private double transMoney;
    private String payChannel;
    private String payStat;
    private String createTime;
    /**
     * useFlag, refundFlag and payStat are plain strings; the class does not restrict them to any
     * set of values.
     */
    private String useFlag;
    private String refundFlag;
    private String refundDesc;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public double getTransMoney() {
        return transMoney;
    }

    public void setTransMoney(double transMoney) {
        this.transMoney = transMoney;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayStat() {
        return payStat;
    }

    public void setPayStat(String payStat) {
        this.payStat = payStat;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUseFlag() {
        return useFlag;
    }

    public void setUseFlag(String useFlag) {
        this.useFlag = useFlag;
    }

    public String getRefundFlag() {
        return refundFlag;
    }

    public void setRefundFlag(String refundFlag) {
        this.refundFlag = refundFlag;
    }

    public String getRefundDesc() {
        return refundDesc;
    }

    public void setRefundDesc(String refundDesc) {
        this.refundDesc = refundDesc;
    }
}
