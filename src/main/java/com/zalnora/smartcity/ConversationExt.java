/*
 * Keeps one TIMConversation and adds a typing notice to it; the caller supplies the callback that
 * receives the sent message or the error.
 */
package com.zalnora.smartcity;

import com.tencent.TIMConversation;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

/**
 * 会话的扩展操作：向对方发送"正在输入"。
 */
class ConversationExt
{
	private final TIMConversation	conversation;

	ConversationExt(TIMConversation conversation)
	{
		this.conversation = conversation;
	}

	/**
	 * "正在输入"以在线消息发出（对方不在线时不保留），描述为"inputting"的自定义消息。
	 */
	void sendInputtingStatusReq(TIMValueCallBack<TIMMessage> callback)
	{
		TIMCustomElem elem = new TIMCustomElem();
		elem.setDesc("inputting");
		// getBytes() uses the platform charset, but for this ASCII text the bytes are the same in
		// UTF-8 and the other common charsets.
		elem.setData("inputting".getBytes());
		TIMMessage msg = new TIMMessage();
		msg.addElement(elem);
		conversation.sendOnlineMessage(msg, callback);
	}
}
