/*
 * Envelope whose body elements are AccountInfoBody, for the account-info answer.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;

public class AccountInfoVo extends UniversalVo<AccountInfoBody> {
}
