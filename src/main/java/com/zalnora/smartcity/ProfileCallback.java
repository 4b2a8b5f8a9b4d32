/*
 * Fills Common.my_nickName and Common.my_ID from the own profile fetched after login; on failure
 * the nickname becomes empty and the ID falls back to Command.userName, so my_ID is still set.
 */
package com.zalnora.smartcity;

import android.util.Log;

import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

class ProfileCallback implements TIMValueCallBack<TIMUserProfile> {
	final LoginCallback outer;

	ProfileCallback(LoginCallback outer) {
		this.outer = outer;
	}

	public void onError(int code, String desc) {
		Common.my_nickName = "";
		Common.my_ID = Command.userName;
		String sDesc = "getfriends failed\r\ncode:" + String.valueOf(code)
				+ "\r\ndesc:" + desc;
		Log.i("smartcity-debug", sDesc);
	}

	public void onSuccess(TIMUserProfile profile) {
		Common.my_nickName = profile.getNickName();
		Common.my_ID = profile.getIdentifier();
		Log.i("smartcity-debug", "获取自身昵称与ID成功");
	}
}
