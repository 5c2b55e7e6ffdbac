package com.jalrodex.TQR.accountcodelib.model.info;

/**
 * Result of a build*SignData call: the JSON to send and the hex to be signed.
 */
public class ResultDataInfo extends com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo {
}
