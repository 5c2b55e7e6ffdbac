/*
 * Stores the bus stops a user has collected (followed) on a line in a local SQLite table,
 * buslinecollected, and reads them back as BusLineCollected objects. Reads filter on cityCode plus
 * two 0/1 flags: isDeleted marks a soft-deleted entry and isUpload marks an entry already sent to
 * a server. Together these split rows into live, live-not-uploaded, deleted-not-uploaded and
 * deleted-uploaded sets. The table has no key, so updates and deletes find rows by the lineId,
 * stopId and cityCode triple. createTable must run before any other method, and it wipes existing
 * rows when it runs.
 */
package com.zt.publicmodule.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.util.PubFun;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Stateless holder of static helpers; every method takes the DatabaseHelper that owns the
 * connection, so callers decide which database is used.
 */
public class BusLineCollectedDB {

    /**
     * Builds the table from scratch. SQLite compares table names without regard to case, so the
     * DROP of BusLineCollected also removes an existing buslinecollected table and every collected
     * row in it. The table declares no primary key or unique constraint, so nothing stops
     * duplicate lineId, stopId and cityCode rows.
     */
    public static void createTable(SQLiteDatabase db) {
        // Runs first so the CREATE below always meets an empty schema and the column list here
        // always matches what the readers below expect by name.
        db.execSQL("DROP TABLE IF EXISTS BusLineCollected;");
        db.execSQL("CREATE TABLE IF NOT EXISTS buslinecollected ("
                + "lineId VARCHAR,"
                + "stopId VARCHAR,"
                + "jingdu DOUBLE,"
                + "weidu DOUBLE,"
                + "direction INTEGER,"
                + "phone VARCHAR,"
                + "isDeleted INTEGER,"
                + "isUpload INTEGER,"
                + "cityCode VARCHAR,"
                + "currentStopName VARCHAR,"
                + "stopOrder INTEGER,"
                + "earilierStop INTEGER,"
                + "vibrationCounts INTEGER,"
                + "soundPath VARCHAR,"
                + "soundName VARCHAR,"
                + "ringId VARCHAR,"
                + "isInnerRing VARCHAR,"
                + "isOpenService INTEGER,"//是否可语音报站
                + "queryTimes INTEGER," + "lastQueryTime VARCHAR,"
                + "endStopName VARCHAR" + ")");
    }

