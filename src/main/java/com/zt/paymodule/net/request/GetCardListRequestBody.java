/*
 * Request for the card list. It adds channel and client type codes to the common request fields.
 * PayServices fills both from JalrodexPayConstant, along with a push token set through an
 * inherited setter.
 */
package com.zt.paymodule.net.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

public class GetCardListRequestBody extends CommonRequestBody {

    private Integer channelType;
    private Integer clientType;

    public Integer getChannelType() {
        return channelType;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public Integer getClientType() {
        return clientType;
    }

    public void setClientType(Integer clientType) {
        this.clientType = clientType;
    }
}
