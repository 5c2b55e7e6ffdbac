/*
 * Serializable reply holding the card number of the opened card, with plain accessors.
 */
package com.zt.paymodule.net.response;

import java.io.Serializable;

/**
 * Reply of "user/selfOpenCard".
 */
public class SelfOpenCardResponse implements Serializable {

    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
