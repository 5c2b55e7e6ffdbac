/*
 * Reads one bus line's schedule and endpoints from a busLine table chosen by suffix, returning
 * null when no row matches or the query fails.
 */
package com.zt.publicmodule.core.database;

import android.database.Cursor;

import com.zt.publicmodule.core.model.BusLine;

public class BusLineDB {
	/**
	 * Static, so each constructor call replaces the suffix for every BusLineDB instance, not just
	 * the new one.
	 */
	private static String tableSuffix;

	public BusLineDB(String suffix) {
		tableSuffix = suffix;
	}

	public BusLine queryBusLine(DatabaseHelper helper, String lineId) {
		Cursor cursor = null;
		BusLine busLine = null;
		try {
			cursor = helper.getReadableDatabase().query("busLine" + tableSuffix, null, "lineId=?",
					new String[] { lineId }, null, null, null);
			// Only the first row with this lineId is read.
			if ((cursor != null) && (cursor.moveToFirst())) {
				busLine = new BusLine();
				busLine.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
				busLine.setEndStopName(cursor.getString(cursor.getColumnIndex("endStopName")));
				busLine.setFirstTime(cursor.getString(cursor.getColumnIndex("firstTime")));
				busLine.setIntervalTime(cursor.getString(cursor.getColumnIndex("intervalTime")));
				busLine.setLastTime(cursor.getString(cursor.getColumnIndex("lastTime")));
				busLine.setLineId(cursor.getString(cursor.getColumnIndex("lineId")));
				busLine.setLineName(cursor.getString(cursor.getColumnIndex("lineName")));
				busLine.setLineNo(cursor.getString(cursor.getColumnIndex("lineNo")));
				busLine.setStartStopName(cursor.getString(cursor.getColumnIndex("startStopName")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return busLine;
	}
}
