/*
 * Handles the server's friend list, fetched when a friend request arrives from remoteID. On
 * success it rebuilds Common.friends and upserts every profile into the Friends table. It then
 * stores the request as a last-message row with unread -1 and Common.firstMSG, but only if
 * remoteID is not in the list. On error it stores that row without checking. Whenever the row is
 * written, Command.newMsg is set to "1".
 */
package com.zalnora.smartcity;

import android.util.Log;

import com.zalnora.bean.Friends;
import com.zalnora.bean.LastMessage;
import com.zalnora.db.H5dbcaozuo;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.HashMap;
import java.util.List;

class FriendCheckCallback implements TIMValueCallBack<List<TIMUserProfile>>{

	private final String remoteID;
	private final String targetNickName;
	
	FriendCheckCallback(String remoteID,
			String targetNickName) {
		this.remoteID = remoteID;
		this.targetNickName = targetNickName;
	}

	@Override
	public void onError(int code, String desc) {
		Log.i("smartcity-debug","从服务器获取好友列表失败。无法得知是否已经是好友。直接把好友请求写入了数据库。");
		// Without the list an existing friendship cannot be ruled out, so the same request row
		// that onSuccess builds is written unconditionally.
		long timecurrentTimeSecounds =System.currentTimeMillis()/1000;
		LastMessage lm =new LastMessage();
		lm.setUserID(remoteID ); //朋友ID  或者群ID
		lm.setNickName(targetNickName);   //朋友名称，或者群名称
		lm.setUnread(-1);   //-1  表示请求好友加入
		lm.setLastMsg(Common.firstMSG);
		lm.setTime((int)timecurrentTimeSecounds);  //时间戳
		lm.setIsGroupMsg(0);
		H5dbcaozuo h5dbcz = new H5dbcaozuo();
		h5dbcz.insertOrUpdateL(lm);
		Command.newMsg="1";
	}

	@Override
	public void onSuccess(List<TIMUserProfile> tim_friends) {
		Log.i("smartcity-debug","获取好友列表成功。可以判断该请求的发送者是否已经是好友");

		boolean isMyFriend = false;
		//成功获取好友列表，并放入Common.friends
		Common.friends.clear();
		// Common.friends is cleared before this loop so it mirrors the fetched profiles. The loop
		// keeps going after a match, so every profile is still stored.
		for(TIMUserProfile aFriend:tim_friends){
			String uid_aFriend = aFriend.getIdentifier();
			String nickName_aFriend=aFriend.getNickName();
			HashMap<String,String> hmaf = new HashMap<String,String>();
			hmaf.put("userID",uid_aFriend);
			hmaf.put("nickName",nickName_aFriend);
			Common.friends.add(hmaf);
			Friends af = new Friends();
			af.setUserID(uid_aFriend);
			af.setNickName(nickName_aFriend);
			af.setJsonEx("");
			H5dbcaozuo dbcz = new H5dbcaozuo();
			dbcz.InsertOrUpdateF(af);
			//如果是好友之一，则不必存入lastmsg表。
			if(uid_aFriend!=null && uid_aFriend.equals(remoteID)){
				isMyFriend = true;
				Log.i("smartcity-debug","该加好友请求无效，已经是好友了");
			}
		}
		//把发送方写入lastmsg表，等待确认加为好友
		if(!isMyFriend){
			// Milliseconds are divided down to whole seconds before the int cast, e.g. 5,250 ms
			// becomes 5.
			long timecurrentTimeSecounds =System.currentTimeMillis()/1000;
			LastMessage lm =new LastMessage();
			lm.setUserID(remoteID ); //朋友ID  或者群ID
			lm.setNickName(targetNickName);   //朋友名称，或者群名称
			lm.setUnread(-1);   //-1  表示请求好友加入
			lm.setLastMsg(Common.firstMSG);
			lm.setTime((int)timecurrentTimeSecounds);  //时间戳
			lm.setIsGroupMsg(0);
			H5dbcaozuo h5dbcz = new H5dbcaozuo();
			h5dbcz.insertOrUpdateL(lm);
			Log.i("smartcity-debug", "该加好友请求 入库完成");
			Command.newMsg="1";
		}
	}
	

}
