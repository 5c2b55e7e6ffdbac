// Stand-in for the Alipay inside API com.alipay.android.phone.inside.api.result.account.AccountLogoutCode (result codes).
package com.alipay.android.phone.inside.api.result.account;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class AccountLogoutCode extends ResultCode {
    public static final AccountLogoutCode SUCCESS = new AccountLogoutCode("logout_9000", "登出成功");
    public static final AccountLogoutCode FAILED = new AccountLogoutCode("logout_8000", "登出失败");

    protected AccountLogoutCode(String value, String memo) {
        super(value, memo);
    }
}
