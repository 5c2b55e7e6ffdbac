/*
 * Static cache of the localized network error texts that NetResponseListener shows in alerts. The
 * strings stay null until loadMessages or init runs with a Context, so one such call is needed
 * before any error alert is shown.
 */
package com.zt.publicmodule.core.net;

import android.content.Context;

import com.zt.publicmodule.R;

import java.util.HashMap;
import java.util.Map;

public class NetError {

	// not connect to the Service
	public static String notConnServiceMessage;

	// json data is bad format
	public static String jsonExceptionMessage;

	// network is disabled
	public static String netDisabledMessage;

	// network error
	public static String netErrorMessage;

	// request timeout
	public static String netTimeoutMessage;

	public static Map<String, String> errorMessageMap = new HashMap<String, String>() {
	};

	public static void loadMessages(Context context) {
		// Only jsonExceptionMessage is checked because all five strings are loaded together. After
		// the first call, later calls return at once, so the texts stay as first loaded for the
		// life of the process.
		if (jsonExceptionMessage == null) {
			jsonExceptionMessage = context.getResources()
					.getString(R.string.json_exception);

			netDisabledMessage = context.getResources().getString(
					R.string.net_disabled);

			notConnServiceMessage = context.getResources().getString(
					R.string.not_conn_service);

			netTimeoutMessage = context.getResources().getString(
					R.string.net_timeout);

			netErrorMessage = context.getResources()
					.getString(R.string.net_error);
		}
	}

	/** 应用启动时载入错误提示，同 loadMessages */
	public static void init(Context context) {
		loadMessages(context);
	}
}
