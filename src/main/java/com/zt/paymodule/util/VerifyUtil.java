package com.zt.paymodule.util;

import android.content.Context;

import com.belrifen.lib.util.KeyUtil;

/**
 * Checks on the payment apps installed on the device.
 */
public class VerifyUtil {

	/**
	 * True when an installed app (China Merchants Bank) opens the cmbmobilebank scheme.
	 */
	public static boolean isCmbInstalled(Context context) {
		// The result is whatever KeyUtil.isZsEnv reports for this context.
		return KeyUtil.isZsEnv(context);
	}
}
