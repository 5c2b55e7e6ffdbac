package com.jalrodex.TQR.accountcodelib.util;

import com.jalrodex.TQR.ridingcodelib.util.JsonUtils;

/**
 * Json conversion of gateway parameters and answers: the riding-code library's {@link JsonUtils}
 * (Gson; json that can't be parsed as the type gives null).
 */
public class ParamUtils extends JsonUtils {
}
