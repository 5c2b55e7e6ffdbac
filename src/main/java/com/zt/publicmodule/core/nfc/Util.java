package com.zt.publicmodule.core.nfc;

/**
 * Byte helpers of the card reader.
 */
public class Util {

    /** len bytes from offset as one big-endian number, e.g. 00 00 01 2C gives 300. */
    public static int toInt(byte[] b, int offset, int len) {
        int ret = 0;
        for (int i = offset; i < offset + len; i++) {
            // An int holds only four bytes. With a longer len the earlier bytes shift out, leaving
            // the last four.
            ret = (ret << 8) | (b[i] & 0xFF);
        }
        return ret;
    }
}
