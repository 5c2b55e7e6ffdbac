/*
 * Holds one entry that can carry either coupon data or icon data in a single flat object, each
 * field with a plain getter and setter. Fields for the kind not in use stay null or zero. It
 * implements Serializable, and every field is a String, double or int, so default Java
 * serialization covers the whole object.
 */
package com.jalrodex.TQR.couponlib.model.vo;

import java.io.Serializable;

/**
 * A coupon or an icon of /groupTemplate/userIsCoupon (status tells which).
 */
public class CouponListOrIconBody implements Serializable {

    /**
     * The coupon-related fields run from here to overdueTime; nothing checks them against the icon
     * fields below.
     */
    private String couponId;
    private String groupCouponId;
    private String templateName;
    private String couponKind;
    /**
     * A double, so a decimal face value is stored as a binary approximation.
     */
    private double faceValue;
    private int couponCount;
    /**
     * Both times are kept as unparsed strings, so nothing enforces that the effective time comes
     * before the overdue time.
     */
    private String effectiveTime;
    private String overdueTime;
    /**
     * The four icon-related fields start here; each is an independent string with no format check.
     */
    private String iconAddr;
    private String logoIconAddr;
    private String iconUrl;
    private String iconJumpUrl;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getGroupCouponId() {
        return groupCouponId;
    }

    public void setGroupCouponId(String groupCouponId) {
        this.groupCouponId = groupCouponId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getCouponKind() {
        return couponKind;
    }

    public void setCouponKind(String couponKind) {
        this.couponKind = couponKind;
    }

    public double getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(double faceValue) {
        this.faceValue = faceValue;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getOverdueTime() {
        return overdueTime;
    }

    public void setOverdueTime(String overdueTime) {
        this.overdueTime = overdueTime;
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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconJumpUrl() {
        return iconJumpUrl;
    }

    public void setIconJumpUrl(String iconJumpUrl) {
        this.iconJumpUrl = iconJumpUrl;
    }
}
