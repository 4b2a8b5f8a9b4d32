/*
 * Covers the login side of the messaging service: ServiceSupport.login against the sign-in
 * service, the user signature that H5dbcaozuo keeps and its 170-day reuse window, the failure
 * codes in Common.ret_login_info, logout, switching users, and the IM session's expiry and
 * force-offline events. Work is driven both through Command.action strings and through
 * run(Command.COMMOMD_*), with state shared in the statics of Common and Command.
 * ServiceSupport.setUp runs before each test, and because several effects land on another thread
 * the tests await Common.userID_Now or an out field before they assert.
 */
package com.zalnora.smartcity;

import static com.zalnora.smartcity.ServiceSupport.*;
import static org.junit.Assert.*;

import com.tencent.TIMManager;
import com.zalnora.bean.UserSig;
import com.zalnora.db.H5dbcaozuo;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceLoginTest
{
	@Before
	public void setUp() throws Exception
	{
		ServiceSupport.setUp();
	}

	@Test
	public void loginStoresSignatureFillsFriendsAndReusesIt() throws Exception
	{
		login("alice", "alice-pw");
		// "1" is a successful login.
		assertEquals("1", Common.ret_login_info);
		String sig = new H5dbcaozuo().FindUserSig("alice").getUserSig();
		// A fresh signature from the sign-in service is stored under the user's ID.
		assertTrue(sig.startsWith("sig_"));
		assertEquals("alice", Common.my_ID);
		assertEquals("Alice", Common.my_nickName);
		assertTrue(new H5dbcaozuo().queryFriends().contains("\"userID\":\"carol\",\"nickName\":\"Carol\""));
		// The second argument is 0 for a user and 1 for a group.
		assertEquals("Bob", Functions.GetNickName("bob", 0));
		assertEquals("City Walkers", Functions.GetNickName("g-walkers", 1));

		// The IM session ends; with the sign-in service unreachable the stored signature logs in.
		TIMManager.getInstance().logout();
		// Nothing listens on port 1 of the loopback address, so the sign-in service is
		// unreachable.
		Configs.userSigUrl = "http://127.0.0.1:1/smartcity/usersig";
		login("alice", "alice-pw");
		assertEquals("1", Common.ret_login_info);
		assertTrue(Common.userSigFromLocal);

		Common.userSig = null;
		// With Common.userSig cleared, the login command fills it again from the stored signature.
		run(Command.COMMOMD_LOGIN);
		assertEquals(sig, Common.userSig);

		// Past 170 days Work's login no longer reuses the stored signature.
		UserSig old = new UserSig();
		old.setUserID("alice");
		old.setUserSig(sig);
		// 171 days is past the 170-day limit; ServiceStoreTest shows a 169-day-old signature is
		// still returned.
		old.setCreateTime(Functions.GetTimestamp() - 171 * 24 * 3600);
		new H5dbcaozuo().InsertOrUpdateUserSig(old);
		Common.userSig = null;
		run(Command.COMMOMD_LOGIN);
		assertNull(Common.userSig);
		assertFalse(Common.userSigFromLocal);
	}

	@Test
	public void wrongPasswordUnreachableServiceAndEmptyPassword() throws Exception
	{
		login("carol", "nope");
		// A wrong password gives -1 and clears Command.userName.
		assertEquals("-1", Common.ret_login_info);
		assertNull(Command.userName);

		Configs.userSigUrl = "http://127.0.0.1:1/smartcity/usersig";
		login("carol", "carol-pw");
		// An unreachable service gives -2 when there is no stored signature to fall back on.
		assertEquals("-2", Common.ret_login_info);

		Common.ret_login_info = null;
		Command.userName = "carol";
		// An empty password makes the Login action a no-op: no result, the name kept, no IM user.
		Command.password = "";
		action("Login");
		assertNull(Common.ret_login_info);
		assertEquals("carol", Command.userName);
		assertEquals("", TIMManager.getInstance().getLoginUser());
	}

	@Test
	public void logoutRemovesSignatureAndSavedLogin() throws Exception
	{
		login("alice", "alice-pw");
		// Saving a login creates the file at Common.dataBaseUPPath, which logout is expected to
		// delete.
		new H5dbcaozuo().insertOrUpdateUP("alice", "alice-pw", "1");
		assertTrue(new File(Common.dataBaseUPPath).exists());
		Command.Logout.out_ret_action = null;
		// Setting Command.action hands the logout to the command loop; await runs until it reports
		// "ok".
		Command.action = "Logout";
		await(() -> "ok".equals(Command.Logout.out_ret_action));
		assertFalse(new File(Common.dataBaseUPPath).exists());
		assertEquals("", TIMManager.getInstance().getLoginUser());
		assertNull(new H5dbcaozuo().FindUserSig("alice"));

		// The next name after the logout switches the user.
		login("bob", "bob-pw");
		// The user switch is asynchronous and is complete once Common.userID_Now changes.
		await(() -> "bob".equals(Common.userID_Now));
		assertEquals("1", run(Command.COMMOMD_LOGOUT));
		assertEquals("", TIMManager.getInstance().getLoginUser());
		assertNull(Command.userName);
	}

	@Test
	public void userSwitchRebuildsPathsAndForceOfflineClearsCredentials() throws Exception
	{
		login("alice", "alice-pw");
		String aliceSig = new H5dbcaozuo().FindUserSig("alice").getUserSig();
		login("bob", "bob-pw");
		assertEquals("1", Common.ret_login_info);
		await(() -> "bob".equals(Common.userID_Now));
		// bob's database path is rebuilt under his own directory in the files dir, and his ID is
		// saved in the raygooSDK preferences.
		assertEquals(Common.context.getFilesDir() + "/9f9d51bc70ef21ca5c14f307980a29d8/DB/" + Common.dataBaseFileName, Common.dataBasePath);
		assertEquals("bob", Common.context.getSharedPreferences("raygooSDK", 0).getString("userID", null));
		assertNotEquals(aliceSig, new H5dbcaozuo().FindUserSig("bob").getUserSig());

		// The signature expires: only bob's stored signature goes, and his next login asks the sign-in service.
		TIMManager.expireUserSig();
		assertNull(new H5dbcaozuo().FindUserSig("bob"));
		assertEquals("bob", Command.userName);
		assertFalse(Command.kicked);
		login("bob", "bob-pw");
		assertEquals("1", Common.ret_login_info);
		assertFalse(Common.userSigFromLocal);

		// Being forced offline sets kicked and clears the name, the session signature and the
		// stored one.
		TIMManager.forceOffline();
		assertTrue(Command.kicked);
		assertNull(Command.userName);
		assertNull(Common.userSig);
		assertNull(new H5dbcaozuo().FindUserSig("bob"));

		// Named again, alice gets her paths back and Work's login finds her stored signature.
		Command.userName = "alice";
		Command.password = "alice-pw";
		await(() -> "alice".equals(Common.userID_Now));
		run(Command.COMMOMD_LOGIN);
		assertTrue(Common.userSigFromLocal);
		assertEquals(aliceSig, Common.userSig);
	}
}
