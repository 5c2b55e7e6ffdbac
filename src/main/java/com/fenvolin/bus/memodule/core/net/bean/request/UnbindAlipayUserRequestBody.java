/*
 * Names the user and the channel whose binding is removed, on top of the fields of
 * CommonRequestBody.
 */
package com.fenvolin.bus.memodule.core.net.bean.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

/**
 * Request body for unbinding a third-party (Alipay) account from the user.
 */
public class UnbindAlipayUserRequestBody extends CommonRequestBody {
    private String userId;
    /**
     * A String here, while RegisterRequestBody uses an Integer channelType.
     */
    private String channelType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }
}
