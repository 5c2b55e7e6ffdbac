/*
 * Keeps the search history of bus lines and stops per city in the bushistory table. saveBusHistory
 * reads the city's rows through queryBusHistory and then either raises the count and time of a row
 * with the same id or inserts a new row. BusDbHelper reorders the list that queryBusHistory
 * returns.
 */
package com.zt.publicmodule.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zt.publicmodule.core.model.BusEntity;
import com.zt.publicmodule.core.util.PubFun;

import java.util.ArrayList;
import java.util.List;

public class BusHistoryDB {
	public static void createTable(SQLiteDatabase db){
		// Dropping the table first means every call erases the stored history before the table is
		// recreated.
		db.execSQL("DROP TABLE IF EXISTS bushistory;");
		db.execSQL("CREATE TABLE IF NOT EXISTS bushistory ("
				+ "id VARCHAR,"
				+ "name VARCHAR,"
				+ "startName VARCHAR,"
				+ "endName VARCHAR,"
				+ "type INTEGER,"
				+ "queryTimes INTEGER,"
				+ "lastQueryTime VARCHAR,"
				+ "cityCode VARCHAR);"
		);
	}

	public static List<BusEntity> queryBusHistory(DatabaseHelper helper, String cityCode) {
		// Rows come newest first by comparing lastQueryTime as text, and that text is the date and
		// time string written by saveBusHistory.
		Cursor cursor = helper.getReadableDatabase().rawQuery("select * from bushistory where cityCode=? order by lastQueryTime desc", new String[] { cityCode });
		List<BusEntity> busList = new ArrayList<BusEntity>();
		try {
			while ((cursor != null) && (cursor.moveToNext())) {
				BusEntity bus = new BusEntity();
				bus.setId(cursor.getString(cursor.getColumnIndex("id")));
				bus.setName(cursor.getString(cursor.getColumnIndex("name")));
				bus.setStartName(cursor.getString(cursor.getColumnIndex("startName")));
				bus.setEndName(cursor.getString(cursor.getColumnIndex("endName")));
				bus.setQueryTimes(cursor.getInt(cursor.getColumnIndex("queryTimes")));
				bus.setLastQueryTime(cursor.getString(cursor.getColumnIndex("lastQueryTime")));
				bus.setCityCode(cursor.getString(cursor.getColumnIndex("cityCode")));
				// type is stored as 1 or 0 and read back as a boolean.
				bus.setType((cursor.getInt(cursor.getColumnIndex("type")) == 1));
				busList.add(bus);
			}
		} catch (Exception e) {
			// On a read error the rows read so far are returned, and finally still closes the
			// cursor.
			return busList;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return busList;
	}
	
	/**
	 * 保存搜索站点，线路记录
	 */
	public static void saveBusHistory(DatabaseHelper helper, BusEntity bus) {
		boolean flag = false;
		List<BusEntity> busList = BusHistoryDB.queryBusHistory(helper, bus.getCityCode());
		if (busList.size() > 0) {
			for (int i = 0; i < busList.size(); i++) {
				BusEntity busEntity = busList.get(i);
				// A match updates the stored row using its own stored names and type, not those of
				// the passed entity, and raises queryTimes by one, e.g. 3 becomes 4.
				if (busEntity.getId().equals(bus.getId()) && busEntity.getCityCode().equals(bus.getCityCode())) {
					flag = true;
					ContentValues values = new ContentValues();
					values.put("id", busEntity.getId());
					values.put("cityCode", busEntity.getCityCode());

					values.put("lastQueryTime", PubFun.getCurrentDate() + " " + PubFun.getCurrentTime());
					values.put("queryTimes", busEntity.getQueryTimes() + 1);
					values.put("name", busEntity.getName());
					values.put("startName", busEntity.getStartName());
					values.put("endName", busEntity.getEndName());
					values.put("type", busEntity.type() ? 1 : 0);
					helper.getReadableDatabase().update("bushistory", values, "id=? and cityCode=?",
							new String[] { busEntity.getId(), bus.getCityCode() });
				}

			}
		}
		if (!flag) {
			ContentValues values = new ContentValues();
			values.put("id", bus.getId());
			values.put("cityCode", bus.getCityCode());
			values.put("lastQueryTime", PubFun.getCurrentDate() + " " + PubFun.getCurrentTime());
			// A new row stores the entity's count plus one, so an entity with queryTimes 0 is
			// saved with 1.
			values.put("queryTimes", bus.getQueryTimes() + 1);
			values.put("name", bus.getName());
			values.put("startName", bus.getStartName());
			values.put("endName", bus.getEndName());
			if (bus.type()) {
				values.put("type", 1);
			} else {
				values.put("type", 0);
			}
			helper.getReadableDatabase().insert("bushistory", null, values);
		}
	}
	
	/**
	 * 清空公交历史查询数据
	 */
	public static boolean clearBusHistory(DatabaseHelper helper) {
		// delete with a null where clause removes all rows and returns how many it removed, so
		// this is false when the table was already empty.
		int i = helper.getReadableDatabase().delete("bushistory", null, null);
		return i > 0;
	}
}
