/*
 * Tests H5dbcaozuo's storage directly: saved logins, user signatures and their expiry, the
 * last-message table with its unread counts and request kinds, chat lookups, friends, friend
 * groups and channels. Rows are written through H5dbcaozuo or through DBOpenHelper on
 * Common.dataBasePath and read back as the JSON strings the class returns, so the expected texts
 * pin down exact field order and escaping.
 */
package com.zalnora.smartcity;

import static org.junit.Assert.*;

import android.content.ContentValues;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zalnora.bean.Chat;
import com.zalnora.bean.FriendGroup;
import com.zalnora.bean.Friends;
import com.zalnora.bean.LastMessage;
import com.zalnora.bean.UserSig;
import com.zalnora.db.DBOpenHelper;
import com.zalnora.db.H5dbcaozuo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceStoreTest
{
	private final H5dbcaozuo db = new H5dbcaozuo();

	@Before
	public void setUp() throws Exception
	{
		ServiceSupport.setUp();
	}

	/**
	 * Every row is for bob; as the counts below show, unread -1 marks a friend request and -2 a
	 * group request.
	 */
	private static LastMessage lm(int unread, String lastMsg)
	{
		LastMessage lm = new LastMessage();
		lm.setUserID("bob");
		lm.setUnread(unread);
		lm.setLastMsg(lastMsg);
		return lm;
	}

	@Test
	public void savedLoginAndSignaturesWithExpiry()
	{
		db.insertOrUpdateUP("u1", "p1", "0");
		// A second save for the same user overwrites the first, leaving one row with ID 1, the
		// newer password and the newer flag.
		db.insertOrUpdateUP("u1", "p2", "1");
		assertEquals("{\"UP\":[{\"ID\":1,\"U\":\"u1\",\"P\":\"p2\",\"LT\":\"1\"}]}", db.queryUP());
		db.deleteu("u1");
		assertNull(db.queryUP());

		int now = Functions.GetTimestamp();
		UserSig us = new UserSig();
		us.setUserID("u1");
		us.setUserSig("s1");
		us.setCreateTime(now - 171 * 24 * 3600);
		db.InsertOrUpdateUserSig(us);
		// 171 days is past the limit, so the query gives null; at 169 days the same signature is
		// returned.
		assertNull(db.queryUserSigFromUserSigTable("u1"));
		us.setCreateTime(now - 169 * 24 * 3600);
		db.InsertOrUpdateUserSig(us);
		assertEquals("s1", db.queryUserSigFromUserSigTable("u1"));
		db.deleteUserSig("u1");
		assertNull(db.queryUserSigFromUserSigTable("u1"));
	}

	@Test
	public void conversationRowsRequestKindsUnreadAndChatLookups()
	{
		db.insertOrUpdateL(lm(-1, "add me"));
		db.insertOrUpdateL(lm(2, "hi"));
		db.insertOrUpdateL(lm(3, "hi2"));
		String grp = "{\"GroupID\":\"g1\",\"Dealed\":\"0\"}";
		db.InsertOrUpdateRequireInfoOfEntertingGroup(lm(-2, grp));
		// Saving the same group request twice keeps a single row.
		db.InsertOrUpdateRequireInfoOfEntertingGroup(lm(-2, grp));
		// There are three rows: the friend request, bob's chat (where unread 3 replaced 2) and the
		// group request.
		assertEquals(3, db.queRecentChatFriendsList(0, 10).size());
		assertEquals("3", db.quunread(lm(0, null)));
		// 5 is bob's 3 unread plus one for each pending request; marking the group request dealt
		// drops it to 4, and updateunread then brings the total to 0.
		assertEquals(5, db.queryLastMessageUnreadCount());
		db.ChangeValueOfDealInLastMsgToOneByOldInfo(grp, "bob");
		assertEquals(4, db.queryLastMessageUnreadCount());
		db.updateunread("bob");
		assertEquals(0, db.queryLastMessageUnreadCount());

		DBOpenHelper helper = new DBOpenHelper(Common.context, Common.dataBasePath);
		// bob's two messages to alice, and one of his in group g1
		for (int i = 0; i < 3; i++)
		{
			ContentValues cv = new ContentValues();
			cv.put("userID", "bob");
			cv.put("isSend", 0);
			cv.put("time", 10 + i);
			cv.put("type", 0);
			cv.put("message", "m" + i);
			cv.put("Status", 1);
			// i/2 gives isGroupMsg 0, 0, 1, so only the third message belongs to group g1.
			cv.put("isGroupMsg", i / 2);
			cv.put("remoteID", i < 2 ? "bob" : "g1");
			helper.insert("Chat", cv);
		}
		// With "1" only one row comes back, m1, the newer of bob's two direct messages.
		assertTrue(db.queryChat("bob", "1").matches("\\{\"ChatInfo\":\\[\\{.*\"message\":\"m1\".*\\}\\]\\}"));
		Chat c = new Chat();
		c.setUserID("bob");
		c.setTime(10);
		c.setMessage("m0");
		c.setStatus(1);
		assertEquals("m0", db.queryChat(c).getMessage());
		// Deleting with kind "0" removes bob's direct messages and his chat row, but leaves the g1
		// message and the group-request row.
		db.deletel("bob", "0", null);
		assertNull(db.queryChat("bob", "5"));
		assertTrue(db.queryChat("g1", "5").contains("\"message\":\"m2\""));
		assertEquals(1, db.queRecentChatFriendsList(0, 10).size());
		// Removing the request needs the stored payload, which now reads Dealed "1" after the
		// earlier change.
		db.deletel("bob", "-2", grp.replace("\"0\"", "\"1\""));
		assertNull(db.queryLastMessage());

		// A group request stored through insertOrUpdateL (as when the member check fails) is kept once.
		db.insertOrUpdateL(lm(-2, grp));
		db.insertOrUpdateL(lm(-2, grp));
		// Stored twice through insertOrUpdateL, it still counts once.
		assertEquals(1, db.queryLastMessageUnreadCount());
		// The list turns a JSON lastMsg into an array and leaves quotes and backslashes of other fields as they are.
		LastMessage quoted = lm(2, "hi");
		quoted.setNickName("Bob \"B\" \\o/");
		db.insertOrUpdateL(quoted);
		JsonArray rows = JsonParser.parseString(db.queryLastMessage()).getAsJsonObject().getAsJsonArray("AllInfoOfLastMessageTable");
		assertEquals("g1", rows.get(0).getAsJsonObject().getAsJsonArray("lastMsg").get(0).getAsJsonObject().get("GroupID").getAsString());
		// The nickname's quotes and backslash survive the JSON round trip unchanged.
		assertEquals("Bob \"B\" \\o/", rows.get(1).getAsJsonObject().get("nickName").getAsString());
	}

	@Test
	public void friendsFriendGroupsAndChannels()
	{
		Friends f = new Friends();
		f.setUserID("bob");
		f.setNickName("Bob");
		f.setJsonEx("{\"remark\":\"B\"}");
		// Saving again with an empty JsonEx replaces the nickname but keeps the earlier remark.
		db.InsertOrUpdateF(f);
		f.setNickName("Bobby");
		f.setJsonEx("");
		db.InsertOrUpdateF(f);
		assertEquals("{\"AllFriends\":[{\"userID\":\"bob\",\"nickName\":\"Bobby\",\"remark\":\"B\"}]}", db.queryFriends());
		f.setNickName("Bob \"B\" \\o/");
		db.InsertOrUpdateF(f);
		assertEquals("Bob \"B\" \\o/", JsonParser.parseString(db.queryFriends()).getAsJsonObject().getAsJsonArray("AllFriends").get(0).getAsJsonObject().get("nickName").getAsString());

		FriendGroup fg = new FriendGroup();
		fg.setUserID("bob");
		fg.setGroupName("A");
		assertTrue(db.InsertOrUpdate(fg));
		fg.setGroupName("B");
		assertTrue(db.InsertOrUpdate(fg));
		assertEquals("B", db.queryGroupNameByUserID(fg));
		// Each user ID is followed by "<split>", including the last one.
		assertEquals("bob<split>", db.queryUserIDseBygroupName(fg));
		db.deleteAFriend("bob");
		// After deleteAFriend both lookups return an empty string, not null, and the group
		// membership is gone too.
		assertEquals("", db.queryFriends());
		assertEquals("", db.queryGroupNameByUserID(fg));

		db.saveChannel("1;2;3;4;5;6;7", "a;b;c;d;e;f;g");
		// Saving six channels after seven still leaves the seventh last, so a save does not drop
		// entries absent from it.
		db.saveChannel("1;2;3;4;5;6", "a;b;c;d;e;f");
		String ch = db.queryChannels();
		assertTrue(ch.startsWith("{\"Channels\":[{\"picInfo\":\"1\",\"title\":\"a\"}"));
		assertTrue(ch.endsWith("{\"picInfo\":\"7\",\"title\":\"g\"}]}"));
	}
}
