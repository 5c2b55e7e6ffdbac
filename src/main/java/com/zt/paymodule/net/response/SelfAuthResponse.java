package com.zt.paymodule.net.response;

import java.io.Serializable;

/**
 * Server countersignature returned by "user/selfAuth" and "user/goldAuth".
 */
public class SelfAuthResponse implements Serializable {

    /**
     * A null or empty sign makes the presenter show a failure without calling the SDK.
     */
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
