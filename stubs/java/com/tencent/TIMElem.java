// Stands in for the outside IM SDK.
package com.tencent;

import java.io.IOException;

public abstract class TIMElem {
	public abstract TIMElemType getType();

	/** Called when the message is sent: elements holding a file read it here. */
	void prepare() throws IOException {
	}
}
