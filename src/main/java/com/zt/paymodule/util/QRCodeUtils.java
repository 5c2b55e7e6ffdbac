/*
 * Turns content into a QR bitmap: CodeParser converts the text, and CodeUtils draws it at a size
 * given in dp and turned into pixels.
 */
package com.zt.paymodule.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.zt.publicmodule.core.util.DisplayUtils;

import java.io.UnsupportedEncodingException;

public class QRCodeUtils {

	/**
	 * 生成二维码图片
	 */
	public static Bitmap createQrBitmap(Context context, String content, int widthDp, int heightDp) {
		final String converted = convertQrContent(content);
		if (converted != null) {
			return CodeUtils.createImage(converted, DisplayUtils.dip2px(context, widthDp), DisplayUtils.dip2px(context, heightDp), null);
		}
		return null;
	}

	private static String convertQrContent(String content) {
		// toBytes runs outside the try, so its exceptions reach the caller. Any failure in
		// toQrString leaves result null, and createQrBitmap then returns null.
		byte[] b = CodeParser.toBytes(content);
		String result = null;
		try {
			try {
				result = CodeParser.toQrString(b);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			// 其它异常时返回null
		}
		return result;

	}

}
