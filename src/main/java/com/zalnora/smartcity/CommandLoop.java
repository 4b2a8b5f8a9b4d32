/*
 * Runs a background command dispatcher. It polls the shared Command.action string until
 * Common.command_exit is set, and carries out the matching instant-messaging operation: login,
 * logout, sending text, image or voice messages, a video-chat invite or reply, fetching the friend
 * list, adding or deleting a friend, and asking to join a group. Inputs come from static fields on
 * Command and from queues of string maps in Common. Results go back either by setting shared
 * fields such as Common.ret_login_info or Command.Logout.out_ret_action, or through callback
 * objects that are handed this loop. Each outgoing chat message is written to the local Chat table
 * before it is sent.
 */
package com.zalnora.smartcity;

import android.content.ContentValues;
import android.util.Log;

import com.zalnora.bean.LastMessage;
import com.zalnora.db.DBOpenHelper;
import com.zalnora.db.H5dbcaozuo;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMDelFriendType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import tencent.tls.platform.TLSLoginHelper;

/**
 * A Runnable meant to run on its own thread. It has no fields; every piece of state it reads or
 * writes lives in the static Command and Common fields it shares with the code that issues
 * commands.
 */
class CommandLoop implements Runnable
{
	@Override
	public void run() 
	{
		// Each pass handles at most one action and then sleeps 1 ms at the bottom. When
		// Common.command_exit becomes true, the loop ends and logs that the thread is gone.
		while(!Common.command_exit)//命令处理线程	
		{
			// A null action means nothing to do, so this pass falls straight through to the sleep.
			if(Command.action==null)
			{
				//没有命令，到下面等待
			}
			//登录
			else if(Command.action.equals("Login"))
			{
				// The action is cleared before any work is done so that the command runs only
				// once, even when the branch leaves early with continue.
				Command.action=null;
				// A null value means the result is still pending for anyone polling it. This
				// branch sets "1" (already logged in), "-1" (credentials rejected), "-2"
				// (signature error) or "-9" (empty signature). The normal login result is left to
				// LoginCallback.
				Common.ret_login_info=null;//清空这个登录的返回值
				Log.i("smartcity-debug","进入Login模块");
				//检验变量
				if(Command.userName==null || Command.password==null||Command.userName.equals("")||Command.password.equals(""))
				{
					Log.i("smartcity-debug","用户名密码不能为空");
					// This continue skips the sleep, and ret_login_info stays null when the name
					// or password is missing.
					continue;
				}
				
				//清空准备好变量
				Work.GetReadyForCurUser();
				
				//检查是否已经登录
				String curID=TIMManager.getInstance().getLoginUser();
				// If the SDK already reports this identifier as logged in, no second login is
				// made. Friend and group data are refreshed and "1" is returned.
				if(curID!=null && curID.equals(Command.userName))
				{
					Log.i("smartcity-debug","该用户已经登录");
					//获取好友列表
					Functions.UpdateFriendListAndGroupInfo();				
					//返回结果
					Common.ret_login_info="1";
					continue;
				}
				
				//使用sig登录
				//检查本地是否有userSig
				H5dbcaozuo h5dbcz=new H5dbcaozuo();
				String temp;
				// The stored signature is looked up by user name. A null result means none is
				// stored, so a new one must be requested.
				temp = h5dbcz.queryUserSigFromUserSigTable(Command.userName);
				
				if(temp==null)
				{
					//线程申请userSig，先清掉上一次的签名
					Common.userSig = null;
					// Common.userSig is cleared just before the fetch thread starts, so a value
					// left over from an earlier login cannot end the wait below too early.
					Thread th_getUserSig = new Thread(Functions.run_getUserSig);
					th_getUserSig.start();
					
					//查询是否返回结果
					while (true)
					{
						// The wait polls once a second with no timeout. It ends only when
						// Common.userSig becomes non-empty, and until then no other command is
						// handled.
						if (Common.userSig == null || Common.userSig.equals(""))// 没有返回结果
						{
							// 睡眠一秒钟命令
							try 
							{
								Thread.sleep(1000);
							}
							catch (InterruptedException e) 
							{
								e.printStackTrace();
							}
	
						} 
						else
						// 返回结果
						{
							// Records that the signature came from a fresh request rather than
							// from the local table.
							Common.userSigFromLocal = false;
							temp = Common.userSig;							
							Log.i("smartcity-debug", "使用请求得到用户签名 进行登录");
							Log.i("smartcity-debug", "请求到的签名为:" + temp);
							break;
						}
					}
				}
				else
				{
					// The cached signature in temp is used as is, and the flag notes that it came
					// from local storage.
					Common.userSigFromLocal = true;
					Log.i("smartcity-debug", "使用本地用户签名 进行登录");
				}

				//检验签名
				if(temp.equals("error")||temp.startsWith("<br /><b>Warning</b>:"))
				{
					Log.i("smartcity-debug", "申请Sig返回错误");
					Command.userName = null;
					Command.password = null;
					Common.my_ID = null;
					Common.userSig = null;
					Common.ret_login_info="-2";
				}
				else if(temp==null || temp.equals(""))
				{
					Log.i("smartcity-debug", "申请Sig失败");
					Command.userName = null;
					Command.password = null;
					Common.my_ID = null;
					Common.userSig = null;
					Common.ret_login_info="-9";
				}
				else if(temp!=null && temp.equals("0"))
				{
					Log.i("smartcity-debug","用户名密码错误");
					//清空变量
					Command.userName = null;
					Command.password = null;
					Common.my_ID = null;
					Common.userSig = null;
					//返回结果
					Common.ret_login_info="-1";
				}
				else
				{
					//处理登录操作
					TIMUser tim_user=new TIMUser();
					// The account type and app id from Configs are passed to TIMUser as strings;
					// the identifier is the login name.
					tim_user.setAccountType(String.valueOf(Configs.accountType));
					tim_user.setAppIdAt3rd(String.valueOf(Configs.sdkAppId));
					tim_user.setIdentifier(Command.userName);
					
					// The login is asynchronous. LoginCallback gets this loop and the signature
					// that was used, and reports the outcome.
					TIMManager.getInstance().login( 
						Configs.sdkAppId, // SDKAppId
						tim_user, // 用户帐号
						temp, // 用户帐号签名
						new LoginCallback(this, temp)); //登录回调
				}
				
			}
			//注销
			else if(Command.action.equals("Logout"))
			{
				Command.action=null;
				// Callers watch out_ret_action: it reads "doing" while the logout runs and "ok"
				// when it is done. No failure value is ever set here.
				Command.Logout.out_ret_action="doing";
				
				// The TLS user info is cleared while Command.userName still holds the user; the
				// name is nulled only afterwards.
				TLSLoginHelper.getInstance().clearUserInfo(Command.userName);
				TIMManager.getInstance().logout();
				
				//清空本地uf和用户Sig
				H5dbcaozuo h5dbcz=new H5dbcaozuo();
				// Deleting the local uf data and the stored signature makes the next Login for
				// this user take the path that requests a new signature.
				h5dbcz.deleteuf();
				h5dbcz.deleteUserSig(Command.userName);
				//清空变量
				Command.userName = null;
				Command.password = null;
				Common.my_ID = null;
				Common.ret_login_info=null;
				Common.userSig=null;
				
				//返回操作结果
				Command.Logout.out_ret_action="ok";
				
				Log.i("smartcity-debug","完成退出操作");
			}
			//发送文字聊天消息
			else if(Command.action.equals("SendTXTMSG"))
			{
				Command.action=null;
				Log.i("smartcity-debug","指令SendTXTMSG触发");
				// Each queued map holds remoteID, content, and the "0"/"1" strings isGroupMsg,
				// isMyFriend and isGroupMember. Each entry is removed from the queue as it is
				// read.
				for(HashMap<String, String> info:Common.list_TextMsg)
				{
					
					//获取参数
					String remoteid=info.get("remoteID");
					String content=info.get("content");
					String str_isGroupMsg=info.get("isGroupMsg");
					String str_isMyFriend=info.get("isMyFriend");
					String str_isGroupMember=info.get("isGroupMember");
					//清除这次要发送消息
					Common.list_TextMsg.remove(info);
																						
					//处理数据
					int isGroupMsg=0;
					// Only the exact string "1" marks a group message; any other value is treated
					// as one-to-one.
					if(str_isGroupMsg.equals("1"))
						isGroupMsg=1;
					
					//发送
					long timecurrentTimeSecounds=System.currentTimeMillis() /1000;
					//写入到数据库,先写入，后设置正确性
					ContentValues cvs=new ContentValues();
					cvs.put("userID",remoteid);
					cvs.put("isSend",1);
					cvs.put("time",timecurrentTimeSecounds);
					cvs.put("type",0);
					cvs.put("message",content);
					// The row is inserted with Status 2 before anyone knows whether the send will
					// succeed.
					cvs.put("Status",2);//发送方消息质量状态：0：missed 1：failed 2：successful
					cvs.put("isGroupMsg",isGroupMsg);
					cvs.put("remoteID",remoteid);
					// A new helper is made for each message, opening the database at
					// Common.dataBasePath.
					DBOpenHelper dbOpenHelper=new DBOpenHelper(Common.context, Common.dataBasePath);
					dbOpenHelper.insert("Chat", cvs);
					
					//ccc,拿对应的句柄发出消息
					TIMConversationType tim_conversationtype = TIMConversationType.C2C;
					//消息接收方
					if(isGroupMsg==1)
						tim_conversationtype = TIMConversationType.Group;
																
					// A one-to-one message is blocked when isMyFriend is "0", and a group message
					// when isGroupMember is "0". A blocked message keeps its Chat row and gains a
					// notice row with Status 3. LastMessage is then set to the notice with zero
					// unread, and continue skips the send.
					if(isGroupMsg==0) // 单聊
					{
						//检查是否是好友
						if(str_isMyFriend.equals("0"))
						{
							//写入数据库
							String temp="您与对方暂时还不是好友关系。请先添加好友";
							// The same ContentValues is reused, so only the time, type, message
							// and Status really change. For example, a message sent at time 1000
							// gets a notice at 1001, which sorts after it.
							cvs.put("userID",remoteid);
							cvs.put("isSend",1);
							cvs.put("time",timecurrentTimeSecounds+1);
							cvs.put("type",0);
							cvs.put("message",temp);
							cvs.put("Status",3);
							cvs.put("isGroupMsg",isGroupMsg);
							cvs.put("remoteID",remoteid);
							dbOpenHelper.insert("Chat", cvs);
							
							//写入LastMessage
							LastMessage lm=new LastMessage();
							//写userID
							lm.setUserID(remoteid);
							//写Name
							String targetnickName=Functions.GetNickName(remoteid,isGroupMsg);
							lm.setNickName(targetnickName);
							//写unread
							lm.setUnread(0);
							//写last_message
							lm.setLastMsg(temp);
							//写time
							lm.setTime((int)timecurrentTimeSecounds+1);
							//写isGroupMsg
							lm.setIsGroupMsg(isGroupMsg);
							//写入数据库
							H5dbcaozuo h5dbcz=new H5dbcaozuo();
							h5dbcz.insertOrUpdateL(lm);
							continue;
						}
					}
					else //此处为群聊
					{
						//检查是否为群成员
						if(str_isGroupMember.equals("0"))
						{
							//写入数据库
							String temp="您暂时不是该群成员。请先申请加群";
							cvs.put("userID",remoteid);
							cvs.put("isSend",1);
							cvs.put("time",timecurrentTimeSecounds+1);
							cvs.put("type",0);
							cvs.put("message",temp);
							cvs.put("Status",3);
							cvs.put("isGroupMsg",isGroupMsg);
							cvs.put("remoteID",remoteid);
							dbOpenHelper.insert("Chat", cvs);
							
							//写入LastMessage
							LastMessage lm=new LastMessage();
							//写userID
							lm.setUserID(remoteid);
							//写Name
							String targetnickName=Functions.GetNickName(remoteid,isGroupMsg);
							lm.setNickName(targetnickName);
							//写unread
							lm.setUnread(0);
							//写last_message
							lm.setLastMsg(temp);
							//写time
							lm.setTime((int)timecurrentTimeSecounds+1);
							//写isGroupMsg
							lm.setIsGroupMsg(isGroupMsg);
							//写入数据库
							H5dbcaozuo h5dbcz=new H5dbcaozuo();
							h5dbcz.insertOrUpdateL(lm);
							continue;
						}
					}
					
					//发送消息
					TIMConversation tim_conversation=TIMManager.getInstance().getConversation(tim_conversationtype, remoteid);
					//设置消息内容
					TIMTextElem tim_txtelem =new TIMTextElem();
					tim_txtelem.setText(content);
					
					//创建消息
					TIMMessage tim_msg=new TIMMessage();
					tim_msg.addElement(tim_txtelem);
					
					//发送同时会插入本地消息，但是要等待回调函数执行完毕后才可以。
					// The callback receives the exact content, group flag and timestamp written to
					// the Chat row above, so they must stay in step.
					tim_conversation.sendMessage(tim_msg, new TextSendCallback(this, remoteid, content, isGroupMsg,timecurrentTimeSecounds));
				}
			}
			//发送图片聊天消息
			else if(Command.action.equals("SendPicMSG"))
			{
				Command.action=null;
				
				// Image queue entries carry a filePath in place of content. Otherwise they follow
				// the same steps as text messages.
				for(HashMap<String, String> info:Common.list_ImageMsg)
				{
					//获取参数
					String remoteid=info.get("remoteID");
					String filePath=info.get("filePath");
					String str_isGroupMsg=info.get("isGroupMsg");
					String str_isMyFriend=info.get("isMyFriend");
					String str_isGroupMember=info.get("isGroupMember");
					//清除这次要发送消息
					Common.list_ImageMsg.remove(info);
																						
					//处理数据
					int isGroupMsg=0;
					if(str_isGroupMsg.equals("1"))
						isGroupMsg=1;

					//发送
					long timecurrentTimeSecounds=System.currentTimeMillis() /1000;
					//写入到数据库,先写入，后设置正确性
					ContentValues cvs=new ContentValues();

					cvs.put("userID",remoteid);
					cvs.put("isSend",1);
					cvs.put("time",timecurrentTimeSecounds);
					// Chat type codes are 0 for text, 1 for image and 2 for voice. Notice rows are
					// always type 0.
					cvs.put("type",1);
					cvs.put("message",filePath);
					cvs.put("Status",2);//发送方消息质量状态：0：missed 1：failed 2：successful
					cvs.put("isGroupMsg",isGroupMsg);
					cvs.put("remoteID",remoteid);
					DBOpenHelper dbOpenHelper=new DBOpenHelper(Common.context, Common.dataBasePath);
					dbOpenHelper.insert("Chat", cvs);
					
					//ccc,拿对应的句柄发出消息
					TIMConversationType tim_conversationtype=TIMConversationType.C2C;
					//消息接收方
					if(isGroupMsg==1)
						tim_conversationtype=TIMConversationType.Group;
																		
					//检查是否是好友
					if(isGroupMsg==0) // 单聊
					{
						//检查是否是好友
						if(str_isMyFriend.equals("0"))
						{
							//写入数据库
							String temp="您与对方暂时还不是好友关系。请先添加好友";
							cvs.put("userID",remoteid);
							cvs.put("isSend",1);
							cvs.put("time",timecurrentTimeSecounds+1);
							cvs.put("type",0);
							cvs.put("message",temp);
							cvs.put("Status",3);
							cvs.put("isGroupMsg",isGroupMsg);
							cvs.put("remoteID",remoteid);
							dbOpenHelper.insert("Chat", cvs);
							
							//写入LastMessage
							LastMessage lm=new LastMessage();
							//写userID
							lm.setUserID(remoteid);
							//写Name
							String targetnickName=Functions.GetNickName(remoteid,isGroupMsg);
							lm.setNickName(targetnickName);
							//写unread
							lm.setUnread(0);
							//写last_message
							lm.setLastMsg(temp);
							//写time
							lm.setTime((int)timecurrentTimeSecounds+1);
							//写isGroupMsg
							lm.setIsGroupMsg(isGroupMsg);
							//写入数据库
							H5dbcaozuo h5dbcz=new H5dbcaozuo();
							h5dbcz.insertOrUpdateL(lm);
							continue;
						}
					}
					else //此处为群聊
					{
						//检查是否为群成员
						if(str_isGroupMember.equals("0"))
						{
							//写入数据库
							String temp="您暂时不是该群成员。请先申请加群";
							cvs.put("userID",remoteid);
							cvs.put("isSend",1);
							cvs.put("time",timecurrentTimeSecounds+1);
							cvs.put("type",0);
							cvs.put("message",temp);
							cvs.put("Status",3);
							cvs.put("isGroupMsg",isGroupMsg);
							cvs.put("remoteID",remoteid);
							dbOpenHelper.insert("Chat", cvs);
							
							//写入LastMessage
							LastMessage lm=new LastMessage();
							//写userID
							lm.setUserID(remoteid);
							//写Name
							String targetnickName=Functions.GetNickName(remoteid,isGroupMsg);
							lm.setNickName(targetnickName);
							//写unread
							lm.setUnread(0);
							//写last_message
							lm.setLastMsg(temp);
							//写time
							lm.setTime((int)timecurrentTimeSecounds+1);
							//写isGroupMsg
							lm.setIsGroupMsg(isGroupMsg);
							//写入数据库
							H5dbcaozuo h5dbcz=new H5dbcaozuo();
							h5dbcz.insertOrUpdateL(lm);
							continue;
						}
					}
					
					//发送消息
					TIMConversation tim_conversation=TIMManager.getInstance().getConversation(tim_conversationtype, remoteid);
					
					//设置消息内容
					TIMImageElem tim_picelem=new TIMImageElem();
					// The image element is built from the local file path. The same path is stored
					// in the Chat row and passed to ImageSendCallback.
					tim_picelem.setPath(filePath);
					
					//创建消息
					TIMMessage tim_msg=new TIMMessage();
					tim_msg.addElement(tim_picelem);							
					
					//申请发送
					//发送同时会插入本地消息，但是要等待回调函数执行完毕后才可以。
					tim_conversation.sendMessage(tim_msg, new ImageSendCallback(this, remoteid, filePath, isGroupMsg,timecurrentTimeSecounds));
				}
				
			}
			//发送语音聊天消息
			else if(Command.action.equals("SendSoundMSG"))
			{
				Command.action=null;
				
				// Voice queue entries also carry voiceLen next to filePath.
				for(HashMap<String, String> info:Common.list_SoundMsg)
				{
					//获取参数
					String remoteid=info.get("remoteID");
					String filePath=info.get("filePath");
					String voiceLen=info.get("voiceLen");
					String str_isGroupMsg=info.get("isGroupMsg");
					String str_isMyFriend=info.get("isMyFriend");
					String str_isGroupMember=info.get("isGroupMember");
					//清除这次要发送消息
					Common.list_SoundMsg.remove(info);
					
																						
					//处理数据
					int isGroupMsg=0;
					if(str_isGroupMsg.equals("1"))
						isGroupMsg=1;
					
					//发送
					long timecurrentTimeSecounds=System.currentTimeMillis() /1000;
					//写入到数据库,先写入，后设置正确性
					ContentValues cvs=new ContentValues();

					cvs.put("userID",remoteid);
					cvs.put("isSend",1);
					cvs.put("time",timecurrentTimeSecounds);
					cvs.put("type",2);
					// The message column holds the path and the length joined by a semicolon, for
					// example "/a.amr;5". The callback receives the same string.
					cvs.put("message",filePath+";"+voiceLen);
					cvs.put("Status",2);//发送方消息质量状态：0：missed 1：failed 2：successful
					cvs.put("isGroupMsg",isGroupMsg);
					cvs.put("remoteID",remoteid);
					DBOpenHelper dbOpenHelper=new DBOpenHelper(Common.context, Common.dataBasePath);
					dbOpenHelper.insert("Chat", cvs);
					
					//ccc,拿对应的句柄发出消息
					TIMConversationType tim_conversationtype=TIMConversationType.C2C;
					//消息接收方
					if(isGroupMsg==1)
						tim_conversationtype=TIMConversationType.Group;
												
					
					//检查是否是好友
					if(isGroupMsg==0) // 单聊
					{
						//检查是否是好友
						if(str_isMyFriend.equals("0"))
						{
							//写入数据库
							String temp="您与对方暂时还不是好友关系。请先添加好友";
							cvs.put("userID",remoteid);
							cvs.put("isSend",1);
							cvs.put("time",timecurrentTimeSecounds+1);
							cvs.put("type",0);
							cvs.put("message",temp);
							cvs.put("Status",3);
							cvs.put("isGroupMsg",isGroupMsg);
							cvs.put("remoteID",remoteid);
							dbOpenHelper.insert("Chat", cvs);
							
							//写入LastMessage
							LastMessage lm=new LastMessage();
							//写userID
							lm.setUserID(remoteid);
							//写Name
							String targetnickName=Functions.GetNickName(remoteid,isGroupMsg);
							lm.setNickName(targetnickName);
							//写unread
							lm.setUnread(0);
							//写last_message
							lm.setLastMsg(temp);
							//写time
							lm.setTime((int)timecurrentTimeSecounds+1);
							//写isGroupMsg
							lm.setIsGroupMsg(isGroupMsg);
							//写入数据库
							H5dbcaozuo h5dbcz=new H5dbcaozuo();
							h5dbcz.insertOrUpdateL(lm);
							continue;
						}
					}
					else //此处为群聊
					{
						//检查是否为群成员
						if(str_isGroupMember.equals("0"))
						{
							//写入数据库
							String temp="您暂时不是该群成员。请先申请加群";
							cvs.put("userID",remoteid);
							cvs.put("isSend",1);
							cvs.put("time",timecurrentTimeSecounds+1);
							cvs.put("type",0);
							cvs.put("message",temp);
							cvs.put("Status",3);
							cvs.put("isGroupMsg",isGroupMsg);
							cvs.put("remoteID",remoteid);
							dbOpenHelper.insert("Chat", cvs);
							
							//写入LastMessage
							LastMessage lm=new LastMessage();
							//写userID
							lm.setUserID(remoteid);
							//写Name
							String targetnickName=Functions.GetNickName(remoteid,isGroupMsg);
							lm.setNickName(targetnickName);
							//写unread
							lm.setUnread(0);
							//写last_message
							lm.setLastMsg(temp);
							//写time
							lm.setTime((int)timecurrentTimeSecounds+1);
							//写isGroupMsg
							lm.setIsGroupMsg(isGroupMsg);
							//写入数据库
							H5dbcaozuo h5dbcz=new H5dbcaozuo();
							h5dbcz.insertOrUpdateL(lm);
							continue;
						}
					}
					
					//发送消息
					
					TIMConversation tim_conversation=TIMManager.getInstance().getConversation(tim_conversationtype, remoteid);
					
					//设置消息内容
					TIMSoundElem tim_soundelem=new TIMSoundElem();
					tim_soundelem.setPath(filePath);
					// voiceLen is parsed as an int for the duration. A non-numeric value makes
					// Integer.parseInt throw.
					tim_soundelem.setDuration(Integer.parseInt(voiceLen));
					
					//创建消息
					TIMMessage tim_msg=new TIMMessage();
					tim_msg.addElement(tim_soundelem);							
					
					//发送同时会插入本地消息，但是要等待回调函数执行完毕后才可以。
					//申请发送
					tim_conversation.sendMessage(tim_msg, new VoiceSendCallback(this, remoteid, filePath+";"+voiceLen, isGroupMsg,timecurrentTimeSecounds));
				}
			}
			
			//查询当前会话是否可以视频聊天
			else if(Command.action.equals("VisibleChat"))
			{
				// The invite branch runs when in_To is set and marks "doing"; the reply branch runs
				// only when out_ret_action holds the received invite text from out_From.
				Command.action=null;
				
				// The invite branch has priority: it runs whenever in_To is non-empty.
				// out_ret_action is set to "doing" for VideoInviteCallback to update.
				if(Command.VisibleChat.in_To!=null && !Command.VisibleChat.in_To.equals(""))
				{
					Command.VisibleChat.out_ret_action="doing";
					TIMConversation tim_conversation=TIMManager.getInstance().getConversation(TIMConversationType.C2C, Command.VisibleChat.in_To);
					String TextName="我想和你视频聊天";
					//设置消息内容
					TIMTextElem tim_txtelem =new TIMTextElem();
					// The invite text carries the "msg:" prefix. The reply branch below matches
					// exactly this "msg:" plus phrase.
					tim_txtelem.setText("msg:"+TextName);
					
					//创建消息
					TIMMessage tim_msg=new TIMMessage();
					tim_msg.addElement(tim_txtelem);
					
					tim_conversation.sendOnlineMessage(tim_msg, new VideoInviteCallback(this));
					// in_To is cleared so that the next VisibleChat command does not resend the
					// invite.
					Command.VisibleChat.in_To=null;
				}
				else if(Command.VisibleChat.out_From!=null && Command.VisibleChat.out_ret_action!=null && !Command.VisibleChat.out_From.equals("")
						&&Command.VisibleChat.out_ret_action.equals("msg:"+"我想和你视频聊天"))
				{
					// out_ret_action is cleared first so that the same received invite gets only
					// one answer.
					Command.VisibleChat.out_ret_action=null;
					TIMConversation tim_conversation=TIMManager.getInstance().getConversation(TIMConversationType.C2C, Command.VisibleChat.out_From);
					//消息内容
					String info;
					// in_accept picks the reply text the inviter receives: "msg:accept" or
					// "msg:refuse".
					if(Command.VisibleChat.in_accept)
						info="msg:accept";
					else
						info="msg:refuse";
					//设置消息内容
					TIMTextElem tim_txtelem =new TIMTextElem();
					tim_txtelem.setText(info);
					
					//创建消息
					TIMMessage tim_msg=new TIMMessage();
					tim_msg.addElement(tim_txtelem);
					
					tim_conversation.sendOnlineMessage(tim_msg, new VideoAnswerCallback(this));
					
				}
			}
			
			//获取好友列表
			else if(Command.action.equals("GetFriendList"))
			{
				Command.action=null;
				// The list comes back asynchronously through GetFriendListCallback; this branch
				// sets no result itself.
				TIMFriendshipManager.getInstance().getFriendList(new GetFriendListCallback(this));
			}
			//申请添加好友
			else if(Command.action.equals("RequireAFriend"))
			{
				Command.action=null;
				
				// Each entry holds the target userID and the sender's own nickname. The request is
				// sent as a custom element: the nickname bytes are its data and the fixed desc
				// string marks it as a friend request.
				for(HashMap<String, String> targetInfo:Common.list_addfriends)
				{
					String userID=targetInfo.get("userID");
					String nickNameOfMyself=targetInfo.get("nickNameOfMySelf");
					Common.list_addfriends.remove(targetInfo);
					
					
					//解码昵称
					String nickNameUtf8=null;
					try
					{
						// Encoding to UTF-8 and decoding again returns the same text. If the
						// charset were missing, the catch would log it and skip only this entry.
						nickNameUtf8=new String(nickNameOfMyself.getBytes("UTF-8"),"UTF-8");
					}
					catch(UnsupportedEncodingException e)
					{
						e.printStackTrace();
						Log.i("smartcity-debug","请求好友时，自己的昵称转utf-8编码失败");
						continue;
					}
					
					//发送参数
					String addFriendInfo="make a friend with you";
					
					//创建消息
					TIMMessage msg=new TIMMessage();
					TIMCustomElem elem=new TIMCustomElem();
					// getBytes() uses the platform default charset, which on Android is UTF-8.
					elem.setData(nickNameUtf8.getBytes());
					elem.setDesc(addFriendInfo);
					msg.addElement(elem);
					
					//获取句柄,发送消息
					TIMConversation tim_conversation=TIMManager.getInstance().getConversation(TIMConversationType.C2C, userID);
					tim_conversation.sendMessage(msg, new FriendInviteCallback(this));
				}
			}
			//删除一个好友
			else if(Command.action.equals("DelAFriend"))
			{
				Command.action=null;
				//获取"好友类型"
				TIMAddFriendRequest tim_AddFriendRequest=new TIMAddFriendRequest();
				tim_AddFriendRequest.setIdentifier(Command.DelAFriend.in_targetUserID);
				List<TIMAddFriendRequest> list_TIMAddFriendRequest=new ArrayList<TIMAddFriendRequest>();
				list_TIMAddFriendRequest.add(tim_AddFriendRequest);
				TIMDelFriendType del_type;
				// in_delboth selects a two-way removal; otherwise only the single side is deleted.
				if(Command.DelAFriend.in_delboth)
					del_type=TIMDelFriendType.TIM_FRIEND_DEL_BOTH;
				else
					del_type=TIMDelFriendType.TIM_FRIEND_DEL_SINGLE;
				
				//删除好友,此处删除好友的返回值只指定确定删除好友,成功与否要看回调结果
				TIMFriendshipManager.getInstance().delFriend(del_type, list_TIMAddFriendRequest, new DeleteFriendCallback(this));
				
			}
			//申请加一个群
			else if(Command.action.equals("RequireToEnterIntoGroup"))
			{
				Command.action=null;

				// Join requests are sent as a one-to-one custom message to the group holder's user
				// id, not to the group itself.
				for(HashMap<String,String> group:Common.list_enterGroups)
				{
					String groupID=group.get("groupID");
					String groupName=group.get("groupName");					
					String userIDOfGroupHolder=group.get("userIDOfGroupHolder");
					String nickNameOfSender=group.get("nickNameOfSender");										
					Common.list_enterGroups.remove(group);
					//构造一个消息
					String requireInfo="I wana enter into your group";
					// Example: groupID "g1", groupName "A", nickname "B" gives
					// {"GroupID":"g1","GroupName":"A","NickName":"B","Dealed":"0"}. "Dealed"
					// starts at "0" for a new request. The values are escaped as JSON strings.
					String postInfo=String.format("{\"GroupID\":%s,\"GroupName\":%s,\"NickName\":%s,\"Dealed\":\"0\"}",JSONObject.quote(groupID),JSONObject.quote(groupName),JSONObject.quote(nickNameOfSender));	
					String f_postInfo=null;
					try {
						
						// The round trip leaves postInfo unchanged. The catch skips this group and
						// goes on to the next entry.
						f_postInfo=new String(postInfo.getBytes("UTF-8"),"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						Log.i("smartcity-debug","申请加群时，postInfo转utf-8失败");
						continue;
					}
					
					//编写消息
					TIMCustomElem elem=new TIMCustomElem();
					elem.setData(f_postInfo.getBytes());
					elem.setDesc(requireInfo);
					
					//创建消息
					TIMMessage msg=new TIMMessage();
					
					//添加元素入消息
					msg.addElement(elem);
					
					//发送消息
					TIMConversation tim_conversation=TIMManager.getInstance().getConversation(TIMConversationType.C2C, userIDOfGroupHolder);
					// Delivery success or failure is reported to GroupApplyCallback.
					tim_conversation.sendMessage(msg, new GroupApplyCallback(this));
					
				}
				
			}
			//循环等待一次命令
			try 
			{				
				// The 1 ms pause between passes stops an idle loop from spinning at full speed.
				Thread.sleep(1);
			} 
			catch (InterruptedException e) 
			{
				// When interrupted, the loop starts a new Common.mainwork thread running
				// Work.runnable_mainwork and returns at once. That skips the final destroy log,
				// and this loop stops handling commands.
				e.printStackTrace();
				//重新启动主线程
				Common.mainwork=new Thread(Work.runnable_mainwork);
				Common.mainwork.start();
				return;
			}
		}
		//主线程被销毁
		Log.i("smartcity-debug","主线程销毁");
	}
}
