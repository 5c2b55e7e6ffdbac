/*
 * Adds a single bizData string to CommonRequestBody. It is set and read through plain accessors
 * and stays null until set.
 */
package com.zt.paymodule.net.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

/**
 * Body for "alipayInside/sign/params".
 */
public class AliipayInsideSignParamsRequestBody extends CommonRequestBody {

    private String bizData;

    public String getBizData() {
        return bizData;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }
}
