/*
 * Plain holder of a bound card's six fields: card number, branch name, place, real name, mobile
 * and ID number. Each is kept as a string exactly as set, with no checking or masking, and any
 * field left unset stays null.
 */
package com.belrifen.lib.model.body;

/**
 * 已绑定的银行卡（字段同绑卡接口）。
 */
public class BankDetailBody {
    /**
     * Kept as text, so leading zeros and long digit runs survive unchanged.
     */
    private String bankNo;
    private String bankBranchName;
    private String bankPlace;
    private String realName;
    private String mobile;
    private String idCardNo;

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public String getBankPlace() {
        return bankPlace;
    }

    public void setBankPlace(String bankPlace) {
        this.bankPlace = bankPlace;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }
}
