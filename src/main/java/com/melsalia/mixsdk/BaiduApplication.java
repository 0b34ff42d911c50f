/*
 * Application subclass that initializes the Baidu game SDK with itself when the process starts.
 */
package com.melsalia.mixsdk;

import android.app.Application;

import com.baidu.gamesdk.BDGameSDK;

public class BaiduApplication extends Application{

	@Override
	public void onCreate() {

		super.onCreate();
		
		BDGameSDK.initApplication(this);
	}
}
