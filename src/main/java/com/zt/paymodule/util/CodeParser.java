package com.zt.paymodule.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Turns a riding/coupon code (an upper-case hex string) into the text that the QR encoder takes:
 * the code's bytes, one char per byte (ISO-8859-1), so the QR holds the raw bytes.
 */
public class CodeParser {

	private static final String QR_CHARSET = "ISO-8859-1";

	/**
	 * Hex digits become their bytes; anything that is not an even-length hex string is taken as
	 * UTF-8 text. Never throws: QRCodeUtils calls this outside its try block.
	 */
	public static byte[] toBytes(String code) {
		if (code == null) {
			return new byte[0];
		}
		int length = code.length();
		// An empty string passes both tests and gives an empty array; an odd-length string such as
		// "ABC" goes out as its UTF-8 bytes instead.
		if (length % 2 != 0 || !code.matches("[0-9A-Fa-f]*")) {
			return code.getBytes(Charset.forName("UTF-8"));
		}
		// Two hex digits make one byte: "0aFF" gives {0x0A, (byte) 0xFF}, the second stored as -1.
		byte[] bytes = new byte[length / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(code.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/**
	 * ISO-8859-1 maps bytes 0-255 one-to-one onto chars U+0000-U+00FF, so every byte survives the
	 * trip into the QR text.
	 */
	public static String toQrString(byte[] bytes) throws UnsupportedEncodingException {
		return new String(bytes, QR_CHARSET);
	}
}
