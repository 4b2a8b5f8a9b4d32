// Stands in for the outside IM SDK.
package com.tencent;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The service behind the SDK, in this process: accounts, friendships and groups from
 * /tim-data.json, inboxes of the users not logged in, and the one logged-in user. State changes
 * under the class lock; callbacks and listeners run after it, on the caller's thread.
 */
public final class TIMServer {
	static final int ERR_NOT_LOGGED_IN = 9001;
	static final int ERR_UNKNOWN_PEER = 9002;
	static final int ERR_FILE = 9003;
	/** Empty signature or unknown account. */
	static final int ERR_SIG_INVALID = 70004;
	/** A signature ended by a force-offline or its expiry. */
	static final int ERR_SIG_ENDED = 6208;

	private static class Account {
		String identifier;
		String nickName;
	}

	static class Group {
		String groupID;
		String groupName;
		String owner;
		List<String> members;
	}

	private static class Data {
		List<Account> accounts;
		List<List<String>> friends;
		List<Group> groups;
	}

	static final class Fail extends Exception {
		final int code;

		Fail(int code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	interface Op<T> {
		T run() throws Fail;
	}

	static final Map<String, String> nickNames = new LinkedHashMap<String, String>();
	static final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
	static final Map<String, Group> groups = new LinkedHashMap<String, Group>();
	static final Map<String, List<TIMMessage>> inboxes = new HashMap<String, List<TIMMessage>>();
	static final List<TIMMessage> sent = new ArrayList<TIMMessage>();
	/** The signature of each user's last login. */
	private static final Map<String, String> signatures = new HashMap<String, String>();
	private static final Set<String> endedSignatures = new HashSet<String>();
	private static final List<TIMMessage> due = new ArrayList<TIMMessage>();
	static String loginUser;
	static final List<TIMMessageListener> listeners = new ArrayList<TIMMessageListener>();
	static volatile TIMUserStatusListener statusListener;
	static volatile TIMConnListener connListener;

	static {
		reset();
	}

	/** Reloads the data file and drops inboxes, sent messages, signatures and the login. */
	static synchronized void reset() {
		Data d;
		try (Reader r = new InputStreamReader(TIMServer.class.getResourceAsStream("/tim-data.json"), StandardCharsets.UTF_8)) {
			d = new Gson().fromJson(r, Data.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		nickNames.clear();
		friends.clear();
		groups.clear();
		inboxes.clear();
		sent.clear();
		signatures.clear();
		endedSignatures.clear();
		due.clear();
		loginUser = null;
		for (Account a : d.accounts) {
			nickNames.put(a.identifier, a.nickName);
			friends.put(a.identifier, new LinkedHashSet<String>());
		}
		for (List<String> pair : d.friends) {
			friends.get(pair.get(0)).add(pair.get(1));
			friends.get(pair.get(1)).add(pair.get(0));
		}
		for (Group g : d.groups) {
			if (!g.members.contains(g.owner))
				g.members.add(0, g.owner);
			groups.put(g.groupID, g);
		}
	}

	/** Runs op under the lock, then hands its value or failure to cb and delivers what it routed. */
	static <T> void call(TIMValueCallBack<T> cb, Op<T> op) {
		T value = null;
		Fail fail = null;
		List<TIMMessage> now;
		List<TIMMessageListener> ls;
		synchronized (TIMServer.class) {
			try {
				value = op.run();
			} catch (Fail f) {
				fail = f;
			}
			now = new ArrayList<TIMMessage>(due);
			due.clear();
			ls = new ArrayList<TIMMessageListener>(listeners);
		}
		if (fail != null)
			cb.onError(fail.code, fail.getMessage());
		else
			cb.onSuccess(value);
		if (now.isEmpty())
			return;
		for (TIMMessageListener l : ls) {
			if (l.onNewMessages(new ArrayList<TIMMessage>(now)))
				break;
		}
	}

	static String me() throws Fail {
		if (loginUser == null)
			throw new Fail(ERR_NOT_LOGGED_IN, "not logged in");
		return loginUser;
	}

	static String known(String id) throws Fail {
		if (!nickNames.containsKey(id))
			throw new Fail(ERR_UNKNOWN_PEER, "unknown user " + id);
		return id;
	}

	static Group group(String id) throws Fail {
		Group g = groups.get(id);
		if (g == null)
			throw new Fail(ERR_UNKNOWN_PEER, "unknown group " + id);
		return g;
	}

	static TIMUserProfile profile(String id) {
		return new TIMUserProfile(id, nickNames.get(id));
	}

	static void login(final TIMUser user, final String sig, final TIMCallBack cb) {
		call(new TIMValueCallBack<Object>() {
			public void onError(int code, String desc) {
				cb.onError(code, desc);
			}

			public void onSuccess(Object o) {
				if (connListener != null)
					connListener.onConnected();
				cb.onSuccess();
			}
		}, () -> {
			String id = user.getIdentifier();
			if (sig == null || sig.isEmpty() || !nickNames.containsKey(id))
				throw new Fail(ERR_SIG_INVALID, "invalid signature");
			if (endedSignatures.contains(id + "\n" + sig))
				throw new Fail(ERR_SIG_ENDED, "signature no longer valid");
			loginUser = id;
			signatures.put(id, sig);
			if (!listeners.isEmpty()) {
				List<TIMMessage> box = inboxes.remove(id);
				if (box != null)
					due.addAll(box);
			}
			return null;
		});
	}

	static synchronized void logout() {
		loginUser = null;
	}

	/** Ends the login and its signature, then tells the status listener. */
	static void endSession(boolean kicked) {
		TIMUserStatusListener l;
		synchronized (TIMServer.class) {
			if (loginUser == null)
				return;
			endedSignatures.add(loginUser + "\n" + signatures.get(loginUser));
			loginUser = null;
			l = statusListener;
		}
		if (l == null)
			return;
		if (kicked)
			l.onForceOffline();
		else
			l.onUserSigExpired();
	}

	public static synchronized void forgetUser(String id) {
		signatures.remove(id);
	}

	/** Sends msg as from (the logged-in user when null). */
	static void send(final String from, final TIMConversation conv, final TIMMessage msg, TIMValueCallBack<TIMMessage> cb, final boolean keep) {
		call(cb, () -> route(from != null ? known(from) : me(), conv, msg, keep));
	}

	/**
	 * Stamps msg and hands each recipient a copy showing the conversation from its side: queued for
	 * delivery when it is the logged-in user (and listeners are registered), else kept in its
	 * inbox when keep is set. Called under the lock.
	 */
	static TIMMessage route(String from, TIMConversation conv, TIMMessage msg, boolean keep) throws Fail {
		List<String> to;
		TIMConversation seen;
		if (conv.getType() == TIMConversationType.Group) {
			to = group(conv.getPeer()).members;
			seen = conv;
		} else {
			to = Collections.singletonList(known(conv.getPeer()));
			seen = new TIMConversation(TIMConversationType.C2C, from);
		}
		try {
			for (TIMElem e : msg.elems)
				e.prepare();
		} catch (IOException e) {
			throw new Fail(ERR_FILE, e.toString());
		}
		msg.sender = from;
		msg.senderProfile = profile(from);
		msg.time = System.currentTimeMillis() / 1000;
		msg.conversation = conv;
		sent.add(msg);
		for (String id : to) {
			if (id.equals(from))
				continue;
			TIMMessage copy = new TIMMessage();
			copy.elems.addAll(msg.elems);
			copy.sender = from;
			copy.senderProfile = msg.senderProfile;
			copy.time = msg.time;
			copy.conversation = seen;
			if (id.equals(loginUser) && !listeners.isEmpty())
				due.add(copy);
			else if (keep)
				inboxes.computeIfAbsent(id, k -> new ArrayList<TIMMessage>()).add(copy);
		}
		return msg;
	}
}
