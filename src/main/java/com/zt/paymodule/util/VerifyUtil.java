package com.zt.paymodule.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Checks on the payment apps installed on the device.
 */
public class VerifyUtil {

	/**
	 * True when an installed app (China Merchants Bank) opens the cmbmobilebank scheme.
	 */
	public static boolean isCmbInstalled(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cmbmobilebank://"));
		return intent.resolveActivity(context.getPackageManager()) != null;
	}
}
