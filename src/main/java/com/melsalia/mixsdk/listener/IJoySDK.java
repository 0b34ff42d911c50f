/*
 * The SDK implementation behind the JoySDK facade; JoySDK reaches it through a dynamic proxy, so
 * every facade method has the same signature here.
 */
package com.melsalia.mixsdk.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.verify.JoyToken;

/**
 * JoySDKImpl is the implementation, and the proxy's handler invokes each method on it by
 * reflection, so a method added here must also be implemented there.
 */
public interface IJoySDK {

	/**
	 * Stores the game activity, clears any verified user and creates the channel's account
	 * plug-in.
	 */
	void init(Activity context);

	void exitSDK();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onRestart();

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onConfigurationChanged(Configuration newConfig);

	void onNewIntent(Intent intent);

	void onBackPressed();

	void onResult(int code, String msg);

	/**
	 * Returns at once; the verified token reaches the listener later through onAuthResult, on the
	 * main thread.
	 */
	void onLoginResult(String UTokenInfo);

	void onSwitchAccount(String callbackInfo);

	void onLogout();

	/**
	 * Posts the runnable rather than running it, so it executes later even when called on the main
	 * thread.
	 */
	void runOnMainThread(Runnable runnable);

	void setActivityCallback(IActivityCallback activityCallback);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onCreate();

	void onAppCreate(Application application);

	void onAppAttachBaseContext(Application application, Context base);

	void onAppConfigurationChanged(Application application, Configuration newConfig);

	/**
	 * These two return a boxed Boolean, unlike isAuth, which returns a primitive.
	 */
	Boolean isTestChannel();

	Boolean isDebug();

	String getJoySDKVersionCode();

	Application getApplication();

	Activity getContext();

	void setSDKListener(IJoySDKListener listener);

	JoySDKParams getSDKParams();

	Bundle getMetaData();

	int getCurrChannel();

	int getCurrChannelSub();

	String getCurrentChannelName();

	String getCurrentChannelSubName();

	String getSDKExtension();

	int getAppID();

	String getAppKey();

	String getAuthURL();

	JoyToken getUToken();

	String getSDKUserID();

	String getSDKVersionCode();

	boolean isAuth();

	/**
	 * Gives JSON text of app, channel and device facts, or "{}" when it cannot be built.
	 */
	String getCommonInfo();

	String getMacAddress();

	String getDeviceID();

	String getImei();

	String getNetworkType();
}
