/*
 * Holds one coupon entry as plain mutable data. Each field has a getter and setter that store and
 * return the value unchanged, with no checks. Until set, strings are null and numbers are zero, so
 * an absent count or value reads the same as a real zero.
 */
package com.jalrodex.TQR.couponlib.model.vo;

/**
 * A riding coupon of /groupTemplate/userlist.
 */
public class CouponCommonBody {

    private String groupCouponId;
    private String templateName;
    private String couponKind;
    /**
     * Kept as a double, so decimal amounts are binary approximations; for example 0.1 + 0.2 gives
     * 0.30000000000000004 when face values are summed.
     */
    private double faceValue;
    private int couponCount;
    private String flag;
    private String alwaysUseFlag;
    /**
     * A plain string; no date parsing or format check happens here.
     */
    private String overdueTime;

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

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getAlwaysUseFlag() {
        return alwaysUseFlag;
    }

    public void setAlwaysUseFlag(String alwaysUseFlag) {
        this.alwaysUseFlag = alwaysUseFlag;
    }

    public String getOverdueTime() {
        return overdueTime;
    }

    public void setOverdueTime(String overdueTime) {
        this.overdueTime = overdueTime;
    }
}
