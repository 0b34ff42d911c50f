/*
 * The SDK implementation behind the JoySDK facade. It keeps the application, the game activity,
 * the game's listener and the channel's activity callback, reads the SDK settings from the
 * application's meta-data, creates the channel plug-ins on init, and verifies a channel login at
 * the auth server before the game hears of it.
 */
package com.melsalia.mixsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.melsalia.mixsdk.listener.IActivityCallback;
import com.melsalia.mixsdk.listener.IJoySDK;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.melsalia.mixsdk.verify.JoyToken;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * All state lives in the single instance from getInstance; the listener and the activity callback
 * are null-checked on every use, because either may still be unset.
 */
public class JoySDKImpl implements IJoySDK {

	private static final String TAG = "JoySDK";
	/**
	 * Returned by getJoySDKVersionCode and sent as sdkVersion in getCommonInfo; it is separate
	 * from the channel SDK version that getSDKVersionCode reads from meta-data.
	 */
	private static final String JOY_SDK_VERSION = "1.0.0";

	private static JoySDKImpl instance;

	private Application application;
	private Activity context;
	private IJoySDKListener listener;
	private IActivityCallback activityCallback;
	/**
	 * Set only by loadParams and never null after it, since an app without meta-data gets an empty
	 * Bundle.
	 */
	private Bundle metaData;
	/**
	 * Null until onAppCreate or init has run loadParams; every settings getter dereferences it, so
	 * calling one earlier throws NullPointerException.
	 */
	private JoySDKParams sdkParams;
	/**
	 * Holds a token only after a successful verification; init, onLogout, onSwitchAccount and a
	 * failed verification set it back to null, and isAuth and getSDKUserID read it.
	 */
	private JoyToken tokenData;
	/**
	 * Bound to the main looper, so a runnable posted from any thread runs on the UI thread.
	 */
	private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

	private JoySDKImpl() {
	}

	public static JoySDKImpl getInstance() {
		if (instance == null) {
			instance = new JoySDKImpl();
		}
		return instance;
	}

