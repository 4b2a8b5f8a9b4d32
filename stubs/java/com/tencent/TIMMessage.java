// Stands in for the outside IM SDK.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
	final List<TIMElem> elems = new ArrayList<TIMElem>();
	String sender;
	TIMUserProfile senderProfile;
	long time;
	TIMConversation conversation;

	public void addElement(TIMElem elem) {
		elems.add(elem);
	}

	public int getElementCount() {
		return elems.size();
	}

	public TIMElem getElement(int i) {
		return elems.get(i);
	}

	public String getSender() {
		return sender;
	}

	public TIMUserProfile getSenderProfile() {
		return senderProfile;
	}

	/** Send time in seconds. */
	public long timestamp() {
		return time;
	}

	public TIMConversation getConversation() {
		return conversation;
	}
}
