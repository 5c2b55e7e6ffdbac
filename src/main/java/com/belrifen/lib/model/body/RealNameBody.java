/*
 * Adds the user account code to the registration reply, so real-name replies also carry every
 * registration field.
 */
package com.belrifen.lib.model.body;

/**
 * 实名及查询实名应答。
 */
public class RealNameBody extends RegisterCodeUserBody {
    private String userAcctCode;

    public String getUserAcctCode() {
        return userAcctCode;
    }

    public void setUserAcctCode(String userAcctCode) {
        this.userAcctCode = userAcctCode;
    }
}
