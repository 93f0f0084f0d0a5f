/*
 * Static helpers for checks and formatting: URL encoding, phone number and Chinese character
 * checks, and money and file size text.
 */
package com.branedor.zhiwanjia.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * 校验与格式化工具
 */
public class ValidateUtils {

	/**
	 * URL-encodes a parameter value as UTF-8. A null value is sent as an empty string.
	 */
	public static String urlEncode(String value) throws UnsupportedEncodingException {
		if (value == null) {
			return "";
		}
		return URLEncoder.encode(value, "UTF-8");
	}

	/**
	 * 是否为有效的手机号码: 11 位, 以 13-19 开头
	 */
	public static boolean isValidPhone(String phone) {
		// matches must cover the whole string, so "13800000000" passes, while "1380000" fails and
		// so does an 11-digit number with extra characters around it.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/**
	 * 金额保留两位小数, e.g. 12.5 gives "12.50".
	 */
	public static String formatMoney(double money) {
		// DecimalFormat uses the default locale's symbols, so the decimal separator can differ
		// from a dot.
		return new DecimalFormat("0.00").format(money);
	}

	/**
	 * 是否为汉字 (CJK unified ideographs)
	 */
	public static boolean isChinese(char c) {
		// Only the basic CJK block counts; characters from the extension blocks return false.
		return Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS;
	}

	/**
	 * 文件大小转为可读文字, e.g. 1536 gives "1.50KB".
	 */
	public static String formatSize(long size) {
		// Sizes below 1024 have no decimals, for example 512 gives "512B". Larger sizes are
		// divided by the unit and shown with two decimals: 1048576 gives "1.00MB".
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
