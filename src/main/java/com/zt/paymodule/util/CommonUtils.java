/*
 * Static, stateless helpers for the pay module. They check whether any activity can open the
 * alipays platform URI, look up a drawable by a built resource name, test whether a card number is
 * in the card list of the stored app config, and parse strings to numbers with zero as the
 * fallback.
 */
package com.zt.paymodule.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.net.bean.JalrodexConfigResponse;
import com.zt.publicmodule.core.util.SharePrefUtil;

public class CommonUtils {
	public static boolean isAlipayInstalled(Context context) {
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// The intent is only resolved and nothing is launched; a null component means no installed
		// activity handles the URI.
		ComponentName comp = it.resolveActivity(context.getPackageManager());
		return comp != null;
	}
	
	/**
	 * 获取支持渠道的feature图片
	 */
	public static Drawable getChannelDrawable(Context context, String strImage) {
		// For strImage "3" the name is channelid_3, searched in the app's own package.
		String drawableName = "channelid_" + strImage;
		Resources resources = context.getResources();
		int drawableId = resources.getIdentifier(drawableName, "drawable", context.getPackageName());

		// getIdentifier returns 0 when no such drawable exists, and then null is returned.
		if (drawableId == 0) {
			return null;
		}
		Drawable drawable = context.getDrawable(drawableId);
		return drawable;
	}
	
	public static boolean hasCardNo(String cardNum) {
		JalrodexConfigResponse appInfo = null;
		Gson gson = new GsonBuilder().create();
		// The stored config is parsed with Gson on every call, and the first card whose number
		// equals cardNum gives true.
		appInfo = gson.fromJson(SharePrefUtil.getAppInfo(), JalrodexConfigResponse.class);

		if (appInfo == null || appInfo.getCardList() == null) {
			return false;
		}

		for (JalrodexConfigResponse.CardListEntity cardListEntity : appInfo.getCardList()) {
			if (cardNum.equals(cardListEntity.getCardNo())) {
				return true;
			}
		}

		return false;
	}

	public static float toFloatOrZero(String num) {
		float f = 0;
		try {
			// Any parse failure, null input included, returns 0; "NaN" and "Infinity" still parse.
			f = Float.parseFloat(num);
		} catch (Exception e) {
			f = 0;
		}

		return f;
	}

	public static double toDoubleOrZero(String num) {
		double f = 0;
		try {
			f = Double.parseDouble(num);
		} catch (Exception e) {
			f = 0;
		}

		return f;
	}
}
