/*
 * What the game asks the channel's billing to charge.
 */
package com.melsalia.mixsdk.model;

/**
 * A mutable holder filled through its setters, where fields left unset stay null or 0;
 * BaiduSDK.pay reads only the order id, price and product name, through the three getters here.
 */
public class PayParams {
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * Handed to BDGameSDK.pay as the float the game set, with no conversion or rounding here.
	 */
	private float price;
	private int buyNum;
	private int coinNum;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private int roleLevel;
	private String vip;
	/**
	 * Passed as the order id of the Baidu pay call; it stays null if the game never sets it.
	 */
	private String orderID;
	private String cpOrderId;
	private int ratio;
	private String extension;
	private String sdkExtension;

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * Read by BaiduSDK.pay and passed on as the product name.
	 */
	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setSdkExtension(String sdkExtension) {
		this.sdkExtension = sdkExtension;
	}
}
