/*
 * Carries the registration fields in addition to those of CommonRequestBody, with getters and
 * setters only.
 */
package com.fenvolin.bus.memodule.core.net.bean.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

/**
 * Request body for registering a new account; the password is sent as its MD5 digest.
 */
public class RegisterRequestBody extends CommonRequestBody {
    /**
     * Number fields are Integer, not int, so a field that is never set stays null instead of
     * becoming 0.
     */
    private Integer channelType;
    private Integer clientType;
    /**
     * Holds whatever string the caller sets; this class does not transform it.
     */
    private String password;
    private String verifyCode;
    private Integer verifyFlag;

    public Integer getChannelType() {
        return channelType;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public Integer getClientType() {
        return clientType;
    }

    public void setClientType(Integer clientType) {
        this.clientType = clientType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public Integer getVerifyFlag() {
        return verifyFlag;
    }

    public void setVerifyFlag(Integer verifyFlag) {
        this.verifyFlag = verifyFlag;
    }
}
