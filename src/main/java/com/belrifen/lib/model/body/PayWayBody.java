/*
 * Holds one available payment way as its channel id string, to be compared as text.
 */
package com.belrifen.lib.model.body;

/**
 * 可用支付方式（"1" 支付宝，"2" 微信，"6" 招商银行）。
 */
public class PayWayBody {
    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
