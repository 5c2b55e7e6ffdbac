package com.jalrodex.TQR.ridingcodelib.model.vo;

import com.jalrodex.TQR.ridingcodelib.model.body.ApplyECardBody;

/**
 * Server answer envelope: resultCode, resultMsg and body.
 */
public class ApplyECardVo extends ResultVo<ApplyECardBody> {
}
