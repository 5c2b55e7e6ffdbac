/*
 * One purchasable coupon activity, with its template, icon address, coupon count and two prices.
 * It implements Serializable so it can travel as an Intent or Bundle extra. The prices are doubles
 * in the units the server sends, and soldOut is text.
 */
package com.jalrodex.TQR.couponlib.model.vo;

import java.io.Serializable;

/**
 * An activity of /activityInfo/activityInfoDetail (purchase centre).
 */
public class ActivityDetailBody implements Serializable {

    private String activityId;
    private String activityName;
    private String templateId;
    private String templateName;
    private String iconAddr;
    /**
     * An int, so it reads 0 when never set.
     */
    private int couponQuantity;
    /**
     * Kept next to salePriceFloat so both the old and the sale price can be shown; neither is
     * rounded here.
     */
    private double originalPrice;
    private double salePriceFloat;
    /**
     * Held as a String; its meaning depends on the server's values.
     */
    private String soldOut;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getIconAddr() {
        return iconAddr;
    }

    public void setIconAddr(String iconAddr) {
        this.iconAddr = iconAddr;
    }

    public int getCouponQuantity() {
        return couponQuantity;
    }

    public void setCouponQuantity(int couponQuantity) {
        this.couponQuantity = couponQuantity;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getSalePriceFloat() {
        return salePriceFloat;
    }

    public void setSalePriceFloat(double salePriceFloat) {
        this.salePriceFloat = salePriceFloat;
    }

    public String getSoldOut() {
        return soldOut;
    }

    public void setSoldOut(String soldOut) {
        this.soldOut = soldOut;
    }
}
