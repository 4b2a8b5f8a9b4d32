/*
 * Holds the state pages and background loops share, as public statics with no owner. Volatile
 * fields publish single values between threads; the CopyOnWriteArrayList lists let a reader
 * iterate a snapshot without errors while another thread adds or removes, whereas
 * chatInfoOfcurRemoteUser is a plain list that relies on lock.
 */
package com.zalnora.smartcity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalnora.bean.Chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

/**
 * 页面与后台服务共用的状态。页面写入参数，Work与CommandLoop两个循环读取并写回结果。
 */
public class Common
{
	// 命令状态：空闲。与Command.COMMOMD_*各不相同
	public static final int								COMMOMD_INIT				= 0;
	// 结果中"状态"与"内容"之间的分隔符
	public static final String							FLAG_ACTION					= "|";
	// 结果：失败
	public static final String							VALUE_ACTIONFAILED			= "0";
	// 结果：尚无
	public static final String							NULL						= null;
	// 成为好友后的第一条消息
	public static final String							firstMSG					= "已添加为好友，现在可以聊天了";

	/**
	 * Functions.ShowTipsOnTop reads this when its posted runnable runs, so it must be set before
	 * any tip is shown.
	 */
	public static Context								context;
	// 当前在前台的页面（由页面在onResume时设置），加群确认框显示在它上面
	public static volatile Activity						curActivity;
	public static volatile boolean						app_status_background		= false;

	// Work主循环
	public static volatile Thread						mainwork;
	public static volatile boolean						command_exit				= false;
	/**
	 * Both start at COMMOMD_INIT, the idle value; Command.COMMOMD_* codes 1 to 21 never equal it,
	 * so 0 always means no command.
	 */
	public static volatile int							command_status				= COMMOMD_INIT;
	public static volatile int							command_pending				= COMMOMD_INIT;
	// 以命令（或命令+对方ID+"@"+时间）为键的执行结果
	public static HashMap<Object, String>				ALL_desc_ret				= new HashMap<Object, String>();

	// 路径：basePath/<md5 of userName>/DB/dataBaseFileName，由Work.GetReadyForCurUser生成；登录前为应用的默认数据库
	public static String								basePath;
	public static String								exStorage;
	public static String								sunDocPath					= "/smartcity";
	/**
	 * When filled with Functions.GetMD5OfUserID, the per-user directory name is 32 lowercase hex
	 * characters, whatever characters the user ID holds.
	 */
	public static String								md5OfCurUser;
	public static String								selfPath;
	public static String								dataBaseDir;
	public static final String							dataBaseFileName			= "smartcity.db";
	/**
	 * Volatile, so a switch from the bare file name to a per-user path made on one thread is seen
	 * by the others.
	 */
	public static volatile String						dataBasePath				= dataBaseFileName;
	// 保存登录信息的数据库文件（完整路径，由Work.start设置）
	public static String								dataBaseUPPath;
	// 自建应用（Channels）的数据库
	public static String								dataBaseMineAppPath			= "mineapp.db";

	// 当前用户
	public static volatile String						userID_Now					= "";
	/**
	 * Written by Functions.run_getUserSig only after its request finishes, so until then this
	 * keeps whatever value it had before.
	 */
	public static volatile String						userSig;
	public static volatile boolean						userSigFromLocal			= false;
	public static volatile String						ret_login_info;
	public static volatile String						ret_userprofile;
	public static volatile String						my_ID;
	public static volatile String						my_nickName;

	// 好友：userID、nickName
	public static List<HashMap<String, String>>			friends						= new CopyOnWriteArrayList<HashMap<String, String>>();
	// 群：groupID、groupName
	public static List<HashMap<String, String>>			myGroupListName				= new CopyOnWriteArrayList<HashMap<String, String>>();

	// 待发送队列，CommandLoop边遍历边移除
	// 文字：remoteID、content、isGroupMsg、isMyFriend、isGroupMember
	public static CopyOnWriteArrayList<HashMap<String, String>>	list_TextMsg			= new CopyOnWriteArrayList<HashMap<String, String>>();
	// 图片：remoteID、filePath、isGroupMsg、isMyFriend、isGroupMember
	public static CopyOnWriteArrayList<HashMap<String, String>>	list_ImageMsg			= new CopyOnWriteArrayList<HashMap<String, String>>();
	// 语音：remoteID、filePath、voiceLen、isGroupMsg、isMyFriend、isGroupMember
	public static CopyOnWriteArrayList<HashMap<String, String>>	list_SoundMsg			= new CopyOnWriteArrayList<HashMap<String, String>>();
	// 加好友：userID、nickNameOfMySelf
	public static CopyOnWriteArrayList<HashMap<String, String>>	list_addfriends			= new CopyOnWriteArrayList<HashMap<String, String>>();
	// 加群：groupID、groupName、userIDOfGroupHolder、nickNameOfSender
	public static CopyOnWriteArrayList<HashMap<String, String>>	list_enterGroups		= new CopyOnWriteArrayList<HashMap<String, String>>();

	// 当前打开的会话：消息列表（由lock保护）与接收新消息通知的Handler
	public static List<Chat>							chatInfoOfcurRemoteUser		= new ArrayList<Chat>();
	/**
	 * One permit makes this a mutex, but unlike synchronized any thread may release it: every
	 * acquire needs exactly one release, since a missed release blocks all later acquirers and an
	 * extra one lets two threads in at once.
	 */
	public static final Semaphore						lock						= new Semaphore(1);
	/**
	 * Starts as a main-looper Handler rather than null, so posting to it before a chat page
	 * installs its own always works and runs on the main thread.
	 */
	public static volatile Handler						curChattingHandler			= new Handler(Looper.getMainLooper());
}
