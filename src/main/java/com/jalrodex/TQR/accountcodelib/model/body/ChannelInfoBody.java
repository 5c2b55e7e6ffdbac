/*
 * One pay channel with its id, display name, icon URL and agent flag, all held as strings.
 * PayWayBody extends it with a selection mark.
 */
package com.jalrodex.TQR.accountcodelib.model.body;

/**
 * A pay channel of gateway/channel/getchannelandagentflg.
 */
public class ChannelInfoBody {

    /**
     * The flag's values are set by the server; this class does not interpret them.
     */
    private String agentFlg;
    private String channelId;
    private String channelName;
    private String payIconUrl;

    public String getAgentFlg() {
        return agentFlg;
    }

    public void setAgentFlg(String agentFlg) {
        this.agentFlg = agentFlg;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getPayIconUrl() {
        return payIconUrl;
    }

    public void setPayIconUrl(String payIconUrl) {
        this.payIconUrl = payIconUrl;
    }
}
