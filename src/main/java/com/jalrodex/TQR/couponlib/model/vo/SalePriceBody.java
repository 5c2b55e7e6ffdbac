/*
 * Holds one pay channel's display data and price, with a getter and setter per field; nothing is
 * checked.
 */
package com.jalrodex.TQR.couponlib.model.vo;

/**
 * A pay channel with its price, of /payChannel/payList; selected is set by the app only.
 */
public class SalePriceBody {

    private String payChannelId;
    private String payChannelName;
    private String payIconUrl;
    /**
     * The price is a string, not a number, so any arithmetic or comparison needs parsing first,
     * and a non-numeric value passes through untouched.
     */
    private String salePrice;
    private String saleDesc;
    /**
     * Every new instance starts false until setSelected is called.
     */
    private boolean selected;

    public String getPayChannelId() {
        return payChannelId;
    }

    public void setPayChannelId(String payChannelId) {
        this.payChannelId = payChannelId;
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    public void setPayChannelName(String payChannelName) {
        this.payChannelName = payChannelName;
    }

    public String getPayIconUrl() {
        return payIconUrl;
    }

    public void setPayIconUrl(String payIconUrl) {
        this.payIconUrl = payIconUrl;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSaleDesc() {
        return saleDesc;
    }

    public void setSaleDesc(String saleDesc) {
        this.saleDesc = saleDesc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
