/*
 * Holds the detail of one coupon as plain mutable data, with a getter and setter per field and no
 * validation. Strings stay null and numbers zero until set. Unlike CouponListOrIconBody and
 * PurchaseRecordBody, this class does not implement Serializable.
 */
package com.jalrodex.TQR.couponlib.model.vo;

/**
 * Coupon detail of /groupTemplate/userGroupTemplateDetail.
 */
public class CouponCommonDetailBody {

    private String couponId;
    private String couponKind;
    /**
     * A double, so decimal amounts are approximate in binary; compare or sum them with rounding in
     * mind.
     */
    private double faceValue;
    private int couponCount;
    private String iconAddr;
    private String overdueTime;
    /**
     * This field and purchaseNotices below are separate values; setting one never changes the
     * other.
     */
    private String purchaseNotice;
    private String purchaseNotices;
    /**
     * An int that defaults to 0 when never set, which looks the same as a value set to 0.
     */
    private int useRuleValue;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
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

    public String getIconAddr() {
        return iconAddr;
    }

    public void setIconAddr(String iconAddr) {
        this.iconAddr = iconAddr;
    }

    public String getOverdueTime() {
        return overdueTime;
    }

    public void setOverdueTime(String overdueTime) {
        this.overdueTime = overdueTime;
    }

    public String getPurchaseNotice() {
        return purchaseNotice;
    }

    public void setPurchaseNotice(String purchaseNotice) {
        this.purchaseNotice = purchaseNotice;
    }

    public String getPurchaseNotices() {
        return purchaseNotices;
    }

    public void setPurchaseNotices(String purchaseNotices) {
        this.purchaseNotices = purchaseNotices;
    }

    public int getUseRuleValue() {
        return useRuleValue;
    }

    public void setUseRuleValue(int useRuleValue) {
        this.useRuleValue = useRuleValue;
    }
}
