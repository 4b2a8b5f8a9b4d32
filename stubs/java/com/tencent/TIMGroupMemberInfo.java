// Stands in for the outside IM SDK.
package com.tencent;

public class TIMGroupMemberInfo {
	private final String user;
	private final TIMGroupMemberRoleType role;

	TIMGroupMemberInfo(String user, TIMGroupMemberRoleType role) {
		this.user = user;
		this.role = role;
	}

	public String getUser() {
		return user;
	}

	public TIMGroupMemberRoleType getRole() {
		return role;
	}
}