    /**
     * 根据城市拉取收藏列表
     */
    public static List<BusLineCollected> finCollectedByCity(
            DatabaseHelper mDatabaseHelper, String cityCode) {
        // Returns the live entries of one city, in whatever order SQLite yields them, each with
        // its BusLine attached.
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select * from buslinecollected  where cityCode=? and isDeleted=0  ",
                        new String[]{cityCode});
        List<BusLineCollected> collectedList = new ArrayList<>();
        try {
            // Columns are looked up by name, so their order in the CREATE statement does not
            // matter; endStopName is not copied here, so objects from this method leave it unset.
            while (cursor != null && cursor.moveToNext()) {
                BusLineCollected collected = new BusLineCollected();
                collected.setLineId(cursor.getString(cursor
                        .getColumnIndex("lineId")));
                collected.setDirection(cursor.getInt(cursor
                        .getColumnIndex("direction")));
                collected.setPhone(cursor.getString(cursor
                        .getColumnIndex("phone")));
                collected.setJingdu(cursor.getDouble(cursor
                        .getColumnIndex("jingdu")));
                collected.setWeidu(cursor.getDouble(cursor
                        .getColumnIndex("weidu")));
                collected.setStopId(cursor.getString(cursor
                        .getColumnIndex("stopId")));
                collected.setOrder(cursor.getInt(cursor
                        .getColumnIndex("stopOrder")));
                collected.setUpload(cursor.getInt(cursor
                        .getColumnIndex("isUpload")));
                collected.setCityCode(cursor.getString(cursor
                        .getColumnIndex("cityCode")));
                collected.setIsDeleted(cursor.getInt(cursor
                        .getColumnIndex("isDeleted")));
                collected.setLastQueryTime(cursor.getString(cursor
                        .getColumnIndex("lastQueryTime")));
                collected.setQueryTimes(cursor.getInt(cursor
                        .getColumnIndex("queryTimes")));
                collected.setCurrentStopName(cursor.getString(cursor
                        .getColumnIndex("currentStopName")));
                collected.setEarilierStop(cursor.getInt(cursor
                        .getColumnIndex("earilierStop")));
                // isOpenService is stored as an integer; any nonzero value reads as true, so 1
                // gives true and 0 gives false.
                collected.setOpenService(cursor.getInt(cursor
                        .getColumnIndex("isOpenService")) != 0);
                collected.setSoundName(cursor.getString(cursor
                        .getColumnIndex("soundName")));
                collected.setSoundPath(cursor.getString(cursor
                        .getColumnIndex("soundPath")));
                collected.setVibrationCounts(cursor.getInt(cursor
                        .getColumnIndex("vibrationCounts")));
                collected.setIsInnerRing(cursor.getString(cursor
                        .getColumnIndex("isInnerRing")));
                collected.setRingId(cursor.getString(cursor
                        .getColumnIndex("ringId")));
                // A BusLineDB is built and queried once per row, so a city with 20 collected stops
                // makes 20 line lookups while this cursor is still open.
                BusLineDB lineDb = new BusLineDB(cityCode);
                collected.setBusLine(lineDb.queryBusLine(mDatabaseHelper,
                        collected.getLineId()));
                collectedList.add(collected);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // Never null; an empty list means no live row for the city, or a failure on the first row.
        return collectedList;
    }

    /**
     * 拉取所有收藏列表
     */
    public static List<BusLineCollected> findAllOrderedByQueryTime(DatabaseHelper mDatabaseHelper) {
        // Returns every row in the table, from all cities and including soft-deleted ones, unlike
        // the city-scoped readers.
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        // lastQueryTime is a VARCHAR, so desc sorts by text comparison of the stored date-time
        // strings, not by parsed time; rows with a NULL value sort last in descending order.
        Cursor cursor = db.rawQuery("select * from buslinecollected order by lastQueryTime desc", null);
        List<BusLineCollected> collectedList = new ArrayList<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                BusLineCollected collected = new BusLineCollected();
                collected.setLineId(cursor.getString(cursor
                        .getColumnIndex("lineId")));
                // Only this reader copies endStopName; it also attaches no BusLine, so getBusLine
                // stays unset on these objects.
                collected.setEndStopName(cursor.getString(cursor
                        .getColumnIndex("endStopName")));
                collected.setDirection(cursor.getInt(cursor
                        .getColumnIndex("direction")));
                collected.setPhone(cursor.getString(cursor
                        .getColumnIndex("phone")));
                collected.setJingdu(cursor.getDouble(cursor
                        .getColumnIndex("jingdu")));
                collected.setWeidu(cursor.getDouble(cursor
                        .getColumnIndex("weidu")));
                collected.setStopId(cursor.getString(cursor
                        .getColumnIndex("stopId")));
                collected.setOrder(cursor.getInt(cursor
                        .getColumnIndex("stopOrder")));
                collected.setUpload(cursor.getInt(cursor
                        .getColumnIndex("isUpload")));
                collected.setCityCode(cursor.getString(cursor
                        .getColumnIndex("cityCode")));
                collected.setIsDeleted(cursor.getInt(cursor
                        .getColumnIndex("isDeleted")));
                collected.setLastQueryTime(cursor.getString(cursor
                        .getColumnIndex("lastQueryTime")));
                collected.setQueryTimes(cursor.getInt(cursor
                        .getColumnIndex("queryTimes")));
                collected.setCurrentStopName(cursor.getString(cursor
                        .getColumnIndex("currentStopName")));
                collected.setEarilierStop(cursor.getInt(cursor
                        .getColumnIndex("earilierStop")));
                collected.setOpenService(cursor.getInt(cursor
                        .getColumnIndex("isOpenService")) != 0);
                collected.setSoundName(cursor.getString(cursor
                        .getColumnIndex("soundName")));
                collected.setSoundPath(cursor
                        .getString(cursor
                                .getColumnIndex("soundPath")));
                collected.setVibrationCounts(cursor.getInt(cursor
                        .getColumnIndex("vibrationCounts")));
                collected.setIsInnerRing(cursor
                        .getString(cursor
                                .getColumnIndex("isInnerRing")));
                collected.setRingId(cursor.getString(cursor
                        .getColumnIndex("ringId")));
                // Rows are appended in cursor order, so the list keeps the lastQueryTime ordering
                // from the query.
                collectedList.add(collected);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return collectedList;
    }


    /**
     * 通过路线id和站点id找到收藏的数据
     *
     * @param mDatabaseHelper
     * @param lineId
     * @param stopId
     * @return
     */
    public static BusLineCollected findByLineAndStop(
            DatabaseHelper mDatabaseHelper, String lineId, String stopId, String cityCode) {
        // Finds the live entry for one stop on one line in one city; if several rows match, only
        // the first one the cursor returns is used.
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "select * from buslinecollected  where isDeleted=0 and lineId = ? and stopId = ? and cityCode=? ",
                new String[]{lineId, stopId, cityCode});
        // 解析查询结果
        BusLineCollected busLineCollected = null;
        try {
            // moveToFirst is false on an empty result, so busLineCollected stays null and the
            // method returns null.
            if (cursor != null && cursor.moveToFirst()) {
                busLineCollected = new BusLineCollected();
                busLineCollected
                        .setCurrentStopName(cursor.getString(cursor
                                .getColumnIndex("currentStopName")));
                busLineCollected.setDirection(cursor.getInt(cursor
                        .getColumnIndex("direction")));
                busLineCollected.setJingdu(cursor.getDouble(cursor
                        .getColumnIndex("jingdu")));
                busLineCollected.setWeidu(cursor.getDouble(cursor
                        .getColumnIndex("weidu")));
                busLineCollected
                        .setLastQueryTime(cursor.getString(cursor
                                .getColumnIndex("lastQueryTime")));
                busLineCollected.setLineId(cursor.getString(cursor
                        .getColumnIndex("lineId")));
                busLineCollected.setOrder(cursor.getInt(cursor
                        .getColumnIndex("stopOrder")));
                busLineCollected.setQueryTimes(cursor.getInt(cursor
                        .getColumnIndex("queryTimes")));
                busLineCollected.setStopId(cursor.getString(cursor
                        .getColumnIndex("stopId")));
                busLineCollected.setPhone(cursor.getString(cursor
                        .getColumnIndex("phone")));
                busLineCollected.setIsDeleted(cursor.getInt(cursor
                        .getColumnIndex("isDeleted")));
                busLineCollected.setCityCode(cursor.getString(cursor
                        .getColumnIndex("cityCode")));
                busLineCollected.setUpload(cursor.getInt(cursor
                        .getColumnIndex("isUpload")));
                busLineCollected.setEarilierStop(cursor.getInt(cursor
                        .getColumnIndex("earilierStop")));
                busLineCollected
                        .setOpenService(cursor.getInt(cursor
                                .getColumnIndex("isOpenService")) != 0);
                busLineCollected.setSoundName(cursor
                        .getString(cursor.getColumnIndex("soundName")));
                busLineCollected.setSoundPath(cursor.getString(cursor
                        .getColumnIndex("soundPath")));
                busLineCollected.setVibrationCounts(cursor.getInt(cursor
                        .getColumnIndex("vibrationCounts")));
                busLineCollected.setIsInnerRing(cursor
                        .getString(cursor.getColumnIndex("isInnerRing")));
                busLineCollected.setRingId(cursor.getString(cursor
                        .getColumnIndex("ringId")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // The line lookup runs after the cursor is closed and only when a row was found, so a miss
        // costs no BusLineDB query.
        if (busLineCollected != null) {
            BusLineDB lineDb = new BusLineDB(cityCode);
            busLineCollected.setBusLine(lineDb.queryBusLine(
                    mDatabaseHelper, busLineCollected.getLineId()));
        }
        return busLineCollected;
    }

    /**
     * 根据路线id和站名来定位收藏站点
     */
    public static BusLineCollected findByLineAndStopName(
            DatabaseHelper mDatabaseHelper, String lineId, String stopName, String cityCode) {
        // Same lookup as findByLineAndStop but keyed on the stored stop name instead of the stop
        // id; it does not attach a BusLine.
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select * from buslinecollected where "
                                + "lineId=? and isDeleted=0 and currentStopName=? and cityCode=?",
                        new String[]{lineId, stopName, cityCode});
        BusLineCollected busLineCollected = null;
        try {
            // Only the first matching row is mapped; later matches with the same line, name and
            // city are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                busLineCollected = new BusLineCollected();
                busLineCollected
                        .setCurrentStopName(cursor.getString(cursor
                                .getColumnIndex("currentStopName")));
                busLineCollected.setDirection(cursor.getInt(cursor
                        .getColumnIndex("direction")));
                busLineCollected.setJingdu(cursor.getDouble(cursor
                        .getColumnIndex("jingdu")));
                busLineCollected.setWeidu(cursor.getDouble(cursor
                        .getColumnIndex("weidu")));
                busLineCollected
                        .setLastQueryTime(cursor.getString(cursor
                                .getColumnIndex("lastQueryTime")));
                busLineCollected.setLineId(cursor.getString(cursor
                        .getColumnIndex("lineId")));
                busLineCollected.setOrder(cursor.getInt(cursor
                        .getColumnIndex("stopOrder")));
                busLineCollected.setQueryTimes(cursor.getInt(cursor
                        .getColumnIndex("queryTimes")));
                busLineCollected.setStopId(cursor.getString(cursor
                        .getColumnIndex("stopId")));
                busLineCollected.setPhone(cursor.getString(cursor
                        .getColumnIndex("phone")));
                busLineCollected.setIsDeleted(cursor.getInt(cursor
                        .getColumnIndex("isDeleted")));
                busLineCollected.setCityCode(cursor.getString(cursor
                        .getColumnIndex("cityCode")));
                busLineCollected.setUpload(cursor.getInt(cursor
                        .getColumnIndex("isUpload")));
                busLineCollected.setEarilierStop(cursor.getInt(cursor
                        .getColumnIndex("earilierStop")));
                busLineCollected
                        .setOpenService(cursor.getInt(cursor
                                .getColumnIndex("isOpenService")) != 0);
                busLineCollected.setSoundName(cursor.getString(cursor
                        .getColumnIndex("soundName")));
                busLineCollected.setSoundPath(cursor.getString(cursor
                        .getColumnIndex("soundPath")));
                busLineCollected.setVibrationCounts(cursor.getInt(cursor
                        .getColumnIndex("vibrationCounts")));
                busLineCollected
                        .setIsInnerRing(cursor.getString(cursor
                                .getColumnIndex("isInnerRing")));
                busLineCollected.setRingId(cursor.getString(cursor
                        .getColumnIndex("ringId")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Null when no live row matches or when the failure happened before the object was
        // created.
        return busLineCollected;
    }

    /**
     * 根据路线Id找到所有的关注stopid
     */
    public static Vector<String> findStopIdsByLine(DatabaseHelper mDatabaseHelper,
                                                   String lineId, String cityCode) {
        // Collects the stop ids of every live entry on one line and city; a stop collected twice
        // appears twice, because the table does not enforce uniqueness.
        Vector<String> result = new Vector<>();
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        // The select names only stopId, which is why column index 0 is read below instead of
        // looking the column up by name.
        Cursor cursor = db.rawQuery( "select stopId from buslinecollected  where isDeleted=0 and lineId = ? and cityCode=?", new String[]{lineId, cityCode});
        // 解析查询结果
        try {
            while (cursor.moveToNext()) {
                String stopid = cursor.getString(0);
                result.add(stopid);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Empty rather than null when nothing matches or the query fails.
        return result;
    }

    /**
     * 查询已删除且未上传的收藏
     *
     * @param dbHelper
     * @return
     */
    public static List<BusLineCollected> findDeletedNotUploaded(DatabaseHelper dbHelper,
                                                                String cityCode) {
        // Selects entries removed locally (isDeleted=1) whose state has not yet been sent
        // (isUpload=0).
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select * from buslinecollected  where isUpload=0 and cityCode=? and isDeleted=1",
                        new String[]{cityCode});
        // Rows are mapped without a BusLine lookup, so only the stored columns are filled.
        List<BusLineCollected> localCollectedList = new ArrayList<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                BusLineCollected collected = new BusLineCollected();
                collected.setLineId(cursor.getString(cursor
                        .getColumnIndex("lineId")));
                collected.setDirection(cursor.getInt(cursor
                        .getColumnIndex("direction")));
                collected.setPhone(cursor.getString(cursor
                        .getColumnIndex("phone")));
                collected.setJingdu(cursor.getDouble(cursor
                        .getColumnIndex("jingdu")));
                collected.setWeidu(cursor.getDouble(cursor
                        .getColumnIndex("weidu")));
                collected.setStopId(cursor.getString(cursor
                        .getColumnIndex("stopId")));
                collected.setOrder(cursor.getInt(cursor
                        .getColumnIndex("stopOrder")));
                collected.setUpload(cursor.getInt(cursor
                        .getColumnIndex("isUpload")));
                collected.setCityCode(cursor.getString(cursor
                        .getColumnIndex("cityCode")));
                collected.setIsDeleted(cursor.getInt(cursor
                        .getColumnIndex("isDeleted")));
                collected.setLastQueryTime(cursor.getString(cursor
                        .getColumnIndex("lastQueryTime")));
                collected.setQueryTimes(cursor.getInt(cursor
                        .getColumnIndex("queryTimes")));
                collected.setCurrentStopName(cursor.getString(cursor
                        .getColumnIndex("currentStopName")));
                collected.setEarilierStop(cursor.getInt(cursor
                        .getColumnIndex("earilierStop")));
                collected.setOpenService(cursor.getInt(cursor
                        .getColumnIndex("isOpenService")) != 0);
                collected.setSoundName(cursor.getString(cursor
                        .getColumnIndex("soundName")));
                collected.setSoundPath(cursor.getString(cursor
                        .getColumnIndex("soundPath")));
                collected.setVibrationCounts(cursor.getInt(cursor
                        .getColumnIndex("vibrationCounts")));
                collected.setIsInnerRing(cursor.getString(cursor
                        .getColumnIndex("isInnerRing")));
                collected.setRingId(cursor.getString(cursor
                        .getColumnIndex("ringId")));
                localCollectedList.add(collected);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Empty when the city has no such rows; errors are swallowed, so a failure also looks like
        // an empty result.
        return localCollectedList;
    }

    /**
     * 拉取所有删除的已上传的收藏
     */
    public static List<BusLineCollected> findDeletedUploaded(DatabaseHelper dbHelper,
                                                             String cityCode) {
        // The counterpart of findDeletedNotUploaded: deleted entries already marked as uploaded
        // (isUpload=1), again limited to one city.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select * from buslinecollected  where isUpload=1 and cityCode=? and isDeleted=1",
                        new String[]{cityCode});
        List<BusLineCollected> localCollectedList = new ArrayList<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                BusLineCollected collected = new BusLineCollected();
                collected.setLineId(cursor.getString(cursor
                        .getColumnIndex("lineId")));
                collected.setDirection(cursor.getInt(cursor
                        .getColumnIndex("direction")));
                collected.setPhone(cursor.getString(cursor
                        .getColumnIndex("phone")));
                collected.setJingdu(cursor.getDouble(cursor
                        .getColumnIndex("jingdu")));
                collected.setWeidu(cursor.getDouble(cursor
                        .getColumnIndex("weidu")));
                collected.setStopId(cursor.getString(cursor
                        .getColumnIndex("stopId")));
                collected.setOrder(cursor.getInt(cursor
                        .getColumnIndex("stopOrder")));
                collected.setUpload(cursor.getInt(cursor
                        .getColumnIndex("isUpload")));
                collected.setCityCode(cursor.getString(cursor
                        .getColumnIndex("cityCode")));
                collected.setIsDeleted(cursor.getInt(cursor
                        .getColumnIndex("isDeleted")));
                collected.setLastQueryTime(cursor.getString(cursor
                        .getColumnIndex("lastQueryTime")));
                collected.setQueryTimes(cursor.getInt(cursor
                        .getColumnIndex("queryTimes")));
                collected.setCurrentStopName(cursor.getString(cursor
                        .getColumnIndex("currentStopName")));
                collected.setEarilierStop(cursor.getInt(cursor
                        .getColumnIndex("earilierStop")));
                collected.setOpenService(cursor.getInt(cursor
                        .getColumnIndex("isOpenService")) != 0);
                collected.setSoundName(cursor.getString(cursor
                        .getColumnIndex("soundName")));
                collected.setSoundPath(cursor.getString(cursor
                        .getColumnIndex("soundPath")));
                collected.setVibrationCounts(cursor.getInt(cursor
                        .getColumnIndex("vibrationCounts")));
                collected.setIsInnerRing(cursor.getString(cursor
                        .getColumnIndex("isInnerRing")));
                collected.setRingId(cursor.getString(cursor
                        .getColumnIndex("ringId")));
                localCollectedList.add(collected);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Like the other list readers, this returns a new list, never null.
        return localCollectedList;
    }

    /**
     * 查询设置为开启报站的关注
     *
     * @param dbHelper
     * @param lineId
     * @param currentStopName
     * @param cityCode
     * @return
     */
    public static boolean hasOpenService(DatabaseHelper dbHelper, String lineId,
                                         String currentStopName, String cityCode) {
        // True only when a live entry for this line, stop name and city has isOpenService set to
        // exactly 1; rows storing another nonzero value count as open when read into objects but
        // not here.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select * from buslinecollected  where "
                                + " isDeleted=0 and isOpenService=1 and lineId=? and currentStopName=? and cityCode=?",
                        new String[]{lineId, currentStopName, cityCode});
        // 解析查询结果
        try {
            // Existence is all that is tested, so the first row decides; the finally block still
            // closes the cursor after the early return.
            if (cursor!=null && cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Reached when no row matches or when the query throws.
        return false;
    }

    /**
     * 扫描所有未上传服务器的关注数据
     *
     * @param dbHelper
     * @return
     */
    public static List<BusLineCollected> findNotUploaded(DatabaseHelper dbHelper,
                                                         String cityCode) {
        // Selects live entries (isDeleted=0) not yet uploaded (isUpload=0) in one city, the set
        // still waiting to be sent.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select * from buslinecollected  where isUpload=0 and cityCode=? and isDeleted=0",
                        new String[]{cityCode});
        List<BusLineCollected> localCollectedList = new ArrayList<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                BusLineCollected collected = new BusLineCollected();
                collected.setLineId(cursor.getString(cursor
                        .getColumnIndex("lineId")));
                collected.setDirection(cursor.getInt(cursor
                        .getColumnIndex("direction")));
                collected.setPhone(cursor.getString(cursor
                        .getColumnIndex("phone")));
                collected.setJingdu(cursor.getDouble(cursor
                        .getColumnIndex("jingdu")));
                collected.setWeidu(cursor.getDouble(cursor
                        .getColumnIndex("weidu")));
                collected.setStopId(cursor.getString(cursor
                        .getColumnIndex("stopId")));
                collected.setOrder(cursor.getInt(cursor
                        .getColumnIndex("stopOrder")));
                collected.setUpload(cursor.getInt(cursor
                        .getColumnIndex("isUpload")));
                collected.setCityCode(cursor.getString(cursor
                        .getColumnIndex("cityCode")));
                collected.setIsDeleted(cursor.getInt(cursor
                        .getColumnIndex("isDeleted")));
                collected.setLastQueryTime(cursor.getString(cursor
                        .getColumnIndex("lastQueryTime")));
                collected.setQueryTimes(cursor.getInt(cursor
                        .getColumnIndex("queryTimes")));
                collected.setCurrentStopName(cursor.getString(cursor
                        .getColumnIndex("currentStopName")));
                collected.setEarilierStop(cursor.getInt(cursor
                        .getColumnIndex("earilierStop")));
                collected.setOpenService(cursor.getInt(cursor
                        .getColumnIndex("isOpenService")) != 0);
                collected.setSoundName(cursor.getString(cursor
                        .getColumnIndex("soundName")));
                collected.setSoundPath(cursor.getString(cursor
                        .getColumnIndex("soundPath")));
                collected.setVibrationCounts(cursor.getInt(cursor
                        .getColumnIndex("vibrationCounts")));
                collected.setIsInnerRing(cursor.getString(cursor
                        .getColumnIndex("isInnerRing")));
                collected.setRingId(cursor.getString(cursor
                        .getColumnIndex("ringId")));
                localCollectedList.add(collected);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Same mapping and error handling as the other list readers; no BusLine is attached.
        return localCollectedList;
    }

    /**
     * 查询路线中最后一条收藏站点
     *
     * @param mDatabaseHelper
     * @param currentStopName
     * @param lineId
     * @param cityCode
     * @return
     */
    public static BusLineCollected findLastMatchInCity(
            DatabaseHelper mDatabaseHelper, String currentStopName,
            String lineId, String cityCode) {
        // Loads every live entry in the city through finCollectedByCity, which also runs one
        // BusLine lookup per row, then filters in memory.
        BusLineCollected result = null;
        List<BusLineCollected> collected = BusLineCollectedDB.finCollectedByCity(
                mDatabaseHelper, cityCode);
        // The loop does not stop at the first hit, so when several entries match, the one that
        // comes last in list order is returned; no match leaves null.
        for (int i = 0; i < collected.size(); i++) {
            // The second argument is compared with each entry's stopId, not with its
            // currentStopName field, so callers must pass the stop id in that parameter.
            if (collected.get(i).getLineId().equals(lineId)
                    && collected.get(i).getStopId().equals(currentStopName)) {
                result = collected.get(i);
            }
        }
        return result;
    }

    /**
     * 更新一条收藏
     *
     * @param mDatabaseHelper
     * @param collected
     * @return
     */
    public static boolean updateCollected(DatabaseHelper mDatabaseHelper,
                                          BusLineCollected collected) {
        // Rewrites every listed column of the rows that share the object's lineId, stopId and
        // cityCode, whether they are live or soft-deleted.
        ContentValues cv = new ContentValues();
        cv.put("lineId", collected.getLineId());
        cv.put("stopId", collected.getStopId());
        cv.put("direction", collected.getDirection());
        // endStopName is not put into the values, so an update keeps whatever end stop name the
        // row already holds.
        cv.put("currentStopName", collected.getCurrentStopName());
        cv.put("jingdu", collected.getJingdu());
        cv.put("weidu", collected.getWeidu());
        cv.put("stopOrder", collected.getOrder());
        cv.put("queryTimes", collected.getQueryTimes());
        cv.put("phone", collected.getPhone());
        cv.put("cityCode", collected.getCityCode());
        cv.put("isDeleted", collected.getIsDeleted());
        cv.put("isUpload", collected.getUpload());
        // lastQueryTime is always reset to the current date and time joined by a space, ignoring
        // the object's own value, so any update moves the entry to the top of
        // findAllOrderedByQueryTime.
        cv.put("lastQueryTime", PubFun.getCurrentDate() + " " + PubFun.getCurrentTime());
        cv.put("earilierStop", collected.getEarilierStop());
        cv.put("isOpenService", collected.isOpenService() ? 1 : 0);
        cv.put("soundName", collected.getSoundName());
        cv.put("soundPath", collected.getSoundPath());
        cv.put("vibrationCounts", collected.getVibrationCounts());
        cv.put("isInnerRing", collected.getIsInnerRing());
        cv.put("ringId", collected.getRingId());
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        // update returns the number of changed rows; with duplicate rows it can be more than 1,
        // and any positive count gives true, while no matching row gives false.
        return db.update("buslinecollected", cv,
                "lineId = ? and stopId = ? and cityCode=?",
                new String[]{collected.getLineId(), collected.getStopId(),
                        collected.getCityCode()}) > 0;
    }

    /**
     * 本地增加一条收藏
     * @param mDatabaseHelper
     * @param collected
     */
    public static void insertCollected(DatabaseHelper mDatabaseHelper,
                                       BusLineCollected collected) {

        // Adds a new row and never checks for an existing one, so inserting the same line, stop
        // and city twice leaves two rows that later updates and deletes will both hit.
        ContentValues cv = new ContentValues();
        cv.put("lineId", collected.getLineId());
        cv.put("stopId", collected.getStopId());
        cv.put("endStopName",
                collected.getEndStopName());
        cv.put("direction", collected.getDirection());
        cv.put("currentStopName", collected.getCurrentStopName());
        cv.put("jingdu", collected.getJingdu());
        cv.put("weidu", collected.getWeidu());
        cv.put("stopOrder", collected.getOrder());
        cv.put("phone", collected.getPhone());
        cv.put("cityCode", collected.getCityCode());
        cv.put("isUpload", collected.getUpload());
        cv.put("queryTimes", collected.getQueryTimes());
        cv.put("isDeleted", collected.getIsDeleted());
        // Unlike updateCollected, the caller's lastQueryTime is stored as given, so a null value
        // lands as NULL and sorts last in findAllOrderedByQueryTime.
        cv.put("lastQueryTime", collected.getLastQueryTime());
        cv.put("earilierStop", collected.getEarilierStop());
        cv.put("isOpenService", collected.isOpenService() ? 1 : 0);
        cv.put("soundName", collected.getSoundName());
        cv.put("soundPath", collected.getSoundPath());
        cv.put("vibrationCounts", collected.getVibrationCounts());
        cv.put("isInnerRing", collected.getIsInnerRing());
        cv.put("ringId", collected.getRingId());
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        // insert returns the new row id or -1 on failure; the value is dropped, so callers get no
        // signal that the row was not written.
        db.insert("buslinecollected", null, cv);
    }

    /**
     * 批量删除收藏
     * @param mDatabaseHelper
     * @param collectedList
     */
    public static void deleteCollectedList(DatabaseHelper mDatabaseHelper,
                                           List<BusLineCollected> collectedList) {
        // Physically removes rows rather than setting isDeleted, so removed entries will not
        // appear in findDeletedNotUploaded or findDeletedUploaded; an empty list does nothing.
        for (int i = 0; i < collectedList.size(); i++) {
            BusLineCollected collected = collectedList.get(i);
            SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
            // Each element deletes every row matching its lineId, stopId and cityCode triple,
            // duplicates included.
            db.delete("buslinecollected ",
                    "lineId=? and stopId=? and cityCode=?", new String[]{
                            collected.getLineId(), collected.getStopId(),
                            collected.getCityCode()});
        }
    }

    /**
     * 删除某个收藏
     */
    public static void removeCollected(DatabaseHelper mDatabaseHelper,
                                       BusLineCollected collected) {
        new SettingPreference(mDatabaseHelper).getUser().getPhone();
        // The city comes from the current SettingPreference, not from the object's cityCode, so an
        // entry saved under another city is left in place.
        deleteByStopAndLine(mDatabaseHelper, collected.getStopId(),
                collected.getLineId(), new SettingPreference(mDatabaseHelper).getCity());
    }

    /**
     * 删除某个收藏
     */
    public static void deleteByStopAndLine(DatabaseHelper mDatabaseHelper,
                                       String mStopID, String mLineID, String cityCode) {
        // A hard delete of all rows for the triple, live and soft-deleted alike; note the
        // parameter order is stop id first, then line id.
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        db.delete("buslinecollected", "stopId=? and lineId=? and cityCode=?",
                new String[]{mStopID, mLineID, cityCode});
    }

    /**
     * 查询特定路线某个站名是否存储于数据库
     */
    public static boolean hasStopName(DatabaseHelper mDatabaseHelper,
                                      String lineId, String currentStopName, String cityCode) {
        // True when at least one live row has this line, stop name and city.
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select * from buslinecollected where lineId=? and isDeleted=0 and currentStopName=? and cityCode=? ",
                        new String[]{lineId, currentStopName, cityCode});
        // moveToNext on a fresh cursor is true only if a first row exists, so the flag answers
        // existence without mapping any column.
        boolean flag = cursor != null && cursor.moveToNext();
        return flag;

    }

    /**
     * 发送查询一次让queryTime计数+1
     *
     * @param mDatabaseHelper
     * @param lineId
     * @param stopName
     * @param cityCode
     */
    public static void incrementQueryTimes(DatabaseHelper mDatabaseHelper,
                                           String lineId, String stopName, String cityCode) {
        // Reads the current count and writes count + 1; with a stored queryTimes of 4 the new
        // value is 5, and lastQueryTime is set to now.
        try {
            // If no live row matches, this returns null and the getQueryTimes call below throws;
            // the catch prints it and nothing is updated.
            BusLineCollected collected = findByLineAndStopName(mDatabaseHelper,
                    lineId, stopName, cityCode);
            ContentValues cv = new ContentValues();
            cv.put("queryTimes", collected.getQueryTimes() + 1);
            cv.put("lastQueryTime", PubFun.getCurrentDate() + " " + PubFun.getCurrentTime());
            SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
            // The WHERE clause matches every live row with this line, stop name and city, so
            // duplicates all receive the value computed from the first row.
            db.update("buslinecollected", cv,
                    "lineId=? and isDeleted=0 and currentStopName=? and cityCode=?",
                    new String[]{lineId, stopName, cityCode});
        } catch (Exception e) {
            // Failures here are printed and not rethrown, so callers cannot tell whether the count
            // changed.
            e.printStackTrace();
        }

    }

}
