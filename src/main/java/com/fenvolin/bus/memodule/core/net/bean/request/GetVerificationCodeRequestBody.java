/*
 * Mutable holder that adds a mobile string and an operation string to CommonRequestBody; both stay
 * null until their setters are called.
 */
package com.fenvolin.bus.memodule.core.net.bean.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

public class GetVerificationCodeRequestBody extends CommonRequestBody {

    private String mobile;
    private String operation;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
