package com.belrifen.lib.util;

import com.jalrodex.TQR.ridingcodelib.util.JsonUtils;

/**
 * JSON of the wallet gateway's requests and replies: the riding-code library's {@link JsonUtils}
 * (Gson; a reply that does not parse gives null).
 */
public class JsonMapper extends JsonUtils {
}
