/*
 * Receives the downloaded bytes of an incoming image and acts only when type is 0. It writes the
 * bytes to thumbPath and inserts a received Chat row of type 1 pointing at that path. It then
 * updates the last-message row for remoteID with the nickname from Functions.GetNickName. If
 * remoteID is not the chat open in Command.curRemoteUser, unread is raised and Command.newMsg is
 * set to "1". Otherwise the stored row is read back and appended to Common.chatInfoOfcurRemoteUser
 * under Common.lock.
 */
package com.zalnora.smartcity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.util.Log;

import com.zalnora.bean.Chat;
import com.zalnora.bean.LastMessage;
import com.zalnora.db.DBOpenHelper;
import com.zalnora.db.H5dbcaozuo;
import com.tencent.TIMValueCallBack;

class ImageCallback implements TIMValueCallBack<byte[]>{

	private final int type;
	private final String thumbPath;
	private final String sender;
	private final int timestamp;
	private final int isGroupMsg;
	private final String remoteID;
	
	ImageCallback(int type, String thumbPath, String sender,
			int timestamp, int isGroupMsg, String remoteID) {
		this.type = type;
		this.thumbPath = thumbPath;
		this.sender = sender;
		this.timestamp = timestamp;
		this.isGroupMsg = isGroupMsg;
		this.remoteID = remoteID;
	}

	@Override
	public void onError(int code, String desc) {
		// Only logs; no file is written and no Chat or last-message row is created for this image.
		String error = "getImage failed\r\n" +
                "code:" + String.valueOf(code) + "\r\n" +
                "desc:" + desc;
		Log.i( "smartcity-debug", error);
	}

	@SuppressLint("SdCardPath")
	@Override
	public void onSuccess(byte[] data) {
		// Any other type value leaves the callback with nothing stored.
		if(type==0)
		{
			//将bytes数据写入图片文件
			Functions.WriteBytesToFile(thumbPath,data); 
			//聊天记录写入数据库
			ContentValues cvs = new ContentValues();
			cvs.put("userID", sender);
			cvs.put("isSend", 0);  //0-接收  1-发送
			cvs.put("time", timestamp);  //消息时间戳
			cvs.put("type", 1);      //消息类型：     0- txt  1-image   2-voice   3-video
			cvs.put("message",thumbPath);     //消息内容或图片/语音/视频本地路径
			cvs.put("Status", 1);    //消息状态：0-取消  1-成功  2-失败
			cvs.put("isGroupMsg", isGroupMsg);  //1-是群聊天   0-非群聊天
			cvs.put("remoteID", remoteID);   //保存好友ID 或者 群聊天ID
			DBOpenHelper db = new DBOpenHelper(Common.context, Common.dataBasePath);
			db.insert("Chat", cvs);
			
			//根据用户是否在好友列表中，原始的聊天列表中更新信息
			String target_nickName = Functions.GetNickName(remoteID,isGroupMsg);
			LastMessage lm =new LastMessage();
			lm.setUserID(remoteID); //朋友ID
			H5dbcaozuo h5dbcz = new H5dbcaozuo();
			// quunread returns the count as text, which Integer.parseInt turns into an int; text
			// that is not a decimal number makes it throw.
			String str_unread = h5dbcz.quunread(lm);  //找到这个朋友对应的未读数量
			int unread = Integer.parseInt(str_unread); 
			// Unread grows only when this chat is not the one open on screen: a stored 3 becomes
			// 4, while for the open chat it stays 3.
			if(!Command.curRemoteUser.equals(remoteID))
			{
				unread++;
			}
			lm.setNickName(target_nickName);
			lm.setUnread(unread);
			lm.setLastMsg("图片");
			lm.setTime(timestamp);  //时间戳
			lm.setIsGroupMsg(isGroupMsg);
			h5dbcz.insertOrUpdateL(lm);
			if(!Command.curRemoteUser.equals(remoteID)){
				Command.newMsg="1";
			} else {
				//找到了可以立即在UI上展示数据。
				Chat chatInfo =new Chat();
				chatInfo.setUserID(sender);
				chatInfo.setIsSend(0);  //0-接收  1-发送
				chatInfo.setTime(timestamp);  //消息时间戳
				chatInfo.setType(1);      //消息类型：     0- txt  1-image   2-voice   3-video
				chatInfo.setMessage(thumbPath);     //消息内容或图片/语音/视频本地路径
				chatInfo.setStatus(1);    //消息状态：0-取消  1-成功  2-失败
				chatInfo.setIsGroupMsg(isGroupMsg);  //1-是群聊天   0-非群聊天
				chatInfo.setRemoteID(remoteID);   //保存好友ID 或者 群聊天ID
				// The query result replaces chatInfo, so the object added to the open chat's list
				// is the one read back from the database.
				chatInfo = h5dbcz.queryChat(chatInfo);  //查询后，立即在列表上显示数据
				try {
					// The open chat's list is shared, so the add happens while Common.lock is
					// held.
					Common.lock.acquire();
					Common.chatInfoOfcurRemoteUser.add(chatInfo);
					Common.lock.release();
				} catch (Exception e) {
				}
				
			}
		}
	}

}
