/*
 * Device and package helpers for the SDK layer.
 */
package com.melsalia.mixsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import java.util.UUID;

public class JoyUtils {

	private static final String PREFS = "joysdk";
	private static final String KEY_UDID = "udid";

	/**
	 * The device's Android id; where it has none, an id made once and kept in the app's
	 * preferences. Null without a context.
	 */
	public static String getUdid(Context context) {
		if (context == null) {
			return null;
		}
		String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (udid != null && udid.length() > 0) {
			return udid;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		udid = prefs.getString(KEY_UDID, null);
		if (udid == null) {
			udid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_UDID, udid).apply();
		}
		return udid;
	}

	/**
	 * The app's versionName, or null when there is no context or no package info.
	 */
	public static String getAppVersionName(Context context) {
		if (context == null) {
			return null;
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
