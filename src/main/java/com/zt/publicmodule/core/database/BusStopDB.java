/*
 * Loads one stop's id, name and coordinates from the busstop table picked by suffix, or returns
 * null when no row matches.
 */
package com.zt.publicmodule.core.database;

import android.database.Cursor;

import com.zt.publicmodule.core.model.BusStop;

public class BusStopDB {
	/**
	 * Static, so the suffix from the most recent constructor call applies to all instances.
	 */
	private static String tableSuffix;

	public BusStopDB(String suffix) {
		tableSuffix = suffix;
	}

	public BusStop queryBusStop(DatabaseHelper helper, String id) {
		// The query runs outside the try, so an exception it raises reaches the caller; only
		// errors while reading the row are swallowed.
		Cursor cursor = helper.getReadableDatabase().query("busstop" + tableSuffix, null, "stopId=?",
				new String[] { id }, null, null, null);
		BusStop busStop = null;
		if (cursor != null)
			try {
				if (cursor.moveToFirst()) {
					busStop = new BusStop();
					busStop.setStopId(cursor.getString(cursor.getColumnIndex("stopId")));
					busStop.setStopName(cursor.getString(cursor.getColumnIndex("stopName")));
					busStop.setJingdu(cursor.getDouble(cursor.getColumnIndex("jingdu")));
					busStop.setWeidu(cursor.getDouble(cursor.getColumnIndex("weidu")));
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null)
					cursor.close();
			}
		return busStop;
	}
}
