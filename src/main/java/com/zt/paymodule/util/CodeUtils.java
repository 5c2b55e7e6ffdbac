package com.zt.paymodule.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a QR code bitmap with zxing; an optional logo is drawn in the middle at a fifth of the
 * width.
 */
public class CodeUtils {

	/**
	 * @return the QR bitmap of {@code text}, or null when the text is empty or cannot be encoded
	 */
	public static Bitmap createImage(String text, int width, int height, Bitmap logo) {
		if (text == null || text.length() == 0 || width <= 0 || height <= 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		// This must match CodeParser.toQrString, so each char is encoded as the one byte it came
		// from.
		hints.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
		// The logo covers centre modules. Level H recovers about 30% of damaged codewords, M about
		// 15%.
		hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H);
		// The quiet zone is one module wide instead of zxing's default of four.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
		} catch (WriterException | IllegalArgumentException e) {
			// Content that does not fit a QR code gives null here rather than an exception.
			return null;
		}
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		// A zero-size logo is skipped so the scale below stays finite.
		if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
			// With width 500 and a 200 px wide logo, the scale is 0.5 and the logo is drawn 100 px
			// wide. Its height uses the same factor, keeping its aspect ratio.
			float scale = width / 5f / logo.getWidth();
			Canvas canvas = new Canvas(bitmap);
			canvas.save();
			// Scaling about the centre keeps a logo placed in the centre still centred after
			// scaling.
			canvas.scale(scale, scale, width / 2f, height / 2f);
			canvas.drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
			canvas.restore();
		}
		return bitmap;
	}
}
