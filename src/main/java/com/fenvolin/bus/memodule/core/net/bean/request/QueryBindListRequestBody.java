package com.fenvolin.bus.memodule.core.net.bean.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

/**
 * Request body for the list of third-party accounts bound to the user, by channel type.
 */
public class QueryBindListRequestBody extends CommonRequestBody {
    /**
     * The channel type is a String here, while the registration body carries it as an Integer.
     */
    private String channelType;

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }
}
