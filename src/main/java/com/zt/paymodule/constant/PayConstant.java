package com.zt.paymodule.constant;

/**
 * Process-wide mutable settings shared through static fields; every reader sees the last value
 * written.
 */
public class PayConstant {

    public static String token = "";
    public static boolean isDebug = false;
    public static boolean isTest = false;
    public static String channel = "";
    public static int themeColor = 0x999901;
    /** Set while a recharge started from the wallet is under way. */
    public static boolean rechargeFlag = false;
    /** Set when the recharge was started from the riding screen. */
    public static boolean rechargeFromRide = false;
}
