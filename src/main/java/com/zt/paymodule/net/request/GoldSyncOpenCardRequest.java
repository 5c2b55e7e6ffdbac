/*
 * Request sent on the fixed gold/card/open path. PayServices.syncOpenCard fills the card number
 * and thridUserId, and the common request fields are inherited.
 */
package com.zt.paymodule.net.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

public class GoldSyncOpenCardRequest extends CommonRequestBody{
    //金码卡号
    private String belriFenCardNo;

    private String thridUserId;

    public String getBelriFenCardNo() {
        return belriFenCardNo;
    }

    public void setBelriFenCardNo(String belriFenCardNo) {
        this.belriFenCardNo = belriFenCardNo;
    }

    public String getThridUserId() {
        return thridUserId;
    }

    public void setThridUserId(String thridUserId) {
        this.thridUserId = thridUserId;
    }
}
