/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null msg into the text "null", and
 * the three-argument log writes at error level together with the stack trace.
 */
package com.branedor.zhiwanjia.utils;

import android.util.Log;

/**
 * 日志工具: log 写信息级日志, debug 写调试级日志.
 */
public class Logger {

	private static final String DEFAULT_TAG = "ZhiWanJia";

	public static void log(String msg) {
		log(DEFAULT_TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void log(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
