/*
 * What the SDK reports back to the game: result codes, the verified login, logout and account
 * switch.
 */
package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.verify.JoyToken;

public interface IJoySDKListener {

	void onResult(int code, String msg);

	void onAuthResult(JoyToken token);

	void onLogout();

	void onSwitchAccount(String oldUid);
}
