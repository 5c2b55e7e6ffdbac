/*
 * Adds the number of the card to refund to CommonRequestBody. It is a plain string, null until
 * set.
 */
package com.zt.paymodule.net.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

/**
 * Body for "user/refundCard".
 */
public class RefundCardRequestBody extends CommonRequestBody {

    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
