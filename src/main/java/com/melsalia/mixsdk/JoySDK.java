/*
 * Singleton facade whose methods each forward to an IJoySDK implementation reached through a
 * java.lang.reflect dynamic proxy. The first getInstance call builds both the facade and the
 * proxy, and every later call reuses them. Each instance method passes its arguments and return
 * value through the proxy's handler unchanged. Get the facade with getInstance before calling
 * anything else, because impInstance stays null until then.
 */
package com.melsalia.mixsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melsalia.mixsdk.listener.IActivityCallback;
import com.melsalia.mixsdk.listener.IJoySDK;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.proxy.JoySDKInvocationHandler;
import com.melsalia.mixsdk.verify.JoyToken;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class JoySDK {

	/**
	 * Lazily created facade, assigned together with impInstance on the first getInstance call.
	 */
	private static JoySDK mJoy;
	/**
	 * Proxy that every facade method calls; each call goes through the InvocationHandler built
	 * around the implementation.
	 */
	private static IJoySDK impInstance;

	private JoySDK() {

	}

	public static JoySDK getInstance() {
		// Setup runs only once, so later calls return the same facade and keep the first proxy.
		if (mJoy == null) {
			mJoy = new JoySDK();
			// all calls go through a dynamic proxy wrapping the real implementation
			IJoySDK imp = JoySDKImpl.getInstance();
			InvocationHandler handler = new JoySDKInvocationHandler(imp);
			// getInterfaces lists only the interfaces the implementation class declares itself, so
			// the cast to IJoySDK works only if that class names IJoySDK directly.
			impInstance = (IJoySDK) Proxy.newProxyInstance(
					imp.getClass().getClassLoader(), imp.getClass()
							.getInterfaces(), handler);
		}
		return mJoy;
	}

	/**
	 * Hands the activity on unchanged; the lifecycle methods below forward in the same way.
	 */
	public void init(Activity context) {
		impInstance.init(context);
	}

	public void exitSDK() {
		impInstance.exitSDK();
	}

	public void onStart() {
		impInstance.onStart();
	}

	public void onResume() {
		impInstance.onResume();
	}

	public void onPause() {
		impInstance.onPause();
	}

	public void onStop() {
		impInstance.onStop();
	}

	public void onRestart() {
		impInstance.onRestart();
	}

	public void onDestroy() {
		impInstance.onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		impInstance.onActivityResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		impInstance.onConfigurationChanged(newConfig);
	}

	public void onNewIntent(Intent intent) {
		impInstance.onNewIntent(intent);
	}

	public void onBackPressed() {
		impInstance.onBackPressed();
	}

	public void onResult(int code, String msg) {
		impInstance.onResult(code, msg);
	}

	/**
	 * Forwards the token info string unchanged.
	 */
	public void onLoginResult(String UTokenInfo) {
		impInstance.onLoginResult(UTokenInfo);
	}

	public void onSwitchAccount(String callbackInfo) {
		impInstance.onSwitchAccount(callbackInfo);
	}

	public void onLogout() {
		impInstance.onLogout();
	}

	public void runOnMainThread(Runnable runnable) {
		impInstance.runOnMainThread(runnable);
	}

	public void setActivityCallback(IActivityCallback activityCallback) {
		impInstance.setActivityCallback(activityCallback);
	}

	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		impInstance.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
	}

	public void onCreate() {
		impInstance.onCreate();
	}

	/**
	 * Called from JoyApplication.onCreate after its Baidu parent has initialized the Baidu SDK.
	 */
	public void onAppCreate(Application application) {
		impInstance.onAppCreate(application);
	}

	/**
	 * Called from JoyApplication.attachBaseContext after the base context is attached; Android
	 * runs this before the application's onCreate.
	 */
	public void onAppAttachBaseContext(Application application, Context base) {
		impInstance.onAppAttachBaseContext(application, base);
	}

	public void onAppConfigurationChanged(Application application,
			Configuration newConfig) {
		impInstance.onAppConfigurationChanged(application, newConfig);
	}

	/**
	 * Returns a boxed Boolean, so a caller that unboxes it in a plain condition throws if the
	 * implementation returns null.
	 */
	public Boolean isTestChannel() {
		return impInstance.isTestChannel();
	}

	public Boolean isDebug() {
		return impInstance.isDebug();
	}

	public String getJoySDKVersionCode() {
		return impInstance.getJoySDKVersionCode();
	}

	public Application getApplication() {
		return impInstance.getApplication();
	}

	public Activity getContext() {
		return impInstance.getContext();
	}

	public void setSDKListener(IJoySDKListener listener) {
		impInstance.setSDKListener(listener);
	}

	/**
	 * BaiduUser reads these parameters in its constructor to initialize BaiduSDK.
	 */
	public JoySDKParams getSDKParams() {
		return impInstance.getSDKParams();
	}

	public Bundle getMetaData() {
		return impInstance.getMetaData();
	}

	public int getCurrChannel() {
		return impInstance.getCurrChannel();
	}

	public int getCurrChannelSub() {
		return impInstance.getCurrChannelSub();
	}

	public String getCurrentChannelName() {
		return impInstance.getCurrentChannelName();
	}

	public String getCurrentChannelSubName() {
		return impInstance.getCurrentChannelSubName();
	}

	public String getSDKExtension() {
		return impInstance.getSDKExtension();
	}

	public int getAppID() {
		return impInstance.getAppID();
	}

	public String getAppKey() {
		return impInstance.getAppKey();
	}

	public String getAuthURL() {
		return impInstance.getAuthURL();
	}

	public JoyToken getUToken() {
		return impInstance.getUToken();
	}

	public String getSDKUserID() {
		return impInstance.getSDKUserID();
	}

	public String getSDKVersionCode() {
		return impInstance.getSDKVersionCode();
	}

	public boolean isAuth() {
		return impInstance.isAuth();
	}

	public String getCommonInfo() {
		return impInstance.getCommonInfo();
	}

	public String getMacAddress() {
		return impInstance.getMacAddress();
	}

	public String getDeviceID() {
		return impInstance.getDeviceID();
	}

	public String getImei() {
		return impInstance.getImei();
	}

	public String getNetworkType() {
		return impInstance.getNetworkType();
	}

}
