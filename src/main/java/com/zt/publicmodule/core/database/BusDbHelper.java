/*
 * Gives screens one entry point for bus data and forwards to the table-specific classes for search
 * history, collected lines, transfers and searched places. Its own logic orders history by query
 * count and searches stops by name in a suffixed table. It also decides in collectLine whether to
 * add a new collected stop with default alert settings or to pass on the existing one.
 */
package com.zt.publicmodule.core.database;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;

import com.zt.publicmodule.core.model.BusEntity;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.model.PoiInfo;
import com.zt.publicmodule.core.model.Transfer;
import com.zt.publicmodule.core.util.GetRingStore;
import com.zt.publicmodule.core.util.PubFun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 公交车的关联数据库查询表操作
 */
public class BusDbHelper {
	//线路站点的缓存列表结构
	private static Map<String, BusLine> busLineCache = new HashMap<String, BusLine>();

	public static void saveLineCollected(DatabaseHelper helper, BusLineCollected busline) {
		BusLineCollectedDB.removeCollected(helper, busline);
	}

	/**
	 * Keeps the query's most-recent-first order, except that the most-queried entry moves to index
	 * 0 and the next most-queried to index 1. Ties go to the earlier entry because the comparison
	 * is strict, e.g. query counts 2,5,5,1 become 5,5,2,1 with the first 5 in front. Lists with
	 * zero or one entry come back unchanged.
	 */
	public static List<BusEntity> getSortedBusHistory(DatabaseHelper helper, String cityCode) {
		List<BusEntity> busList = BusHistoryDB.queryBusHistory(helper, cityCode);

		if (busList != null && busList.size() >= 2) //排序往前面排
		{
			BusEntity highBusEntity = null;
			for (BusEntity b : busList) {
				if (highBusEntity == null || highBusEntity.getQueryTimes() < b.getQueryTimes()) {
					highBusEntity = b;
				}
			}
			//先删除最高的
			busList.remove(highBusEntity);
			busList.add(0, highBusEntity);

			//再删除第二高的
			BusEntity highBusEntity1 = null;
			for (BusEntity b : busList) {
				// The identity check skips the entry already moved to the front, so with exactly
				// two entries the other one is simply put back at index 1.
				if (b != highBusEntity && (highBusEntity1 == null || highBusEntity1.getQueryTimes() < b.getQueryTimes())) {
					highBusEntity1 = b;
				}
			}
			busList.remove(highBusEntity1);
			busList.add(1, highBusEntity1);
		}

		return busList;
	}

	/**
	 * 清空公交历史查询数据
	 */
	public static boolean clearBusHistory(DatabaseHelper helper) {
		return BusHistoryDB.clearBusHistory(helper);
	}


