// Stands in for the outside IM SDK.
package com.tencent;

public class TIMConversation {
	private final TIMConversationType type;
	private final String peer;

	TIMConversation(TIMConversationType type, String peer) {
		this.type = type;
		this.peer = peer;
	}

	public TIMConversationType getType() {
		return type;
	}

	public String getPeer() {
		return peer;
	}

	/** Delivers msg to the peer, or to the group members, keeping it for those not logged in. */
	public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
		TIMServer.send(null, this, msg, cb, true);
	}

	/** Like sendMessage, but nothing is kept for recipients not logged in. */
	public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
		TIMServer.send(null, this, msg, cb, false);
	}
}
