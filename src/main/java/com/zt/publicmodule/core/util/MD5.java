/*
 * Computes MD5 digests of strings as lowercase hex text.
 */
package com.zt.publicmodule.core.util;

import java.security.MessageDigest;

public class MD5 {
	
	/** 为字符串算md5 .*/
	public static String digestString(String input) {
		String md5digest = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset. If hashing throws, the empty string is
			// returned.
			md5digest = toHex(md5.digest(input.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md5digest.toLowerCase();
	}

	public static String toHex(byte[] buffer) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buffer.length; i++) {
			int value = buffer[i];
			if (value < 0) {
				// Turns the signed byte into the range 0 to 255: -1 becomes 255, which is written
				// "ff" and upper-cased to "FF".
				value = 256 + value;
			}
			if (value < 16) {
				// Pads values below 16 to two digits, so 10 becomes "0a".
				sb.append("0");
			}
			sb.append(Integer.toHexString(value));
		}
		return sb.toString().toUpperCase();
	}

}
