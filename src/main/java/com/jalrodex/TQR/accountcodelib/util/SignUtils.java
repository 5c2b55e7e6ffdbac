package com.jalrodex.TQR.accountcodelib.util;

import com.jalrodex.TQR.ridingcodelib.util.HexUtils;

public class SignUtils {

    /**
     * @return the string's characters as hex
     */
    public static String encode(String data) {
        // Hex text is the form that CryptoUtils.encrypt and SignatureChecker take as data.
        return HexUtils.stringToHex(data);
    }
}
