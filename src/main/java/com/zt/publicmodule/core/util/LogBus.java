/*
 * Thin wrapper over android.util.Log that adds a common tag prefix and gates output by two static
 * switches.
 */
package com.zt.publicmodule.core.util;

import android.util.Log;

/**
 * 仅用于调试的日志类，提供debug, infomation, error三个级别的常用调试输出
 */
public final class LogBus {
    static boolean alwaysLog = true;
    static boolean checkLoggable = true;

    //为tag加上统一前缀
    private static String prefixTag(String tag) 
    {
        // A tag "Net" is written as "demo_busNet", with no separator.
        return "demo_bus" + tag;
    }

    /** 设置输出的信息。 */
    public static void info(String tag, String info) 
    {
        // The level check uses the unprefixed tag. While alwaysLog is true the check has no effect
        // and every message is written.
        boolean hasLevel = checkLoggable && Log.isLoggable(tag, Log.INFO);
        if (alwaysLog || hasLevel) 
        {
            Log.i(prefixTag(tag), info);
        }
    }

    /** 调试信息。 */
    public static void debug(String tag, String debugInfo) 
    {
        boolean hasLevel = checkLoggable && Log.isLoggable(tag, Log.DEBUG);
        if (alwaysLog || hasLevel) 
        {
            Log.d(prefixTag(tag), debugInfo);
        }
    }

    /** 错误信息。 */
    public static void error(String tag, String errInfo) 
    {
        // Errors ignore checkLoggable and Log.isLoggable, so only alwaysLog decides whether they
        // are written.
        if (alwaysLog) 
        {
            Log.e(prefixTag(tag), errInfo);
        }
    }

    /** 调试信息，同 debug */
    public static void log(String tag, String msg)
    {
        debug(tag, msg);
    }

    /** 同 info */
    public static void i(String tag, String msg)
    {
        info(tag, msg);
    }
}
