/*
 * Publishes the outcome of sending a video-invite answer in Command.VisibleChat.out_ret_action,
 * either a fixed success string or an error string carrying the SDK code and description, and logs
 * it.
 */
package com.zalnora.smartcity;

import android.util.Log;

import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

class VideoAnswerCallback implements TIMValueCallBack<TIMMessage> {
	final Runnable outer;

	VideoAnswerCallback(Runnable outer) {
		this.outer = outer;
	}

	public void onError(int code, String desc) {

		String sDesc = "视频应答失败\r\ncode:" + String.valueOf(code)
				+ "\r\ndesc:" + desc;
		Command.VisibleChat.out_ret_action = sDesc;
		Log.i("smartcity-debug", sDesc);

	}

	public void onSuccess(TIMMessage msg) {
		Command.VisibleChat.out_ret_action = "发送视频应答成功";
		Log.i("smartcity-debug", "视频应答成功");
	}
}
