package com.belrifen.lib.model.info;

/**
 * 生码结果。
 */
public class ResultRidingCode extends com.jalrodex.TQR.ridingcodelib.model.info.ResultRidingCode {
}
