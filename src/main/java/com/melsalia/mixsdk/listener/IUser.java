/*
 * A channel's account plug-in, driven by JoyUser.
 */
package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.model.UserExtraData;

public interface IUser {

	void login();

	void logout();

	void switchLogin();

	void exit();

	void submitExtraData(UserExtraData extraData);

	String getSdkExt();

	boolean isSupportMethod(String methodName);
}
