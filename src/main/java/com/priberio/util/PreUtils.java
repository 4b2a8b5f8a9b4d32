/*
 * Reads and writes int settings in the private "priberio_setting" preferences file; commit writes
 * synchronously, and a key that was never set reads back as 0, the same as a stored 0.
 */
package com.priberio.util;

import android.content.Context;

/**
 * 设置项的存取
 */
public class PreUtils {

	private static final String SETTING_NAME = "priberio_setting";

	public static void setSettingIntValue(Context context, String key, int value) {
		context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	public static int getSettingIntValue(Context context, String key) {
		return context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE).getInt(key, 0);
	}
}
