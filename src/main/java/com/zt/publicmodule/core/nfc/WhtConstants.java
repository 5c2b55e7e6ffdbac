/*
 * File identifiers for the card. The SFI ints address files through readBinary and readRecord, and
 * the byte arrays are passed to selectByID to choose the master file or application 0x1001.
 */
package com.zt.publicmodule.core.nfc;

public class WhtConstants {

    public static final int WHT_ISSUEINFO_SFI = 0x05;

    public static final int WHT_USERINFO_SFI = 0x0A;

    public static final byte[] WHT_MF = new byte[]{0x3F, 0x00};

    public static final byte[] WHT_ISSUEINFO_EFID = new byte[]{0x00, 0x05};

    public static final byte[] WHT_USERINFO_EFID = new byte[]{0x00, 0x0A};

    public static final byte[] WHT_ADF01_AID = new byte[]{0x10, 0x01};

    public static final int WHT_ADF01_PUBLICINFO_SFI = 0x15;

    public static final int WHT_ADF01_RECORD_SFI = 0x18;

    public static final byte[] WHT_ADF01_PUBLICINFO_EFID = new byte[]{0x00, 0x15};

    public static final byte[] WHT_ADF01_RECORD_EFID = new byte[]{0x00, 0x18};
}
