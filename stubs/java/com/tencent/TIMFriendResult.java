// Stands in for the outside IM SDK.
package com.tencent;

public class TIMFriendResult {
	private final String identifier;
	private final int status;

	TIMFriendResult(String identifier, int status) {
		this.identifier = identifier;
		this.status = status;
	}

	public String getIdentifier() {
		return identifier;
	}

	/** 0 when done, else an error code. */
	public int getStatus() {
		return status;
	}
}
