/*
 * Reports the outcome of a friend deletion by writing a message into
 * Command.DelAFriend.out_ret_action and the debug log; the error text carries the SDK code and
 * description on CRLF-separated lines.
 */
package com.zalnora.smartcity;

import android.util.Log;

import com.tencent.TIMFriendResult;
import com.tencent.TIMValueCallBack;

import java.util.List;

class DeleteFriendCallback implements TIMValueCallBack<List<TIMFriendResult>> {
	final Runnable outer;

	DeleteFriendCallback(Runnable outer) {
		this.outer = outer;
	}

	public void onError(int code, String desc) {
		String errorInfo = "删除好友出错\r\ncode = "
				+ String.valueOf(code) + "\r\ndesc = " + desc;
		Command.DelAFriend.out_ret_action = errorInfo;
		Log.i("smartcity-debug", errorInfo);
	}

	public void onSuccess(List<TIMFriendResult> results) {
		String info = "删除好友成功";
		Command.DelAFriend.out_ret_action = info;
		Log.i("smartcity-debug", info);
	}
}
