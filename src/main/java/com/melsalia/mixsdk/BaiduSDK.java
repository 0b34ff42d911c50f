/*
 * The Baidu channel: drives the Baidu game SDK for BaiduUser and JoyPay and reports its answers
 * through JoySDK (1 init ok, 2 init failed, 5 login failed, 10 paid, 11 not paid; a login goes to
 * onLoginResult for verification, a logout to onLogout). It also takes the game activity's
 * resume and pause, which the Baidu SDK wants.
 */
package com.melsalia.mixsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.melsalia.mixsdk.listener.IActivityCallback;
import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.model.PayParams;

import org.json.JSONObject;

/**
 * Registers itself as the activity callback in initSDK, so JoySDKImpl passes the game activity's
 * lifecycle events here; of those, only resume and pause do anything.
 */
public class BaiduSDK implements IActivityCallback {

	private static final String TAG = "BaiduSDK";

	/**
	 * Created on the first getInstance call and shared after that; JoyPay reaches this same object
	 * through getInstance.
	 */
	private static BaiduSDK instance;

	/**
	 * The activity stored by initSDK; exit, onResume and onPause all use it, so initSDK has to run
	 * before any of them.
	 */
	private Activity context;

	private BaiduSDK() {
	}

	public static BaiduSDK getInstance() {
		if (instance == null) {
			instance = new BaiduSDK();
		}
		return instance;
	}

	public void initSDK(Activity context, JoySDKParams params) {
		this.context = context;
		// From here on JoySDKImpl forwards each lifecycle event of the game activity to this
		// object.
		JoySDK.getInstance().setActivityCallback(this);
		BDGameSDK.init(context, params.getAppID(), params.getAppKey(), new BDGameSDK.ResultListener() {
			public void onResult(int resultCode, String resultDesc) {
				Log.d(TAG, "init " + resultCode + "," + resultDesc);
				JoySDK.getInstance().onResult(resultCode == BDGameSDK.RESULT_SUCCESS ? 1 : 2, resultDesc);
			}
		});
	}

	public void login(Activity context) {
		BDGameSDK.login(context, new BDGameSDK.ResultListener() {
			public void onResult(int resultCode, String resultDesc) {
				Log.d(TAG, "login " + resultCode + "," + resultDesc);
				// Any code other than success reports 5 and skips the auth server altogether.
				if (resultCode != BDGameSDK.RESULT_SUCCESS) {
					JoySDK.getInstance().onResult(5, resultDesc);
					return;
				}
				try {
					// The channel answer goes on as JSON text of the form {"uid":…,"token":…},
					// which JoySDKImpl URL-encodes into the extension field of its auth request.
					JSONObject info = new JSONObject();
					info.put("uid", BDGameSDK.getLoginUid());
					info.put("token", BDGameSDK.getLoginAccessToken());
					JoySDK.getInstance().onLoginResult(info.toString());
				} catch (Exception e) {
					JoySDK.getInstance().onResult(5, e.getMessage());
				}
			}
		});
	}

	public void logout() {
		// JoySDK is told right after the call, without waiting for an answer from Baidu;
		// JoySDKImpl then drops its verified token and tells the game.
		BDGameSDK.logout();
		JoySDK.getInstance().onLogout();
	}

	/**
	 * The Baidu exit page; the game activity closes once the player leaves.
	 */
	public void exit() {
		BDGameSDK.gameExit(context, new Runnable() {
			public void run() {
				// Finishes the activity stored by initSDK, not one passed by a caller.
				context.finish();
			}
		});
	}

	public void pay(Activity context, PayParams data) {
		// Only the order id, price and product name reach Baidu; the result comes later through
		// the listener, not as a return value.
		BDGameSDK.pay(context, data.getOrderID(), data.getPrice(), data.getProductName(), new BDGameSDK.ResultListener() {
			public void onResult(int resultCode, String resultDesc) {
				Log.d(TAG, "pay " + resultCode + "," + resultDesc);
				JoySDK.getInstance().onResult(resultCode == BDGameSDK.RESULT_SUCCESS ? 10 : 11, resultDesc);
			}
		});
	}

	@Override
	public void onResume() {
		// The Baidu SDK gets the same activity that initSDK stored.
		BDGameSDK.onResume(context);
	}

	@Override
	public void onPause() {
		BDGameSDK.onPause(context);
	}

	/**
	 * The remaining events need nothing from the Baidu SDK, so they are left empty.
	 */
	@Override
	public void onCreate() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
