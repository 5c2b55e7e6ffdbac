package com.zt.paymodule.net.response;

import java.io.Serializable;

/**
 * One card of the user from "card/list": product code (cardType), card number, status (1 normal, 2 refunding, 3 not opened) and channel id.
 */
public class BusCard implements Serializable {

    private String cardType;
    private String cardNo;
    /**
     * Status is one of 1 normal, 2 refunding or 3 not opened. An absent value stays 0, which
     * matches none of them.
     */
    private int cardStatus;
    /**
     * Channel id is a plain int, and an absent value stays 0.
     */
    private int channelId;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
