/*
 * Copies nine coupon fields from a CouponListOrIconBody into a Serializable value object with
 * plain getters and setters. After construction it keeps no link to the source object, so setters
 * change only this copy. Strings are shared as references, and Java strings are immutable.
 */
package com.zt.paymodule.model;

import com.jalrodex.TQR.couponlib.model.vo.CouponListOrIconBody;

import java.io.Serializable;

public class JalrodexTicket implements Serializable {
    private int couponCount;//优惠券数量
    private String couponId;
    /**
     * Effective and overdue times are kept as the strings received, with no parsing or format
     * check.
     */
    private String effectiveTime;
    /**
     * Stored as a double, so a value such as 8 prints as "8.0" through String.valueOf.
     */
    private double faceValue;
    private String groupCouponId;
    /**
     * iconAddr and logoIconAddr are two separate addresses, each copied as given, null included.
     */
    private String iconAddr;
    private String logoIconAddr;
    private String overdueTime;
    private String templateName;

    /**
     * temp must not be null. Only these fields are copied, so coupon kind is not kept and a
     * JalrodexTicket cannot tell kinds VALUE_3 and VALUE_4 apart.
     */
    public JalrodexTicket(CouponListOrIconBody temp) {
        // None of these assignments validates or converts its value, so whatever the source
        // getters return is stored as is.
        this.couponCount = temp.getCouponCount();
        this.couponId = temp.getCouponId();
        this.effectiveTime = temp.getEffectiveTime();
        this.faceValue = temp.getFaceValue();
        this.groupCouponId = temp.getGroupCouponId();
        this.iconAddr = temp.getIconAddr();
        this.logoIconAddr = temp.getLogoIconAddr();
        this.overdueTime = temp.getOverdueTime();
        this.templateName = temp.getTemplateName();
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public double getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(double faceValue) {
        this.faceValue = faceValue;
    }

    public String getGroupCouponId() {
        return groupCouponId;
    }

    public void setGroupCouponId(String groupCouponId) {
        this.groupCouponId = groupCouponId;
    }

    public String getIconAddr() {
        return iconAddr;
    }

    public void setIconAddr(String iconAddr) {
        this.iconAddr = iconAddr;
    }

    public String getLogoIconAddr() {
        return logoIconAddr;
    }

    public void setLogoIconAddr(String logoIconAddr) {
        this.logoIconAddr = logoIconAddr;
    }

    public String getOverdueTime() {
        return overdueTime;
    }

    public void setOverdueTime(String overdueTime) {
        this.overdueTime = overdueTime;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
