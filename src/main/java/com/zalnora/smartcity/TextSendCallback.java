/*
 * Receives the SDK result of a text send issued by Work and mirrors it into local storage. The
 * constructor captures peer, text, group flag and the whole-second send time that Work also
 * returns as out_Time, so the matching Chat row can be updated when the SDK answers. Success also
 * rewrites the recent-chat entry, using the text itself as the last message, unlike the image and
 * voice callbacks, which store placeholders.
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
 * Updates the Chat Status column after a text send: 0 on failure, 1 on success. Rows are matched
 * on userID, message text and the send's time, so an earlier row with the same peer and text keeps
 * its status.
 */
class TextSendCallback implements TIMValueCallBack<TIMMessage> {
	final Runnable outer;

	private final String remoteId;

	private final String content;

	private final int isGroupMsg;

	private final long timeSeconds;

	TextSendCallback(Runnable outer, String remoteId, String content, int isGroupMsg, long timeSeconds) {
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
		Log.i("smartcity-debug", "文本消息-发送成功");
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
		lm.setLastMsg(content);
		// The int cast matches the int out_Time returned by Work for this send.
		lm.setTime((int) timeSeconds);
		lm.setIsGroupMsg(isGroupMsg);

		h5dbcz.insertOrUpdateL(lm);
	}

}
