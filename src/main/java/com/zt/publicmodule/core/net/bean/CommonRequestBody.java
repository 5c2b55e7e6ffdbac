/*
 * Serializable request body that carries a loginName and a pushToken, both plain Strings set by
 * the caller with no checks here.
 */
package com.zt.publicmodule.core.net.bean;

import java.io.Serializable;

public class CommonRequestBody implements Serializable {
    private String loginName;
    private String pushToken;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
