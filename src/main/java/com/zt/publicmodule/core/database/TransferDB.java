/*
 * Keeps a history of route queries in the transhistory table, matched by start and end place
 * names. save calls exists, which loads the whole history, and then either inserts the caller's
 * record as given or calls updateQueryTimes. updateQueryTimes reads the stored row through
 * findTransfer to raise its count, overwrites the coordinates and stamps the current time.
 * loadHistory lists the rows newest first by the time text, and clearAll deletes them all.
 * createTable must run first, and running it again drops the existing history.
 */
package com.zt.publicmodule.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zt.publicmodule.core.model.Transfer;
import com.zt.publicmodule.core.util.PubFun;

import java.util.ArrayList;
import java.util.List;

public class TransferDB {
    public static void createTable(SQLiteDatabase db){
        String s = "DROP TABLE IF EXISTS transhistory;";
        db.execSQL(s);

        s = "CREATE TABLE IF NOT EXISTS transhistory (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "startposition VARCHAR," +           //起点名
                "startlat DOUBLE,"+                  //起点纬度
                "startlng DOUBLE,"+                  //起点经度
                "endposition VARCHAR,"+              //终点名
                "endlat DOUBLE,"+                    //终点纬度
                "endlng DOUBLE,"+                    //终点经度
                "queryTimes INTEGER,"+               //查询次数
                "lastQueryTime VARCHAR"+             //上次查询时间
                ");";
        db.execSQL(s);
    }

    public static void save(DatabaseHelper dbHelper, Transfer poi){
        if(exists(dbHelper,poi)==false){
            ContentValues cv = new ContentValues();
            cv.put("startposition", poi.getStartPosition());
            cv.put("startlat", poi.getStartLat());
            cv.put("startlng",poi.getStartLng());
            cv.put("endposition", poi.getEndPosition());
            cv.put("endlat",poi.getEndLat());
            cv.put("endlng",poi.getEndLng());
            // Unlike the search history, the count and time are stored exactly as the caller set
            // them, with no increment and no new timestamp.
            cv.put("queryTimes", poi.getQueryTimes());
            cv.put("lastQueryTime",poi.getLastQueryTime());
            dbHelper.getReadableDatabase().insert("transhistory", null, cv);
        }else{
            updateQueryTimes(dbHelper,poi);
        }
    }

    public static List<Transfer> loadHistory(DatabaseHelper dbHelper){
        List<Transfer> poiList = null;
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from transhistory order by lastQueryTime desc",null);
        try{
            // The list is created inside the try, so an exception while reading rows still returns
            // the rows read so far.
            poiList = new ArrayList<>();
            while(cursor!=null&&cursor.moveToNext()){
                Transfer poi = new Transfer();
                // The row id is copied as well, unlike in the search history.
                poi.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                poi.setStartPosition(cursor.getString(cursor.getColumnIndex("startposition")));
                poi.setStartLat(cursor.getDouble(cursor.getColumnIndex("startlat")));
                poi.setStartLng(cursor.getDouble(cursor.getColumnIndex("startlng")));
                poi.setEndPosition(cursor.getString(cursor.getColumnIndex("endposition")));
                poi.setEndLat(cursor.getDouble(cursor.getColumnIndex("endlat")));
                poi.setEndLng(cursor.getDouble(cursor.getColumnIndex("endlng")));
                poi.setLastQueryTime(cursor.getString(cursor.getColumnIndex("lastQueryTime")));
                poi.setQueryTimes(cursor.getInt(cursor.getColumnIndex("queryTimes")));
                poiList.add(poi);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }

        return poiList;
    }


    public static Transfer findTransfer(DatabaseHelper dbHelper, Transfer poi){
        Transfer transfer = null;
        // Both names must match exactly. When several rows match, only the first one the query
        // returns is used.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from transhistory where startposition=? and endposition=?",new String[]{poi.getStartPosition(),poi.getEndPosition()});
        try{
            if(cursor!=null&&cursor.moveToFirst()){
                transfer = new Transfer();
                transfer.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                transfer.setStartPosition(cursor.getString(cursor.getColumnIndex("startposition")));
                transfer.setStartLat(cursor.getDouble(cursor.getColumnIndex("startlat")));
                transfer.setStartLng(cursor.getDouble(cursor.getColumnIndex("startlng")));
                transfer.setEndPosition(cursor.getString(cursor.getColumnIndex("endposition")));
                transfer.setEndLat(cursor.getDouble(cursor.getColumnIndex("endlat")));
                transfer.setEndLng(cursor.getDouble(cursor.getColumnIndex("endlng")));
                transfer.setLastQueryTime(cursor.getString(cursor.getColumnIndex("lastQueryTime")));
                transfer.setQueryTimes(cursor.getInt(cursor.getColumnIndex("queryTimes")));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        // Null when no row has this start and end pair.
        return transfer;
    }

    public static boolean exists(DatabaseHelper dbHelper, Transfer target){
        boolean result = false;
        List<Transfer> transferList = loadHistory(dbHelper);
        if(transferList!=null&&transferList.size()!=0){
            for(int i=0;i<transferList.size();i++){
                Transfer transfer = transferList.get(i);
                // Each stored record's equals is called with the target's names, so both names
                // must be equal strings for a match.
                if(transfer.getStartPosition().equals(target.getStartPosition())&&transfer.getEndPosition().equals(target.getEndPosition())){
                    result = true;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * 更新点击的次数
     * @param transfer
     */
    public static void updateQueryTimes(DatabaseHelper dbHelper, Transfer transfer){
        try{
            // The stored row supplies the count. If it holds queryTimes 3, the update writes 4,
            // whatever the caller's object says.
            Transfer transfer1 = findTransfer(dbHelper,transfer);
            ContentValues values = new ContentValues();
            // The caller's coordinates replace the stored ones, so a repeated query refreshes the
            // positions for the same pair of names.
            values.put("startlat", transfer.getStartLat());
            values.put("startlng",transfer.getStartLng());
            values.put("endlat", transfer.getEndLat());
            values.put("endlng",transfer.getEndLng());
            // When no row matches, findTransfer returns null and this call throws. The catch below
            // prints the exception and nothing is written.
            values.put("queryTimes", transfer1.getQueryTimes() + 1);
            values.put("lastQueryTime", PubFun.getCurrentDate()+" "+PubFun.getCurrentTime());
            // All rows with this start and end pair receive the same values.
            dbHelper.getReadableDatabase().update("transhistory", values, "startposition=? and endposition=?", new String[]{transfer.getStartPosition(),transfer.getEndPosition()});
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 清空所有历史
     */
    public static boolean clearAll(DatabaseHelper dbHelper){
        int result = dbHelper.getReadableDatabase().delete("transhistory", null, null);
        // True only when at least one row was deleted.
        return result > 0;
    }
}