	/**
	 * 按站点名称模糊查询站点
	 */
	public static List<BusEntity> searchBusStops(DatabaseHelper helper, String tableSuffix, String keyword) {
		// Returns null when keyword is null, and otherwise a list that is empty when nothing
		// matches; if the query fails part way, the rows read so far are kept. Results are sorted
		// by name in descending order.
		Cursor cursor = null;
		List<BusEntity> busList = null;
		if (keyword != null) {
			// The keyword is bound as a parameter wrapped in % signs, so it matches anywhere in
			// stopName; only tableSuffix is concatenated into the SQL, where it picks the busstop
			// table to search.
			String sql = "select stopId as id, stopName as name  from busstop"+tableSuffix+" where stopName LIKE ? order by name desc";
			busList = new ArrayList<BusEntity>();
			try {
				cursor = helper.getReadableDatabase().rawQuery(sql,
						new String[]{"%" + keyword + "%"});
				while ((cursor != null) && (cursor.moveToNext())) {
					BusEntity stop = new BusEntity();
					String stopId = cursor.getString(cursor.getColumnIndex("id"));
					String stopName = cursor.getString(cursor.getColumnIndex("name"));
					stop.setId(stopId);
					stop.setName(stopName);
					busList.add(stop);
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return busList;
	}

	/**
	 * 保存公交搜索数据
	 */
	public static void saveBusHistory(DatabaseHelper helper, String cityCode, BusEntity busEntity) {
		BusHistoryDB.saveBusHistory(helper, busEntity);
	}

	public static List<BusLineCollected> getCollectedLines(DatabaseHelper helper, String cityCode){
		return BusLineCollectedDB.finCollectedByCity(helper, cityCode);
	}

	public static List<BusLineCollected> getAllCollectedLines(DatabaseHelper helper) {
		return BusLineCollectedDB.findAllOrderedByQueryTime(helper);
	}

	public static BusLineCollected getCollectedLine(DatabaseHelper helper, String cityCode, String lineId, String stopId) {
		return BusLineCollectedDB.findByLineAndStop(helper, cityCode, lineId, stopId);
	}
	
	/**
	 * Result codes: 1 means a new entry was inserted and the stop was marked collected; 2 means an
	 * entry exists with its service open; 3 means the existing entry was removed (收藏取消).
	 */
	public static int collectLine(Context mContext, DatabaseHelper helper, String cityCode, BusLine busLine, BusStop bus) {
		// Looks up an entry for this stop, line and city first; the returned code tells the caller
		// which of the three branches ran.
		int result = 1;
		
		BusLineCollected collected = BusLineCollectedDB.findLastMatchInCity(helper, bus.getStopId(), busLine.getLineId(), cityCode);

		// A new entry starts with one query, service off, no earlier-stop offset, no vibration,
		// not uploaded and not deleted, and the device's default alarm ringtone as its sound; the
		// line name goes into the phone field.
		if (collected == null) {
			collected = new BusLineCollected();
			collected.setBusLine(busLine);
			collected.setLineId(busLine.getLineId());
			collected.setEndStopName(busLine.getEndStopName());//线路最末名称
			collected.setStopId(bus.getStopId());
			collected.setDirection(busLine.getDirection());
			collected.setCurrentStopName(bus.getStopName());//该收藏站点名称
			collected.setJingdu(bus.getJingdu());
			collected.setWeidu(bus.getWeidu());
			collected.setUpload(0);
			collected.setIsDeleted(0);

			collected.setPhone(busLine.getLineName());
			collected.setOrder(bus.getOrder());
			collected.setCityCode(cityCode);
			collected.setLastQueryTime(PubFun.getCurrentDate() + " " + PubFun.getCurrentTime());
			collected.setQueryTimes(1);
			collected.setOpenService(false);
			collected.setEarilierStop(0);

			//默认响铃
			collected.setSoundName("默认提示音");
			collected.setSoundPath(GetRingStore.getDefaultRingtoneUri(mContext, RingtoneManager.TYPE_ALARM));
			collected.setVibrationCounts(0);

			BusLineCollectedDB.insertCollected(helper, collected);
			// Marks the caller's BusStop object as collected so the screen can update without
			// another query.
			bus.setCollected(true);
		} else if (collected.isOpenService()) {
			result = 2;
		} else {
			// Otherwise the existing entry is passed to saveLineCollected, which calls
			// BusLineCollectedDB.removeCollected, and 3 is reported.
			BusDbHelper.saveLineCollected(helper, collected);
			result = 3;
		}
		
		return result;
	}

	public static void updateCollectedLine(DatabaseHelper helper, BusLineCollected collected) {
		BusLineCollectedDB.insertCollected(helper, collected);
	}

	public static Vector<String> getCollectedStopIds(DatabaseHelper helper, String cityCode, String lineId, String direction) {
		return BusLineCollectedDB.findStopIdsByLine(helper, lineId, cityCode);
	}

	public static boolean isLineCollected(DatabaseHelper helper, BusLineCollected collected) {
		return BusLineCollectedDB.updateCollected(helper, collected);
	}

	public static boolean deleteCollectedLine(DatabaseHelper helper, String cityCode, String lineId, String stopId, String direction) {
		return BusLineCollectedDB.hasStopName(helper, cityCode, lineId, stopId);
	}

	public static boolean toggleCollectedLine(DatabaseHelper helper, String cityCode, String lineId, String stopId, String direction) {
		return BusLineCollectedDB.hasOpenService(helper, cityCode, lineId, stopId);
	}

	public static void saveTransfer(DatabaseHelper helper, Transfer transfer) {
		TransferDB.save(helper, transfer);
	}

	public static List<Transfer> getTransfers(DatabaseHelper helper){
		return TransferDB.loadHistory(helper);
	}

	public static boolean hasTransfers(DatabaseHelper helper){
		return TransferDB.clearAll(helper);
	}

	public static void savePoi(DatabaseHelper helper, PoiInfo poiInfo) {
		SearchPoiDB.save(helper, poiInfo);
	}
	
	public static List<PoiInfo> getPois(DatabaseHelper helper){
		return SearchPoiDB.loadHistory(helper);
	}

	public static boolean hasPois(DatabaseHelper helper){
		return SearchPoiDB.clearAll(helper);
	}
}
