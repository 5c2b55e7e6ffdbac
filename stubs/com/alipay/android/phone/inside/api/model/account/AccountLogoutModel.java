// Stand-in for the Alipay inside API com.alipay.android.phone.inside.api.model.account.AccountLogoutModel.
package com.alipay.android.phone.inside.api.model.account;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.account.AccountLogoutCode;

public class AccountLogoutModel extends BaseModel<AccountLogoutCode> {
    @Override
    public AccountLogoutCode failedCode() {
        return AccountLogoutCode.FAILED;
    }
}
