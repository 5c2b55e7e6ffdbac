/*
 * Thin wrappers over android.util.Log that format tags and messages, all gated by the debugEnabled
 * flag.
 */
package com.jalrodex.TQR.ridingcodelib.util;

import android.util.Log;

public class LogUtils {

    /**
     * Both logInfo and logError print nothing when this is false.
     */
    private static boolean debugEnabled = true;


    /**
     * 把tag转换为String：String直接返回，Class返回简单类名，
     * 其他对象返回其类的简单类名，null返回"null"
     *
     * @param tag 日志标签
     * @return 处理后的tag
     */
    private static String tagOf(Object tag) {
        if (tag == null) {
            return "null";
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        if (tag instanceof Class<?>) {
            return ((Class<?>) tag).getSimpleName();
        }
        return tag.getClass().getSimpleName();
    }

    /**
     * Tag and message tolerate null through tagOf and messageOf; passing AppUtils.class yields the
     * tag "AppUtils".
     */
    public static void logInfo(Object tag, Object message) {
        if (debugEnabled) {
            Log.i(tagOf(tag), messageOf(message));
        }
    }


    /**
     * 打印错误日志，内容为异常的toString()
     * @param tag       日志标签
     * @param exception 异常
     */
    public static void logError(Object tag, Throwable exception) {
        if (debugEnabled) {
            // Only toString() is logged, so no stack trace is printed, and exception must be
            // non-null.
            Log.e(tagOf(tag), exception.toString());
        }
    }

    /**
     * @param msg
     * @return If null return "null" else msg.toString();
     */
    private static String messageOf(Object msg) {
        if (msg == null) {
            return "null";
        }
        return msg.toString();
    }

}
