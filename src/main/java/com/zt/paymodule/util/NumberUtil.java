package com.zt.paymodule.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Formats money amounts given as strings; a string that is no number is shown as it came.
 */
public class NumberUtil {

	/**
	 * Two decimals: "12.5" gives "12.50".
	 */
	public static String formatAmount(String amount) {
		return formatNumber(amount, "#0.00");
	}

	public static String formatNumber(String number, String pattern) {
		if (number == null) {
			return "";
		}
		try {
			// BigDecimal keeps the exact decimal digits, and DecimalFormat rounds half-even:
			// "0.125" gives "0.12", "0.135" gives "0.14". Separators follow the default locale.
			return new DecimalFormat(pattern).format(new BigDecimal(number.trim()));
		} catch (NumberFormatException e) {
			// Empty or non-numeric text, e.g. "abc", is returned untrimmed.
			return number;
		}
	}

	/**
	 * At most two decimals, without trailing zeros: "9.90" gives "9.9", "10.0" gives "10".
	 */
	public static String format(String number) {
		return formatNumber(number, "#0.##");
	}
}
