package com.jalrodex.TQR.ridingcodelib.model.vo;

import com.jalrodex.TQR.ridingcodelib.model.body.ApplyCodeUserBody;

/**
 * Server answer envelope: resultCode, resultMsg and body.
 */
public class ApplyCodeUserVo extends ResultVo<ApplyCodeUserBody> {
}
