/*
 * Shows short toasts using the application context, so callers need no Context of their own.
 */
package com.zt.publicmodule.core.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.zt.publicmodule.core.Constant.PublicApplication;

public class ToastUtils {
	
	public static void showToast(String message){
		// Null or empty text shows nothing.
		if(!TextUtils.isEmpty(message)){
			Toast.makeText(PublicApplication.getApplication().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	public static void showToast(int message){
		// The int is a string resource id, not a number to display.
		Toast.makeText(PublicApplication.getApplication().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	/** 同 showToast(String) */
	public static void show(String message) {
		showToast(message);
	}
}
