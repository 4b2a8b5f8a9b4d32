// Stands in for the outside IM SDK.
package com.tencent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TIMManager {
	private static final TIMManager instance = new TIMManager();

	public static TIMManager getInstance() {
		return instance;
	}

	/**
	 * Gives a fixed string in this stub, where the SDK gives its own version.
	 */
	public String getVersion() {
		return "stand-in";
	}

	/**
	 * Does nothing in this stub, whereas the SDK sets itself up with the context here.
	 */
	public void init(Context context) {
	}

	public void addMessageListener(TIMMessageListener listener) {
		synchronized (TIMServer.class) {
			if (!TIMServer.listeners.contains(listener))
				TIMServer.listeners.add(listener);
		}
	}

	public void setUserStatusListener(TIMUserStatusListener listener) {
		TIMServer.statusListener = listener;
	}

	public void setConnectionListener(TIMConnListener listener) {
		TIMServer.connListener = listener;
	}

	/** Needs a non-empty signature of a known account; then delivers what waited for it. */
	public void login(long sdkAppId, TIMUser user, String userSig, TIMCallBack cb) {
		// sdkAppId is ignored in this stub; the SDK logs in under that app id.
		TIMServer.login(user, userSig, cb);
	}

	public void logout() {
		TIMServer.logout();
	}

	/** The logged-in user, "" when none. */
	public String getLoginUser() {
		synchronized (TIMServer.class) {
			return TIMServer.loginUser == null ? "" : TIMServer.loginUser;
		}
	}

	public TIMConversation getConversation(TIMConversationType type, String peer) {
		return new TIMConversation(type, peer);
	}

	// Test hooks.

	/** Back to the data file: no login, no kept messages. Registered listeners stay. */
	public static void reset() {
		TIMServer.reset();
	}

	/** Sends msg as another account; 0, or the error code. */
	public static int sendAs(String sender, TIMConversationType type, String peer, TIMMessage msg) {
		final int[] code = {0};
		TIMServer.send(sender, new TIMConversation(type, peer), msg, new TIMValueCallBack<TIMMessage>() {
			public void onError(int c, String desc) {
				code[0] = c;
			}

			public void onSuccess(TIMMessage m) {
			}
		}, true);
		return code[0];
	}

	/** The messages kept for user until it logs in. */
	public static List<TIMMessage> getInbox(String user) {
		synchronized (TIMServer.class) {
			List<TIMMessage> box = TIMServer.inboxes.get(user);
			return box == null ? new ArrayList<TIMMessage>() : new ArrayList<TIMMessage>(box);
		}
	}

	/** Every message sent since the reset, as its sender sent it. */
	public static List<TIMMessage> getSentMessages() {
		synchronized (TIMServer.class) {
			return new ArrayList<TIMMessage>(TIMServer.sent);
		}
	}

	/** The logged-in user is pushed off (its signature no longer logs in); onForceOffline follows. */
	public static void forceOffline() {
		TIMServer.endSession(true);
	}

	/** The logged-in user's signature expires (it no longer logs in); onUserSigExpired follows. */
	public static void expireUserSig() {
		TIMServer.endSession(false);
	}
}
