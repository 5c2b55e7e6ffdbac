package com.jalrodex.TQR.accountcodelib.model.body;

/**
 * A pay channel of gateway/channel/getchannels; selected is set by the app only.
 */
public class PayWayBody extends ChannelInfoBody {

    /**
     * This field is not in the JSON, so after parsing it is false until the app selects a channel.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
