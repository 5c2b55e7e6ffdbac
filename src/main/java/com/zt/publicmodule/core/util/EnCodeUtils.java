/*
 * Encrypts a string with a fixed RSA public key and returns the ciphertext as Base64 text, or null
 * when encryption fails.
 */
package com.zt.publicmodule.core.util;

import android.util.Base64;

import com.edcsc.encrypt.RSACoder;

/**
 * 
 * @Description:加密工具类
 */
public class EnCodeUtils {

	/**
	 * 加密算法（使用公钥加密）
	 * 
	 * @param pwd
	 *            原文
	 */
	public static String encryptWithRsa(String pwd) {
		// A null argument throws here, before either catch block can take it.
		StringBuilder sb = new StringBuilder(pwd);
		String encodeDataBase64 = null;
		try{
		// The text is turned into bytes with the platform default charset. The inner catch logs
		// exceptions and the outer one silently drops any other Throwable; both leave the result
		// null.
		try {
			// 公钥加密后的字符数组
			byte[] publickEncodeByte = RSACoder.encryptByPublicKey(sb
					.toString().getBytes(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCf77gxrzwhypUvjQKsndXk3fck1NAAkF7yNMG+l4pFphNq/59+xe5N8BAfKQjQFISaykMrxbbHkNbK6uxTi8BJbXZJz6KMXcW+/Xyij7no3C9beVZzsYHBtKRcGulnFttzpJ7lspmaC8PS6HKjTpm7zwQ+Ruam+Z1prYiRAXAFaQIDAQAB");
			// 加密后的内容Base64
			encodeDataBase64 = Base64.encodeToString(publickEncodeByte,
					Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		}catch(Throwable e){}
		// Base64.DEFAULT wraps lines and ends with a newline, so the returned text contains line
		// breaks.
		return encodeDataBase64;
	}

}