	private void loadParams(Context ctx) {
		// Android fills ApplicationInfo.metaData only when GET_META_DATA is passed; without the
		// flag it would be null.
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			metaData = info.metaData != null ? info.metaData : new Bundle();
		} catch (PackageManager.NameNotFoundException e) {
			metaData = new Bundle();
		}
		// With an empty Bundle, each integer setting becomes 0 and each text setting becomes "".
		sdkParams = new JoySDKParams(metaData);
	}

	/**
	 * A new game activity starts with no verified user.
	 */
	@Override
	public void init(Activity context) {
		this.context = context;
		this.tokenData = null;
		// The settings are read only once: if onAppCreate has already loaded them, init keeps
		// them.
		if (sdkParams == null) {
			loadParams(context);
		}
		// This must come after the activity is stored, because JoyUser.init builds the plug-in
		// from getContext().
		JoyUser.getInstance().init();
	}

	@Override
	public void exitSDK() {
		JoyUser.getInstance().exit();
	}

	@Override
	public void onStart() {
		// Events that arrive before the channel registers through setActivityCallback are dropped,
		// not queued; the same holds for each forwarding method below.
		if (activityCallback != null) {
			activityCallback.onStart();
		}
	}

	@Override
	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	@Override
	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	@Override
	public void onStop() {
		if (activityCallback != null) {
			activityCallback.onStop();
		}
	}

	@Override
	public void onRestart() {
		if (activityCallback != null) {
			activityCallback.onRestart();
		}
	}

	@Override
	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (activityCallback != null) {
			activityCallback.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(intent);
		}
	}

	@Override
	public void onBackPressed() {
		if (activityCallback != null) {
			activityCallback.onBackPressed();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (activityCallback != null) {
			activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onCreate() {
		if (activityCallback != null) {
			activityCallback.onCreate();
		}
	}

	@Override
	public void onResult(int code, String msg) {
		Log.d(TAG, "onResult " + code + "," + msg);
		// With no listener set, the code is only logged.
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	/**
	 * Posts the channel's login info to the auth server on a worker thread and hands the verified
	 * token, or a failed one, to the listener on the main thread.
	 */
	@Override
	public void onLoginResult(final String UTokenInfo) {
		// The HTTP request runs on a new thread because Android refuses network I/O on the main
		// thread.
		new Thread(new Runnable() {
			public void run() {
				final JoyToken token = verify(UTokenInfo);
				// Handling of the result is posted to the main thread, so the change to tokenData
				// and the listener call both happen there.
				runOnMainThread(new Runnable() {
					public void run() {
						// A failed verification also discards any earlier verified token; the
						// listener gets the token either way and has to check isSuccess itself.
						tokenData = token.isSuccess() ? token : null;
						if (listener != null) {
							listener.onAuthResult(token);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Never throws: every failure, whether network, HTTP status, JSON or a state other than 1,
	 * gives the default token, whose isSuccess is false.
	 */
	private JoyToken verify(String extension) {
		HttpURLConnection conn = null;
		try {
			// For example, appID 100, channel 3, sub-channel 0 and extension {"uid":"7"} give
			// appID=100&channelID=3&subChannelID=0&extension=%7B%22uid%22%3A%227%22%7D; only the
			// extension is encoded because the other three are integers, and a null extension is
			// sent as an empty value.
			String body = "appID=" + getAppID() + "&channelID=" + getCurrChannel() + "&subChannelID="
					+ getCurrChannelSub() + "&extension=" + URLEncoder.encode(extension == null ? "" : extension, "UTF-8");
			conn = (HttpURLConnection) new URL(getAuthURL()).openConnection();
			// Connecting and reading each wait at most 10 seconds; a timeout throws and ends in a
			// failed token.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The whole body is written and its stream closed before getInputStream is called to
			// read the answer.
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// An HTTP error status makes getInputStream throw, so such answers end in the catch
			// below.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			int n;
			// Reads until read returns -1 at end of stream; the bytes are decoded only once, at
			// the end, so a UTF-8 character split across two chunks stays whole.
			while ((n = in.read(chunk)) > 0) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(buffer.toString("UTF-8"));
			// optInt gives 0 for a missing or non-numeric state, so only an explicit 1 counts as
			// success; msg is only logged.
			if (json.optInt("state") != 1) {
				Log.d(TAG, "auth failed: " + json.optString("msg"));
				return new JoyToken();
			}
			// getJSONObject and getInt throw when data or userID is missing, which ends in a
			// failed token; the other fields fall back to "".
			JSONObject data = json.getJSONObject("data");
			return new JoyToken(data.getInt("userID"), data.optString("username"), data.optString("sdkUserID"),
					data.optString("sdkUserName"), data.optString("token"), data.optString("extension"));
		} catch (Exception e) {
			Log.e(TAG, "auth failed", e);
			return new JoyToken();
		} finally {
			// Runs after success and after every failure path.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	public void onSwitchAccount(String callbackInfo) {
		// The old verified user is dropped before the game hears of the switch.
		tokenData = null;
		if (listener != null) {
			listener.onSwitchAccount(callbackInfo);
		}
	}

	@Override
	public void onLogout() {
		tokenData = null;
		if (listener != null) {
			listener.onLogout();
		}
	}

	@Override
	public void runOnMainThread(Runnable runnable) {
		mainThreadHandler.post(runnable);
	}

	@Override
	public void setActivityCallback(IActivityCallback activityCallback) {
		this.activityCallback = activityCallback;
	}

	@Override
	public void onAppCreate(Application application) {
		this.application = application;
		// Loading the settings here makes them available before any activity calls init.
		loadParams(application);
	}

	@Override
	public void onAppAttachBaseContext(Application application, Context base) {
		this.application = application;
	}

	@Override
	public void onAppConfigurationChanged(Application application, Configuration newConfig) {
	}

	@Override
	public Boolean isTestChannel() {
		// Returned boxed, because the interface declares Boolean.
		return sdkParams.isTestChannel();
	}

	@Override
	public Boolean isDebug() {
		return sdkParams.isDebug();
	}

	@Override
	public String getJoySDKVersionCode() {
		return JOY_SDK_VERSION;
	}

	@Override
	public Application getApplication() {
		return application;
	}

	@Override
	public Activity getContext() {
		return context;
	}

	@Override
	public void setSDKListener(IJoySDKListener listener) {
		this.listener = listener;
	}

	@Override
	public JoySDKParams getSDKParams() {
		return sdkParams;
	}

	@Override
	public Bundle getMetaData() {
		return metaData;
	}

	@Override
	public int getCurrChannel() {
		return sdkParams.getChannel();
	}

	@Override
	public int getCurrChannelSub() {
		return sdkParams.getChannelSub();
	}

	@Override
	public String getCurrentChannelName() {
		return sdkParams.getChannelName();
	}

	@Override
	public String getCurrentChannelSubName() {
		return sdkParams.getChannelSubName();
	}

	@Override
	public String getSDKExtension() {
		return sdkParams.getExtension();
	}

	@Override
	public int getAppID() {
		return sdkParams.getAppID();
	}

	@Override
	public String getAppKey() {
		return sdkParams.getAppKey();
	}

	@Override
	public String getAuthURL() {
		return sdkParams.getAuthURL();
	}

	@Override
	public JoyToken getUToken() {
		return tokenData;
	}

	@Override
	public String getSDKUserID() {
		// Null when no user is verified.
		return tokenData == null ? null : tokenData.getSdkUserId();
	}

	@Override
	public String getSDKVersionCode() {
		return sdkParams.getSdkVersionCode();
	}

	@Override
	public boolean isAuth() {
		return tokenData != null;
	}

	/**
	 * The app, channel and device facts as one JSON object.
	 */
	@Override
	public String getCommonInfo() {
		// Any exception while the object is being built, such as a JSONException, gives "{}"
		// instead of partial data.
		try {
			JSONObject json = new JSONObject();
			json.put("appID", getAppID());
			json.put("channelID", getCurrChannel());
			json.put("subChannelID", getCurrChannelSub());
			json.put("sdkVersion", getJoySDKVersionCode());
			json.put("deviceID", getDeviceID());
			json.put("mac", getMacAddress());
			json.put("imei", getImei());
			json.put("net", getNetworkType());
			json.put("model", Build.MODEL);
			json.put("os", Build.VERSION.RELEASE);
			return json.toString();
		} catch (Exception e) {
			return "{}";
		}
	}

	/**
	 * Prefers the game activity and falls back to the application; it is null before both init and
	 * onAppCreate.
	 */
	private Context anyContext() {
		return context != null ? context : application;
	}

	@Override
	public String getMacAddress() {
		try {
			WifiManager wifi = (WifiManager) anyContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// Empty rather than null when there is no connection info or no MAC.
			return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public String getDeviceID() {
		String id = Settings.Secure.getString(anyContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		// Empty rather than null, so getCommonInfo always puts a string.
		return id == null ? "" : id;
	}

	/**
	 * Empty where the system refuses the device id, as it does for apps since Android 10.
	 */
	@Override
	public String getImei() {
		try {
			TelephonyManager tm = (TelephonyManager) anyContext().getSystemService(Context.TELEPHONY_SERVICE);
			// Without phone-state permission this throws SecurityException, which the catch turns
			// into empty text.
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * WIFI, MOBILE or NONE.
	 */
	@Override
	public String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) anyContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both end up as NONE.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		// Every connected type other than Wi-Fi, for example Ethernet, is reported as MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
	}
}
