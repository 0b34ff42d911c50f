/*
 * The result of verifying a channel login at the auth server.
 */
package com.melsalia.mixsdk.verify;

/**
 * There are no setters, so a token's values are fixed at construction and the token the listener
 * receives cannot be changed through this class.
 */
public class JoyToken {

	/**
	 * False unless the six-argument constructor ran; a failed token keeps userId 0 and null
	 * strings.
	 */
	private boolean success;
	private int userId;
	private String userName;
	private String sdkUserId;
	private String sdkUserName;
	private String token;
	private String extend;

	/**
	 * A failed verification.
	 */
	public JoyToken() {
	}

	public JoyToken(int userId, String userName, String sdkUserId, String sdkUserName, String token,
			String extend) {
		// This is the only place success is set, so any token built with data counts as verified.
		this.success = true;
		this.userId = userId;
		this.userName = userName;
		this.sdkUserId = sdkUserId;
		this.sdkUserName = sdkUserName;
		this.token = token;
		this.extend = extend;
	}

	public boolean isSuccess() {
		return success;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getSdkUserId() {
		return sdkUserId;
	}

	public String getSdkUserName() {
		return sdkUserName;
	}

	public String getToken() {
		return token;
	}

	public String getExtend() {
		return extend;
	}
}
