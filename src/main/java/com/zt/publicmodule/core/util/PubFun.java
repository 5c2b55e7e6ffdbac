/*
 * Static helpers for formatting the current local date and time, getting Unix seconds, comparing
 * dates and converting dp to pixels using the default display's density.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PubFun {

	public static String getCurrentDate() {
		GregorianCalendar gc = new GregorianCalendar();
		StringBuffer CurDate = new StringBuffer(10);
		CurDate.append(gc.get(Calendar.YEAR));
		CurDate.append('-');
		// Calendar.MONTH counts from 0, so January is 0 and is shown as "01" after adding one and
		// padding.
		if ((gc.get(Calendar.MONTH) + 1) < 10)
			CurDate.append('0');
		CurDate.append((gc.get(Calendar.MONTH) + 1));
		CurDate.append('-');
		// Days below 10 are zero-padded, so the fifth becomes "05". The result has the form
		// yyyy-MM-dd.
		if (gc.get(Calendar.DAY_OF_MONTH) < 10)
			CurDate.append('0');
		CurDate.append(gc.get(Calendar.DAY_OF_MONTH));
		return CurDate.toString();
	}

	public static long getCurrentTimestamp() {
		// Whole seconds since the epoch. Integer division drops the milliseconds, so 1 999 ms
		// gives 1.
		return System.currentTimeMillis() / 1000;
	}

	public static String getCurrentTime() {
		GregorianCalendar gc = new GregorianCalendar();
		StringBuffer CurentTime = new StringBuffer(8);
		// Each field is padded to two digits on a 24-hour clock, so 9:05:07 becomes "09:05:07".
		if (gc.get(Calendar.HOUR_OF_DAY) < 10)
			CurentTime.append('0');
		CurentTime.append(gc.get(Calendar.HOUR_OF_DAY));
		CurentTime.append(':');
		if (gc.get(Calendar.MINUTE) < 10)
			CurentTime.append('0');
		CurentTime.append(gc.get(Calendar.MINUTE));
		CurentTime.append(':');
		if (gc.get(Calendar.SECOND) < 10)
			CurentTime.append('0');
		CurentTime.append(gc.get(Calendar.SECOND));
		return CurentTime.toString();
	}

	public static int compareDates(Date date1, Date date2) {
		// Negative when date1 is earlier, 0 when equal and positive when later; a null date1
		// throws.
		return date1.compareTo(date2);
	}
	
	public static float getScreenDensity(Context context) {
		// "window" is the value of Context.WINDOW_SERVICE. Density is the scale factor, for
		// example 2.0 on a 320 dpi screen.
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService("window"))
				.getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}
	

	public static float dpToPx(Context context, float dipValue) {
		// For example, 16 dp at density 2.0 gives 32.0 px; the result is not rounded.
		return (float) (dipValue * getScreenDensity(context));
	}

	/** 当前时间，秒（同 getCurrentTimestamp） */
	public static long getCurrentTimeSecond() {
		return getCurrentTimestamp();
	}

	/** 同 compareDates */
	public static int compareDate(Date date1, Date date2) {
		return compareDates(date1, date2);
	}
}
