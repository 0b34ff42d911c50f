/*
 * STAND-IN for the Baidu game SDK (sign-in and billing), which no registry serves. Only the members
 * the project calls. Sign-in is a guest account made on this device at the first login and kept
 * in the app's preferences, with a fresh access token for each login; billing never takes money
 * and always answers not paid. Answers arrive on the main looper, as the SDK's pages would give
 * them.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Random;
import java.util.UUID;

public class BDGameSDK {

	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAIL = -1;
	public static final int RESULT_UNPAID = -2;

	public interface ResultListener {
		void onResult(int resultCode, String resultDesc);
	}

	private static final String TAG = "BDGameSDK";

	private static Application application;
	private static boolean initialized;
	private static String loginUid;
	private static String loginAccessToken;

	public static void initApplication(Application app) {
		application = app;
	}

	/**
	 * Fails when initApplication has not run or the app id or key is missing.
	 */
	public static void init(Activity activity, int appId, String appKey, ResultListener listener) {
		initialized = application != null && appId > 0 && appKey != null && appKey.length() > 0;
		answer(listener, initialized ? RESULT_SUCCESS : RESULT_FAIL, initialized ? "init ok" : "bad app id or key");
	}

	public static void login(Activity activity, ResultListener listener) {
		if (!initialized) {
			answer(listener, RESULT_FAIL, "not initialized");
			return;
		}
		SharedPreferences prefs = application.getSharedPreferences("bdgamesdk", Context.MODE_PRIVATE);
		String uid = prefs.getString("guest_uid", null);
		if (uid == null) {
			uid = String.valueOf(100000000 + new Random().nextInt(900000000));
			prefs.edit().putString("guest_uid", uid).apply();
		}
		loginUid = uid;
		loginAccessToken = UUID.randomUUID().toString().replace("-", "");
		answer(listener, RESULT_SUCCESS, "login ok");
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginAccessToken;
	}

	public static void logout() {
		loginUid = null;
		loginAccessToken = null;
	}

	public static void pay(Activity activity, String orderId, float price, String productName, ResultListener listener) {
		Log.d(TAG, "pay " + orderId + " " + productName + " " + price + ": no billing here");
		answer(listener, RESULT_UNPAID, "not paid");
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	/**
	 * The exit page: the player leaves at once.
	 */
	public static void gameExit(Activity activity, Runnable onExit) {
		logout();
		new Handler(Looper.getMainLooper()).post(onExit);
	}

	private static void answer(final ResultListener listener, final int code, final String desc) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onResult(code, desc);
			}
		});
	}
}
