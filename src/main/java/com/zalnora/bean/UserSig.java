/*
 * Plain holder for one stored user signature with its userID and creation time; createTime is an
 * int of seconds, the same form Functions.GetTimestamp returns, so the two can be subtracted
 * directly.
 */
package com.zalnora.bean;

/**
 * 用户签名：UserSig表的一行，字段名即列名。createTime以秒计。
 */
public class UserSig {
	private int ID;
	private String userID;
	private String userSig;
	private int createTime;

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserSig() {
		return userSig;
	}

	public void setUserSig(String userSig) {
		this.userSig = userSig;
	}

	public int getCreateTime() {
		return createTime;
	}

	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}
}
