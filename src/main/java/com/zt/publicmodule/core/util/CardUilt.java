/*
 * Static helpers that build log tags, report whether the NFC adapter is switched on, and create
 * preconfigured progress dialogs and toasts, which these methods never show themselves.
 */
package com.zt.publicmodule.core.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.widget.Toast;

public class CardUilt {
	
	private static final String BASE_TAG = "WHT_READER.";
	
	/**
	 * A class with simple name Reader gives "WHT_READER.Reader"; the package is dropped, so
	 * same-named classes share a tag.
	 */
	public static String logTag(Class<?> clasz){
		return BASE_TAG + clasz.getSimpleName();
	}
	
	@SuppressLint("NewApi") 
	public static boolean nfcStatus(Context context){
		// Stays false when the device has no NFC adapter, so missing hardware and disabled NFC
		// look alike to callers.
		boolean status = false;
		NfcManager nfcMgr = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
		NfcAdapter nfcAdapter = nfcMgr.getDefaultAdapter();
		if(nfcAdapter != null){
			status = nfcAdapter.isEnabled();
		}
		return status;
	}
	
	public static ProgressDialog progressDialog(Context context, String title, String message){
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		// Neither the back key nor outside taps close the dialog, so the caller must dismiss it.
		progressDialog.setCancelable(false);
    	progressDialog.setCanceledOnTouchOutside(false);
    	return progressDialog;
	}
	
	/**
	 * The toast is returned unshown; callers must call show() on it.
	 */
	public static Toast toast(Context context, String message){
		return Toast.makeText(context, message, Toast.LENGTH_SHORT);
	}
	
	public static Toast toast(Context context, int messageId){
		return Toast.makeText(context, messageId, Toast.LENGTH_SHORT);
	}
	
	public static Toast toastLong(Context context, String message){
		return Toast.makeText(context, message, Toast.LENGTH_LONG);
	}
	
	public static Toast toastLong(Context context, int messageId){
		return Toast.makeText(context, messageId, Toast.LENGTH_LONG);
	}
}
