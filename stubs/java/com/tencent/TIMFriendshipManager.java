// Stands in for the outside IM SDK.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
	private static final TIMFriendshipManager instance = new TIMFriendshipManager();

	public static TIMFriendshipManager getInstance() {
		return instance;
	}

	public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> cb) {
		TIMServer.call(cb, () -> {
			List<TIMUserProfile> list = new ArrayList<TIMUserProfile>();
			for (String id : TIMServer.friends.get(TIMServer.me()))
				list.add(TIMServer.profile(id));
			return list;
		});
	}

	public void getUsersProfile(final List<String> users, TIMValueCallBack<List<TIMUserProfile>> cb) {
		TIMServer.call(cb, () -> {
			TIMServer.me();
			List<TIMUserProfile> list = new ArrayList<TIMUserProfile>();
			for (String id : users)
				list.add(TIMServer.profile(TIMServer.known(id)));
			return list;
		});
	}

	public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
		TIMServer.call(cb, () -> TIMServer.profile(TIMServer.me()));
	}

	/** Each deleted friend gets a TIM_SNS_SYSTEM_DEL_FRIEND tip; BOTH also drops the reverse side; who is no friend is passed over. */
	public void delFriend(final TIMDelFriendType type, final List<TIMAddFriendRequest> users, TIMValueCallBack<List<TIMFriendResult>> cb) {
		TIMServer.call(cb, () -> {
			String me = TIMServer.me();
			for (TIMAddFriendRequest r : users) {
				String id = r.getIdentifier();
				if (!TIMServer.friends.get(me).remove(id))
					continue;
				if (type == TIMDelFriendType.TIM_FRIEND_DEL_BOTH)
					TIMServer.friends.get(id).remove(me);
				TIMMessage tip = new TIMMessage();
				tip.addElement(new TIMSNSSystemElem(TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND));
				TIMServer.route(me, new TIMConversation(TIMConversationType.C2C, id), tip, true);
			}
			// Always an empty list here, whereas the SDK returns one TIMFriendResult for each
			// requested user.
			return new ArrayList<TIMFriendResult>();
		});
	}
}
