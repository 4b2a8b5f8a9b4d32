// Stands in for the outside IM SDK.
package com.tencent;

public class TIMAddFriendRequest {
	private String identifier;

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}
}
