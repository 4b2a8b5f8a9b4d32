package com.zalnora.smartcity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.tencent.*;
import com.zalnora.db.DBOpenHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShellReceiveTest {

	@Before
	public void setUp() throws Exception {
		Configs.userSigUrl = "http://127.0.0.1:" + StandInServer.start() + "/smartcity/usersig";
		TIMManager.reset();
		Command.curRemoteUser = "";
		Command.newMsg = null;
		Command.VisibleChat.out_ret_action = null;
		// These statics outlive a test, so anything left from the previous test is cleared here.
		Common.chatInfoOfcurRemoteUser.clear();
		// the running app page: context, Work's loops, the page for dialogs
		Robolectric.buildActivity(SDK_WebApp.class).setup();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of a 50 ms sleep plus running the main looper's pending tasks, so
		// dialogs and toasts posted from Work's thread appear; after about 10 s the final
		// assertion fails.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Only starts the login without waiting for it; each caller then waits for the sign it needs.
	 */
	private static void startLogin() {
		Common.ret_login_info = null;
		Command.userName = "alice";
		Command.password = "alice-pw";
		Command.action = "Login";
	}

	private static void send(String from, TIMElem elem) {
		TIMMessage m = new TIMMessage();
		m.addElement(elem);
		// A send that does not return 0 stops the test at once, instead of surfacing later as a
		// wait that runs out of time.
		assertEquals(0, TIMManager.sendAs(from, TIMConversationType.C2C, "alice", m));
	}

	private static TIMTextElem text(String s) {
		TIMTextElem e = new TIMTextElem();
		e.setText(s);
		return e;
	}

	private static TIMCustomElem custom(String desc, String data) {
		TIMCustomElem e = new TIMCustomElem();
		e.setDesc(desc);
		e.setData(data.getBytes());
		return e;
	}

	private static long rows(String table, String where, String... args) {
		// Opens the current database, counts the rows of table that match where and args, and
		// closes it again on every call.
		SQLiteDatabase db = new DBOpenHelper(Common.context, Common.dataBasePath).getReadableDatabase();
		long n = DatabaseUtils.queryNumEntries(db, table, where, args);
		db.close();
		return n;
	}

	private static <T> TIMValueCallBack<T> none() {
		// A callback that ignores both outcomes, for calls whose result the test does not read.
		return new TIMValueCallBack<T>() {
			public void onError(int code, String desc) {
			}

			public void onSuccess(T t) {
			}
		};
	}

	private static List<String> members() {
		List<String> ids = new ArrayList<>();
		// The ids are read straight after the call, so the list holds only what the callback added
		// before getGroupMembers returned.
		TIMGroupManager.getInstance().getGroupMembers("g-walkers", new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
			public void onError(int code, String desc) {
			}

			public void onSuccess(List<TIMGroupMemberInfo> list) {
				for (TIMGroupMemberInfo m : list)
					ids.add(m.getUser());
			}
		});
		return ids;
	}

	@Test
	public void textPictureAndVoiceLandInChatAndOpenConversation() throws Exception {
		// Alice is not logged in yet, so this message waits for her, and the single Chat row shows
		// it was delivered after the login.
		send("bob", text("before login"));
		startLogin();
		await(() -> rows("Chat", "remoteID=?", "bob") == 1);
		File file = new File(Common.context.getFilesDir(), "media");
		// One 3-byte file serves as both the picture and the voice message; the elements read it
		// when they are sent.
		Files.write(file.toPath(), new byte[] {1, 2, 3});
		TIMImageElem pic = new TIMImageElem();
		pic.setPath(file.getPath());
		send("bob", pic);
		TIMSoundElem voice = new TIMSoundElem();
		voice.setPath(file.getPath());
		voice.setDuration(3);
		send("bob", voice);
		// The text, the picture and the voice are all stored as received rows for bob.
		assertEquals(3, rows("Chat", "remoteID=? and isSend=0", "bob"));
		assertEquals(1, rows("Chat", "type=2 and duration=3"));
		// Three messages arrived with no chat open, so bob's last-message row counts all 3 as
		// unread.
		assertEquals(1, rows("LastMessage", "userID=? and unread=3", "bob"));
		assertEquals("1", Command.newMsg);
		// No chat is open, so nothing is added to the open conversation.
		assertTrue(Common.chatInfoOfcurRemoteUser.isEmpty());

		Command.curRemoteUser = "bob";
		String invite = "msg:\u6211\u60f3\u548c\u4f60\u89c6\u9891\u804a\u5929";
		send("bob", text(invite));
		send("bob", pic);
		// With bob's chat open, both new messages join the open conversation, and the invite text
		// is passed on to the visible chat together with its sender.
		assertEquals(2, Common.chatInfoOfcurRemoteUser.size());
		assertEquals(invite, Command.VisibleChat.out_ret_action);
		assertEquals("bob", Command.VisibleChat.out_From);
		// Messages to the open chat leave the unread count where it was, at 3.
		assertEquals(1, rows("LastMessage", "userID=? and unread=3", "bob"));

		// While the app is flagged as in the background, carol's text shows as a toast; idling the
		// looper runs the posted toast.
		Common.app_status_background = true;
		send("carol", text("tip"));
		Common.app_status_background = false;
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tip", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void requestsJoinAndDeletionAreHandled() throws Exception {
		// Three requests wait for the login: dave's friend request carrying his nickname, bob's
		// acceptance with empty data, and carol's group join carrying JSON.
		send("dave", custom("make a friend with you", "Dave"));
		send("bob", custom("okay_make a friend with you", ""));
		send("carol", custom("I wana enter into your group", "{\"GroupID\":\"g-walkers\",\"NickName\":\"Carol\"}"));
		startLogin();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(ask).getMessage().toString().contains("Carol"));
		// Carol is not added before alice answers the dialog; the positive button is what adds
		// her.
		assertFalse(members().contains("carol"));
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> members().contains("carol"));
		// Dave's contact row takes its nickname from the request's data.
		assertEquals(1, rows("Contacters", "userID=? and nickName=?", "dave", "Dave"));
		assertEquals(1, rows("Chat", "remoteID=? and type=0", "bob"));
		// with the chat open, the row goes to the conversation too, even when the clock moves on at each read
		Command.curRemoteUser = "bob";
		// CALLS_REAL_METHODS keeps the other Functions methods real, and GetTimestamp returns
		// 1000, 1001 and so on, one more at each call; the try block ends the mock afterwards.
		try (MockedStatic<Functions> clock = Mockito.mockStatic(Functions.class, Mockito.CALLS_REAL_METHODS)) {
			int[] now = {1000};
			clock.when(Functions::GetTimestamp).thenAnswer(call -> now[0]++);
			send("bob", custom("okay_make a friend with you", ""));
		}
		// Exactly one non-null entry, so the acceptance reaches the conversation once even though
		// each timestamp read differs.
		assertEquals(1, Common.chatInfoOfcurRemoteUser.size());
		assertNotNull(Common.chatInfoOfcurRemoteUser.get(0));

		// carol deletes alice while alice is away; the tip at alice's next login makes her log in again
		TIMManager.getInstance().logout();
		TIMUser carol = new TIMUser();
		carol.setIdentifier("carol");
		TIMManager.getInstance().login(Configs.sdkAppId, carol, "sig", new TIMCallBack() {
			public void onError(int code, String desc) {
			}

			public void onSuccess() {
			}
		});
		TIMAddFriendRequest alice = new TIMAddFriendRequest();
		alice.setIdentifier("alice");
		TIMFriendshipManager.getInstance().delFriend(TIMDelFriendType.TIM_FRIEND_DEL_SINGLE, Collections.singletonList(alice), none());
		TIMManager.getInstance().logout();
		int[] logins = {0};
		// This listener replaces any earlier one and counts onConnected calls; a count of 2 is the
		// first login plus the one that follows the tip.
		TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
			public void onConnected() {
				logins[0]++;
			}

			public void onDisconnected(int code, String desc) {
			}

			public void onWifiNeedAuth(String name) {
			}
		});
		startLogin();
		await(() -> logins[0] == 2);
	}
}
