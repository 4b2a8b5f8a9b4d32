// Stands in for the outside IM SDK.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
	/** Returning true keeps the messages from the listeners registered after this one. */
	boolean onNewMessages(List<TIMMessage> msgs);
}
