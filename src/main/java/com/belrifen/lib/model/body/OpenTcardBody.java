/*
 * Holds the card number and the platform's signature of it as strings; nothing here checks that
 * they match.
 */
package com.belrifen.lib.model.body;

/**
 * 开通交通卡应答：卡号及平台对卡号的签名。
 */
public class OpenTcardBody {
    private String cardNo;
    private String sign;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
