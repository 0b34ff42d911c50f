/*
 * Base for channel account plug-ins: every call does nothing until a channel overrides it, and the
 * SDK extension is the one from the SDK settings.
 */
package com.melsalia.mixsdk;

import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.model.UserExtraData;

public abstract class JoyUserAdapter implements IUser {

	@Override
	public void login() {
	}

	@Override
	public void logout() {
	}

	@Override
	public void switchLogin() {
	}

	@Override
	public void exit() {
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
	}

	@Override
	public String getSdkExt() {
		return JoySDK.getInstance().getSDKExtension();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return false;
	}
}
