/*
 * One payment channel's state: the channel number plus two flags. The flags stay as strings, so
 * callers test them against "1" themselves rather than reading a boolean.
 */
package com.belrifen.lib.model.body;

/**
 * 支付渠道：渠道号（"0" 出行宝，"6" 招商银行），代扣开通标志 "1"，当前使用标志 "1"。
 */
public class ChannelInfoBody {
    private String channelId;
    private String agentFlg;
    private String isSelected;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAgentFlg() {
        return agentFlg;
    }

    public void setAgentFlg(String agentFlg) {
        this.agentFlg = agentFlg;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}
