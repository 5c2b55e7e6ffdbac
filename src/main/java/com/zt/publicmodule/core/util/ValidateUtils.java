/*
 * String checks that accept null and trim whitespace before testing.
 */
package com.zt.publicmodule.core.util;

import java.util.regex.Pattern;

/**
 * 字符串校验。
 */
public class ValidateUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** null、空串或只有空白时为 true */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** 11 位、以 1 开头的手机号 */
    public static boolean isMobile(String s) {
        // Trimming first lets a 1 followed by ten digits pass even with surrounding spaces; any
        // other character between them fails.
        return s != null && MOBILE.matcher(s.trim()).matches();
    }
}
