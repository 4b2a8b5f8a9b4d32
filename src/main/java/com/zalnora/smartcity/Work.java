/*
 * Runs a background loop that polls shared static fields every 100 ms and executes one pending
 * command at a time. A caller fills the inputs on Command, sets Common.command_pending, and later
 * reads the result string the loop stores in Common.ALL_desc_ret under that command, after which
 * command_status and command_pending both return to COMMOMD_INIT. Message sends are handed to the
 * SDK with callbacks that update the local Chat table when the SDK answers, so a stored "1" means
 * a send was issued, not delivered. start sets storage paths, initialises the SDK and its
 * listeners and starts the threads; stop lets them run out.
 */
package com.zalnora.smartcity;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.zalnora.bean.LastMessage;
import com.zalnora.bean.UserMessage;
import com.zalnora.bean.UserSig;
import com.zalnora.db.DBOpenHelper;
import com.zalnora.db.H5dbcaozuo;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMUserStatusListener;
import com.tencent.TIMValueCallBack;
import com.tencent.TIMVideoInviteElem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Work
{
	/**
	 * Body of the main loop thread: seeds default rows once, then on each pass handles a user
	 * switch and dispatches at most one pending command.
	 */
	static Runnable runnable_mainwork = new Runnable()
	{

		@Override
		public void run()
		{
			// Results from an earlier run are dropped so a caller cannot read a stale value for a
			// command it has just queued.
			Common.ALL_desc_ret.clear();
			// 插入默认的分组类型
			initGroupTypes();
			// 插入默认的好友分组
			initFriendGroup();

			// The loop ends once this thread is no longer Common.mainwork: Work.stop drops it, and a
			// new loop replaces it. command_exit forces command_status back to INIT on each pass.
			while (Thread.currentThread() == Common.mainwork)
			{
				// While command_exit is set, any status other than COMMOMD_INIT is overwritten on
				// every pass, so a command marked in progress is abandoned and a pending one can
				// still run.
				if (Common.command_exit)
				{
					Common.command_status = Common.COMMOMD_INIT;
				}
				// The switch check is skipped while userID_Now is null, so this loop never sets
				// the first user's paths on its own.
				if (Common.userID_Now != null)
				{
					try
					{
						// A new Command.userName rebuilds the per-user paths, and the preference
						// written below keeps that name. A null name takes no part in the switch,
						// so the next non-null name switches.
						if (Command.userName != null && !Command.userName.equals(Common.userID_Now))
						{
							// 准备当前用户的信息
							GetReadyForCurUser();
							// 存储最近一次登录的用户；
							SharedPreferences preferences = Common.context.getSharedPreferences("raygooSDK", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("userID", Command.userName);
							editor.commit();
							Common.userID_Now = Command.userName;
						}
					} catch (Exception e)
					{
						// If anything in the switch throws, the paths are rebuilt again and
						// userID_Now still moves to the new name, so the switch is not retried
						// each pass; the preference may be left unwritten.
						GetReadyForCurUser();
						Common.userID_Now = Command.userName;
					}
				}
				// A command runs only when none is marked in progress and one is pending; the
				// resets at the end of this block consume each assignment of command_pending once.
				if (Common.command_status == Common.COMMOMD_INIT && Common.command_pending != Common.COMMOMD_INIT)
				{
					// Cases that never set sReturn leave "-1", among them login, profile and
					// friend-list requests, whose real results arrive through other shared fields
					// or callbacks.
					String sReturn = "-1";
					switch (Common.command_pending)
					{
					case Common.COMMOMD_INIT:
					{
						Common.command_pending = Common.command_status;
						sReturn = "1";
						break;
					}
					case Command.COMMOMD_LOGIN:
					{
						// Both fields must be non-null here, since length() is called on them; an
						// empty value only sets a prompt in out_ret_action.
						if ((Command.userName.length() == 0) || (Command.password.length() == 0))
						{
							Command.login.out_ret_action = "请输入用户名和密码";
							break;
						}
						// No SDK login is made in this case: it only records whether a stored
						// signature exists, putting it in Common.userSig when found, and resets
						// ret_login_info to Common.NULL for LoginCallback to fill;
						// LoginCallback.onSuccess saves a signature only when userSigFromLocal is
						// false.
						H5dbcaozuo dbcz = new H5dbcaozuo();
						UserSig us = dbcz.FindUserSig(Command.userName);
						if (us != null)
						{
							Common.userSig = us.getUserSig();
							Common.userSigFromLocal = true;
							Common.ret_login_info = Common.NULL;
							break;
						}
						Common.userSigFromLocal = false;
						Common.ret_login_info = Common.NULL;
						break;
					}
					case Command.COMMOMD_LOGOUT:
					{
						// The credentials and signature are cleared right after the logout call,
						// and sReturn is "1" whatever the SDK's outcome.
						TIMManager.getInstance().logout();
						Command.userName = null;
						Command.password = null;
						Common.my_ID = null;
						Common.userSig = null;
						Common.ret_login_info = Common.NULL;
						sReturn = "1";
						break;
					}
					case Command.COMMOMD_GETUSERPROFILE:
					{
						List<String> usrList = new ArrayList<String>();
						usrList.add(Command.userName);
						// The profile is requested for Command.userName asynchronously, so sReturn
						// stays "-1"; the caller reads Common.ret_userprofile, set to "1" plus
						// FLAG_ACTION plus the nickname, or VALUE_ACTIONFAILED plus FLAG_ACTION
						// plus the error text.
						TIMFriendshipManager.getInstance().getUsersProfile(usrList, new TIMValueCallBack<List<TIMUserProfile>>()
						{

							@Override
							public void onError(int code, String desc)
							{
								String sDesc1 = "获取好友昵称失败\r\ncode:" + String.valueOf(code) + "\r\ndesc:" + desc;
								Common.ret_userprofile = Common.VALUE_ACTIONFAILED + Common.FLAG_ACTION + sDesc1;
							}

							@Override
							public void onSuccess(List<TIMUserProfile> profiles)
							{
								String nickName = "";

								// Only the first profile's nickname is used; an empty list leaves
								// it as an empty string.
								for (TIMUserProfile tim_usrPro : profiles)
								{
									nickName = tim_usrPro.getNickName();
									break;
								}

								Common.ret_userprofile = "1" + Common.FLAG_ACTION + nickName;
							}

						});
						break;
					}

					case Command.COMMOMD_REGIST:
					{
						break;
					}
					case Command.COMMOMD_GETFRIENDLIST:
					{
						// The friend list arrives through GetFriendListCallback; sReturn stays
						// "-1" here.
						TIMFriendshipManager.getInstance().getFriendList(new GetFriendListCallback(this));
						break;
					}

					case Command.COMMOMD_SEND_TEXT_MESSAGE:
					{

						String message = Command.SendTextMessage.IN_TEXT;
						String remoteId = Command.SendTextMessage.IN_UserID_Remote;
						int isGroupMsg = Command.SendTextMessage.IN_IsGroupMsg;
						TIMConversationType conversationType;
						// 0 selects a one-to-one conversation and any other value a group, e.g.
						// IN_IsGroupMsg 2 is sent as a group message.
						if (isGroupMsg == 0)
						{
							conversationType = TIMConversationType.C2C;
						} else
						{
							conversationType = TIMConversationType.Group;
						}
						TIMMessage msg = new TIMMessage();
						TIMTextElem elem = new TIMTextElem();
						elem.setText(message);
						msg.addElement(elem);
						TIMConversation con = TIMManager.getInstance().getConversation(conversationType, remoteId);
						// Milliseconds are truncated to whole seconds, e.g. 12345678 ms gives
						// 12345; the same value goes to the callback, which matches the Chat row
						// on it, and to out_Time, which also forms the result key below.
						long time = System.currentTimeMillis();
						long timeSeconds = time / 1000;

						con.sendMessage(msg, new TextSendCallback(this, remoteId, message, isGroupMsg, timeSeconds));
						Command.SendTextMessage.out_Time = (int) timeSeconds;
						// Set as soon as sendMessage returns; delivery reaches the Chat Status
						// column only through the callback.
						sReturn = "1";
						break;
					}

					case Command.COMMOMD_SEND_IMAGE_MESSAGE:
					{

						// The path is also the callback's content, so the Chat row for this send
						// must hold this exact path as its message.
						String path = Command.SendPicMessage.IN_Path;
						String remoteId = Command.SendPicMessage.IN_UserID_Remote;
						int isGroupMsg = Command.SendPicMessage.IN_IsGroupMsg;
						TIMConversationType conversationType;
						if (isGroupMsg == 0)
						{
							conversationType = TIMConversationType.C2C;
						} else
						{
							conversationType = TIMConversationType.Group;
						}
						TIMMessage msg = new TIMMessage();
						TIMImageElem elem = new TIMImageElem();
						elem.setPath(path);
						msg.addElement(elem);
						TIMConversation con = TIMManager.getInstance().getConversation(conversationType, remoteId);
						long time = System.currentTimeMillis();
						long timeSeconds = time / 1000;

						con.sendMessage(msg, new ImageSendCallback(this, remoteId, path, isGroupMsg, timeSeconds));
						Command.SendPicMessage.out_Time = (int) timeSeconds;
						sReturn = "1";
						break;
					}
					case Command.COMMOMD_SEND_VOICE_MESSAGE:  //发送语音消息
					{

						// The path is also the callback's content, so the Chat row for this send
						// must hold this exact path as its message.
						String path = Command.SendVoiceMessage.IN_Path;
						String remoteId = Command.SendVoiceMessage.IN_UserID_Remote;
						// IN_Length is passed unchanged as the sound element's duration.
						int length = Command.SendVoiceMessage.IN_Length;
						int isGroupMsg = Command.SendVoiceMessage.IN_IsGroupMsg;
						TIMConversationType conversationType;
						if (isGroupMsg == 0)
						{
							conversationType = TIMConversationType.C2C;
						} else
						{
							conversationType = TIMConversationType.Group;
						}
						TIMMessage msg = new TIMMessage();
						TIMSoundElem elem = new TIMSoundElem();
						elem.setPath(path);
						elem.setDuration(length);
						msg.addElement(elem);
						TIMConversation con = TIMManager.getInstance().getConversation(conversationType, remoteId);
						long time = System.currentTimeMillis();
						long timeSeconds = time / 1000;

						con.sendMessage(msg, new VoiceSendCallback(this, remoteId, path, isGroupMsg, timeSeconds));
						Command.SendVoiceMessage.out_Time = (int) timeSeconds;
						sReturn = "1";
						break;
					}
					case Command.COMMOMD_GETMESSAGE:  //获取好友及群组消息
					{
						// Stored messages are appended to out_ALLUserMessageList, which is not
						// cleared here; a null result appends nothing and still returns "1".
						String remoteId = Command.GetMessage.IN_UserID_Remote;
						int questLength = Command.GetMessage.IN_QuestLength;
						int isGroupMsg = Command.GetMessage.IN_IsGroupMsg;
						ArrayList<UserMessage> allmsg = new ArrayList<UserMessage>();
						H5dbcaozuo h5dbcz = new H5dbcaozuo();
						ArrayList<UserMessage> alu = h5dbcz.getTheLatestMsg(remoteId, isGroupMsg,questLength);
						if(alu != null) {
							allmsg.addAll(alu);
						}
						Command.GetMessage.out_ALLUserMessageList.addAll(allmsg);
						sReturn = "1";
						break;
					}

					case Command.COMMOMD_SEND_VIDEO_INVITE:
					{
						// The invite always goes one-to-one to IN_UserID whatever dstUin holds;
						// its SDK outcome lands in Command.VisibleChat.out_ret_action through
						// VideoInviteCallback.
						int id = Command.Video.IN_SeqId;
						int dstUin = Command.Video.IN_DstUin;
						String userID = Command.Video.IN_UserID;
						String time = Command.Video.IN_time;
						TIMVideoInviteElem videoElem = new TIMVideoInviteElem();
						videoElem.getInvite().setSeqId(id);
						videoElem.getInvite().setDstUin(dstUin);
						videoElem.getInvite().setIdentifier(userID);
						videoElem.getInvite().setTime(time);

						TIMMessage m_TIMMessage = new TIMMessage();
						m_TIMMessage.addElement(videoElem);
						TIMConversation m_TIMConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userID);
						m_TIMConversation.sendMessage(m_TIMMessage, new VideoInviteCallback(this));

						sReturn = "1";
						break;
					}

					case Command.COMMOMD_SEND_VIDEO_ANSWER:
					{
						int id = Command.Video.IN_SeqId;
						int dstUin = Command.Video.IN_DstUin;
						String userID = Command.Video.IN_UserID;
						String time = Command.Video.IN_time;
						int result =Command.Video.IN_Result;
						TIMVideoInviteElem videoElem = new TIMVideoInviteElem();
						videoElem.getInviteAnswer().setSeqId(id);
						videoElem.getInviteAnswer().setDstUin(dstUin);
						videoElem.getInviteAnswer().setIdentifier(userID);
						videoElem.getInviteAnswer().setTime(time);
						// 1, 2 and 3 map to accept, refuse and busy; any other value, including 0,
						// sends an unknown answer.
						switch(result)
						{
							case 1:
								videoElem.getInviteAnswer().setResult(TIMVideoInviteElem.TIMVIDEO_RESULT_ACCEPT);
								break;
							case 2:
								videoElem.getInviteAnswer().setResult(TIMVideoInviteElem.TIMVIDEO_RESULT_REFUSE);
								break;
							case 3:
								videoElem.getInviteAnswer().setResult(TIMVideoInviteElem.TIMVIDEO_RESULT_BUSY);
								break;
							default:
								videoElem.getInviteAnswer().setResult(TIMVideoInviteElem.TIMVIDEO_RESULT_ANSWER_UNKNOWN);
						}

						TIMMessage m_TIMMessage = new TIMMessage();
						m_TIMMessage.addElement(videoElem);
						TIMConversation m_TIMConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userID);
						m_TIMConversation.sendMessage(m_TIMMessage, new VideoAnswerCallback(this));
						sReturn = "1";
						break;
					}

					case Command.COMMOMD_FRIEND_INVITE:
					{
						// The invite is an ordinary text message to IN_UserID_yao whose text is
						// the ID in IN_UserID; its callback only logs the outcome.
						String userID = Command.Friend.IN_UserID_yao;
						String friend = Command.Friend.IN_UserID;
						TIMMessage msg = new TIMMessage();
						TIMTextElem elem = new TIMTextElem();
						elem.setText(friend);
						msg.addElement(elem);

						TIMConversation con = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userID);
						con.sendMessage(msg, new FriendInviteCallback(this));
						sReturn = "1";
						break;
					}

					case Command.COMMOMD_GETFILINFO:
					{

						break;
					}

					case Command.COMMOMD_FILE_OPEN_W:
					{

						break;
					}

					case Command.COMMOMD_UPDATE:
					{

						break;
					}

					case Command.COMMOMD_GETERRLOG:
					{

						break;
					}
					case Command.COMMOMD_SEND_HEART_INFO:
					{

						break;
					}
					case Command.COMMOMD_CHAT:
					{

						break;
					}
					case Command.COMMOMD_INPUTTING:
					{
						// The typing notice always goes to a one-to-one conversation and both
						// callback outcomes are ignored, so "1" only means the request was issued.
						ConversationExt conExt = new ConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.C2C, Command.Inputting.IN_UserID_Remote));
						conExt.sendInputtingStatusReq(new TIMValueCallBack<TIMMessage>()
						{

							public void onError(int code, String result)
							{

								// 发送对方正在输入失败,不需要进行处理，或者进行错误日志记录
							}

							public void onSuccess(TIMMessage msg)
							{
								// 发送对方正在输入成功

							}
						});
						sReturn = "1";
						break;
					}
					case Command.COMMOMD_GET_RECENT_CHAT_FRIENDS_LIST:  //获取最近聊天好友列表
					{
						// Two queries, with first argument 0 then 1, are appended in that order; a
						// null result is skipped, and the output list is not cleared here.
						ArrayList<LastMessage> la = new ArrayList<LastMessage>();
						ArrayList<LastMessage> laf = new ArrayList<LastMessage>();
						ArrayList<LastMessage> lag = new ArrayList<LastMessage>();

						H5dbcaozuo h5dbcz = new H5dbcaozuo();
						laf = h5dbcz.queRecentChatFriendsList(0, 100);
						if(laf != null) {
							la.addAll(laf);
						}

						lag = h5dbcz.queRecentChatFriendsList(1, 100);
						if(lag != null) {
							la.addAll(lag);
						}

						Command.GetRecentChatFriendsList.out_RecentChatFriendsList.addAll(la);
						sReturn = "1";
						break;
					}

					case Command.COMMOMD_GET_GROUP_NAME:
					{
						String groupId = Command.GetGroupName.IN_groupID;
						// Linear scan for the first entry whose groupID equals IN_groupID; each
						// entry must have a groupID since equals is called on it. With no match
						// out_groupName keeps its old value, yet sReturn is still "1".
						for(int i = 0; i<Common.myGroupListName.size(); i++){
							String groupName = Common.myGroupListName.get(i).get("groupName");
							String groupID1 = Common.myGroupListName.get(i).get("groupID");
							if(groupID1.equals(groupId))
							{
								Command.GetGroupName.out_groupName = groupName;
								break;
							}
						}

						sReturn = "1";
						break;
					}

					default:
						break;
					}

					// 以当前命令为键保存执行结果
					Common.ALL_desc_ret.put(Common.command_pending, sReturn);
					if (Common.command_pending == Command.COMMOMD_SEND_TEXT_MESSAGE)
					{
						Common.ALL_desc_ret.put(Command.COMMOMD_SEND_TEXT_MESSAGE + Command.SendTextMessage.IN_UserID_Remote + "@" + String.valueOf(Command.SendTextMessage.out_Time), sReturn);
					}
					if (Common.command_pending == Command.COMMOMD_SEND_IMAGE_MESSAGE)
					{
						Common.ALL_desc_ret.put(Command.COMMOMD_SEND_IMAGE_MESSAGE + Command.SendPicMessage.IN_UserID_Remote + "@" + String.valueOf(Command.SendPicMessage.out_Time), sReturn);
					}
					if (Common.command_pending == Command.COMMOMD_SEND_VOICE_MESSAGE)
					{
						Common.ALL_desc_ret.put(Command.COMMOMD_SEND_VOICE_MESSAGE + Command.SendVoiceMessage.IN_UserID_Remote + "@" + String.valueOf(Command.SendVoiceMessage.out_Time), sReturn);
					}
					if (Common.command_pending == Command.COMMOMD_SEND_VIDEO_INVITE)
					{
						Common.ALL_desc_ret.put(Command.COMMOMD_SEND_VIDEO_INVITE, sReturn);
					}
					if (Common.command_pending == Command.COMMOMD_SEND_VIDEO_ANSWER)
					{
						Common.ALL_desc_ret.put(Command.COMMOMD_SEND_VIDEO_ANSWER, sReturn);
					}
					// Resetting both lets the next pending command be picked up on a later pass.
					Common.command_status = Common.COMMOMD_INIT;
					Common.command_pending = Common.COMMOMD_INIT;
				}
				// The 100 ms sleep sets the polling rate, so a queued command waits for the next
				// pass; an interrupt is printed and the loop goes on.
				try
				{
					Thread.sleep(100);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}

		}
	};
	/**
	 * Every batch of incoming messages is passed to Functions.RecvMessage.
	 */
	private static TIMMessageListener	tim_msg_listener		= new TIMMessageListener()
																{

																	@Override
																	public boolean onNewMessages(List<TIMMessage> msgs)
																	{
																		Functions.RecvMessage(msgs);
																		return false;
																	}
																};

	/**
	 * On forced offline the stored signature and the data removed by deleteuf are deleted, the
	 * credentials cleared and Command.kicked set; a later successful login clears kicked in
	 * LoginCallback.
	 */
	private static TIMUserStatusListener	tim_userstatus_listener	= new TIMUserStatusListener()
																{

																	@Override
																	public void onForceOffline() {
																		Log.i("smartcity-debug", "监听器 - 签名无效，在其他设备登录。需要重新签名认证");
																		H5dbcaozuo h5dbcz = new H5dbcaozuo();
																		h5dbcz.deleteUserSig(Command.userName);
																		h5dbcz.deleteuf();
																		Command.userName = null;
																		Command.password = null;
																		Common.my_ID = null;
																		Common.userSig = null;
																		Command.kicked = true;
																		}

																	@Override
																	public void onUserSigExpired()
																	{
																		// An expired signature is only removed from the
																		// store; credentials and kicked are left unchanged.
																		Log.i("smartcity-debug","签名无效，已经过期。");
																		H5dbcaozuo h5dbcz = new H5dbcaozuo();
																		h5dbcz.deleteUserSig(Command.userName);
																	}
																};

	/**
	 * Connection events are only logged; no shared state changes.
	 */
	private static TIMConnListener			tim_conn_listener		= new TIMConnListener()
																{
																	@Override
																	public void onConnected()
																	{
																		Log.i("smartcity-debug", "腾讯SDK 连接成功");

																	}

																	@Override
																	public void onDisconnected(int code, String desc)
																	{
																		Log.i("smartcity-debug", "腾讯SDK 连接断开");

																	}

																	@Override
																	public void onWifiNeedAuth(String name)
																	{
																		Log.i("smartcity-debug", "腾讯SDK onWifiNeedAuth");
																	}

																};

	/**
	 * Seeds GroupTypes with three default names once. The isHasData flag lives in the info2
	 * preferences, which do not depend on Common.dataBasePath, so after the first run a database
	 * at another path is not seeded. The flag is written after the inserts, so a failure between
	 * them repeats the inserts on the next run.
	 */
	private static void initGroupTypes()
	{

		DBOpenHelper helper = new DBOpenHelper(Common.context, Common.dataBasePath);
		SharedPreferences sp = Common.context.getSharedPreferences("info2", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();
		boolean isHasData = sp.getBoolean("isHasData", false);
		if (!isHasData)
		{
			ContentValues values1 = new ContentValues();
			values1.put("groupName", "我的好友");
			helper.insert("GroupTypes", values1);

			ContentValues values2 = new ContentValues();
			values2.put("groupName", "我的朋友");
			helper.insert("GroupTypes", values2);

			ContentValues values3 = new ContentValues();
			values3.put("groupName", "我的同事");
			helper.insert("GroupTypes", values3);

			Log.i("SDK_WebApp", "数据插入成功!");

			editor.putBoolean("isHasData", true);
			editor.commit();
		}
		helper.close();
	}

	/**
	 * Same one-time seeding for FriendGroup, guarded by its own flag in info3; each row pairs a
	 * user ID with one of the names seeded by initGroupTypes.
	 */
	private static void initFriendGroup()
	{

		DBOpenHelper helper = new DBOpenHelper(Common.context, Common.dataBasePath);
		SharedPreferences sp = Common.context.getSharedPreferences("info3", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();
		boolean isHasData = sp.getBoolean("isHasData", false);
		if (!isHasData)
		{

			ContentValues values1 = new ContentValues();
			values1.put("userID", "test01");
			values1.put("groupName", "我的好友");
			helper.insert("FriendGroup", values1);

			ContentValues values3 = new ContentValues();
			values3.put("userID", "friend01");
			values3.put("groupName", "我的朋友");
			helper.insert("FriendGroup", values3);

			ContentValues values4 = new ContentValues();
			values4.put("userID", "friend02");
			values4.put("groupName", "我的朋友");
			helper.insert("FriendGroup", values4);

			ContentValues values5 = new ContentValues();
			values5.put("userID", "colleague01");
			values5.put("groupName", "我的同事");
			helper.insert("FriendGroup", values5);

			Log.i("SDK_WebApp", "数据插入成功!");

			editor.putBoolean("isHasData", true);
			editor.commit();
		}
		helper.close();
	}

	/**
	 * Derives the current user's storage from the MD5 of Command.userName as
	 * basePath/<md5>/DB/<dataBaseFileName> and creates the DB directory when missing. basePath
	 * must already be set by start, and each DBOpenHelper built afterwards uses the new
	 * dataBasePath.
	 */
	public static void GetReadyForCurUser()
	{

		Common.md5OfCurUser = Functions.GetMD5OfUserID(Command.userName);
		Common.selfPath = Common.basePath + "/" + Common.md5OfCurUser;
		Common.dataBaseDir = Common.selfPath + "/" + "DB";
		Common.dataBasePath = Common.dataBaseDir + "/" + Common.dataBaseFileName;

		File file_dataBaseDir = new File(Common.dataBaseDir);
		if (!file_dataBaseDir.exists())
			file_dataBaseDir.mkdirs();
	}

	/**
	 * Thread running CommandLoop, kept so start does not launch a second one while it is alive.
	 */
	private static Thread commandloop;

	/**
	 * The SDK is initialised before the listeners are attached. command_exit is cleared before the
	 * loops start, and a new thread starts for each loop only if none is alive.
	 */
	public static void start()
	{
		// Paths come first because the main loop and GetReadyForCurUser build on basePath;
		// Common.context must already be set.
		Common.basePath = Common.context.getFilesDir().getAbsolutePath();
		Common.dataBaseUPPath = Common.basePath + "/UP.db";
		Common.exStorage = Environment.getExternalStorageDirectory().getPath();

		String tim_version = TIMManager.getInstance().getVersion();
		Log.i("smartcity-debug", "云通信版本:" + tim_version);

		TIMManager.getInstance().init(Common.context);
		TIMManager.getInstance().addMessageListener(tim_msg_listener);
		TIMManager.getInstance().setUserStatusListener(tim_userstatus_listener);
		TIMManager.getInstance().setConnectionListener(tim_conn_listener);

		Common.command_exit = false;
		// stop nulls mainwork, so a start after stop always creates a fresh main thread, while a
		// start during a running loop keeps the existing one.
		if (Common.mainwork == null || !Common.mainwork.isAlive())
		{
			Common.mainwork = new Thread(runnable_mainwork);
			Common.mainwork.start();
			Log.i("smartcity-debug", "主线程启动");
		}
		// 命令处理线程：只运行一个，随command_exit结束
		if (commandloop == null || !commandloop.isAlive())
		{
			commandloop = new Thread(new CommandLoop());
			commandloop.start();
		}
	}

	/**
	 * This only sets the flag and drops the thread reference; both loops end on their next pass.
	 * It does not interrupt or join the threads.
	 */
	public static void stop()
	{
		Common.command_exit = true;
		Common.mainwork = null;
	}
}
