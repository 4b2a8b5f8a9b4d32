/*
 * Receives the SDK result of a voice send issued by Work and mirrors it into local storage. The
 * constructor captures peer, file path, group flag and the whole-second send time that Work also
 * returns as out_Time, so the matching Chat row can be updated when the SDK answers. Success also
 * rewrites the recent-chat entry with a fixed voice placeholder as its last message.
 */
package com.zalnora.smartcity;

import android.content.ContentValues;
import android.util.Log;

import com.zalnora.bean.LastMessage;
import com.zalnora.db.DBOpenHelper;
import com.zalnora.db.H5dbcaozuo;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

/**
 * content is the voice file path, so Chat rows are matched on peer, path and the send's time.
 * Status is 0 on failure and 1 on success, and the recent-chat entry is updated on success.
 */
class VoiceSendCallback implements TIMValueCallBack<TIMMessage> {
	final Runnable outer;

	private final String remoteId;

	private final String content;

	private final int isGroupMsg;

	private final long timeSeconds;

	VoiceSendCallback(Runnable outer, String remoteId, String content, int isGroupMsg, long timeSeconds) {
		this.outer = outer;

		this.remoteId = remoteId;
		this.content = content;
		this.isGroupMsg = isGroupMsg;
		this.timeSeconds = timeSeconds;

	}

	public void onError(int code, String desc) {
		ContentValues cv = new ContentValues();
		cv.put("Status", 0);
		// time must equal the stored seconds exactly; when nothing matches, no row changes.
		String whereclause = "userID=? and message=? and time=?";
		String[] whereValues = { remoteId, content, String.valueOf(timeSeconds) };
		DBOpenHelper helper = new DBOpenHelper(Common.context,
				Common.dataBasePath);
		helper.update("Chat", cv, whereclause, whereValues);
		String sDesc = "sendinfo Failed\r\ncode:" + String.valueOf(code)
				+ "\r\ndesc:" + desc;
		Log.i("smartcity-debug", sDesc);
	}

	public void onSuccess(TIMMessage msg) {
		Log.i("smartcity-debug", "语音消息-发送成功");
		ContentValues cv = new ContentValues();
		cv.put("Status", 1);
		String whereclause = "userID=? and message=? and time=?";
		String[] whereValues = { remoteId, content, String.valueOf(timeSeconds) };
		DBOpenHelper helper = new DBOpenHelper(Common.context,
				Common.dataBasePath);
		helper.update("Chat", cv, whereclause, whereValues);
		LastMessage lm = new LastMessage();
		lm.setUserID(remoteId);
		H5dbcaozuo h5dbcz = new H5dbcaozuo();
		// The unread count is read back and written unchanged, so sending does not reset it; a
		// non-numeric string makes parseInt throw NumberFormatException and the entry is then not
		// written.
		String str_unread = h5dbcz.quunread(lm);
		int unread = Integer.parseInt(str_unread);
		String targetnickName = Functions.GetNickName(remoteId, isGroupMsg);
		lm.setNickName(targetnickName);
		lm.setUnread(unread);
		String str_voice = "[语音]";
		lm.setLastMsg(str_voice);
		// The int cast matches the int out_Time returned by Work for this send.
		lm.setTime((int) timeSeconds);
		lm.setIsGroupMsg(isGroupMsg);

		h5dbcz.insertOrUpdateL(lm);
	}

}
