/*
 * Stores and reads String, boolean, int and long values in one private preferences file,
 * "bb_prefs", which every method opens afresh by name. Writers edit a single key and call commit,
 * so each put writes to disk synchronously before returning, and its boolean result is ignored.
 */
package com.obtenex.lib.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtil {

	public static void putStringData(Context ctx, String key, String value) {
		// The file name is repeated in each method; all must use the same one or reads and writes
		// end up in different files.
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("bb_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getStringData(Context ctx, String key, String defvalue) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("bb_prefs", Context.MODE_PRIVATE);
		// SharedPreferences throws ClassCastException when the key holds a value of another type,
		// so each key should be used with one type only.
		return sharedPreferences.getString(key, defvalue);
	}

	public static void putBooleanData(Context ctx, String key, boolean value) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("bb_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBooleanData(Context ctx, String key, boolean defvalue) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("bb_prefs", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, defvalue);
	}

	public static void putIntData(Context ctx, String key, int value) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("bb_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int getIntData(Context ctx, String key, int defvalue) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("bb_prefs", Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, defvalue);
	}

	public static  long getLongData(Context ctx, String key, long defvalue){
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("bb_prefs", Context.MODE_PRIVATE);
		// defvalue comes back only when the key is absent, so with a default of 0 a stored 0 and a
		// missing value look the same.
		return sharedPreferences.getLong(key, defvalue);
	}

	public static void putLongData(Context ctx, String key, long value) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("bb_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

}
