/*
 * Envelope whose body elements are RechargeAndWithdrawBody pages of entries.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

import com.jalrodex.TQR.accountcodelib.model.body.RechargeAndWithdrawBody;

public class RechargeAndWithdrawListVo extends UniversalVo<RechargeAndWithdrawBody> {
}
