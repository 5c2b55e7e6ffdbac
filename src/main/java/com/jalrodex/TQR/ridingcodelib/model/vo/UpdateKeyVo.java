package com.jalrodex.TQR.ridingcodelib.model.vo;

import com.jalrodex.TQR.ridingcodelib.model.body.UpdateKeyBody;

/**
 * Server answer envelope: resultCode, resultMsg and body.
 */
public class UpdateKeyVo extends ResultVo<UpdateKeyBody> {
}
