/*
 * Runs once an incoming voice message has been saved to soundFilePath. It inserts a received Chat
 * row of type 2 and updates the last-message row for remoteID with "[语音]" as its text. When
 * another chat is open, it then raises unread and sets Command.newMsg to "1". When remoteID is the
 * open chat, it appends the stored row to Common.chatInfoOfcurRemoteUser under Common.lock.
 */
package com.zalnora.smartcity;

import android.content.ContentValues;
import android.util.Log;

import com.zalnora.bean.Chat;
import com.zalnora.bean.LastMessage;
import com.zalnora.db.DBOpenHelper;
import com.zalnora.db.H5dbcaozuo;
import com.tencent.TIMCallBack;

class VoiceSaveCallback implements TIMCallBack{
	private final String sender;
	private final int timestamp;
	private final String soundFilePath;
	private final int voiceLength;
	private final int isGroupMsg;
	private final String remoteID;
	
	VoiceSaveCallback(String sender,
			int timestamp, String soundFilePath, int voiceLength,
			int isGroupMsg, String remoteID) {
		this.sender = sender;
		this.timestamp = timestamp;
		this.soundFilePath = soundFilePath;
		this.voiceLength = voiceLength;
		this.isGroupMsg = isGroupMsg;
		this.remoteID = remoteID;
	}

	@Override
	public void onError(int code, String desc) {
		// Only logs the save failure; the voice message is not recorded in Chat or the
		// last-message table.
		String error = "音频文件保存失败\r\n" +
                "code:" + String.valueOf(code) + "\r\n" +
                "desc:" + desc;
		Log.i( "smartcity-debug", error);
	}

	@Override
	public void onSuccess() {
		//'把语音消息写入到数据库'
		String processMsg = "音频文件保存成功";
		Log.i("smartcity-debug",processMsg);
		
		ContentValues cvs = new ContentValues();
		cvs.put("userID", sender);
		cvs.put("isSend", 0);  //0-接收  1-发送
		cvs.put("time", timestamp);  //消息时间戳
		cvs.put("type", 2);      //消息类型：     0- txt  1-image   2-voice   3-video
		// Path and duration share one column joined by a semicolon, e.g. path p with length 12 is
		// stored as "p;12"; the in-memory Chat below is built with the same string.
		cvs.put("message",soundFilePath+";"+String.valueOf(voiceLength));     //消息内容或图片/语音/视频本地路径
		cvs.put("Status", 1);    //消息状态：0-取消  1-成功  2-失败
		cvs.put("isGroupMsg", isGroupMsg);  //1-是群聊天   0-非群聊天
		cvs.put("remoteID", remoteID);   //保存好友ID 或者 群聊天ID
		DBOpenHelper db = new DBOpenHelper(Common.context, Common.dataBasePath);
		db.insert("Chat", cvs);
		
		//更新lastmsg和number
		//根据用户是否在朋友列表中，原始的聊天列表中更新信息
		String target_nickName = Functions.GetNickName(remoteID,isGroupMsg);
		LastMessage lm =new LastMessage();
		lm.setUserID(remoteID); //朋友ID
		H5dbcaozuo h5dbcz = new H5dbcaozuo();
		String str_unread = h5dbcz.quunread(lm);  //找到这个朋友对应的未读数量
		// quunread returns the count as text, which Integer.parseInt turns into an int; text that
		// is not a decimal number makes it throw.
		int unread = Integer.parseInt(str_unread); 
		// Unread grows only when this chat is not the one open on screen: a stored 3 becomes 4,
		// while for the open chat it stays 3.
		if(!Command.curRemoteUser.equals(remoteID))
		{
			unread++;
		}
		lm.setNickName(target_nickName);
		lm.setUnread(unread);
		lm.setLastMsg("[语音]");
		lm.setTime(timestamp);  //时间戳
		lm.setIsGroupMsg(isGroupMsg);
		h5dbcz.insertOrUpdateL(lm);
		// The same open-chat test picks one of two outcomes: a flag for the chat list, or a direct
		// append to the open chat's messages.
		if(!Command.curRemoteUser.equals(remoteID)){
			Command.newMsg="1";
		} else {
			//找到了可以立即在UI上展示数据。
			Chat chatInfo =new Chat();
			chatInfo.setUserID(sender);
			chatInfo.setIsSend(0);  //0-接收  1-发送
			chatInfo.setTime(timestamp);  //消息时间戳
			chatInfo.setType(2);      //消息类型：     0- txt  1-image   2-voice   3-video
			chatInfo.setMessage(soundFilePath+";"+String.valueOf(voiceLength));     //消息内容或图片/语音/视频本地路径
			chatInfo.setStatus(1);    //消息状态：0-取消  1-成功  2-失败
			chatInfo.setIsGroupMsg(isGroupMsg);  //1-是群聊天   0-非群聊天
			chatInfo.setRemoteID(remoteID);   //保存好友ID 或者 群聊天ID
			// The query result replaces chatInfo, so the object added to the open chat's list is
			// the one read back from the database.
			chatInfo = h5dbcz.queryChat(chatInfo);  //查询后，立即在列表上显示数据
			try {
				// The open chat's list is shared, so the add happens while Common.lock is held.
				Common.lock.acquire();
				Common.chatInfoOfcurRemoteUser.add(chatInfo);
				Common.lock.release();
			} catch (Exception e) {
			}
			
		}
	}

}
