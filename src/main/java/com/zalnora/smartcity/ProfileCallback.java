package com.zalnora.smartcity;

import android.util.Log;

import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

/**
 * Fills my_nickName and my_ID from the user's own profile. On failure it falls back to an empty
 * nickname and Command.userName as the ID.
 */
class ProfileCallback implements TIMValueCallBack<TIMUserProfile> {
	final LoginCallback outer;

	ProfileCallback(LoginCallback o) {
		outer = o;
	}

	public void onError(int arg0, String arg1) {
		Common.my_nickName = "";
		Common.my_ID = Command.userName;
		String sDesc = "getfriends failed\r\ncode:" + String.valueOf(arg0)
				+ "\r\ndesc:" + arg1;
		Log.i("smartcity-debug", sDesc);
	}

	public void onSuccess(TIMUserProfile arg0) {
		Common.my_nickName = arg0.getNickName();
		Common.my_ID = arg0.getIdentifier();
		Log.i("smartcity-debug", "获取自身昵称与ID成功");
	}
}
