/*
 * Plain holder for one recent-contact entry, the element type of
 * Command.GetRecentChatFriendsList.out_RecentChatFriendsList; every field except ID has both a
 * getter and a setter.
 */
package com.zalnora.bean;

/**
 * 最近联系人：LastMessage表的一行，字段名即列名。
 */
public class LastMessage {
	private int ID;
	private String userID;
	private String nickName;
	private int unread;
	private String lastMsg;
	private int time;
	private int isGroupMsg;

	/**
	 * Spelled setId, unlike setID in Chat, FriendGroup and UserSig, and there is no getter, so ID
	 * is write-only through this type.
	 */
	public void setId(int ID) {
		this.ID = ID;
	}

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

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public String getLastMsg() {
		return lastMsg;
	}

	public void setLastMsg(String lastMsg) {
		this.lastMsg = lastMsg;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getIsGroupMsg() {
		return isGroupMsg;
	}

	public void setIsGroupMsg(int isGroupMsg) {
		this.isGroupMsg = isGroupMsg;
	}
}
