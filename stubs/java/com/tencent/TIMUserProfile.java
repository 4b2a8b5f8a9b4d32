// Stands in for the outside IM SDK.
package com.tencent;

public class TIMUserProfile {
	private final String identifier;
	private final String nickName;

	TIMUserProfile(String identifier, String nickName) {
		this.identifier = identifier;
		this.nickName = nickName;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getNickName() {
		return nickName;
	}
}
