/*
 * Checks DateUtils conversions from picker text that uses year, month and day characters into
 * dashed or compact query forms. It also checks how server timestamps are formatted and grouped
 * for display.
 */
package com.zt.publicmodule.core.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DateUtilsTest {

    @Test
    public void pickerDatesBecomeQueryDates() {
        assertEquals("2019-03-05", DateUtils.toQueryDate("2019年3月5日"));
        assertEquals("2019-03", DateUtils.toOrderDate("2019年3月1日"));
        assertEquals("201912", DateUtils.formatYearMonth("2019年12月31日"));
        // getDaysOfMonth follows leap years: February gives 29 in a leap year and 28 in a common
        // year, and a 30-day month gives 30.
        assertEquals(29, DateUtils.getDaysOfMonth("2020年2月"));
        assertEquals(28, DateUtils.getDaysOfMonth("2019年2月"));
        assertEquals(30, DateUtils.getDaysOfMonth("2019年11月"));
    }

    @Test
    public void serverTimesAreGroupedAndFormatted() {
        // The first and last second of the same month, in dashed and compact form, must map to the
        // same category name.
        assertEquals(DateUtils.toCategoryName("2019-03-01 00:00:01"), DateUtils.toCategoryName("20190331235959"));
        assertEquals("2019年03月", DateUtils.formatOrderTime("2019-03-15 08:30:00"));
        assertEquals("2019.03.15", DateUtils.formatDate("2019-03-15 08:30:00", "yyyy-MM-dd hh:mm:ss", "yyyy.MM.dd"));
        assertEquals("2019-03-15 08:30", DateUtils.formatDate("2019-03-15 08:30:00"));
        // Text that does not parse is shown as it came.
        assertEquals("长期", DateUtils.formatDate("长期", "yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd"));
        // A null input returns an empty string rather than throwing.
        assertEquals("", DateUtils.formatDate(null, "yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd"));
    }
}
