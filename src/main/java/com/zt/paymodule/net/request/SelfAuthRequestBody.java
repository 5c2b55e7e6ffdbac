/*
 * Adds a user id and the sign body text to CommonRequestBody. Both are plain strings that the
 * caller fills through setters, and they stay null until set.
 */
package com.zt.paymodule.net.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

/**
 * Body for "user/selfAuth" and "user/goldAuth": the sign body to countersign.
 */
public class SelfAuthRequestBody extends CommonRequestBody {

    private String userId;
    private String body;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
