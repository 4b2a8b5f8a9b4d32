/*
 * Logs whether a group-join request message was sent; no shared state changes and the SDK code and
 * description are not kept.
 */
package com.zalnora.smartcity;

import android.util.Log;

import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

class GroupApplyCallback implements TIMValueCallBack<TIMMessage> {
	final Runnable outer;

	GroupApplyCallback(Runnable outer) {
		this.outer = outer;
	}

	public void onError(int code, String desc) {
		Log.i("smartcity-debug", "加群申请 发送失败");
	}

	public void onSuccess(TIMMessage msg) {
		Log.i("smartcity-debug", "加群申请 发送成功");
	}
}
