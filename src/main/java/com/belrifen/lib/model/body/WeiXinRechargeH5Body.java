/*
 * Holds the single redirect address opened to continue a WeChat H5 payment.
 */
package com.belrifen.lib.model.body;

/**
 * 微信 H5 支付：跳转地址。
 */
public class WeiXinRechargeH5Body {
    private String mwebUrl;

    public String getMwebUrl() {
        return mwebUrl;
    }

    public void setMwebUrl(String mwebUrl) {
        this.mwebUrl = mwebUrl;
    }
}
