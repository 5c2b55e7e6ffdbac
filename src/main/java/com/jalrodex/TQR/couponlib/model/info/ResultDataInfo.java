package com.jalrodex.TQR.couponlib.model.info;

/**
 * Result of a get*SignData call: the JSON to send and the hex to be signed.
 */
public class ResultDataInfo extends com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo {
}
