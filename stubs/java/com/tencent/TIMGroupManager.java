// Stands in for the outside IM SDK.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
	private static final TIMGroupManager instance = new TIMGroupManager();

	public static TIMGroupManager getInstance() {
		return instance;
	}

	/** The groups the logged-in user is a member of. */
	public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
		TIMServer.call(cb, () -> {
			String me = TIMServer.me();
			List<TIMGroupBaseInfo> list = new ArrayList<TIMGroupBaseInfo>();
			for (TIMServer.Group g : TIMServer.groups.values()) {
				if (g.members.contains(me))
					list.add(new TIMGroupBaseInfo(g.groupID, g.groupName));
			}
			return list;
		});
	}

	public void getGroupMembers(final String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
		TIMServer.call(cb, () -> {
			TIMServer.me();
			TIMServer.Group g = TIMServer.group(groupId);
			List<TIMGroupMemberInfo> list = new ArrayList<TIMGroupMemberInfo>();
			for (String id : g.members)
				list.add(new TIMGroupMemberInfo(id, id.equals(g.owner) ? TIMGroupMemberRoleType.Owner : TIMGroupMemberRoleType.Normal));
			return list;
		});
	}

	/** The given accounts join the group. */
	public void addGroupMember(final String groupId, final List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
		TIMServer.call(cb, () -> {
			TIMServer.me();
			TIMServer.Group g = TIMServer.group(groupId);
			for (String user : members) {
				if (!g.members.contains(TIMServer.known(user)))
					g.members.add(user);
			}
			// Always an empty list here, whereas the SDK returns one TIMGroupMemberResult for each
			// requested member.
			return new ArrayList<TIMGroupMemberResult>();
		});
	}
}
