/*
 * Handles the friend list fetched after sender has become a friend. It rebuilds Common.friends and
 * upserts each profile into the Friends table. When sender is in the list, it writes a
 * last-message row with unread 0, the server-side nickname and Common.firstMSG, then sets
 * Command.newMsg to "1". On error it only logs and changes nothing.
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

class FriendListCallback implements TIMValueCallBack<List<TIMUserProfile>>{

	private final String sender;
	
	FriendListCallback(String sender) {
		this.sender = sender;
	}

	@Override
	public void onError(int code, String desc) {
		Log.i("smartcity-debug","对方已添加为好友，但获取朋友列表出错。");
	}

	@Override
	public void onSuccess(List<TIMUserProfile> tim_friends) {
		Common.friends.clear();
		// Set only on a match, so Command.newMsg stays unchanged when sender is absent from the
		// fetched list.
		boolean needToNote = false;
		for(TIMUserProfile tim_userProfile: tim_friends)
		{
			String uid =tim_userProfile.getIdentifier();
			String nickName =tim_userProfile.getNickName();
			HashMap<String,String> aFriend = new HashMap<String,String>();
			aFriend.put("userID",uid);
			aFriend.put("nickName",nickName);
			Common.friends.add(aFriend);
			Friends af = new Friends();
			af.setUserID(uid);
			af.setNickName(nickName);
			af.setJsonEx("");
			H5dbcaozuo dbcz = new H5dbcaozuo();
			dbcz.InsertOrUpdateF(af);
			// A null identifier never matches, yet its profile is still stored above.
			if(uid!=null && uid.equals(sender))
			{
				long timecurrentTimeSecounds =System.currentTimeMillis()/1000;
				LastMessage lm =new LastMessage();
				lm.setUserID(sender); //朋友ID
				lm.setNickName(nickName);   //朋友名称
				lm.setUnread(0);
				lm.setLastMsg(Common.firstMSG);
				lm.setTime((int)timecurrentTimeSecounds);  //时间戳
				lm.setIsGroupMsg(0);
				H5dbcaozuo h5dbcz = new H5dbcaozuo();
				h5dbcz.insertOrUpdateL(lm);
				needToNote = true;
			}
		}
		
		if(needToNote){
			Command.newMsg="1";
		}
	}

	

}
