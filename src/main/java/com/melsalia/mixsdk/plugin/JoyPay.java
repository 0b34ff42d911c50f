/*
 * The game's payment call, passed on to the channel's billing; the answer comes back through
 * JoySDK.onResult (10 paid, 11 not paid).
 */
package com.melsalia.mixsdk.plugin;

import com.melsalia.mixsdk.BaiduSDK;
import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.model.PayParams;

public class JoyPay {

	private static JoyPay instance;

	private JoyPay() {
	}

	public static JoyPay getInstance() {
		if (instance == null) {
			instance = new JoyPay();
		}
		return instance;
	}

	public void pay(PayParams data) {
		BaiduSDK.getInstance().pay(JoySDK.getInstance().getContext(), data);
	}
}
