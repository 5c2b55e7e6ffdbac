/*
 * Holds app-wide static settings: server URLs built from one base address, request codes for
 * passing results between screens, storage directories, paging and retry limits, and the current
 * city code. It also keeps small shared state: the last location, one last result object guarded
 * by the class lock, and a notification cache whose removals go through a read-write lock. init
 * must run when a screen starts so that DisplayUtils knows the screen size.
 */
package com.zt.publicmodule.core.Constant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Environment;
import android.view.WindowManager;

import com.zt.publicmodule.core.util.DisplayUtils;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.widget.CustomeNotification;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 常量类
 */
@SuppressLint("NewApi")
public class Constant {

	public static Object lastObject;
	public static double latitude;
	public static double longitude;
	/** 到站提醒线程池大小 */
	public static int threadPoolSize = 3;
	/** 后台服务器地址 */
	public static String baseUrl = "http://api.bus-service.example";
	/**
	 * Built once when the class loads, so assigning baseUrl later does not change this URL or the
	 * other URLs built from it.
	 */
	public static String appApiUrl = baseUrl + "/app/v5/";
	public static String cityCode = "370900";

	/**
	 * Maps short keys to the column names weidu, jingdu, address and imei; the double-brace
	 * initializer fills it once at class load.
	 */
	public static Map<String, String> fieldAliases = new HashMap<String, String>() {{
		put("LAT", "weidu");
		put("LNG", "jingdu");
		put("ADDR", "address");
		put("IMEI", "imei");
	}};

	public static int maxRetry = 3;
	public static int maxHistorySize = 10;
	// 广告URL
	public static String adsUrl = baseUrl + "/manage/ads.do?";
	// 是否有推送消息
	public static String hasPublishedNoticeUrl = baseUrl + "/zt-manager/notice/queryHasPublish.do";
	// 获取推送消息列表
	public static String appInfoListUrl = baseUrl + "/zt-manager/appInfo/list.do";
	// 已阅读消息
	public static String unreadNoticeUrl = baseUrl + "/zt-manager/notice/unread.do";
	// 公共接口地址
	public static final String userCenterUrl = baseUrl + "/userCenter/uc/";
	public static final String refreshTokenUrl = userCenterUrl + "refreshToken.do";

	//在界面间传递数据时候的返回key
	public static int requestCodeLine = 0x12;
	public static int requestCodeStop = 0x13;
	public static int requestCodeTransfer = 0x14;
	public static int requestCodeHistory = 0x21;
	public static int requestCodeCollect = 0x31;
	public static int requestCodePoi = 0x41;
	public static int requestCodeAd = 0x51;
	public static int requestCodeNotice = 0x52;
	public static int requestCodeUpdate = 0x61;
	public static int requestCodeScan = 0x16;
	public static int requestCodeMap = 0x17;

	//sd卡的根路径
	public static final String edcscDir = Environment.getExternalStorageDirectory() + "/edcsc/";
	public static final String wbusDir = Environment.getExternalStorageDirectory() + "/wbus/";

	public static int retryCount = 3;
	public static int pageSize = 200;

	public static String appPackageName = "com.shia.mobile.broadcast.city";

	public static final String imageCaptchaUrl = userCenterUrl + "getImageCaptcha.do";

	/**
	 * 界面启动时调用：记下屏幕尺寸（DisplayUtils）。
	 */
	public static void init(Activity activity) {
		DisplayUtils.init(activity);
	}

	public static int stateIdle = 0;
	public static int stateLoading = 1;
	public static int stateDone = 2;

	/**
	 * Returns the mapped name, or an empty string for any key not in fieldAliases, e.g.
	 * getFieldAlias("LAT") gives weidu and getFieldAlias("X") gives "".
	 */
	public static String getFieldAlias(String key) {
		if (fieldAliases.containsKey(key)) {
			return fieldAliases.get(key);
		} else {
			return "";
		}
	}

	/**
	 * Synchronized on the Constant class together with setObject; lastObject is also public, so
	 * direct reads and writes skip that lock.
	 */
	public static synchronized Object getObject() {
		return lastObject;
	}

	public static synchronized void setObject(Object resultObj) {
		lastObject = resultObj;
	}

	// 通知缓存
	public static Map<String, CustomeNotification> notificationCache = new ConcurrentSkipListMap<String, CustomeNotification>();
	private static ReentrantReadWriteLock cacheLock = new ReentrantReadWriteLock();

	public static void removeCache(String cacheKey) {
		// The write lock is taken first; a thread holding it may then also take the read lock, and
		// both are released in reverse order.
		cacheLock.writeLock().lock();
		cacheLock.readLock().lock();
		notificationCache.remove(cacheKey);
		LogBus.log("Constant", "delete success, the cache map size = " + notificationCache.size());
		cacheLock.readLock().unlock();
		cacheLock.writeLock().unlock();
	}

	public static void setTranslucentStatus(Activity context) {
		if (isTranslucentStatusEnabled()) {
			context.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * 是否启用沉浸式状态栏
	 * */
	public static boolean isTranslucentStatusEnabled() {
		// Returns false, so setTranslucentStatus never adds the translucent status flag.
		return false;
	}
}
