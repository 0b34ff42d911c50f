/*
 * The game's account calls, passed on to the channel's account plug-in that init creates. Before
 * init every call does nothing and nothing is supported.
 */
package com.melsalia.mixsdk.plugin;

import android.util.Log;

import com.melsalia.mixsdk.BaiduUser;
import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.model.UserExtraData;

public class JoyUser {

	private static JoyUser instance;

	private IUser userPlugin;

	private JoyUser() {
	}

	public static JoyUser getInstance() {
		if (instance == null) {
			instance = new JoyUser();
		}
		return instance;
	}

	/**
	 * Creates the channel's plug-in for the game activity that JoySDK holds.
	 */
	public void init() {
		userPlugin = new BaiduUser(JoySDK.getInstance().getContext());
	}

	public boolean isSupport(String method) {
		return userPlugin != null && userPlugin.isSupportMethod(method);
	}

	public void login() {
		if (userPlugin != null) {
			userPlugin.login();
		}
	}

	public void logout() {
		if (userPlugin != null) {
			userPlugin.logout();
		}
	}

	public void switchLogin() {
		if (userPlugin != null) {
			userPlugin.switchLogin();
		}
	}

	public void exit() {
		if (userPlugin != null) {
			userPlugin.exit();
		}
	}

	public String getSdkExt() {
		return userPlugin == null ? null : userPlugin.getSdkExt();
	}

	public void submitExtraData(UserExtraData extraData) {
		if (userPlugin != null) {
			Log.d("JoyUser", "submitExtraData type=" + extraData.getDataType() + " role=" + extraData.getRoleID()
					+ "," + extraData.getRoleName() + ",lv" + extraData.getRoleLevel() + " server=" + extraData.getServerID());
			userPlugin.submitExtraData(extraData);
		}
	}
}
