/*
 * Serves as a static mailbox between pages and the background loops: a page fills the in_ or IN_
 * fields of a nested class, names the work through action or Common.command_pending, and watches
 * the matching out_ fields for the result. Nothing here orders or locks these steps, so a
 * command's inputs must be complete before it is posted and left alone until its result appears;
 * only volatile fields are visible across threads without other synchronization.
 */
package com.zalnora.smartcity;

import android.util.Log;

import com.zalnora.bean.LastMessage;
import com.zalnora.bean.UserMessage;
import com.zalnora.db.H5dbcaozuo;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面下发给后台的命令与参数，以及写回的结果。CommandLoop读action，Work读Common.command_pending。
 */
public class Command
{
	// Work命令（Common.command_pending），与Common.COMMOMD_INIT各不相同
	public static final int			COMMOMD_LOGIN							= 1;
	/**
	 * Codes 1 to 21 are taken in a row; a new command needs the next unused number, never 0.
	 */
	public static final int			COMMOMD_LOGOUT							= 2;
	public static final int			COMMOMD_GETUSERPROFILE					= 3;
	public static final int			COMMOMD_REGIST							= 4;
	public static final int			COMMOMD_GETFRIENDLIST					= 5;
	public static final int			COMMOMD_SEND_TEXT_MESSAGE				= 6;
	public static final int			COMMOMD_SEND_IMAGE_MESSAGE				= 7;
	public static final int			COMMOMD_SEND_VOICE_MESSAGE				= 8;
	public static final int			COMMOMD_GETMESSAGE						= 9;
	public static final int			COMMOMD_SEND_VIDEO_INVITE				= 10;
	public static final int			COMMOMD_SEND_VIDEO_ANSWER				= 11;
	public static final int			COMMOMD_FRIEND_INVITE					= 12;
	public static final int			COMMOMD_GETFILINFO						= 13;
	public static final int			COMMOMD_FILE_OPEN_W						= 14;
	public static final int			COMMOMD_UPDATE							= 15;
	public static final int			COMMOMD_GETERRLOG						= 16;
	public static final int			COMMOMD_SEND_HEART_INFO					= 17;
	public static final int			COMMOMD_CHAT							= 18;
	public static final int			COMMOMD_INPUTTING						= 19;
	public static final int			COMMOMD_GET_RECENT_CHAT_FRIENDS_LIST	= 20;
	public static final int			COMMOMD_GET_GROUP_NAME					= 21;

	// CommandLoop命令：Login、Logout、SendTXTMSG、SendPicMSG、SendSoundMSG、VisibleChat、GetFriendList、RequireAFriend、DelAFriend、RequireToEnterIntoGroup
	public static volatile String	action;
	/**
	 * Read by Functions.run_getUserSig, which URL-encodes both into the POST body; a null here
	 * makes that request end as "error".
	 */
	public static volatile String	userName								= "";
	public static volatile String	password								= "";
	// 当前打开的会话的对方ID，没有时为""
	public static volatile String	curRemoteUser							= "";
	// "1"：有新消息
	public static volatile String	newMsg;
	// 被挤下线
	public static volatile boolean	kicked									= false;

	// WebPageViewerActivity显示的网页与标题
	public static String			url_webviewer;
	public static String			title_webviewer;

	public static class login
	{
		/**
		 * The result strings in these nested classes start as null, which Common.NULL names as no
		 * result yet.
		 */
		public static volatile String	out_ret_action;
	}

	public static class Logout
	{
		public static volatile String	out_ret_action;
	}

	/**
	 * A success passes through "2" before "1", while an error goes straight to "0", so a poller
	 * should treat only "1" and "0" as final.
	 */
	public static class GetFriendList
	{
		// "2"：进行中，"1"：完成，"0"：失败
		public static volatile String	out_ret_action;
		/**
		 * Not volatile, but the callback fills it before writing "1" to the volatile
		 * out_ret_action, so a thread that has read "1" also sees the added IDs.
		 */
		public static List<String>		out_userID_friendList	= new ArrayList<String>();
	}

	public static class DelAFriend
	{
		public static String			in_targetUserID;
		public static boolean			in_delboth;
		public static volatile String	out_ret_action;
	}

	public static class Friend
	{
		// 邀请发给IN_UserID_yao，内容为IN_UserID
		public static String	IN_UserID_yao;
		public static String	IN_UserID;
	}

	public static class GetGroupName
	{
		public static String			IN_groupID;
		/**
		 * Volatile so a page polling for the name sees the loop's write; IN_groupID is a plain
		 * field and has to be set before the command is posted.
		 */
		public static volatile String	out_groupName;
	}

	public static class GetMessage
	{
		public static String				IN_UserID_Remote;
		public static int					IN_IsGroupMsg;
		public static int					IN_QuestLength;
		public static List<UserMessage>		out_ALLUserMessageList	= new ArrayList<UserMessage>();
	}

	public static class GetRecentChatFriendsList
	{
		public static List<LastMessage>	out_RecentChatFriendsList	= new ArrayList<LastMessage>();
	}

	public static class Inputting
	{
		public static String	IN_UserID_Remote;
	}

	public static class SendTextMessage
	{
		public static String		IN_UserID_Remote;
		public static String		IN_TEXT;
		public static int			IN_IsGroupMsg;
		public static volatile int	out_Time;
	}

	public static class SendPicMessage
	{
		public static String		IN_UserID_Remote;
		public static String		IN_Path;
		public static int			IN_IsGroupMsg;
		public static volatile int	out_Time;
	}

	public static class SendVoiceMessage
	{
		public static String		IN_UserID_Remote;
		public static String		IN_Path;
		// 秒
		public static int			IN_Length;
		public static int			IN_IsGroupMsg;
		public static volatile int	out_Time;
	}

	public static class Video
	{
		public static int		IN_SeqId;
		public static int		IN_DstUin;
		public static String	IN_UserID;
		public static String	IN_time;
		// 1：接受，2：拒绝，3：忙
		public static int		IN_Result;
	}

	public static class VisibleChat
	{
		// 邀请对象
		public static volatile String	in_To;
		// 是否接受收到的邀请
		public static volatile boolean	in_accept;
		// 收到的邀请的发送者
		public static volatile String	out_From;
		public static volatile String	out_ret_action;
	}

	/**
	 * 启动时的自检，name为自检项目。"sqlite_test_dhb"：读一次Channels表。
	 */
	public static void TestFun(String name)
	{
		// equals is called on name itself, so a null name throws a NullPointerException; any
		// unrecognised name does nothing.
		if (name.equals("sqlite_test_dhb"))
		{
			// A fresh H5dbcaozuo is made for this one query and its result is only logged, so the
			// check has no effect beyond the log line.
			H5dbcaozuo h5dbcz = new H5dbcaozuo();
			Log.i("smartcity-debug", name + ":" + h5dbcz.queryChannels());
		}
	}
}
