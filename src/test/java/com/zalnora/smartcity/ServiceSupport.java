package com.zalnora.smartcity;

import static org.junit.Assert.fail;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.zalnora.bean.UserMessage;
import com.zalnora.db.H5dbcaozuo;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Shared setup for the service tests: the loops run on across tests, so each test resets what it uses. */
class ServiceSupport
{
	static void setUp() throws Exception
	{
		Common.context = RuntimeEnvironment.getApplication();
		// Stopping first replaces a server left running by an earlier test, so the URL below
		// carries the port of the new one.
		StandInServer.stop();
		Configs.userSigUrl = "http://127.0.0.1:" + StandInServer.start() + "/smartcity/usersig";
		TIMManager.reset();
		// The request fields, credentials, login results, friends and groups are emptied before
		// the loop starts, so it acts on nothing an earlier test left behind.
		Command.action = null;
		Common.command_pending = Common.COMMOMD_INIT;
		Common.userID_Now = "";
		Command.userName = "";
		Command.password = "";
		Common.userSig = null;
		Common.ret_login_info = null;
		Common.friends.clear();
		Common.myGroupListName.clear();
		Command.curRemoteUser = "";
		Work.start();
		// A fixed pause for the loop to get going; nothing is polled here.
		Thread.sleep(300);
		Common.dataBasePath = Common.dataBaseFileName;
	}

	static void await(Callable<Boolean> done) throws Exception
	{
		// Checks up to 500 times, 20 ms apart, so about 10 s plus the time the checks take; an
		// exception thrown by done ends the wait at once.
		for (int i = 0; i < 500; i++)
		{
			if (done.call())
				return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	static void login(String user, String password) throws Exception
	{
		// Cleared first, so the wait below sees only this login's answer.
		Common.ret_login_info = null;
		Command.userName = user;
		Command.password = password;
		// The action is set after the credentials, so they are already filled in when the loop
		// picks up "Login".
		Command.action = "Login";
		await(() -> Common.ret_login_info != null);
	}

	/** Runs a command of Work's loop and returns its result. */
	static String run(int cmd) throws Exception
	{
		// Dropping the old result matters: on a second run of the same command, containsKey would
		// otherwise be true at once and the stale value would come back.
		Common.ALL_desc_ret.remove(cmd);
		Common.command_pending = cmd;
		await(() -> Common.ALL_desc_ret.containsKey(cmd));
		return Common.ALL_desc_ret.get(cmd);
	}

	static void action(String name) throws Exception
	{
		Command.action = name;
		// The loop clears Command.action once it has handled it; the pause then leaves time for
		// work that follows the clearing.
		await(() -> Command.action == null);
		Thread.sleep(100);
	}

	static HashMap<String, String> map(String... kv)
	{
		HashMap<String, String> m = new HashMap<String, String>();
		// Keys and values alternate, so map("a","1","b","2") gives {a=1, b=2}; an odd count throws
		// on the last key.
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	static List<UserMessage> chats(String peer, int isGroupMsg)
	{
		return new H5dbcaozuo().getTheLatestMsg(peer, isGroupMsg, 10);
	}

	/** The last message sent to peer, as its sender sent it. */
	static TIMMessage lastSentTo(String peer)
	{
		TIMMessage last = null;
		// Every sent message is walked and the last match is kept, so a later send to the same
		// peer wins; the result is null when none matches.
		for (TIMMessage m : TIMManager.getSentMessages())
			if (m.getConversation().getPeer().equals(peer))
				last = m;
		return last;
	}

	/** Text, or custom desc + "/" + data, of a message's first element. */
	static String text(TIMMessage m)
	{
		TIMElem e = m.getElement(0);
		// Only the first element is read, and any element that is not text is cast to a custom
		// element, so another type throws ClassCastException.
		if (e instanceof TIMTextElem)
			return ((TIMTextElem) e).getText();
		return ((TIMCustomElem) e).getDesc() + "/" + new String(((TIMCustomElem) e).getData());
	}
}
