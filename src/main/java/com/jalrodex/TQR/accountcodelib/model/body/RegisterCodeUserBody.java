package com.jalrodex.TQR.accountcodelib.model.body;

/**
 * body[0] of gateway/cust/register.
 */
public class RegisterCodeUserBody extends com.jalrodex.TQR.ridingcodelib.model.body.RegisterCodeUserBody {
}
