/*
 * Stores ad rules and ad entries in SQLite and answers whether an ad applies to a code, a line or
 * a stop. queryAdTypeInfo finds the first matching rule in ad_type and returns its cid and isClose
 * as one comma-joined string. queryAdCatelog splits that string and loads the ad rows whose id
 * equals the cid.
 */
package com.zt.publicmodule.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zt.publicmodule.core.model.Ad;
import com.zt.publicmodule.core.model.AdCatelog;

import java.util.ArrayList;
import java.util.List;

public class AdDB {

	/**
	 * IF NOT EXISTS keeps the existing tables and their rows when this is called again.
	 */
	public static void createTables(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE IF NOT EXISTS ad_type ("
				+ " cid VARCHAR," + "isClose VARCHAR,"
				+ "codeName VARCHAR,"
				+ "lineNumber VARCHAR,"
				+ "stopName VARCHAR,"
				+ "jingdu DOUBLE,"
				+ "weidu DOUBLE,"
				+ "radius INTEGER,"
				+ "type VARCHAR" + ")");

		db.execSQL("CREATE TABLE IF NOT EXISTS ad ("
				+ " id VARCHAR," + "pic VARCHAR,"
				+ "picX VARCHAR,"
				+ "link VARCHAR"
				+ ")");

	}

	/**
	 * 请求广告参数-[本地判断是否展示广告]
	 * @param helper
	 * @param type  1-按codeName，2-按lineNumber，3-按stopName
	 * @param code  查询的内容
	 * @return "cid,isClose"
	 */
	public static String queryAdTypeInfo(DatabaseHelper helper, String type, String code) {
		Cursor cursor = null;
		String cid = "";
		String isClose = "";
		try {
			if (type.equals("1")) {
				cursor = helper.getReadableDatabase().rawQuery("select * from ad_type where codeName =?", new String[] { code });
				if (cursor != null && cursor.moveToFirst()) {
					cid = cursor.getString(cursor.getColumnIndex("cid"));
					isClose = cursor.getString(cursor.getColumnIndex("isClose"));
				}
			} else if (type.equals("2")) {
				// Matches rows whose lineNumber contains the code directly followed by a comma,
				// e.g. code 12 matches a stored value of 3,12,7,; only the first matching row is
				// read.
				cursor = helper.getReadableDatabase().rawQuery("select * from ad_type where lineNumber LIKE ?", new String[] { "%" + code +",%" });
				if (cursor != null && cursor.moveToFirst()) {
					cid = cursor.getString(cursor.getColumnIndex("cid"));
					isClose = cursor.getString(cursor.getColumnIndex("isClose"));
				}
			} else if (type.equals("3")) {
				cursor = helper.getReadableDatabase().rawQuery("select * from ad_type where stopName LIKE ?", new String[] { "%" + code +",%" });
				if (cursor != null && cursor.moveToFirst()) {
					cid = cursor.getString(cursor.getColumnIndex("cid"));
					isClose = cursor.getString(cursor.getColumnIndex("isClose"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// With no match, an unknown type or an exception, both parts stay empty and the result is
		// a lone comma; a null type throws inside the try and ends the same way.
		return cid + "," + isClose;
	}


	/**
	 * 请求广告参数
	 * @param helper
	 * @param type  1-按codeName，2-按lineNumber，3-按stopName
	 * @param code  查询的内容
	 */
	public static AdCatelog queryAdCatelog(DatabaseHelper helper, String type, String code) {
		Cursor cursor = null;
		AdCatelog catelog = new AdCatelog();
		List<Ad> adlist = new ArrayList<Ad>();
		try {
			String adTypeInfo = queryAdTypeInfo(helper, type, code);
			// A lone comma means no rule matched, and the catalog then comes back with its ad list
			// never set.
			if(!adTypeInfo.equals(",")){
				String adIds = adTypeInfo.split(",")[0];
				catelog.setCloseable(adTypeInfo.split(",")[1]);
				cursor = helper.getReadableDatabase().query("ad", null, "id=?",
						new String[] { adIds }, null, null, null);
				while ((cursor != null) && (cursor.moveToNext())) {
					Ad ad = new Ad();
					ad.setAdId(cursor.getString(cursor.getColumnIndex("id")));
					ad.setLink(cursor.getString(cursor.getColumnIndex("link")));
					ad.setPic(cursor.getString(cursor.getColumnIndex("pic")));
					ad.setPicX(cursor.getString(cursor.getColumnIndex("picX")));
					// showType is not among the columns createTables defines, so getColumnIndex
					// can return -1; the check skips the field instead of reading a missing
					// column.
					int showTypeIndex = cursor.getColumnIndex("showType");
					if (showTypeIndex != -1) {
						ad.setShowType(cursor.getString(showTypeIndex));
					}
					adlist.add(ad);
				}
				catelog.setAdlist(adlist);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Exceptions are swallowed, so a failure part way leaves the catalog without an ad list.
		return catelog;
	}

}
