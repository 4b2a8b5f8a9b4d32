/*
 * Plain holder for one friend; the JSON extra lives in Ex and is reached through getJsonEx and
 * setJsonEx, which GetFriendListCallback sets to "" on every sync.
 */
package com.zalnora.bean;

/**
 * 好友：Friends表的一行，字段名即列名（Ex为扩展信息的json）。
 */
public class Friends {
	private String userID;
	private String nickName;
	private String Ex;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getJsonEx() {
		return Ex;
	}

	public void setJsonEx(String Ex) {
		this.Ex = Ex;
	}
}
