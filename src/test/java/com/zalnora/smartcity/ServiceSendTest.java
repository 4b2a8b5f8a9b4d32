/*
 * Checks the sending side of the messaging service: lists queued in Common and drained by action
 * strings, direct sends through run(Command.COMMOMD_*) with per-message results, signals that are
 * only sent online, friend and group requests, and the friend list, profile and deletion. Each
 * test logs alice in during setUp and uses an empty picture file and an empty sound file in the
 * files dir. Sent messages are read from the IM inbox of each recipient, stored rows come back
 * through chats, and results land in static out fields or in Common.ALL_desc_ret.
 */
package com.zalnora.smartcity;

import static com.zalnora.smartcity.ServiceSupport.*;
import static org.junit.Assert.*;

import android.content.ContentValues;

import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.TIMVideoInviteElem;
import com.zalnora.bean.LastMessage;
import com.zalnora.bean.UserMessage;
import com.zalnora.db.DBOpenHelper;
import com.zalnora.db.H5dbcaozuo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceSendTest
{
	private String pic, snd;

	@Before
	public void setUp() throws Exception
	{
		ServiceSupport.setUp();
		// Empty files are enough, since only their paths travel in messages and rows.
		pic = Common.context.getFilesDir() + "/p.jpg";
		snd = Common.context.getFilesDir() + "/s.amr";
		new FileOutputStream(pic).close();
		new FileOutputStream(snd).close();
		login("alice", "alice-pw");
	}

	/** Work stores a send's per-message result after the plain one: waits for it. */
	private static String sendResult(String key) throws Exception
	{
		// Keys are the command name, the remote ID, "@" and the message's out_Time.
		await(() -> Common.ALL_desc_ret.containsKey(key));
		return Common.ALL_desc_ret.get(key);
	}

	@Test
	public void commandLoopSendsWithNoticesAndHistoryReturnsRows() throws Exception
	{
		// An earlier "hi" to bob that failed
		await(() -> "alice".equals(Common.userID_Now));
		ContentValues failed = new ContentValues();
		failed.put("time", 10);
		failed.put("message", "hi");
		// Status 0 marks a failed send; this row stays the oldest and keeps its status.
		failed.put("Status", 0);
		failed.put("isGroupMsg", 0);
		failed.put("remoteID", "bob");
		failed.put("userID", "bob");
		new DBOpenHelper(Common.context, Common.dataBasePath).insert("Chat", failed);
		// Entries are string maps whose isMyFriend, isGroupMsg and isGroupMember flags decide
		// whether a message goes out.
		Common.list_TextMsg.add(map("remoteID", "bob", "content", "hi", "isGroupMsg", "0", "isMyFriend", "1", "isGroupMember", "0"));
		Common.list_TextMsg.add(map("remoteID", "dave", "content", "yo", "isGroupMsg", "0", "isMyFriend", "0", "isGroupMember", "0"));
		action("SendTXTMSG");
		Common.list_ImageMsg.add(map("remoteID", "bob", "filePath", pic, "isGroupMsg", "0", "isMyFriend", "1", "isGroupMember", "0"));
		Common.list_ImageMsg.add(map("remoteID", "g-walkers", "filePath", pic, "isGroupMsg", "1", "isMyFriend", "0", "isGroupMember", "0"));
		action("SendPicMSG");
		Common.list_SoundMsg.add(map("remoteID", "bob", "filePath", snd, "voiceLen", "3", "isGroupMsg", "0", "isMyFriend", "1", "isGroupMember", "1"));
		action("SendSoundMSG");

		List<UserMessage> bob = chats("bob", 0);
		// Rows come newest first: the sound, the picture, the new "hi", then the earlier failed
		// "hi", four in all.
		assertEquals(4, bob.size());
		// A sound row stores its path and length joined by ";".
		assertEquals(snd + ";3", bob.get(0).getMessage());
		assertEquals(pic, bob.get(1).getMessage());
		assertEquals("hi", bob.get(2).getMessage());
		// Status 1 marks a message that was sent.
		for (UserMessage m : bob.subList(0, 3))
			assertEquals(1, m.getStatus());
		assertEquals(0, bob.get(3).getStatus());
		List<TIMMessage> inbox = TIMManager.getInbox("bob");
		assertEquals(TIMElemType.Text, inbox.get(0).getElement(0).getType());
		assertEquals(TIMElemType.Image, inbox.get(1).getElement(0).getType());
		assertEquals(TIMElemType.Sound, inbox.get(2).getElement(0).getType());
		// Not a friend / not a member: the message and a notice row, nothing sent.
		assertEquals(3, chats("dave", 0).get(0).getStatus());
		assertEquals(3, chats("g-walkers", 1).get(0).getStatus());
		assertNull(lastSentTo("dave"));
		assertNull(lastSentTo("g-walkers"));

		Command.GetMessage.IN_UserID_Remote = "bob";
		Command.GetMessage.IN_IsGroupMsg = 0;
		// A requested length of 2 returns only the two newest rows, with the picture at index 1.
		Command.GetMessage.IN_QuestLength = 2;
		Command.GetMessage.out_ALLUserMessageList.clear();
		run(Command.COMMOMD_GETMESSAGE);
		assertEquals(2, Command.GetMessage.out_ALLUserMessageList.size());
		assertEquals(pic, Command.GetMessage.out_ALLUserMessageList.get(1).getMessage());

		Command.GetRecentChatFriendsList.out_RecentChatFriendsList.clear();
		run(Command.COMMOMD_GET_RECENT_CHAT_FRIENDS_LIST);
		List<String> ids = new ArrayList<String>();
		for (LastMessage lm : Command.GetRecentChatFriendsList.out_RecentChatFriendsList)
			ids.add(lm.getUserID() + "=" + lm.getNickName());
		// There are three conversations; dave, who is not a friend, shows his ID as nickname, and
		// the group comes last.
		assertEquals(3, ids.size());
		assertTrue(ids.containsAll(List.of("bob=Bob", "dave=dave")));
		assertEquals("g-walkers=City Walkers", ids.get(2));
	}

	@Test
	public void workSendsSignalsAndRequestsReachThePeers() throws Exception
	{
		Command.SendTextMessage.IN_UserID_Remote = "bob";
		Command.SendTextMessage.IN_TEXT = "w";
		Command.SendPicMessage.IN_UserID_Remote = "bob";
		Command.SendPicMessage.IN_Path = pic;
		Command.SendVoiceMessage.IN_UserID_Remote = "bob";
		Command.SendVoiceMessage.IN_Path = snd;
		Command.SendVoiceMessage.IN_Length = 2;
		// run returns "1" at once, while the per-message result arrives later under its own key.
		assertEquals("1", run(Command.COMMOMD_SEND_TEXT_MESSAGE));
		assertEquals("1", sendResult(Command.COMMOMD_SEND_TEXT_MESSAGE + "bob@" + Command.SendTextMessage.out_Time));
		assertEquals("1", run(Command.COMMOMD_SEND_IMAGE_MESSAGE));
		assertEquals("1", sendResult(Command.COMMOMD_SEND_IMAGE_MESSAGE + "bob@" + Command.SendPicMessage.out_Time));
		assertEquals("1", run(Command.COMMOMD_SEND_VOICE_MESSAGE));
		assertEquals("1", sendResult(Command.COMMOMD_SEND_VOICE_MESSAGE + "bob@" + Command.SendVoiceMessage.out_Time));
		assertEquals(3, TIMManager.getInbox("bob").size());

		// Typing notice and video signals are online only: sent, not kept.
		Command.Inputting.IN_UserID_Remote = "bob";
		run(Command.COMMOMD_INPUTTING);
		// The typing notice is sent as "inputting/inputting", and the inbox count checked further
		// down shows it is not stored.
		assertEquals("inputting/inputting", text(lastSentTo("bob")));
		Command.Video.IN_UserID = "carol";
		Command.Video.IN_SeqId = 7;
		// IN_Result 2 produces a refusing answer.
		Command.Video.IN_Result = 2;
		assertEquals("1", run(Command.COMMOMD_SEND_VIDEO_INVITE));
		assertEquals(7, ((TIMVideoInviteElem) lastSentTo("carol").getElement(0)).getInvite().getSeqId());
		assertEquals("1", run(Command.COMMOMD_SEND_VIDEO_ANSWER));
		assertEquals(TIMVideoInviteElem.TIMVIDEO_RESULT_REFUSE, ((TIMVideoInviteElem) lastSentTo("carol").getElement(0)).getInviteAnswer().getResult());
		Command.VisibleChat.in_To = "bob";
		action("VisibleChat");
		String invite = text(lastSentTo("bob"));
		// The visible-chat invite is a text that starts with "msg:".
		assertTrue(invite.startsWith("msg:"));
		assertEquals(3, TIMManager.getInbox("bob").size());
		// bob invites back; the answer goes to him.
		TIMMessage m = new TIMMessage();
		com.tencent.TIMTextElem t = new com.tencent.TIMTextElem();
		t.setText(invite);
		m.addElement(t);
		// sendAs delivers bob's invite to alice, which sets out_From.
		TIMManager.sendAs("bob", TIMConversationType.C2C, "alice", m);
		assertEquals("bob", Command.VisibleChat.out_From);
		// Declining sends "msg:refuse" back to the inviter.
		Command.VisibleChat.in_accept = false;
		action("VisibleChat");
		assertEquals("msg:refuse", text(lastSentTo("bob")));

		Common.list_addfriends.add(map("userID", "dave", "nickNameOfMySelf", "Alice"));
		action("RequireAFriend");
		// A friend request is "make a friend with you/" followed by the sender's own nickname.
		assertEquals("make a friend with you/Alice", text(TIMManager.getInbox("dave").get(0)));
		Command.Friend.IN_UserID_yao = "dave";
		Command.Friend.IN_UserID = "alice";
		run(Command.COMMOMD_FRIEND_INVITE);
		assertEquals("alice", text(TIMManager.getInbox("dave").get(1)));
		Common.list_enterGroups.add(map("groupID", "g-new", "groupName", "New", "userIDOfGroupHolder", "dave", "nickNameOfSender", "Alice"));
		action("RequireToEnterIntoGroup");
		// A group request carries a JSON payload with Dealed "0", and the queue is emptied once it
		// is sent.
		assertEquals("I wana enter into your group/{\"GroupID\":\"g-new\",\"GroupName\":\"New\",\"NickName\":\"Alice\",\"Dealed\":\"0\"}",
				text(TIMManager.getInbox("dave").get(2)));
		assertTrue(Common.list_enterGroups.isEmpty());
		Command.GetGroupName.IN_groupID = "g-walkers";
		run(Command.COMMOMD_GET_GROUP_NAME);
		assertEquals("City Walkers", Command.GetGroupName.out_groupName);
	}

	@Test
	public void friendListProfileAndDeleteAFriend() throws Exception
	{
		H5dbcaozuo db = new H5dbcaozuo();
		// Clearing the stored friends shows that both the action and the command fill them again
		// from the IM friend list.
		db.DeleteAllFriendsInfoInDB();
		Command.GetFriendList.out_ret_action = null;
		action("GetFriendList");
		assertEquals("1", Command.GetFriendList.out_ret_action);
		assertTrue(db.queryFriends().contains("\"userID\":\"bob\""));
		db.DeleteAllFriendsInfoInDB();
		Command.GetFriendList.out_ret_action = null;
		run(Command.COMMOMD_GETFRIENDLIST);
		assertEquals("1", Command.GetFriendList.out_ret_action);
		assertTrue(db.queryFriends().contains("\"userID\":\"carol\""));

		Common.ret_userprofile = null;
		run(Command.COMMOMD_GETUSERPROFILE);
		// The profile result is "1", then FLAG_ACTION, then the nickname.
		assertEquals("1" + Common.FLAG_ACTION + "Alice", Common.ret_userprofile);

		Command.DelAFriend.in_targetUserID = "carol";
		// in_delboth set removes the friendship on both sides, leaving only bob in the IM list.
		Command.DelAFriend.in_delboth = true;
		Command.DelAFriend.out_ret_action = null;
		action("DelAFriend");
		assertEquals("删除好友成功", Command.DelAFriend.out_ret_action);
		final List<String> left = new ArrayList<String>();
		// The assert right after relies on the callback having run before getFriendList returns.
		TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>()
		{
			public void onError(int code, String desc)
			{
			}

			public void onSuccess(List<TIMUserProfile> friends)
			{
				for (TIMUserProfile p : friends)
					left.add(p.getIdentifier());
			}
		});
		assertEquals(List.of("bob"), left);
	}
}
