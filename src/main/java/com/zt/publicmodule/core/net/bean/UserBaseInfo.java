/*
 * Serializable record of three Strings: userId, authToken and loginToken.
 */
package com.zt.publicmodule.core.net.bean;

import java.io.Serializable;

public class UserBaseInfo implements Serializable {
    private String userId;
    /**
     * authToken and loginToken are separate fields set independently; nothing here derives one
     * from the other.
     */
    private String authToken;
    private String loginToken;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
