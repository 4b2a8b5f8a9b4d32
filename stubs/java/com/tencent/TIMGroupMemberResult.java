// Stands in for the outside IM SDK.
package com.tencent;

public class TIMGroupMemberResult {
	private final String user;
	private final int result;

	TIMGroupMemberResult(String user, int result) {
		this.user = user;
		this.result = result;
	}

	public String getUser() {
		return user;
	}

	/** 1 when added, 2 when already a member. */
	public int getResult() {
		return result;
	}
}
