/*
 * Serializable holder of an Alipay user id and nickname. Both are plain strings, null until a
 * setter fills them.
 */
package com.zt.paymodule.model;

import java.io.Serializable;

/**
 * Alipay user bound to the card list.
 */
public class AlipayUser implements Serializable {

    private String alipayUserId;
    private String nickName;

    public String getAlipayUserId() {
        return alipayUserId;
    }

    public void setAlipayUserId(String alipayUserId) {
        this.alipayUserId = alipayUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
