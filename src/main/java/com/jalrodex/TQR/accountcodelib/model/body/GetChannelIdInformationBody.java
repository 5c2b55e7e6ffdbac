/*
 * The withdrawal channel and the account login id used for it. Together they feed
 * AccountCode.getRefundall.
 */
package com.jalrodex.TQR.accountcodelib.model.body;

/**
 * body[0] of gateway/channel/withdraw.
 */
public class GetChannelIdInformationBody {

    private String buyerLogonId;
    private String channelId;

    public String getBuyerLogonId() {
        return buyerLogonId;
    }

    public void setBuyerLogonId(String buyerLogonId) {
        this.buyerLogonId = buyerLogonId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
