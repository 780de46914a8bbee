package com.galbeza.chelipin.util;

import android.util.Log;

/**
 * 日志; a null message is logged as "null" (Log itself rejects null).
 */
public class L {

	/**
	 * tag is passed unchanged; only msg is turned into a string.
	 */
	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
