/*
 * Serializable reply holding the card number returned by the open-card sync, with plain accessors.
 */
package com.zt.paymodule.net.response;

import java.io.Serializable;

/**
 * Reply of "gold/card/open".
 */
public class GoldSyncOpenCardResponse implements Serializable {

    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
