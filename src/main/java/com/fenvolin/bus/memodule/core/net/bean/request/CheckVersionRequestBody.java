package com.fenvolin.bus.memodule.core.net.bean.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

/**
 * Request body for the version check: the client type and the installed version name.
 */
public class CheckVersionRequestBody extends CommonRequestBody {
    /**
     * Boxed, so it stays null rather than 0 until set. The version is a name string, unlike the
     * int code in the reply.
     */
    private Integer clientType;
    private String version;

    public Integer getClientType() {
        return clientType;
    }

    public void setClientType(Integer clientType) {
        this.clientType = clientType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
