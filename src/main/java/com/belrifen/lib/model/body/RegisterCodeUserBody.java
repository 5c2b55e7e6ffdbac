/*
 * Registration reply built on the riding-code library's body of the same name. This subclass adds
 * the transaction id, appKey and the real-name fields: name, phone, bank card, ID type, ID number
 * and state. The parent is written fully qualified because importing it would clash with this
 * class's own simple name. RealNameBody extends this class, so any field added here also appears
 * in real-name replies.
 */
package com.belrifen.lib.model.body;

/**
 * 注册应答（码用户号、服务器时间、签名见父类）。
 */
public class RegisterCodeUserBody extends com.jalrodex.TQR.ridingcodelib.model.body.RegisterCodeUserBody {
    private String transId;
    private String appKey;
    private String custName;
    private String custPhone;
    private String bankCardNo;
    private String idType;
    private String idNumber;
    /**
     * A raw string code; its values are not interpreted anywhere here.
     */
    private String state;

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustPhone() {
        return custPhone;
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
