// Stand-in for the Alipay inside API com.alipay.android.phone.inside.api.model.BaseOpenAuthModel:
// an operation that signs in to Alipay with an open-auth token.
package com.alipay.android.phone.inside.api.model;

import com.alipay.android.phone.inside.api.result.ResultCode;

public abstract class BaseOpenAuthModel<T extends ResultCode> extends BaseModel<T> {
    private boolean openAuthLogin;
    private String authToken;
    private String alipayUserId;

    public boolean isOpenAuthLogin() {
        return openAuthLogin;
    }

    public void setOpenAuthLogin(boolean openAuthLogin) {
        this.openAuthLogin = openAuthLogin;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getAlipayUserId() {
        return alipayUserId;
    }

    public void setAlipayUserId(String alipayUserId) {
        this.alipayUserId = alipayUserId;
    }
}
