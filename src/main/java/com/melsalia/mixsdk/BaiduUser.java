/*
 * User adapter that passes login, logout and exit straight to the BaiduSDK singleton, which it
 * initializes with JoySDK's parameters when constructed.
 */
package com.melsalia.mixsdk;

import android.app.Activity;

import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.utils.Arrays;

public class BaiduUser extends JoyUserAdapter implements IUser{

	/**
	 * Only these three names make isSupportMethod return true.
	 */
	private String[] supportedMethods = {"login", "logout", "exit"};
	private Activity context;
	
	
	public BaiduUser(Activity context)
	{
		this.context = context;
		// Initialization happens in the constructor, so BaiduSDK is ready before any login call.
		BaiduSDK.getInstance().initSDK(this.context, JoySDK.getInstance().getSDKParams());
	}
	
	
	@Override
	public void login() {
		BaiduSDK.getInstance().login(context);
	}

	
	@Override
	public void logout() {				
		BaiduSDK.getInstance().logout();
	}

	
	@Override
	public void exit() {
		BaiduSDK.getInstance().exit();
	}

	
	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

}
