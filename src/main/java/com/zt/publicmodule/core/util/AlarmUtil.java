/*
 * Schedules and cancels a one-shot wake-up alarm that starts a given service class one minute
 * later. Both methods build an equal PendingIntent from the same component, action and request
 * code 0, and that equality is what lets the cancel call match the alarm set earlier.
 */
package com.zt.publicmodule.core.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmUtil {

	/**
	 * 取消到站服务的闹钟
	 * @param context
	 * @param arriavlService
	 */
	public static void cancelArrivalAlarm(Context context,Class<?> arriavlService) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, arriavlService);
		// Must stay identical to the action in setAlarm, because a different action gives a
		// different PendingIntent and the cancel no longer matches.
		intent.setAction("com.edcsc.wbus.ArrivalService.action");
		PendingIntent pi = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi);
	}

	/**
	 * 设置到站服务的闹钟：一分钟后再启动服务；与 cancelArrivalAlarm 用同一个 PendingIntent。
	 */
	public static void setAlarm(Context context, Class<?> arriavlService) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, arriavlService);
		intent.setAction("com.edcsc.wbus.ArrivalService.action");
		PendingIntent pi = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// RTC_WAKEUP wakes the device at wall-clock time now plus 60 000 ms. Setting again with an
		// equal PendingIntent replaces the earlier alarm.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000L, pi);
	}
}
