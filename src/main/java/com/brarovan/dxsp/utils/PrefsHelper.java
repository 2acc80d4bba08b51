/*
 * Stores and reads strings in the private SharedPreferences file named by prefsName, looking it up
 * from the given context on every call.
 */
package com.brarovan.dxsp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	String prefsName = "dx_video";
	Context context;

	public PrefsHelper(Context context) {
		this.context = context;
	}

	/**
	 * 保存字符串
	 * @param name
	 * @param pwd
	 */
	public void putString(String name, String pwd) {
		SharedPreferences pre = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putString(name, pwd);
		// commit writes synchronously on the calling thread before it returns.
		editor.commit();
	}

	/**
	 * 返回字符串
	 * @param key
	 * @return
	 */
	public String getString3(String key) {
		SharedPreferences pre = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// A key that was never saved gives null, not an empty string.
		return pre.getString(key, null);
	}
}
