/*
 * Adds the third-party auth code to CommonRequestBody as a single string. It has plain accessors
 * and stays null until set.
 */
package com.zt.paymodule.net.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

/**
 * Body for "user/thridAuth".
 */
public class ThirdAuthRequestBody extends CommonRequestBody {

    private String authCode;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
