package com.jalrodex.TQR.ridingcodelib.model.vo;

import com.jalrodex.TQR.ridingcodelib.model.body.RegisterCodeUserBody;

/**
 * Server answer envelope: resultCode, resultMsg and body.
 */
public class RegisterCodeUserVo extends ResultVo<RegisterCodeUserBody> {
}
