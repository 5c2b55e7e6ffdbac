/*
 * Serializable reply carrying two strings, the third-party user id and an auth token. Each is read
 * and written through plain accessors and stays null until set.
 */
package com.zt.paymodule.net.response;

import java.io.Serializable;

/**
 * Reply of "user/thridAuth" and the Alipay user binding.
 */
public class ThirdAuthResponse implements Serializable {

    private String thirdUserId;
    private String authToken;

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
