/*
 * Plain holder for one chat record; UserMessage extends it unchanged, and
 * Common.chatInfoOfcurRemoteUser keeps a list of these for the open conversation.
 */
package com.zalnora.bean;

/**
 * 聊天记录：Chat表的一行，字段名即列名。
 */
public class Chat {
	/**
	 * ID, isGroupMsg, remoteID and duration have setters only, so they can be filled here but not
	 * read back through this type.
	 */
	private int ID;
	private String userID;
	private int isSend;
	private int time;
	private int type;
	private String message;
	private int Status;
	private int isGroupMsg;
	private String remoteID;
	private int duration;

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public int getIsSend() {
		return isSend;
	}

	public void setIsSend(int isSend) {
		this.isSend = isSend;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int Status) {
		this.Status = Status;
	}

	public void setIsGroupMsg(int isGroupMsg) {
		this.isGroupMsg = isGroupMsg;
	}

	public void setRemoteID(String remoteID) {
		this.remoteID = remoteID;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
