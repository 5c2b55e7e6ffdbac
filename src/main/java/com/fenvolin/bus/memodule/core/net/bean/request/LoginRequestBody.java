/*
 * Mutable holder for the values of a login call, with room for both a password and a verification
 * code, each field read and written through its own plain getter and setter over
 * CommonRequestBody.
 */
package com.fenvolin.bus.memodule.core.net.bean.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

public class LoginRequestBody extends CommonRequestBody {
    /**
     * The three Integer fields are boxed, so an unset flag or type reads null and can be told
     * apart from an explicit 0.
     */
    private Integer verifyFlag;
    private String password;
    private Integer channelType;
    private String verifyCode;
    private Integer clientType;
    private String userId;

    public Integer getVerifyFlag() {
        return verifyFlag;
    }

    public void setVerifyFlag(Integer verifyFlag) {
        this.verifyFlag = verifyFlag;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getChannelType() {
        return channelType;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public Integer getClientType() {
        return clientType;
    }

    public void setClientType(Integer clientType) {
        this.clientType = clientType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
