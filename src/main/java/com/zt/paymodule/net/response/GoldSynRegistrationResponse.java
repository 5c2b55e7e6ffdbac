/*
 * Serializable reply holding the third-party user id the registration sync returns. It is read and
 * written through plain accessors.
 */
package com.zt.paymodule.net.response;

import java.io.Serializable;

/**
 * Reply of the gold-code user registration sync.
 */
public class GoldSynRegistrationResponse implements Serializable {

    private String thirdUserId;

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }
}
