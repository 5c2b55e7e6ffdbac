/*
 * Adds the Alipay user id to CommonRequestBody. It is a plain string with a getter and setter and
 * stays null until the caller sets it.
 */
package com.zt.paymodule.net.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

/**
 * Body of the forced Alipay user binding.
 */
public class ForceThridUserBindRequestBody extends CommonRequestBody {

    private String alipayUserId;

    public String getAlipayUserId() {
        return alipayUserId;
    }

    public void setAlipayUserId(String alipayUserId) {
        this.alipayUserId = alipayUserId;
    }
}
