package com.jalrodex.TQR.accountcodelib.model.body;

/**
 * A pay channel of gateway/channel/getchannels; selected is set by the app only.
 */
public class PayWayBody {

    private String agentFlg;
    private String channelId;
    private String channelName;
    private String payIconUrl;
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
