/*
 * Mutable holder that adds a channel type and a mobile string to CommonRequestBody, set and read
 * back through plain accessors.
 */
package com.fenvolin.bus.memodule.core.net.bean.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

public class CheckUserRegisterRequestBody extends CommonRequestBody {

    /**
     * Boxed Integer, so it stays null until setChannelType is called rather than defaulting to 0.
     */
    private Integer channelType;
    private String mobile;

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getChannelType() {
        return channelType;
    }

    public String getMobile() {
        return mobile;
    }
}
