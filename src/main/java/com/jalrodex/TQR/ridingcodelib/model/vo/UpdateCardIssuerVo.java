package com.jalrodex.TQR.ridingcodelib.model.vo;

import com.jalrodex.TQR.ridingcodelib.model.body.UpdateCardIssuerBody;

/**
 * Server answer envelope: resultCode, resultMsg and body.
 */
public class UpdateCardIssuerVo extends ResultVo<UpdateCardIssuerBody> {
}
