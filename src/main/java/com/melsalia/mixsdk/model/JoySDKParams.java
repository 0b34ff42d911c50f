/*
 * The SDK settings, read from the application's meta-data (keys JoySDK_*).
 */
package com.melsalia.mixsdk.model;

import android.os.Bundle;

/**
 * Every field is final and set once by the constructor, so a loaded settings object never changes.
 */
public class JoySDKParams {

	private final int channel;
	private final int channelSub;
	private final String channelName;
	private final String channelSubName;
	private final int appID;
	private final String appKey;
	private final String authURL;
	private final boolean debug;
	private final boolean testChannel;
	private final String extension;
	private final String sdkVersionCode;

	/**
	 * A null Bundle is accepted and gives 0 for each number and "" for each text setting.
	 */
	public JoySDKParams(Bundle metaData) {
		channel = getInt(metaData, "JoySDK_Channel");
		channelSub = getInt(metaData, "JoySDK_ChannelSub");
		channelName = getString(metaData, "JoySDK_ChannelName");
		channelSubName = getString(metaData, "JoySDK_ChannelSubName");
		appID = getInt(metaData, "JoySDK_AppID");
		appKey = getString(metaData, "JoySDK_AppKey");
		authURL = getString(metaData, "JoySDK_AuthURL");
		// parseBoolean is true only for "true" in any letter case: a meta-data true stored as a
		// Boolean becomes "true" and gives true, while a missing key, "yes" or "1" give false.
		debug = Boolean.parseBoolean(getString(metaData, "JoySDK_Debug"));
		testChannel = Boolean.parseBoolean(getString(metaData, "JoySDK_TestChannel"));
		extension = getString(metaData, "JoySDK_Extension");
		sdkVersionCode = getString(metaData, "JoySDK_SDKVersionCode");
	}

	/**
	 * aapt stores a meta-data value as a number, a boolean or text depending on how it reads, so
	 * values are taken as text; a missing key gives "".
	 */
	private static String getString(Bundle metaData, String key) {
		// Bundle.get returns the value whatever type aapt gave it, and String.valueOf turns it
		// into text.
		Object value = metaData == null ? null : metaData.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	/**
	 * For example, a stored Integer 1001 becomes "1001" and then 1001; a missing key gives "",
	 * which fails to parse and yields 0, as does any text that is not a whole number.
	 */
	private static int getInt(Bundle metaData, String key) {
		try {
			return Integer.parseInt(getString(metaData, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int getChannel() {
		return channel;
	}

	public int getChannelSub() {
		return channelSub;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getChannelSubName() {
		return channelSubName;
	}

	public int getAppID() {
		return appID;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAuthURL() {
		return authURL;
	}

	public boolean isDebug() {
		return debug;
	}

	public boolean isTestChannel() {
		return testChannel;
	}

	public String getExtension() {
		return extension;
	}

	public String getSdkVersionCode() {
		return sdkVersionCode;
	}
}
