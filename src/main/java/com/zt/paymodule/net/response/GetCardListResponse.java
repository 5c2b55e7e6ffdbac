/*
 * Groups the card-list reply into three JalrodexCardResult entries, one per card source, each with
 * its own getter and setter. Each field starts null and stays null until its setter runs, so
 * callers must check for null before use.
 */
package com.zt.paymodule.net.response;

import com.zt.paymodule.model.JalrodexCardResult;

import java.io.Serializable;

public class GetCardListResponse implements Serializable {

    /**
     * For Java serialization to succeed, JalrodexCardResult must also be Serializable, otherwise
     * writeObject throws NotSerializableException.
     */
    private JalrodexCardResult alipayCards;
    /**
     * The same Serializable requirement holds for these two fields, since all three share one
     * type.
     */
    private JalrodexCardResult selfCards;
    private JalrodexCardResult wechatCards;

    public JalrodexCardResult getAlipayCards() {
        return alipayCards;
    }

    public void setAlipayCards(JalrodexCardResult alipayCards) {
        this.alipayCards = alipayCards;
    }

    public JalrodexCardResult getWechatCards() {
        return wechatCards;
    }

    public void setWechatCards(JalrodexCardResult wechatCards) {
        this.wechatCards = wechatCards;
    }

    public JalrodexCardResult getSelfCards() {
        return selfCards;
    }

    public void setSelfCards(JalrodexCardResult selfCards) {
        this.selfCards = selfCards;
    }
}
