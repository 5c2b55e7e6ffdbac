/*
 * Plain holder pairing an AlipayUser with a list of TakeBusCard entries; both stay null until
 * their setters run, and the getters return the stored references unchanged.
 */
package com.zt.paymodule.model;

import java.util.List;

public class JalrodexCardResult {
    private AlipayUser aplipayUser;

    private List<TakeBusCard> cardList;

    public AlipayUser getAplipayUser() {
        return aplipayUser;
    }

    public void setAplipayUser(AlipayUser aplipayUser) {
        this.aplipayUser = aplipayUser;
    }

    public List<TakeBusCard> getCardList() {
        return cardList;
    }

    public void setCardList(List<TakeBusCard> cardList) {
        this.cardList = cardList;
    }

}
