/*
 * Adds the gold-code user id to CommonRequestBody as a single string. It has plain accessors and
 * stays null until set.
 */
package com.zt.paymodule.net.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

/**
 * Body of the gold-code user registration sync.
 */
public class GoldSyncRegistrationRequest extends CommonRequestBody {

    private String codeUserId;

    public String getCodeUserId() {
        return codeUserId;
    }

    public void setCodeUserId(String codeUserId) {
        this.codeUserId = codeUserId;
    }
}
