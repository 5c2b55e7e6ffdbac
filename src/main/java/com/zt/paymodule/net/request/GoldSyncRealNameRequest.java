/*
 * Extends CommonRequestBody with four strings for the real-name sync: the person's name, ID card
 * number, phone and the gold-code user id. Each has a plain getter and setter and stays null until
 * set.
 */
package com.zt.paymodule.net.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

/**
 * Body of the gold-code real-name sync.
 */
public class GoldSyncRealNameRequest extends CommonRequestBody {

    private String name;
    private String idCardNo;
    private String phone;
    private String codeUserId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCodeUserId() {
        return codeUserId;
    }

    public void setCodeUserId(String codeUserId) {
        this.codeUserId = codeUserId;
    }
}
