/*
 * Adds the user id and mobile number for the self card opening to CommonRequestBody. Both are
 * plain strings, null until set.
 */
package com.zt.paymodule.net.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

/**
 * Body for "user/selfOpenCard".
 */
public class SelfOpenCardRequestBody extends CommonRequestBody {

    private String userId;
    private String mobile;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
