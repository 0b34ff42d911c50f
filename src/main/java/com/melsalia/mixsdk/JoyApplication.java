/*
 * Application subclass that keeps the Baidu startup from its parent and relays attach, create and
 * configuration-change events to JoySDK.
 */
package com.melsalia.mixsdk;

import android.content.Context;
import android.content.res.Configuration;

public class JoyApplication extends BaiduApplication {

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		JoySDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs after super.onCreate, so the Baidu application init always comes before JoySDK's.
		JoySDK.getInstance().onAppCreate(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		JoySDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}

	@Override
	public void onTerminate() {
	}

}
