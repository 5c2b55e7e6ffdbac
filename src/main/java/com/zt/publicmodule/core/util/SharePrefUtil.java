/*
 * Reads and writes app settings in one private SharedPreferences file through static methods. The
 * file handle is the static prefs field, which only the constructor sets. getInstance or the
 * constructor must therefore run before any static getter or setter, or those fail on a null
 * prefs. Config values are JSON strings turned into objects with Gson, and the ad response is also
 * kept in a static in-memory copy. The methods at the end are aliases that forward to the older
 * names.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.model.AdResult;
import com.zt.publicmodule.core.net.bean.GetAdResponse;
import com.zt.publicmodule.core.net.bean.JalrodexConfigResponse;

public class SharePrefUtil {
	public static SharePrefUtil instance;
	public static SharedPreferences prefs;

	public SharePrefUtil(Context context) {
		// Mode 0 is MODE_PRIVATE. Every instance points the shared static prefs at the same file.
		prefs = context.getSharedPreferences("com.zt.sh.tag", 0);
	}

	public static SharePrefUtil getInstance() {
		// While instance stays null, each call builds a new object, which sets prefs again from
		// the application context.
		if (instance == null) {
			return new SharePrefUtil(PublicApplication.getApplication());
		}
		return instance;
	}
	public static void setAppVersion(String appVersion) {
		// commit writes synchronously, while setJalrodexAd and setRealNamed use the asynchronous
		// apply.
		prefs.edit().putString("com.zt.appversion", appVersion).commit();
	}
	public static void setRingAhead(int ringAhead) {
		prefs.edit().putInt("com.zt.ring.ahead", ringAhead).commit();
	}
	
	public static int getRingAhead() {
		// Returns 0 when unset.
		return prefs.getInt("com.zt.ring.ahead", 0);
	}
	
	public static void setAppVersionCode(int appVersionCode) {
		prefs.edit().putInt("com.zt.appversioncode", appVersionCode).commit();
	}
	public static void setUdid(String udid) {
		prefs.edit().putString("com.zt.udid", udid).commit();
	}
	public static void setRingPath(String ringPath) {
		prefs.edit().putString("com.zt.ring.path", ringPath).commit();
	}
	
	public static String getRingPath() {
		// Returns the empty string when unset. TipHelper splits this value at commas and plays the
		// second part, so a set value must hold at least two parts.
		return prefs.getString("com.zt.ring.path", "");
	}
	
	public static void setAppInfo(String appInfo) {
		prefs.edit().putString("com.zt.app.info", appInfo).commit();
	}
	public static String getAppInfo() {
		return prefs.getString("com.zt.app.info", "");
	}
	
	public static boolean hasCoupon() {
		boolean b = false;
		// The JSON is parsed on every call. A coupon value of "0" means no coupon, any other value
		// counts as one, and empty app info gives false.
		if(!TextUtils.isEmpty(getAppInfo())) {
			Gson gson = new GsonBuilder().create();
			JalrodexConfigResponse response = gson.fromJson(getAppInfo(), JalrodexConfigResponse.class);
			b = !response.getCoupon().equals("0");
		}
		return b;
	}
	public static void setUnreadNew(Long number) {
		prefs.edit().putLong("com.zt.app.unreadNew", number).commit();
	}
	
	public static Long getUnreadNew() {
		// Autoboxed into a Long; returns 0 when unset.
		return prefs.getLong("com.zt.app.unreadNew", 0);
	}
	
	public static int getTipNumber() {
		return prefs.getInt("com.zt.tip.number", 0);
	}
	public static void setTipNumber(int number) {
		prefs.edit().putInt("com.zt.tip.number", number).commit();
	}
	
	public static AdResult getAd() {
		String json = prefs.getString("com.zt.usr.ad", "");
		AdResult ad = null;
		// Returns null when nothing is stored. Unlike getJalrodexAd, nothing is cached here, so
		// each call parses again.
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new GsonBuilder().create();
			ad = gson.fromJson(json, AdResult.class);
		}
		return ad;
	}
	
	/**
	 * An in-memory copy, so after setJalrodexAd the getter returns that same object without parsing
	 * again.
	 */
	private static GetAdResponse cachedAdResponse = null;
	

	public static void setJalrodexAd(GetAdResponse ad) {
		cachedAdResponse = ad;
		// The cache is set before the write, so the getter sees the new object at once even though
		// apply writes in the background.
		prefs.edit().putString("com.zt.usr.xiaomaad", new GsonBuilder().create().toJson(ad)).apply();
	}
	
	public static GetAdResponse getJalrodexAd() {
		
		// When nothing is stored the cache stays null, so the next call reads the preferences
		// again.
		if(cachedAdResponse == null) {
			String json = prefs.getString("com.zt.usr.xiaomaad", "");
			
			if (!TextUtils.isEmpty(json)) {
				Gson gson = new GsonBuilder().create();
				cachedAdResponse = gson.fromJson(json, GetAdResponse.class);
			}
		}
		
		return cachedAdResponse;
	}
	
	//标识用户是否通过验证
	public static void setRealNamed(boolean b) {
		prefs.edit().putBoolean("com.zt.realnamed", b).apply();
	}
	
	
	/** 保存配置（JalrodexConfigResponse 的 json），同 setAppInfo */
	public static void saveConfig(String config) {
		setAppInfo(config);
	}

	/** 配置的 json，同 getAppInfo */
	public static String getJalrodexConfig() {
		return getAppInfo();
	}

	/** 保存广告，同 setJalrodexAd */
	public static void saveJalrodexAd(GetAdResponse ad) {
		setJalrodexAd(ad);
	}

	/** 广告配置，同 getJalrodexAd */
	public static GetAdResponse getAdConfig() {
		return getJalrodexAd();
	}

	/** 乘车（购券）页签是否开放：配置里有优惠券时开放 */
	public static boolean isTakeBusTabEnabled() {
		// This method and isBuyTicketEnabled both return hasCoupon, so they switch together.
		return hasCoupon();
	}

	/** 卡包里的购票按钮是否开放：配置里有优惠券时开放 */
	public static boolean isBuyTicketEnabled() {
		return hasCoupon();
	}
}
