/*
 * A role report for the channel; dataType tells which event: 1 enter server, 2 create role,
 * 3 enter game, 4 level up, 5 leave game.
 */
package com.melsalia.mixsdk.model;

/**
 * A mutable holder filled by the game; JoyUser.submitExtraData logs the type, role id, name and
 * level and the server id through the getters here, then passes the whole object to the channel
 * plug-in.
 */
public class UserExtraData {
	/**
	 * Stays 0 until setDataType runs, which is outside the five event codes.
	 */
	private int dataType;
	private String roleID;
	private String roleName;
	/**
	 * The role level is text, while serverID, moneyNum and vipLevel are ints, so setRoleLevel
	 * takes a String.
	 */
	private String roleLevel;
	/**
	 * Logged as a number by submitExtraData; a server id that was never set shows as 0.
	 */
	private int serverID;
	private String serverName;
	private int moneyNum;
	private int vipLevel;
	/**
	 * Held as a long; no unit is applied or checked here.
	 */
	private long createRoleTime;
	private String friend;
	private int professionId;
	private String profession;
	private String gender;
	private int power;
	private int partyid;
	private String partyname;
	private int partyroleid;
	private String partyrolename;

	/**
	 * Read by JoyUser for its log line.
	 */
	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setCreateRoleTime(long createRoleTime) {
		this.createRoleTime = createRoleTime;
	}

	public void setFriend(String friend) {
		this.friend = friend;
	}

	public void setProfessionId(int professionId) {
		this.professionId = professionId;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public void setPartyid(int partyid) {
		this.partyid = partyid;
	}

	public void setPartyname(String partyname) {
		this.partyname = partyname;
	}

	public void setPartyroleid(int partyroleid) {
		this.partyroleid = partyroleid;
	}

	public void setPartyrolename(String partyrolename) {
		this.partyrolename = partyrolename;
	}
}
