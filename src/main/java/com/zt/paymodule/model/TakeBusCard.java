/*
 * Serializable holder for one card's number, type code and integer status. Each field is read and
 * written through a plain accessor. cardStatus starts at 0 and the strings at null until they are
 * set.
 */
package com.zt.paymodule.model;

import java.io.Serializable;

/**
 * A card inside JalrodexCardResult.
 */
public class TakeBusCard implements Serializable {

    private String cardNo;
    private String cardType;
    private int cardStatus;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }
}
