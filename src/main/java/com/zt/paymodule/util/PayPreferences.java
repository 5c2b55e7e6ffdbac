/*
 * Wraps one private SharedPreferences file in a process-wide instance, with typed getters and
 * setters for the pay mode, riding-code user, card ids, QR string, channel, account and e-card
 * data. Every string write goes through saveString, which commits at once, and the string getters
 * return an empty string for a missing key. The instance is built from the first context passed to
 * getInstance, and later contexts are ignored.
 */
package com.zt.paymodule.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PayPreferences {
	
	/**
	 * 全局配置文件名
	 */
	static final String SHAREDPREFERENCES_NAME = "wbus.config";

	/**
	 * 支付方式
	 */
	public static final String PAY_CONFIG_MODE = "wbus.config.pay.mode";
	/**
	 * 生成码时用的用户
	 */
	public static final String RIDING_CODE_USERID = "wbus.config.pay.ride.usrid";
	/**
	 * 生成支付码储存的卡号
	 */
	public static final String SELF_RIDING_CODE_CARDID = "wbus.config.pay.ride.cardid";

	public static final String SELF_RIDING_CODE_QRCODESTRING = "wbus.config.pay.ride.qrcodestring";

	public static final String SELF_RIDING_CODE_CHANNEL = "wbus.config.pay.ride.channel";

	public static final String PAY_CONFIG_MODE_SELF_CARD_LAST_CLICK = "wbus.config.pay.self.card.last.paymode";

	public static final String PAY_ACCOUNT_INFO = "wbus.config.pay.account.info";

	public static final String PAY_ECARD_DATA = "wbus.config.pay.ecard.data";

	public static final String PAY_FIRST_CHANNEL_ID = "wbus.config.pay.first.channel";

	public static final String PAY_RIDE_FIRST = "wbus.config.pay.ride.first";

	public static final String PAY_RIDE_CARD_ID = "wbus.config.pay.ride.ecard.cardid";

	/**
	 * 通用配置文件共享
	 */
	private static PayPreferences instance = null;
	/**
	 * One editor is shared by all writes and reused after each commit.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;

	public static PayPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new PayPreferences(context);
		}
		return instance;
	}

	private PayPreferences(Context context) {
		preferences = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * 保存字串
	 */
	public void saveString(String key, String value) {
		// commit writes synchronously, and its boolean result is dropped.
		editor.putString(key, value).commit();
	}

	/**
	 * 获得key对应的字串
	 */
	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public String getPayMode() {
		return getString(PAY_CONFIG_MODE, "");
	}

	public void setPayMode(String payMode) {
		saveString(PAY_CONFIG_MODE, payMode);
	}

	/**
	 * Writes the same key as setPayRideUsrId.
	 */
	public void setRideUserId(String userId) {
		saveString(RIDING_CODE_USERID, userId);
	}

	public String getRideCardId() {
		return getString(SELF_RIDING_CODE_CARDID, "");
	}

	public void setRideCardId(String cardId) {
		saveString(SELF_RIDING_CODE_CARDID, cardId);
	}


	/**
	 * Each key gets its own commit, so the two values are written one after the other rather than
	 * together.
	 */
	public void setPayModeAndCardId(String payMode, String cardId) {
		saveString(PAY_CONFIG_MODE, payMode);
		saveString(SELF_RIDING_CODE_CARDID, cardId);
	}

	public void setRideQrCodeString(String qrCodeString) {
		saveString(SELF_RIDING_CODE_QRCODESTRING, qrCodeString);
	}

	public void setRideChannel(String channel) {
		saveString(SELF_RIDING_CODE_CHANNEL, channel);
	}

	public void setSelfCardLastPayMode(String payMode) {
		saveString(PAY_CONFIG_MODE_SELF_CARD_LAST_CLICK, payMode);
	}

	public String getSelfCardLastPayMode() {
		return getString(PAY_CONFIG_MODE_SELF_CARD_LAST_CLICK, "");
	}

	/**
	 * Cached account info; empty when none is cached, so the account is fetched again.
	 */
	public String getAccountInfo() {
		return getString(PAY_ACCOUNT_INFO, "");
	}

	public String getECardData() {
		return getString(PAY_ECARD_DATA, "");
	}

	public void setECardData(String eCardData) {
		saveString(PAY_ECARD_DATA, eCardData);
	}

	/**
	 * First channel of the deduction order.
	 */
	public void setFirstChannelId(String channelId) {
		saveString(PAY_FIRST_CHANNEL_ID, channelId);
	}

	/**
	 * True until the e-card has been opened once.
	 */
	public boolean getPayRideFirst() {
		return preferences.getBoolean(PAY_RIDE_FIRST, true);
	}

	public void setPayRideFirst(boolean first) {
		// Writes the boolean straight through the shared editor, not through saveString.
		editor.putBoolean(PAY_RIDE_FIRST, first).commit();
	}

	/**
	 * Same key as setRideUserId.
	 */
	public void setPayRideUsrId(String userId) {
		saveString(RIDING_CODE_USERID, userId);
	}

	/**
	 * Uses PAY_RIDE_CARD_ID, a different key from the one setRideCardId and getRideCardId use, so
	 * getRideCardId does not see this value.
	 */
	public void setPayRideCardId(String cardId) {
		saveString(PAY_RIDE_CARD_ID, cardId);
	}

}
