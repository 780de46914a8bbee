/*
 * Reads and writes single string values in the app's default SharedPreferences; a read returns
 * defValue when the key is missing.
 */
package com.galbeza.chelipin.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 保存在默认 SharedPreferences 中的字符串
 */
public class PreferencesTools {

	public static String getPrefString(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		// commit writes the value to storage before it returns, on the calling thread.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
