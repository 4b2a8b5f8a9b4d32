// Stands in for the outside IM SDK.
package com.tencent;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

	/** request: a join request, JSON with GroupID and NickName; the account with that nickname joins that group. */
	public void addGroupMember(final String request, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
		TIMServer.call(cb, () -> {
			TIMServer.me();
			Map<?, ?> m;
			try {
				m = new Gson().fromJson(request, Map.class);
			} catch (JsonParseException e) {
				throw new TIMServer.Fail(TIMServer.ERR_BAD_REQUEST, e.toString());
			}
			if (m == null)
				throw new TIMServer.Fail(TIMServer.ERR_BAD_REQUEST, "empty request");
			TIMServer.Group g = TIMServer.group(String.valueOf(m.get("GroupID")));
			String user = null;
			for (Map.Entry<String, String> a : TIMServer.nickNames.entrySet()) {
				if (a.getValue().equals(m.get("NickName")))
					user = a.getKey();
			}
			if (user == null)
				throw new TIMServer.Fail(TIMServer.ERR_UNKNOWN_PEER, "no account named " + m.get("NickName"));
			if (!g.members.contains(user))
				g.members.add(user);
			return new ArrayList<TIMGroupMemberResult>();
		});
	}
}
