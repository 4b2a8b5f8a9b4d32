/*
 * Plain holder for one group-of-friends record: an ID that can be set but not read back here, the
 * owning userID, and the groupName.
 */
package com.zalnora.bean;

/**
 * 好友分组：FriendGroup表的一行，字段名即列名。
 */
public class FriendGroup {
	private int ID;
	private String userID;
	private String groupName;

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
