/*
 * Envelope whose body elements are RegisterCodeUserBody registration results.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

import com.jalrodex.TQR.accountcodelib.model.body.RegisterCodeUserBody;

public class RegisterCodeUserVo extends UniversalVo<RegisterCodeUserBody> {
}
