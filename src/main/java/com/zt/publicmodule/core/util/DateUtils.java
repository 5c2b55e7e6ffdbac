/*
 * Turns server timestamps and picker dates into query and display strings. ymd pulls the year,
 * month and day out as numbers, so any separators work, and each formatter prints them with fixed
 * widths. Only formatDate goes through SimpleDateFormat with explicit patterns, and it falls back
 * to the input text.
 */
package com.zt.publicmodule.core.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期文本转换。服务端时间形如 "2019-03-15 08:30:00"（也接受 "20190315083000"），
 * 日期选择器给出 "2019年3月15日"。
 */
public class DateUtils {

    private static final Pattern DIGITS = Pattern.compile("\\d+");

    /** 取出文本里的年、月、日（缺的为 0）；8 位以上的连续数字按 yyyyMMdd 拆开 */
    private static int[] ymd(String text) {
        int[] r = new int[3];
        if (TextUtils.isEmpty(text)) {
            return r;
        }
        Matcher m = DIGITS.matcher(text);
        int i = 0;
        // Reads up to three digit runs in order: "2019-03-15 08:30:00" and "2019年3月15日" both give
        // 2019, 3, 15, and the time part is never reached.
        while (i < 3 && m.find()) {
            String g = m.group();
            // Only the first run can be a packed date: "20190315083000" splits into 2019, 3, 15,
            // and a six-digit "201903" gives 2019, 3 with day 0.
            if (i == 0 && g.length() >= 8) {
                r[0] = Integer.parseInt(g.substring(0, 4));
                r[1] = Integer.parseInt(g.substring(4, 6));
                r[2] = Integer.parseInt(g.substring(6, 8));
                return r;
            }
            if (i == 0 && g.length() == 6) {
                r[0] = Integer.parseInt(g.substring(0, 4));
                r[1] = Integer.parseInt(g.substring(4, 6));
                return r;
            }
            r[i++] = Integer.parseInt(g);
        }
        return r;
    }

    /** 按 fromPattern 解析再按 toPattern 输出；解析不了时原样返回 */
    public static String formatDate(String time, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // Formatters are created on each call, so no SimpleDateFormat instance is shared
            // between threads; Locale.CHINA keeps the output independent of the device language.
            Date date = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(time);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            // Text that does not match fromPattern comes back unchanged, e.g. "2019/03/15" with
            // the default patterns.
            return time;
        }
    }

    /** "2019-03-15 08:30:00" → "2019-03-15 08:30" */
    public static String formatDate(String time) {
        return formatDate(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
    }

    /** 所在月份的分组名 "2019年03月" */
    public static String toCategoryName(String time) {
        int[] d = ymd(time);
        // Missing parts print as zeros, so an empty text gives "0000年00月".
        return String.format(Locale.CHINA, "%04d年%02d月", d[0], d[1]);
    }

    /** 乘车记录按月分组的名称，同 toCategoryName */
    public static String formatOrderTime(String time) {
        return toCategoryName(time);
    }

    /** 购买记录按月分组的标题，同 toCategoryName */
    public static String formatCategoryTitle(String time) {
        return toCategoryName(time);
    }

    /** 选择的日期 "2019年3月15日" → 查询日期 "2019-03-15" */
    public static String toQueryDate(String date) {
        int[] d = ymd(date);
        // "2019年3月15日" → 2019, 3, 15 → "2019-03-15"; a text without a day gives "2019-03-00".
        return String.format(Locale.CHINA, "%04d-%02d-%02d", d[0], d[1], d[2]);
    }

    /** 选择的日期 "2019年3月1日" → 订单月份 "2019-03" */
    public static String toOrderDate(String date) {
        int[] d = ymd(date);
        return String.format(Locale.CHINA, "%04d-%02d", d[0], d[1]);
    }

    /** 选择的日期 "2019年3月15日" → 年月 "201903" */
    public static String formatYearMonth(String date) {
        int[] d = ymd(date);
        return String.format(Locale.CHINA, "%04d%02d", d[0], d[1]);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** "2019年2月" 这个月的天数（28）；月份不对时为 31 */
    public static int getDaysOfMonth(String yearMonth) {
        int[] d = ymd(yearMonth);
        // Calendar is consulted only for months 1 to 12; a text with no month reads as 0 and gets
        // 31.
        if (d[1] < 1 || d[1] > 12) {
            return 31;
        }
        Calendar c = Calendar.getInstance();
        // clear() drops today's day and time, so setting February on the 30th cannot roll the date
        // into March and report March's 31 days.
        c.clear();
        c.set(Calendar.YEAR, d[0]);
        // Calendar months count from 0: "2019年2月" sets month 1 and gives 28, and "2020年2月" gives
        // 29.
        c.set(Calendar.MONTH, d[1] - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
