/*
 * Receives incoming instant messages from the IM SDK and turns each element into local database
 * rows and chat-screen state. Messages sent by Common.my_ID are skipped. Every other message has
 * its elements dispatched by type. Text is stored at once, while image and sound payloads are
 * fetched asynchronously and stored from their success callbacks. Custom elements start
 * friend-request and group-join flows through further SDK callbacks. Text, image and sound records
 * also refresh the recent-contact row through H5dbcaozuo, and when Command.curRemoteUser equals
 * the conversation peer the new Chat is appended to Common.chatInfoOfcurRemoteUser under
 * Common.lock.
 */
package com.zalnora.smartcity;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;

import com.zalnora.bean.Chat;
import com.zalnora.bean.LastMessage;
import com.zalnora.db.DBOpenHelper;
import com.zalnora.db.H5dbcaozuo;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMSNSSystemType;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance fields; all shared state is read from and written to static fields of Common,
 * Command and Functions.
 */
class MessageListener implements TIMMessageListener{
	/**
	 * Resolves both paths with getCanonicalPath, which removes "." and ".." segments and follows
	 * symbolic links, then accepts the target only if it lies strictly below dir. Appending the
	 * separator stops a sibling such as /a/ImageX/f from matching dir /a/Image, and it also
	 * rejects dir itself. An IOException counts as outside. Example: dir /sd/x/Image and file
	 * /sd/x/Image/../y.jpg resolve to /sd/x/y.jpg, so the result is false.
	 */
	private static boolean isInDirectory(String dir, String filePath) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/*
	 * 处理收到的消息：
	 * 1.被对方删除好友时，重新登录。
	 * 2.文本消息：存入聊天表，更新最近联系人，处理视频聊天的特殊消息。
	 * 3.图片消息、语音消息：下载到sdcard后存入聊天表，更新最近联系人。
	 * 4.自定义消息：处理加好友请求、对方同意加好友、申请加群。
	 */
	@Override
	public boolean onNewMessages(List<TIMMessage> msgs) {
		// Messages are handled one by one; a continue inside the element loop skips only the
		// current element, not the whole message.
		for (int i = 0; i < msgs.size(); i++) {
			TIMMessage tim_msg = msgs.get(i);

			// Narrowed to int, the type that the time columns and the Chat and LastMessage setters
			// receive.
			int timestamp = (int) tim_msg.timestamp();
			String sender = tim_msg.getSender(); //发送方
			if (sender.equals(Common.my_ID)) { //自己发的消息不处理
				continue;
			}
			// Starts as an empty string, so the friend-request nickname fallback below never
			// receives null, even without a profile.
			String sender_nickName = "";
			TIMUserProfile sender_profile = tim_msg.getSenderProfile(); //发消息的user
			if (sender_profile != null) {
				sender_nickName = sender_profile.getNickName(); // 发送消息用户的昵称
				if (sender_nickName == null) {
					sender_nickName = "";
				}
			}

			// A final copy so that the anonymous friend-list callback can capture it.
			final String f_sender_nickName = sender_nickName;

			// 获取到会话信息
			TIMConversation conv = tim_msg.getConversation();// 会话
			TIMConversationType conv_type = conv.getType(); // 会话类型
			String remoteID = conv.getPeer(); // 获取会话 对方ID
			// 1 for group conversations, 0 for any other type. The flag is stored with each row
			// and tells Functions.GetNickName whether remoteID names a group or a user.
			int isGroupMsg = (conv_type == TIMConversationType.Group) ? 1: 0;
			// 封装标志不变的数据
			final int f_isGroupMsg = isGroupMsg;
			// A message can mix element types; each element is handled by its own branch and can
			// produce its own Chat row.
			for (int k = 0; k < tim_msg.getElementCount(); k++) {
				TIMElem elem = tim_msg.getElement(k);

				// 获取消息元素的类型Type ，依次判断和处理 之系统消息
				if (TIMElemType.SNSTips == elem.getType()) {
					//判断系统消息 SNS元素，
					TIMSNSSystemElem tim_sysElem = (TIMSNSSystemElem) elem;
					if (tim_sysElem.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND) {//如果是被删好友
					Log.i("smartcity-debug", "\u63a2\u6d4b\u5230"+ sender+ "\u5220\u9664\u4e86\u6211");
					// Relogin is triggered once per deleted-friend tip, and continue moves
					// straight to the next element.
					Functions.ReLoginTX();//重登
					continue; 
					}
				}
				
				if (TIMElemType.Text == elem.getType()) {//处理文本消息

					TIMTextElem tim_txtElem = (TIMTextElem) elem;//消息元素
					String text = tim_txtElem.getText(); // 获取消息的text 直接为String字符串
					Log.i("smartcity-debug", text);
					// Notification is shown only while the app runs in the background; storage
					// below happens either way.
					if (Common.app_status_background) {//软件运行在后台 显示通知
						Functions.ShowTipsOnTop(text);
					}
					
					// 接收的文本消息入库
						DBOpenHelper dbOpenHelper = new DBOpenHelper(Common.context, Common.dataBasePath);
						// Column meanings used for every received row in this method: isSend 0
						// means received, type 0 text, 1 image, 2 audio, and Status 1. userID
						// holds the actual sender and remoteID the conversation peer, which differ
						// in group chats.
						ContentValues cvs = new ContentValues();
						cvs.put("userID", sender);
						cvs.put("isSend", 0);
						cvs.put("time", timestamp);
						cvs.put("type", 0);
						cvs.put("message",text);
						cvs.put("Status", 1);
						cvs.put("isGroupMsg", isGroupMsg);
						cvs.put("remoteID", remoteID);
						dbOpenHelper.insert("Chat", cvs);
					// 更新最近联系人
					String target_nickName = Functions.GetNickName(remoteID, isGroupMsg);
					LastMessage lm = new LastMessage();
					lm.setUserID(remoteID);
					H5dbcaozuo h5dbcz = new H5dbcaozuo(); //一次new类可用多次
					int unread = 0;
					// The stored unread count comes back as a string and is parsed. It is
					// incremented only when this conversation is not open and the count is not
					// negative. Example: 3 stored and another chat open gives 4; with this chat
					// open it stays 3.
					unread = Integer.parseInt(h5dbcz.quunread(lm));
					if (Command.curRemoteUser.equals(remoteID)==false) {//不在与对方聊天时，未读数加一
						if(unread >= 0){
							unread++;
						}
					}
					
					lm.setNickName(target_nickName);
					lm.setUnread(unread);
					lm.setLastMsg(text);
					lm.setTime(timestamp);
					lm.setIsGroupMsg(isGroupMsg);
					
					// Writes the recent-contact entry with the latest text, time, unread count and
					// resolved name.
					h5dbcz.insertOrUpdateL(lm);
					
					// 判断该消息是否正显示在聊天窗口上：不在则标记有新消息，在则加入当前聊天的消息列表
					if (Command.curRemoteUser.equals(remoteID)==false) { //当前用户不是对方用户。
					Command.newMsg="1"; //有新消息
					} else {
						Chat chatInfo = new Chat();
						chatInfo.setUserID(sender);
						chatInfo.setIsSend(0);
						chatInfo.setTime(timestamp);
						chatInfo.setType(0);
						chatInfo.setMessage(text);
						// 消息的status 为 1 状态
						chatInfo.setStatus(1);
						chatInfo.setIsGroupMsg(isGroupMsg);
						chatInfo.setRemoteID(remoteID);
					    // h5dbcz 访问数据库
						chatInfo = h5dbcz.queryChat(chatInfo);
						try {
							// Common.lock guards the shared list that the open chat reads. If
							// acquire or add throws, continue moves on to the next element.
							Common.lock.acquire();
							Common.chatInfoOfcurRemoteUser.add(chatInfo);
							Common.lock.release();
						} catch (Exception e1) {
							continue;
						}
					}
					// 特殊处理消息：视频聊天
					
					if (text.equals("msg:\u6211\u60f3\u548c\u4f60\u89c6\u9891\u804a\u5929")) { //请求视频聊天
						Command.VisibleChat.out_ret_action="msg:\u6211\u60f3\u548c\u4f60\u89c6\u9891\u804a\u5929";
						Command.VisibleChat.out_From=sender;//发来该请求的用户
					} else if (text.equals("msg:accept")) {
						Command.VisibleChat.out_ret_action="msg:accept";
					} else if (text.equals("msg:refuse")) {
						Command.VisibleChat.out_ret_action="msg:refuse";
					}
				} else if (TIMElemType.Image == elem.getType()) {//处理图片消息
					if (Common.app_status_background) {
						Functions.ShowTipsOnTop("[\u56fe\u7247]");
					}
					TIMImageElem tim_picElem = (TIMImageElem)elem;
					
					//获取文件完整路径
					String imageDir = Common.exStorage+Common.sunDocPath+"/Image";
					File file=new File(imageDir);  
					if(!file.exists()){  
						file.mkdirs();  
					}  
					
					// One image element carries several renditions. Each is requested separately
					// and mapped to type 0, 1 or 2, with -1 for any other kind.
					List<TIMImage> imageList = tim_picElem.getImageList();
					for(TIMImage image : imageList) {
						int type; // 0:thumb 1:large 2:original
						String thumPath=null, largePath=null, originPath=null;
						
						//获取图片 判断类型
						if(image.getType() == TIMImageType.Thumb) {
							type = 0; //缩略图
							// The file name comes from the UUID supplied with the message. A name
							// that would resolve outside imageDir makes continue skip this
							// rendition without downloading it.
							String fileName=image.getUuid() + "_thumb.jpg";
							thumPath=imageDir+"/"+fileName;
							if (!isInDirectory(imageDir, thumPath)) {
								continue;
							}
						} else if (image.getType() == TIMImageType.Large){
							type = 1;
							String fileName=image.getUuid() + "_large.jpg";
							largePath=imageDir+"/"+fileName;
							if (!isInDirectory(imageDir, largePath)) {
								continue;
							}
						} else if (image.getType() == TIMImageType.Original){
							type = 2;
							String fileName=image.getUuid() + "_origin.jpg";
							originPath=imageDir+"/"+fileName;
							if (!isInDirectory(imageDir, originPath)) {
								continue;
							}
						} else {
							type = -1;
						}
						// Copies for capture by the callback; only the thumbnail path is passed
						// on.
						int f_type = type;
						String f_thumPath = thumPath;
						// The download runs asynchronously, and all storage and UI work for the
						// image happens in onSuccess. Its rows can therefore be written after rows
						// from later elements or messages. A failure is only logged.
						image.getImage(new TIMValueCallBack<byte[]>() {
							@Override
							public void onError(int code, String desc) {
								Log.i("smartcity-debug", "\u63a5\u6536\u56fe\u7247\u6d88\u606f\u540e\uff0cregetImage\u65f6 failed. code: " + code + " errmsg: " + desc);
							}
							@Override
							public void onSuccess(byte[] bb) {
								// Only the thumbnail is saved and recorded; the large and original
								// images have no path here.
								if (f_type != 0) {
									return;
								}
								//获取到的bb是二进制形式的，要转换成Bitmap
								Log.i("smartcity-debug","\u63a5\u6536\u56fe\u7247\u6d88\u606f\u540e\uff0cregetImage\u65f6 success.  length=" + bb.length);
								// The bytes are decoded and re-encoded as JPEG at quality 50
								// rather than written raw. If decoding yields null, compress
								// throws inside the try, the exception is printed, and the row
								// below is still inserted.
								Bitmap bitmap=BitmapFactory.decodeByteArray(bb, 0, bb.length);
								try (FileOutputStream out = new FileOutputStream(f_thumPath)) {
								bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
								out.flush();
								out.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
								//插入到表中
								DBOpenHelper dbOpenHelper = new DBOpenHelper(Common.context, Common.dataBasePath);
								ContentValues cvs = new ContentValues();
								cvs.put("userID", sender);
								cvs.put("isSend", 0);
								cvs.put("time", timestamp);
								cvs.put("type", 1); //图片
								// The message column holds the file path rather than content, so
								// the chat screen must load the image from disk.
								cvs.put("message", f_thumPath); //存储缩略图路径
								cvs.put("Status", 1);
								cvs.put("isGroupMsg", f_isGroupMsg);
								cvs.put("remoteID", remoteID);
								dbOpenHelper.insert("Chat", cvs);
								
								H5dbcaozuo h5dbcz = new H5dbcaozuo();
								String target_nickName = Functions.GetNickName(remoteID, f_isGroupMsg);
								LastMessage lm = new LastMessage();
								lm.setUserID(remoteID);
								int unread2 = 0;
								unread2 = Integer.parseInt(h5dbcz.quunread(lm));
								
								if (!Command.curRemoteUser.equals(remoteID)) {//当前聊天者不是消息发送人
									unread2++;
								}
								lm.setNickName(target_nickName);
								lm.setUnread(unread2);
								lm.setLastMsg("[\u56fe\u7247]");
								lm.setTime(timestamp);
								lm.setIsGroupMsg(f_isGroupMsg);
								h5dbcz.insertOrUpdateL(lm);
								
								if (Command.curRemoteUser.equals(""+remoteID)==false) { //当前用户不是对方用户。
									Command.newMsg="1"; //有新消息
								} else {
									// Posts what=0x01 to the open chat's handler before the Chat
									// is appended to the shared list, so the handler may run
									// before or after the append.
									Message.obtain(Common.curChattingHandler,0x01).sendToTarget();
									//更新聊天界面
									Chat chatInfo = new Chat();
									chatInfo.setUserID(sender);
									chatInfo.setIsSend(0);
									chatInfo.setTime(timestamp);
									chatInfo.setType(1);
									chatInfo.setMessage(f_thumPath);
									// 消息的status 为 1 状态
									chatInfo.setStatus(1);
									chatInfo.setIsGroupMsg(f_isGroupMsg);//int
									chatInfo.setRemoteID(remoteID);//String
									//nickName，头像等在构造实例后处理
									chatInfo = h5dbcz.queryChat(chatInfo);
									try {
										Common.lock.acquire();

										Common.chatInfoOfcurRemoteUser.add(chatInfo);
										Common.lock.release();
									} catch (Exception e1) {
										
									}
								}
							}
						});
					}
					
				} else if (TIMElemType.Sound == elem.getType()) {//处理声音消息

					if (Common.app_status_background) {
						Functions.ShowTipsOnTop("[\u8bed\u97f3]");
					}					
					
					TIMSoundElem tim_soundElem = (TIMSoundElem) elem;
					
					//获取文件名，手机路径
					String fileName=tim_soundElem.getUuid()+".amr";
					int voiceLen = (int)tim_soundElem.getDuration();
					String audioDir = Common.exStorage+Common.sunDocPath+"/audio";
					File file=new File(audioDir);  
					if(!file.exists()){  
						file.mkdirs();  
					}  
					final String f_soundFilePath=audioDir+"/"+fileName;
					// A path resolving outside audioDir skips this element before any download
					// starts.
					if (!isInDirectory(audioDir, f_soundFilePath)) {
						continue;
					}
					// The SDK writes the audio straight to f_soundFilePath. Database and UI
					// updates happen only in onSuccess, and failures are only logged.
					tim_soundElem.getSoundToFile(f_soundFilePath, new TIMValueCallBack<byte[]>() {  
					   @Override  
					   public void onError(int code, String desc) {  
						   Log.i("smartcity-debug", "\u63a5\u6536\u8bed\u97f3\u6d88\u606f\u540e\uff0cgetSoundToFile\u65f6 failed. code: "+code+" errmsg: "+desc);  
					   }  
					   @Override  
					   public void onSuccess(byte[] data) {  
						   Log.i("smartcity-debug", "\u63a5\u6536\u8bed\u97f3\u6d88\u606f\u540e\uff0cgetSoundToFile\u65f6 succ" + data.toString());  
					       
						   //插入到表中
						   DBOpenHelper dbOpenHelper = new DBOpenHelper(Common.context, Common.dataBasePath);
						   ContentValues cvs = new ContentValues();
						   cvs.put("userID", sender);
						   cvs.put("isSend", 0);
						   cvs.put("time", timestamp);
						   cvs.put("type", 2); //Audio
						   cvs.put("message", f_soundFilePath); //存储音频路径
						   cvs.put("Status", 1);
						   cvs.put("isGroupMsg", f_isGroupMsg);
						   cvs.put("remoteID", remoteID);
						   cvs.put("duration", voiceLen);
						   dbOpenHelper.insert("Chat", cvs);
						   
						   H5dbcaozuo h5dbcz = new H5dbcaozuo();
						   String target_nickName = Functions.GetNickName(remoteID, f_isGroupMsg);
						   LastMessage lm = new LastMessage();
						   lm.setUserID(remoteID);
						   int unread2 = 0;
						   // Same unread rule as for images: increment only when this conversation
						   // is not the one open.
						   unread2 = Integer.parseInt(h5dbcz.quunread(lm));
							
							if (!Command.curRemoteUser.equals(remoteID)) {//当前聊天者不是消息发送人
								unread2++;
							}
							lm.setNickName(target_nickName);
							lm.setUnread(unread2);
							lm.setLastMsg("[\u8bed\u97f3]");
							lm.setTime(timestamp);
							lm.setIsGroupMsg(f_isGroupMsg);
							h5dbcz.insertOrUpdateL(lm);
							Log.i("smartcity-debug","\u63a5\u6536\u5230\u97f3\u9891"+remoteID+ "\u5bf9\u65b9"+Command.curRemoteUser);
							if (Command.curRemoteUser.equals(remoteID)==false) {
								Command.newMsg="1";
							} else {
								// Same notification as for images, posted before the list append.
								Message.obtain(Common.curChattingHandler,0x01).sendToTarget();
								//更新聊天界面
								Chat chatInfo = new Chat();
								chatInfo.setUserID(sender);
								chatInfo.setIsSend(0);
								chatInfo.setTime(timestamp);
								chatInfo.setType(2);
								chatInfo.setMessage(f_soundFilePath);
								// 消息的status 为 1 状态
								chatInfo.setStatus(1);
								chatInfo.setIsGroupMsg(f_isGroupMsg);//int
								chatInfo.setRemoteID(remoteID);//String
								chatInfo.setDuration(voiceLen);							
								
								//nickName，头像等在构造实例后处理
								chatInfo = h5dbcz.queryChat(chatInfo);
								try {
									Common.lock.acquire();
									Common.chatInfoOfcurRemoteUser.add(chatInfo);
									Common.lock.release();
								} catch (Exception e1) {
									
								}
							}
					   }                    
					});					
				} else if (TIMElemType.Custom == elem.getType()) {
					//判断自定义匹配
					TIMCustomElem tim_customElem = (TIMCustomElem) elem;
					// The description string selects the custom action. A null or unknown
					// description falls through all three branches and does nothing.
					String getDesc = tim_customElem.getDesc();
					Log.i("smartcity-debug","\u6536\u5230\u81ea\u5b9a\u4e49\u6d88\u606f");
					if(getDesc != null && getDesc.equals("make a friend with you")) { //添加好友请求
						Log.i("smartcity-debug", "\u81ea\u5b9a\u4e49\u6d88\u606f\uff1a"+getDesc);
						// The payload is read as the requester's nickname in UTF-8; a decoding
						// error skips the element.
						byte[] rec_data = tim_customElem.getData(); 
						String targetnickName = null;//请求添加好友的用户昵称
						try {
							targetnickName = new String(rec_data, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							Log.i("smartcity-debug", "\u6536\u5230\u597d\u53cb\u8bf7\u6c42\u65f6 \u6536\u5230\u7684\u6570\u636e\u8fdb\u884cUTF-8\u5f97\u5230String\u65f6 \u51fa\u9519");
							continue;
						} 
						if(targetnickName == null || targetnickName.equals("")){//数据里没有昵称时用发送方昵称
							targetnickName = f_sender_nickName;
						}
						final String f_targetnickName = targetnickName;
						// The current friend list is fetched, and the requester is stored in
						// Contacters only when remoteID is absent from it. Repeated requests from
						// an existing friend therefore add no row. On an error nothing is stored.
						TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
							@Override
							public void onError(int code, String desc) {
								Log.i("smartcity-debug", "\u6536\u5230\u597d\u53cb\u8bf7\u6c42\u540e\uff0c\u8f6c\u670d\u52a1\u5668\u5224\u65ad\u3000\u5bf9\u65b9\u662f\u4e0d\u662f\u5df2\u7ecf\u662f\u597d\u53cb\u65f6\u51fa\u9519");
							}
							
							@Override
							public void onSuccess(List<TIMUserProfile> friendList) {
								//判断对方是不是已经是好友
								boolean isFriendAlready = false; 
								for (TIMUserProfile friendProfile : friendList) {
									if (remoteID.equals(friendProfile.getIdentifier())) {
										isFriendAlready = true;
										break;
									}
								}
								//如果不是好友，则对方存入数据库联系人表
								if(isFriendAlready == false){
									DBOpenHelper dbOpenHelper = new DBOpenHelper(Common.context, Common.dataBasePath);
									ContentValues cvs = new ContentValues();
									cvs.put("userID", remoteID);
									cvs.put("phone", "");
									cvs.put("nickName", f_targetnickName);
									cvs.put("remarks", "");
									dbOpenHelper.insert("Contacters", cvs);
									//更新联系人列表
									RefreshContacters refreshContacters = new RefreshContacters();
									refreshContacters.start();
								}
							}
						});
					} 
					else if (getDesc != null && getDesc.equals("okay_make a friend with you")) { //对方同意加好友
						// The acceptance notice has an effect only if sender already appears in
						// the fetched friend list. The fixed greeting is then stored as a received
						// text with the current time rather than the message timestamp.
						TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() { 
							@Override
							public void onError(int code, String desc) {
								Log.i("smartcity-debug", "\u5bf9\u65b9\u540c\u610f\u52a0\u597d\u53cb\uff0c\u83b7\u53d6\u597d\u53cb\u5217\u8868\u65f6 \u5931\u8d25\uff1a" + code + " " + desc);
							}
							@Override
							public void onSuccess(List<TIMUserProfile> friendList) {
								String friendAccountIDs = sender.toString();
								Log.i("smartcity-debug", "\u5bf9\u65b9\u540c\u610f\u52a0\u597d\u53cb\uff0c\u83b7\u53d6\u5230\u94fe\u63a5\uff1a"+friendAccountIDs);
								boolean isFriendAlready = false;//是否已经是好友
								int friendNum = friendList.size();
								for (int findex = 0; findex < friendNum; findex++) {
									TIMUserProfile mf_userProfie = friendList.get(findex);
									String friendID = mf_userProfie.getIdentifier();
									if (friendID.equals(sender) == true) {
										//对方在好友名单里面
										isFriendAlready = true;
										break;
									}
								}
								if (isFriendAlready) { 
									String text = "\u6211\u4eec\u5df2\u7ecf\u662f\u597d\u53cb\u4e86\uff0c\u5c3d\u60c5\u804a\u5929\u5427\uff01";
									// 存入数据库
									DBOpenHelper dbOpenHelper = new DBOpenHelper(Common.context, Common.dataBasePath);
									ContentValues cvs = new ContentValues();
									cvs.put("userID", sender);
									cvs.put("isSend", 0);	//接收
									int now = Functions.GetTimestamp();
									cvs.put("time", now);
									cvs.put("type", 0);
									cvs.put("message", text);
									cvs.put("Status", 1);
									cvs.put("isGroupMsg", 0);
									cvs.put("remoteID", sender);
									dbOpenHelper.insert("Chat", cvs);
									//最近联系人
									String nickNamefromDB_old = Functions.GetNickName(sender, 0);
									H5dbcaozuo h5dbcz = new H5dbcaozuo();
									String nickNamefromDB = h5dbcz.selectNickName(sender,0,nickNamefromDB_old);
									LastMessage lm = new LastMessage();
									lm.setUserID(sender);
									lm.setNickName(nickNamefromDB);
									// Unread stays 0 and newMsg is raised only when this chat is
									// open, so the greeting never adds to the badge.
									lm.setUnread(0); //自定义消息不计入未读
									lm.setLastMsg(text);
									lm.setTime(now);
									lm.setIsGroupMsg(0); // 1是群消息
									h5dbcz.insertOrUpdateL(lm);
									//如果正与对方聊天，则加入当前聊天的消息列表
									if (Command.curRemoteUser.equals(""+sender)) {
										Chat chatInfo = new Chat();
										chatInfo.setUserID(sender);
										chatInfo.setIsSend(0);
										chatInfo.setTime(now);
										chatInfo.setType(0);
										chatInfo.setMessage(text);
										chatInfo.setStatus(1);
										chatInfo.setIsGroupMsg(0);
										chatInfo.setRemoteID(sender);
										//nickName，头像等在构造实例后处理
										chatInfo = h5dbcz.queryChat(chatInfo);
										try {
											Common.lock.acquire();
											Common.chatInfoOfcurRemoteUser.add(chatInfo);
											Command.newMsg="1";
											Common.lock.release();
										} catch (Exception e) {
											
										}
									}									
								}
							}
						});
						
					}
					else if (getDesc != null && getDesc.equals("I wana enter into your group")) { //有人申请来加群
						// Group-join request: the payload must be a UTF-8 JSON object with string
						// fields GroupID and NickName. getString throws JSONException when either
						// field is missing, and the element is skipped.
						Log.i("smartcity-debug", "\u6536\u5230\u7533\u8bf7\u52a0\u7fa4\u7684\u8bf7\u6c42\u6d88\u606f");
						byte[] data = tim_customElem.getData();
						String recInfo_utf8 = null;
						try {
							recInfo_utf8 = new String(data, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							Log.i("smartcity-debug", "\u63a5\u6536\u5165\u7fa4\u6d88\u606f \u8f6cUTF-8 \u5931\u8d25");
							continue;
						}
						final String recInfo = recInfo_utf8;
						Log.i("smartcity-debug", "\u6d88\u606f\u4e3a\uff1a"+recInfo);
						JSONObject jsonObject = null;
						String groupIDStr = null, nickNameOfTarget = null;
						try {
							jsonObject = new JSONObject(recInfo);
							groupIDStr = jsonObject.getString("GroupID");
							nickNameOfTarget = jsonObject.getString("NickName");
						} catch (JSONException e) {
							e.printStackTrace();
							Log.i("smartcity-debug", "json\u89e3\u6790\u5931\u8d25");
							continue;
						}
						final String f_nickNameOfTarget = nickNameOfTarget;
						final String f_groupIDStr = groupIDStr;
						// Fetches the group's members to find its owner. If several carry the
						// Owner role, the last one wins; with none, adminID stays null and the
						// equals below is false.
						TIMGroupManager.getInstance().getGroupMembers(groupIDStr, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
									@Override
									public void onError(int code,String desc) {
									   Log.i("smartcity-debug", "\u83b7\u53d6\u7fa4\u6210\u5458\u5931\u8d25: " + code + " " + desc);	
									}
									@Override
									public void onSuccess(List<TIMGroupMemberInfo> memberInfos) {
										String adminID = null;
										for (int i = 0; i < memberInfos.size(); i++) {
											TIMGroupMemberInfo memberInfo = memberInfos.get(i);
											if (memberInfo.getRole() == TIMGroupMemberRoleType.Owner) {
												adminID = memberInfo.getUser();
											}
										}
										//如果本人就是群主，则弹出提示框
										if (Common.my_ID.equals(adminID)) {
											Functions.HandlerContent = recInfo;
											if (Functions.GetConfirm()) {
												//同意加群						
												TIMGroupManager.getInstance().addGroupMember(f_groupIDStr, Collections.singletonList(sender), new TIMValueCallBack<List<TIMGroupMemberResult>>() {
													@Override
													public void onError(int code,String desc) {
														Log.i("smartcity-debug	", "\u540c\u610f"+sender+"\u52a0\u7fa4\u8bf7\u6c42\u65f6 \u5931\u8d25"+code+" "+desc);
														Functions.ShowTipsOnTop("\u540c\u610f\u52a0\u7fa4\u5931\u8d25");
													}
													@Override
													public void onSuccess(List<TIMGroupMemberResult> results) {
														Log.i("smartcity-debug", "\u540c\u610f\u52a0\u7fa4,GroupID:"+recInfo);
													}
												});
											}
										}
									}
								});
					}
				}	
			}	
		}		
		
		  // Returning false lets the SDK pass the messages on to any other registered listener.
		  return false;  
	}  
}
