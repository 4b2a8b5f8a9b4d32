/*
 * Receives the SDK's friend list and mirrors it into three places, Common.friends,
 * Command.GetFriendList.out_userID_friendList and one upserted database row per friend, while
 * reporting progress through out_ret_action.
 */
package com.zalnora.smartcity;

import com.zalnora.bean.Friends;
import com.zalnora.db.H5dbcaozuo;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.HashMap;
import java.util.List;

/**
 * Sets out_ret_action to "0" on error, "2" while rebuilding and "1" when done.
 */
class GetFriendListCallback implements
		TIMValueCallBack<List<TIMUserProfile>> {
	final Runnable outer;

	GetFriendListCallback(Runnable outer) {
		this.outer = outer;
	}

	public void onError(int code, String desc) {
		// On error the lists and the database are left as they were.
		Command.GetFriendList.out_ret_action = "0";
	}

	public void onSuccess(List<TIMUserProfile> tim_friends) {
		// Set before the clear, so a poller never mistakes the rebuild in progress for a finished
		// result.
		Command.GetFriendList.out_ret_action = "2";

		// Common.friends is rebuilt, but out_userID_friendList is only appended to, so repeated
		// calls add the IDs again. Each friend is upserted with an empty JsonEx.
		Common.friends.clear();

		for (TIMUserProfile tim_usrPro : tim_friends) {
			String usrID = tim_usrPro.getIdentifier();
			String usrNickName = tim_usrPro.getNickName();
			Command.GetFriendList.out_userID_friendList.add(usrID);

			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("userID", usrID);
			hm.put("nickName", usrNickName);
			Common.friends.add(hm);

			Friends af = new Friends();
			af.setUserID(usrID);
			af.setNickName(usrNickName);
			af.setJsonEx("");

			H5dbcaozuo dbcz = new H5dbcaozuo();
			dbcz.InsertOrUpdateF(af);
		}
		// Written last, after every row is upserted, so "1" means all three copies are complete.
		Command.GetFriendList.out_ret_action = "1";

	}

}
