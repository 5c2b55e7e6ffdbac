package com.belrifen.lib.util;

import com.jalrodex.TQR.ridingcodelib.util.HexUtils;

/**
 * Hex text of the gateway's request JSON, as the riding-code library makes it.
 */
public class HexUtil {

    /**
     * @return each character's code in hex (lower case), "" for empty
     */
    public static String encode(String data) {
        // Works on character codes, not on encoded bytes. Example: "AB" gives "4142".
        return HexUtils.stringToHex(data);
    }

    /**
     * @return the bytes as lower-case hex, two characters each
     */
    public static String encode(byte[] data) {
        // Same call as ConvertUtil.bytesToHex, so both helpers give matching hex for the same
        // bytes.
        return ConvertUtil.bytesToHex(data);
    }
}
