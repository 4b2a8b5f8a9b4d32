/*
 * Logs whether the friend-invite text message was sent; neither outcome writes shared state, so
 * callers get no result from it.
 */
package com.zalnora.smartcity;

import android.util.Log;

import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

class FriendInviteCallback implements TIMValueCallBack<TIMMessage> {
	final Runnable outer;

	FriendInviteCallback(Runnable outer) {
		this.outer = outer;
	}

	public void onError(int code, String desc) {

		Log.i("smartcity-debug", "邀请好友消息发送失败");
	}

	public void onSuccess(TIMMessage msg) {

		Log.i("smartcity-debug", "邀请好友消息发送成功");
	}

}
