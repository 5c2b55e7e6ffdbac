/*
 * Toggles the soft keyboard through the input method service.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示语隐藏
 *
 */
public class KeyboardUtil {


	/**切换键盘的显示与隐藏
	 * @param context
	 */
	public static void toggleKeyboard(Context context) {
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With show flags 0 and hide flag HIDE_NOT_ALWAYS, the keyboard is hidden unless it was
		// shown with SHOW_FORCED.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}

	
}
