/*
 * Mutable holder for a password reset, carrying a new password together with a verification code
 * and a verify flag on top of CommonRequestBody.
 */
package com.fenvolin.bus.memodule.core.net.bean.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

public class ResetPwdRequestBody extends CommonRequestBody {

    /**
     * Boxed Integer, null until setVerifyFlag is called; the two strings are likewise null when
     * unset.
     */
    private Integer verifyFlag;
    private String modifyPassword;
    private String verifyCode;

    public Integer getVerifyFlag() {
        return verifyFlag;
    }

    public void setVerifyFlag(Integer verifyFlag) {
        this.verifyFlag = verifyFlag;
    }

    public String getModifyPassword() {
        return modifyPassword;
    }

    public void setModifyPassword(String modifyPassword) {
        this.modifyPassword = modifyPassword;
    }

    public String getVerifyCode() {
        return verifyCode;
    }


    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
