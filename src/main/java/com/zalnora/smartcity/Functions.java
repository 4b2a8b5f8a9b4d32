/*
 * Collects the helpers the background loops share. run_getUserSig blocks for a whole POST, so it
 * belongs on a worker thread, and leaves its answer in Common.userSig;
 * UpdateFriendListAndGroupInfo starts two asynchronous SDK requests whose callbacks rebuild the
 * friend and group lists that GetNickName searches. GetConfirm and ShowTipsOnTop cross to the main
 * thread, and GetConfirm blocks its caller until the user answers.
 */
package com.zalnora.smartcity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.priberio.util.MyToastUtil;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 后台服务用到的公共函数。
 */
public class Functions
{
	// 加群确认框显示的内容（申请的json）
	public static String	HandlerContent;

	/**
	 * 向签名服务申请签名：Common.userSig为签名，账号密码错误时为"0"，出错时为"error"。
	 */
	public static Runnable	run_getUserSig	= new Runnable()
											{
												@Override
												public void run()
												{
													// Starts as "error", so an exception, a non-200
													// status or an empty body all end with that value.
													String sig = "error";
													try
													{
														// URL-encoding keeps an "&" or "=" in a password
														// from splitting the form; a password a&b is sent as
														// a%26b.
														String body = "userName=" + URLEncoder.encode(Command.userName, "UTF-8") + "&password=" + URLEncoder.encode(Command.password, "UTF-8");
														HttpURLConnection conn = (HttpURLConnection) new URL(Configs.userSigUrl).openConnection();
														conn.setRequestMethod("POST");
														conn.setDoOutput(true);
														conn.setConnectTimeout(10000);
														conn.setReadTimeout(10000);
														conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
														OutputStream os = conn.getOutputStream();
														os.write(body.getBytes("UTF-8"));
														os.close();
														if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
														{
															InputStream is = conn.getInputStream();
															ByteArrayOutputStream bos = new ByteArrayOutputStream();
															byte[] buf = new byte[1024];
															int n;
															while ((n = is.read(buf)) > 0)
															{
																bos.write(buf, 0, n);
															}
															is.close();
															// trim drops a trailing newline, so a body of "0\n"
															// becomes "0", the bad-credentials answer.
															String answer = bos.toString("UTF-8").trim();
															if (answer.length() > 0)
															{
																sig = answer;
															}
														}
														conn.disconnect();
													} catch (Exception e)
													{
														Log.i("smartcity-debug", "申请签名出错:" + e);
													}
													// Written once, after the request has finished or
													// failed, so readers see either the old value or the
													// final one.
													Common.userSig = sig;
												}
											};

	/**
	 * 用户ID的MD5（32位小写十六进制），用作该用户的目录名。null按"null"计算。
	 */
	public static String GetMD5OfUserID(String userID)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(userID).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
			{
				// The mask turns the signed byte into 0 to 255 and %02x pads it to two digits, so
				// byte -1 prints as ff and byte 10 as 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * 好友的昵称（isGroupMsg为0）或群名（isGroupMsg为1），找不到时返回id本身。
	 */
	public static String GetNickName(String id, int isGroupMsg)
	{
		if (isGroupMsg == 0)
		{
			for (HashMap<String, String> friend : Common.friends)
			{
				// The first matching map wins: with a group {groupID g1, groupName Team},
				// GetNickName("g1", 1) returns Team and GetNickName("g2", 1) returns g2.
				if (id.equals(friend.get("userID")))
				{
					return friend.get("nickName");
				}
			}
		} else
		{
			for (HashMap<String, String> group : Common.myGroupListName)
			{
				if (id.equals(group.get("groupID")))
				{
					return group.get("groupName");
				}
			}
		}
		return id;
	}

	/**
	 * 刷新好友列表（Friends表与Common.friends）和所在群（Common.myGroupListName）。
	 */
	public static void UpdateFriendListAndGroupInfo()
	{
		// The friend and group requests are independent and asynchronous, so this returns at once;
		// the two lists may be refreshed in either order, or one may fail alone.
		TIMFriendshipManager.getInstance().getFriendList(new FriendListCallback(null));
		TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>()
		{
			@Override
			public void onError(int code, String desc)
			{
				Log.i("smartcity-debug", "获取群列表失败 code:" + code + " desc:" + desc);
			}

			@Override
			public void onSuccess(List<TIMGroupBaseInfo> groups)
			{
				// Cleared before refilling, so a reader in between sees an empty or partial list
				// and GetNickName falls back to the raw ID; an empty result leaves the list empty.
				Common.myGroupListName.clear();
				for (TIMGroupBaseInfo group : groups)
				{
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("groupID", group.getGroupId());
					hm.put("groupName", group.getGroupName());
					Common.myGroupListName.add(hm);
				}
			}
		});
	}

	/**
	 * 重新登录云通信：退出后由CommandLoop用保存的账号再登录一次，登录时刷新好友和群。
	 */
	public static void ReLoginTX()
	{
		TIMManager.getInstance().logout();
		Command.action = "Login";
	}

	/**
	 * 当前时间戳（秒）。
	 */
	public static int GetTimestamp()
	{
		// Integer division truncates, so 1000999 ms gives 1000 s; the int cast holds values up to
		// 2147483647 seconds.
		return (int) (System.currentTimeMillis() / 1000);
	}

	public static void WriteBytesToFile(String path, byte[] data)
	{
		try
		{
			// FileOutputStream without append truncates an existing file, so the data replaces it;
			// a missing parent directory or any write error is only logged and the caller gets no
			// signal.
			FileOutputStream out = new FileOutputStream(path);
			out.write(data);
			out.close();
		} catch (Exception e)
		{
			Log.i("smartcity-debug", "写文件失败:" + path + " " + e);
		}
	}

	/**
	 * Work的消息监听器收到的消息交给MessageListener处理。
	 */
	public static void RecvMessage(List<TIMMessage> msgs)
	{
		new MessageListener().onNewMessages(msgs);
	}

	/**
	 * 在当前页面上弹框，询问群主是否同意HandlerContent中的加群申请。调用者在自己的线程上等待回答。
	 */
	public static boolean GetConfirm()
	{
		final Activity page = Common.curActivity;
		final ArrayBlockingQueue<Boolean> answer = new ArrayBlockingQueue<Boolean>(1);
		// Copied before posting, so a later change to HandlerContent does not alter this dialog.
		final String content = HandlerContent;
		page.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Not cancelable, so the dialog closes only through a button and take below always
				// gets an answer.
				new AlertDialog.Builder(page).setTitle("加群申请").setMessage(content).setCancelable(false)
						.setPositiveButton("同意", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								answer.offer(true);
							}
						}).setNegativeButton("拒绝", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								answer.offer(false);
							}
						}).show();
			}
		});
		try
		{
			// take blocks until a button is pressed, so this must never be called on the main
			// thread: there runOnUiThread runs the builder inline and the click could never be
			// delivered.
			return answer.take();
		} catch (InterruptedException e)
		{
			// An interrupt counts as a refusal.
			return false;
		}
	}

	/**
	 * 在主线程上于屏幕顶部显示提示。
	 */
	public static void ShowTipsOnTop(final String text)
	{
		// Posting to the main looper lets any thread call this; text is captured now, while
		// Common.context is read only when the runnable runs.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				MyToastUtil.getInstance().showToastOnTop(Common.context, text);
			}
		});
	}
}
