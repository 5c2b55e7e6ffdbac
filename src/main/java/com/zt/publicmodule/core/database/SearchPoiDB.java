/*
 * Keeps a history of searched places in the searchpoi table, one row per name and address pair.
 * save checks the pair through exists, which reads the whole history via loadHistory. It then
 * either inserts a new row or calls updateQueryTimes to raise the count and refresh the timestamp.
 * loadHistory returns the rows newest first by the stored time text, and clearAll empties the
 * table. createTable must have created the table first, and calling it again discards all history.
 */
package com.zt.publicmodule.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zt.publicmodule.core.model.PoiInfo;
import com.zt.publicmodule.core.util.PubFun;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiDB {
    public static void createTable(SQLiteDatabase db){
        //搜索地点历史的表
        String s = "DROP TABLE IF EXISTS searchpoi;";
        db.execSQL(s);
        s = "CREATE TABLE IF NOT EXISTS searchpoi ("+
                "_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "position VARCHAR," +           //位置名
                "address VARCHAR,"+             //地址
                "lat DOUBLE,"+                  //纬度
                "lng DOUBLE,"+                  //经度
                "queryTimes INTEGER,"+          //点击次数
                "lastQueryTime VARCHAR"+          //上次历史时间
                ")";
        db.execSQL(s);
    }

    public static void save(DatabaseHelper dbHelper, PoiInfo poi){
        if(exists(dbHelper,poi)==false){
            ContentValues cv = new ContentValues();
            cv.put("position", poi.getName());
            cv.put("address",poi.getAddress());
            cv.put("lat",poi.getLat());
            cv.put("lng",poi.getLng());
            // The stored count starts one above the caller's value, so a PoiInfo with queryTimes 0
            // is saved with 1.
            cv.put("queryTimes",poi.getQueryTimes()+1);
            // The timestamp is the date text and the time text joined by a space. loadHistory
            // sorts on this string.
            cv.put("lastQueryTime", PubFun.getCurrentDate()+" "+PubFun.getCurrentTime());
            dbHelper.getReadableDatabase().insert("searchpoi", null, cv);
        }else{
            updateQueryTimes(dbHelper,poi);
        }
    }

    public static List<PoiInfo> loadHistory(DatabaseHelper dbHelper){
        List<PoiInfo> poiList = new ArrayList<>();
        // Rows are ordered by text comparison of lastQueryTime, not by a parsed time. An empty
        // table yields an empty list.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from searchpoi order by lastQueryTime desc", null);
        while(cursor!=null&&cursor.moveToNext()){
            PoiInfo poi = new PoiInfo();
            poi.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
            poi.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
            poi.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            poi.setName(cursor.getString(cursor.getColumnIndex("position")));
            poi.setLastQueryTime(cursor.getString(cursor.getColumnIndex("lastQueryTime")));
            poi.setQueryTimes(cursor.getInt(cursor.getColumnIndex("queryTimes")));
            poiList.add(poi);
        }
        if(cursor!=null){
            cursor.close();
        }
        return poiList;
    }

    public static boolean exists(DatabaseHelper dbHelper, PoiInfo target){
        boolean result = false;
        // Each call builds an object for every history row, so its cost grows with the size of the
        // table.
        List<PoiInfo> poiList = loadHistory(dbHelper);
        if(poiList!=null&&poiList.size()!=0){
            for(int i=0;i<poiList.size();i++){
               PoiInfo poi = poiList.get(i);
                // A null address or name matches only a null value.
                if(TextUtils.equals(target.getAddress(), poi.getAddress())&&TextUtils.equals(target.getName(), poi.getName())){
                    result = true;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * 更新点击额次数
     * @param poiInfo
     */
    public static void updateQueryTimes(DatabaseHelper dbHelper, PoiInfo poiInfo){
        try{
            ContentValues values = new ContentValues();
            // The new count comes from the passed object, not from the row. If the caller holds
            // queryTimes 4, the row gets 5 whatever it stored before.
            values.put("queryTimes", poiInfo.getQueryTimes() + 1);
            values.put("lastQueryTime", PubFun.getCurrentDate()+" "+PubFun.getCurrentTime());
            // Every row with this exact address and name is updated. Exceptions are printed and
            // the update is skipped.
            dbHelper.getReadableDatabase().update("searchpoi", values, "address=? and position=?", new String[]{poiInfo.getAddress(),poiInfo.getName()});
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean clearAll(DatabaseHelper dbHelper){
        int result = dbHelper.getReadableDatabase().delete("searchpoi", null, null);
        // True only when at least one row was removed, so clearing an empty table returns false.
        return result > 0;
    }


}
