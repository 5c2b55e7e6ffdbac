/*
 * Holds one withdrawal channel: its channel id string and the account number on that channel, both
 * kept exactly as set.
 */
package com.belrifen.lib.model.body;

/**
 * 退款（提现）渠道："1" 支付宝，"2" 微信，及其账号。
 */
public class RefundChannelListBody {
    private String channelId;
    private String acctNo;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAcctNo() {
        return acctNo;
    }

    public void setAcctNo(String acctNo) {
        this.acctNo = acctNo;
    }
}
