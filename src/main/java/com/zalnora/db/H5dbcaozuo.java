/*
 * Reads and writes the app's local SQLite data through DBOpenHelper and, in a few methods, through
 * raw SQLiteDatabase cursors. It covers a login table "UP" kept in its own database file, per-user
 * signatures, per-contact LastMessage summaries, Chat history, Friends, FriendGroup, and a
 * Channels table in a third database. Most writes follow the same pattern: a counting or lookup
 * query through DBOpenHelper.query, whose last argument picks a result mode, then an insert or an
 * update. LastMessage rows are split by the unread value: 0 or more for an ordinary conversation
 * per userID, -1 for a friend request per userID, and -2 for group requests told apart by their
 * lastMsg text.
 */
package com.zalnora.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalnora.bean.Channel;
import com.zalnora.bean.Chat;
import com.zalnora.bean.FriendGroup;
import com.zalnora.bean.Friends;
import com.zalnora.bean.LastMessage;
import com.zalnora.bean.UserMessage;
import com.zalnora.bean.UserSig;
import com.zalnora.smartcity.Common;
import com.zalnora.smartcity.Functions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class H5dbcaozuo {
	/**
	 * Most methods assign a new helper to this field before using it, so it refers to the helper
	 * from the latest call. The Channels methods use local helpers and leave it unchanged.
	 */
	public DBOpenHelper db;
	/**
	 * Reads from the separate UP database path rather than dataBasePath, and returns the "UP" mode
	 * string unchanged.
	 */
	public String queryUP(){
		db = new DBOpenHelper(Common.context, Common.dataBaseUPPath);
		String result =db.query("UP",null, null, null, null, null, null,null, "UP");
		return result;
	}	
	//用户签名检查--增加检查UserSig表中过期的签名，过期则直接返回为空
	public String queryUserSigFromUserSigTable(String userID){
		String sig=null;
		db=new DBOpenHelper(Common.context,Common.dataBasePath);
		String selection="userID=?";
		String[] selectionArgs = { userID };
		String result_exist=db.query("UserSig",null, selection, selectionArgs, null, null, null,null, "exsitSpecUserIDInUserSig");
		// A "0" from the existence mode means no UserSig row for this userID. In that case only a
		// log line is written and sig stays null.
		if(result_exist.equals("0")){
			Log.i("debug", "UserSig表 没发现该用户的签名");
		}else{
			String result =db.query("UserSig",null, selection, selectionArgs, null, null, null,null, "UserSigInfo");
			Gson gson = new Gson();
			UserSig userSig = gson.fromJson(result, UserSig.class);
			//增加此数据记录的签名时间检查
			if(userSig.getCreateTime()>((int) (System.currentTimeMillis() / 1000))-170*24*3600){
				sig=userSig.getUserSig();	
			}else{
				Log.i("debug", "UserSig用户签名过期，需要重新申请");
			}
		}
		return sig;
	}	
	//查找用户的签名，没有或已过期（170天）则返回null
	public UserSig FindUserSig(String userID){
		db=new DBOpenHelper(Common.context,Common.dataBasePath);
		String selection="userID=?";
		String[] selectionArgs = { userID };
		String result=db.query("UserSig",null, selection, selectionArgs, null, null, null,null, "UserSigInfo");
		if(result==null){
			return null;
		}
		UserSig userSig = new Gson().fromJson(result, UserSig.class);
		return userSig.getCreateTime()>((int) (System.currentTimeMillis() / 1000))-170*24*3600 ? userSig : null;
	}
	public void insertOrUpdateUP(String U,String P,String LT){
		db = new DBOpenHelper(Common.context, Common.dataBaseUPPath);
		String selection = "U=?";
		String[] selectionArgs = { U };
		String UPresult= db.query("UP",null, selection, selectionArgs, null, null,
				null, null, "UPcount");
		 // Both branches build the same values. The update selects on U, so the stored U value
		 // stays the same and only P and LT change.
		 if(UPresult.equals("0")){
			 ContentValues initialValues = new ContentValues();
		     initialValues.put("U", U);
		     initialValues.put("P", P); 
		     initialValues.put("LT", LT);
		     db.insert("UP",initialValues);
		 }else{
			 ContentValues initialValues = new ContentValues();
		     initialValues.put("U", U);
		     initialValues.put("P", P); 
		     initialValues.put("LT", LT);
		     db.update("UP", initialValues,selection , selectionArgs);
		 }
	 }
	public void insertOrUpdateL(LastMessage lm){
		db=new DBOpenHelper(Common.context,Common.dataBasePath);
		String selection;
		String[] selectionArgs;
		String result = null;
		//先判断是否是加群信息或请求信息 是的话需要对单条做处理
		if(lm.getUnread()>=0){
			selection = "userID=? and unread>=0";
			selectionArgs = new String[] { lm.getUserID() };
			result= db.query("LastMessage",null, selection, selectionArgs, null, null,
					null, null, "LMcount");
		}else if(lm.getUnread()==-1){
			//好友请求信息为-1
			selection = "userID=? and unread=-1";
			selectionArgs = new String[] { lm.getUserID() };
			result= db.query("LastMessage",null, selection, selectionArgs, null, null,
					null, null, "LMcount");
		}else if(lm.getUnread()==-2){
			//群相关请求信息 按lastMsg区分
			selection="userID=? and lastMsg=? and unread=-2";
			selectionArgs = new String[] { lm.getUserID(),lm.getLastMsg() };
			result= db.query("LastMessage",null, selection, selectionArgs, null, null,
					null, null, "LMcount");
		}
		 if(result.equals("0")){
		     ContentValues initialValues = new ContentValues();
		     initialValues.put("userID", lm.getUserID());
		     // A null or empty nickname is left out of the values, so an update keeps whatever
		     // nickname is already stored.
		     if(lm.getNickName()!=null && !lm.getNickName().equals("")){
		    	 initialValues.put("nickName", lm.getNickName());
		     } 
		    
		     initialValues.put("unread", lm.getUnread());
		     initialValues.put("lastMsg", lm.getLastMsg()); 
		     initialValues.put("time", lm.getTime());
		     initialValues.put("isGroupMsg", lm.getIsGroupMsg());
		     db.insert("LastMessage",initialValues);
		 }else{	    	
		     ContentValues initialValues = new ContentValues();
		     initialValues.put("userID", lm.getUserID());
		     if(lm.getNickName()!=null && !lm.getNickName().equals("")){
		    	 initialValues.put("nickName", lm.getNickName());
		     }
		     initialValues.put("unread", lm.getUnread());
		     initialValues.put("lastMsg", lm.getLastMsg()); 
		     initialValues.put("time", lm.getTime());
		     initialValues.put("isGroupMsg", lm.getIsGroupMsg());
		     // The update reuses the same selection as the count query. The unread column is
		     // overwritten with lm's value, not added to, so the caller must pass the full count.
		     if(lm.getUnread()>=0){		    	
		    	 selection = "userID=? and unread>=0";
			     selectionArgs = new String[] { lm.getUserID() };
			     db.update("LastMessage", initialValues,selection , selectionArgs);
			 }else if(lm.getUnread()==-1){
			     //好友请求信息处理
			     selection = "userID=? and unread=-1";
			     selectionArgs = new String[] { lm.getUserID() };
			     db.update("LastMessage", initialValues,selection , selectionArgs);
			 }else if(lm.getUnread()==-2){
				 //群相关请求信息处理
				 selection="userID=? and lastMsg=? and unread=-2";
				 selectionArgs = new String[] { lm.getUserID(),lm.getLastMsg() };
			     db.update("LastMessage", initialValues,selection , selectionArgs);
			 }
		 }
	}	
	
	/**
	 * Lets several group-join requests coexist in LastMessage. ExsitRequestInfoOfEnteringGroup
	 * returns -1 when no match exists; otherwise it returns a row ID, and the update then targets
	 * that single row by primary key.
	 */
	public void InsertOrUpdateRequireInfoOfEntertingGroup(LastMessage lm){
		db=new DBOpenHelper(Common.context,Common.dataBasePath);
		//由于群申请存在多个群申请 则在此情况下lastMessage在特定情形下需要保留多个  则此函数在加群请求下特殊调用
		int ID=db.ExsitRequestInfoOfEnteringGroup(lm.getUserID(), lm.getLastMsg());
		Log.i("debug", "加群申请专用函数 判断是否已经存在相同的申请："+String.valueOf(ID));
		ContentValues initialValues = new ContentValues();
	    initialValues.put("userID", lm.getUserID());
	    if(lm.getNickName()!=null && !lm.getNickName().equals("")){
	    	 initialValues.put("nickName", lm.getNickName());
	     }	     		    
	    initialValues.put("unread", lm.getUnread());
	    initialValues.put("lastMsg", lm.getLastMsg()); 
	    initialValues.put("time", lm.getTime());
	    initialValues.put("isGroupMsg", lm.getIsGroupMsg());
		if(ID==-1){
			db.insert("LastMessage",initialValues);
		}else{
			String selection = "ID=?";
			String[] selectionArgs = new String[] { String.valueOf(ID) };
			db.update("LastMessage", initialValues,selection , selectionArgs);
		}
	}
	
	/**
	 * 单条操作，只处理unread为-2的记录
	 * @param oldLastMsg  旧记录
	 * @param userID
	 */
	public void ChangeValueOfDealInLastMsgToOneByOldInfo(String oldLastMsg,String userID){
		db=new DBOpenHelper(Common.context,Common.dataBasePath);
		// String.replace is literal, so the stored text must contain exactly "Dealed":"0" with no
		// spaces. For example, {"Dealed":"0","g":"7"} becomes {"Dealed":"1","g":"7"}. If the text
		// has no match, the update writes back the same value.
		String newLastMsg=oldLastMsg.replace("\"Dealed\":\"0\"","\"Dealed\":\"1\"");
		// The old text is the lookup key, so oldLastMsg must equal the stored lastMsg character
		// for character.
		String selection="userID=? and lastMsg=? and unread=-2";
		String[] selectionArgs = new String[] { userID,oldLastMsg};
		ContentValues initialValues = new ContentValues();
		initialValues.put("lastMsg", newLastMsg);
		db.update("LastMessage", initialValues,selection , selectionArgs);
	}
	public void ChangeUnreadOfRequireFriendsToMeByUserID(String userID){
		db=new DBOpenHelper(Common.context,Common.dataBasePath);
		String selection="userID=? and unread=-1";
		String[] selectionArgs = new String[] { userID};
		ContentValues initialValues = new ContentValues();
		// Setting unread from -1 to 0 moves the friend-request row into the ordinary category.
		// Queries using unread>=0 then match it.
		initialValues.put("unread", 0);
		db.update("LastMessage", initialValues,selection , selectionArgs);
	}
	
	public  void InsertOrUpdateF(Friends aFriend){
		db=new DBOpenHelper(Common.context,Common.dataBasePath);
		ContentValues cv = new ContentValues();		
		// Blank fields are left out. On update this keeps the stored userID, nickName and Ex
		// instead of clearing them. On insert those columns get the table's defaults.
		if(aFriend.getUserID()!=null && !aFriend.getUserID().equals("")){
			cv.put("userID", aFriend.getUserID());	
		}
		if(aFriend.getNickName()!=null && !aFriend.getNickName().equals("")){
			cv.put("nickName", aFriend.getNickName());
		}		
		if(aFriend.getJsonEx()!=null &&!aFriend.getJsonEx().equals("")){
		    cv.put("Ex", aFriend.getJsonEx());
		}
			
		String selection = "userID=?";
		String[] selectionArgs = new String[] { aFriend.getUserID() };
		String result = db.query("Friends", null, selection, selectionArgs, null, null, null,
				null, "exsitSpecFriend");
		if(result.equals("0")){
		    db.insert("Friends", cv);
		}else{	    	
			db.update("Friends",cv, selection, selectionArgs);
		}

	}

	/**
	 * Upserts by userID. The createTime stored here is the value that queryUserSigFromUserSigTable
	 * and FindUserSig compare against the 170-day cutoff.
	 */
	public  void InsertOrUpdateUserSig(UserSig aUserSig){
		db=new DBOpenHelper(Common.context,Common.dataBasePath);
		ContentValues cv = new ContentValues();		
		cv.put("userID", aUserSig.getUserID());
		cv.put("userSig", aUserSig.getUserSig());
		cv.put("createTime", aUserSig.getCreateTime());
		String selection = "userID=?";
		String[] selectionArgs = new String[] { aUserSig.getUserID() };
		String result = db.query("UserSig", null, selection, selectionArgs, null, null, null,
				null, "exsitSpecUserIDInUserSig");
		if(result.equals("0")){
		    db.insert("UserSig", cv);
		}else{	    	
			db.update("UserSig",cv, selection, selectionArgs);
		}

	}
	 public String quunread(LastMessage lm){
		 db=new DBOpenHelper(Common.context,Common.dataBasePath);		 
		 String selection = "userID=? and unread>=0";
		 String[] selectionArgs = new String[] { lm.getUserID() };
		 String result= db.query("LastMessage",null, selection, selectionArgs, null, null,
				null, null, "LMunread");
		 // Normalises a null or empty "LMunread" result to "0", so callers always get a string.
		 if(result==null || result.equals("")){
			 result="0";
		 }
		 return result;
	 }
	 public int queryLastMessageUnreadCount(){
		 db=new DBOpenHelper(Common.context,Common.dataBasePath);	
		 String result= db.query("LastMessage",null, null, null, null, null,
					null, null, "LUCount");
		 // Integer.parseInt throws NumberFormatException if the "LUCount" result is null or not
		 // numeric.
		 return Integer.parseInt(result);
	 }
	
	 public String queryLastMessage(){	
		 db=new DBOpenHelper(Common.context,Common.dataBasePath);
		 String result=db.query("LastMessage",null, null, null, null, null,
				null, null, "LM");
		 Log.i("smartcity-debug", "LastMessage的内容:"+result);
		 return result;		 
	 }
	 
	 
	 public String queryFriends(){	
		 db=new DBOpenHelper(Common.context,Common.dataBasePath);
		 String result=db.query("Friends",null, null, null, null, null,
				null, null, "allFriends");
		 return result;		 
	 }
	 
	 public void updateunread(String userID){	
		 db=new DBOpenHelper(Common.context,Common.dataBasePath);
		 // Clears unread on both ordinary and friend-request (-1) rows for this user, but leaves
		 // group-request rows (-2) alone. A -1 row set to 0 becomes an ordinary row.
		 String selection = "userID=? and unread!=-2";
		 String[] selectionArgs = new String[] { userID };
		 ContentValues initialValues = new ContentValues();		
		 initialValues.put("unread", 0);
		 db.update("LastMessage",initialValues, selection, selectionArgs);
	 }
	 
	 public String queryChat(String remoteID,String limit){
		 db=new DBOpenHelper(Common.context,Common.dataBasePath);
		 String selection = "remoteID=?";
		 String[] selectionArgs = new String[] { remoteID };
		 // Newest first. The limit string is passed through as the query limit.
		 String result= db.query("Chat",null, selection, selectionArgs, null, null,
					"time desc", limit, "Chat");
		 return result;
	 }
	 public Chat queryChat(Chat chat){
		 Chat chatresult=null ;
		 db=new DBOpenHelper(Common.context,Common.dataBasePath);
		 // Matches on all six fields so that only an identical stored message is found. Every
		 // value is bound as a string argument.
		 String selection = "userID=? and isSend=? and time=? and type=? and message=? and Status=?";
		 String[] selectionArgs = new String[] { 
				 chat.getUserID(), 
				 String.valueOf(chat.getIsSend()), 
				 String.valueOf(chat.getTime()),
				 String.valueOf(chat.getType()),
				 chat.getMessage(), 
				 String.valueOf(chat.getStatus())};
		 String result= db.query("Chat",null, selection, selectionArgs, null, null,
				 null, null, "Chato");
		 // A null "Chato" result means no identical message is stored, and the method returns
		 // null.
		 if(result!=null){
		     Gson gson = new Gson();
			 chatresult= gson.fromJson(result, Chat.class);
		 }		 
		 return chatresult;
	 }
	 //与对方（好友或群）最新的n条聊天记录，新的在前
	 public ArrayList<UserMessage> getTheLatestMsg(String remoteID,int isGroupMsg,int n){
		 db=new DBOpenHelper(Common.context,Common.dataBasePath);
		 String selection = "remoteID=? and isGroupMsg=?";
		 String[] selectionArgs = new String[] { remoteID, String.valueOf(isGroupMsg) };
		 // When two rows have the same time, the higher ID comes first.
		 String result= db.query("Chat",null, selection, selectionArgs, null, null,
				 "time desc, ID desc", String.valueOf(n), "Chat");
		 if(result==null){
			 return new ArrayList<UserMessage>();
		 }
		 Gson gson = new Gson();
		 // The "Chat" result is a JSON object whose "ChatInfo" array is mapped onto UserMessage
		 // beans. The anonymous TypeToken subclass keeps the ArrayList element type for Gson. A
		 // null result returns an empty list instead.
		 return gson.fromJson(gson.fromJson(result, JsonObject.class).get("ChatInfo"), new TypeToken<ArrayList<UserMessage>>(){}.getType());
	 }
	 //最近聊天的n个好友（isGroupMsg为0）或群（isGroupMsg为1），新的在前
	 public ArrayList<LastMessage> queRecentChatFriendsList(int isGroupMsg,int n){
		 db=new DBOpenHelper(Common.context,Common.dataBasePath);
		 SQLiteDatabase database=db.getWritableDatabase();
		 String selection = "isGroupMsg=?";
		 String[] selectionArgs = new String[] { String.valueOf(isGroupMsg) };
		 // Uses a raw cursor rather than DBOpenHelper.query so each column can be read by name
		 // into a LastMessage. This path includes the ID column, which goes into setId.
		 Cursor cursor=database.query("LastMessage", null, selection, selectionArgs, null, null, "time desc, ID desc", String.valueOf(n));
		 ArrayList<LastMessage> results=new ArrayList<LastMessage>();
		 while (cursor.moveToNext()) {
			 LastMessage lm=new LastMessage();
			 lm.setId(cursor.getInt(cursor.getColumnIndex("ID")));
			 lm.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
			 lm.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
			 lm.setUnread(cursor.getInt(cursor.getColumnIndex("unread")));
			 lm.setLastMsg(cursor.getString(cursor.getColumnIndex("lastMsg")));
			 lm.setTime(cursor.getInt(cursor.getColumnIndex("time")));
			 lm.setIsGroupMsg(cursor.getInt(cursor.getColumnIndex("isGroupMsg")));
			 results.add(lm);
		 }
		 // The cursor and database are closed only after the whole result set has been copied into
		 // the list.
		 cursor.close();
		 database.close();
		 return results;
	 }
	 //本地保存的好友昵称（Friends表）；没有则返回defaultName
	 public String selectNickName(String userID,int isGroupMsg,String defaultName){
		 db=new DBOpenHelper(Common.context,Common.dataBasePath);
		 SQLiteDatabase database=db.getWritableDatabase();
		 // Looks up Friends by userID alone. A missing row, or a nickname that is null or empty,
		 // leaves defaultName as the result.
		 Cursor cursor=database.query("Friends", new String[] { "nickName" }, "userID=?", new String[] { userID }, null, null, null);
		 String nickName=defaultName;
		 if(cursor.moveToFirst() && cursor.getString(0)!=null && !cursor.getString(0).equals("")){
			 nickName=cursor.getString(0);
		 }
		 cursor.close();
		 database.close();
		 return nickName;
	 }
	 /**
	  * Deletes every LastMessage row for the user in all three unread categories. Chat history is
	  * untouched.
	  */
	 public void deletel(String userID){
		 db=new DBOpenHelper(Common.context,Common.dataBasePath);
		 String selection = "userID=?";
		 String[] selectionArgs = new String[] { userID };
		 db.delete("LastMessage", selection, selectionArgs);
	 }
	 public void deletel(String userID,String unread,String lastMsg){
		 db=new DBOpenHelper(Common.context,Common.dataBasePath);
		 String selection = null;
		 String[] selectionArgs = null; 
		 // unread must parse as an integer, or NumberFormatException is thrown before anything is
		 // deleted. It must also be 0 or more, -1 or -2 for a selection to be set.
		 int i_unread=Integer.parseInt(unread);
		 if(i_unread>=0){
			 // Only deleting an ordinary conversation also removes its Chat history. deletec
			 // reassigns db, which still points at the same dataBasePath for the delete on the
			 // next line.
			 deletec(userID);
			 selection = "userID=? and unread>=0";	
			 selectionArgs = new String[] { userID };
		 }else if(i_unread==-1){
			 selection = "userID=? and unread=-1";	
			 selectionArgs = new String[] { userID };
		 }else if(i_unread==-2){
			 //群相关信息删除 lastMsg中的数据是全表唯一的,userID相同 而lastMsg是唯一标识
			 selection = "userID=? and unread=-2 and lastMsg=?";	
			 selectionArgs = new String[] { userID,lastMsg };
		 }		
		 db.delete("LastMessage", selection, selectionArgs);
	 }
	 public void deletec(String userID){
		 db=new DBOpenHelper(Common.context,Common.dataBasePath);
		 String selection = "remoteID=?";
		 String[] selectionArgs = new String[] { userID };
		 db.delete("Chat", selection, selectionArgs);
	 }
	 /**
	  * SQLite column names are case-insensitive, so "u" matches the column "U" used elsewhere.
	  */
	 public void deleteu(String userID){
		 db=new DBOpenHelper(Common.context,Common.dataBaseUPPath);
		 String selection = "u=?";
		 String[] selectionArgs = new String[] { userID };
		 db.delete("UP", selection, selectionArgs);
	 }
	 public void deleteuf(){		
		 // Removes the whole UP database file, not just its rows. The boolean returned by
		 // File.delete is not checked.
		 File file = new File(Common.dataBaseUPPath);
		 if(file.exists()) {
			 file.delete();
		 }
	 }
	 
		/**
		 * 单条操作 ，不用判断是那种未读类型。。
		 * @param oldLastMsg  旧记录
		 * @param userID
		 */
		public void ChangeValueOfDealInLastMsgToZero(String oldLastMsg,String userID){
			String newLastMsg=oldLastMsg.replace("\"Dealed\":\"0\"","\"Dealed\":\"1\"");
			db=new DBOpenHelper(Common.context,Common.dataBasePath);
			ContentValues initialValues = new ContentValues();
			initialValues.put("lastMsg", newLastMsg);
			String selection = "lastMsg=?";
			String[] selectionArgs = new String[] { oldLastMsg };
			db.update("LastMessage", initialValues,selection , selectionArgs);
		}
		
		 //清除数据库中所有好友信息
		public void DeleteAllFriendsInfoInDB(){
			db=new DBOpenHelper(Common.context,Common.dataBasePath);
			// Empties Friends only; FriendGroup rows remain.
			db.delete("Friends",null,null);}
		/**
		 * Removes the user from Friends and FriendGroup first, and only then calls
		 * Functions.ReLoginTX.
		 */
		public void deleteAFriend(String userID){
			db=new DBOpenHelper(Common.context,Common.dataBasePath);
			String selection = "userID=?";
			String[] selectionArgs = new String[] { userID};
			db.delete("Friends", selection, selectionArgs);
			db.delete("FriendGroup", selection, selectionArgs);
			Functions.ReLoginTX();
		}
		public void deleteUserSig(String userID){
			db=new DBOpenHelper(Common.context,Common.dataBasePath);
			String selection = "userID=?";
			String[] selectionArgs = new String[] { userID};
			db.delete("UserSig", selection, selectionArgs);
		}
		public boolean InsertOrUpdate(FriendGroup gf){
			boolean res=true;
			String userID_ts=gf.getUserID();
			String friendGroup_ts=gf.getGroupName();;
			db = new DBOpenHelper(Common.context, Common.dataBasePath);
			String selection = "userID=?";
			String[] selectionArgs = { userID_ts};
			String query_res= db.query("FriendGroup",null, selection, selectionArgs, null, null,
					null, null, "FG_Certain");
			Log.v("H5dbcaozuo", "the FG query result:"+query_res);
			// The "FG_Certain" mode returns "none" when the user has no FriendGroup row; otherwise
			// it returns a JSON object. The code reads "ID" and "groupName" from that object.
			if("none".equals(query_res))
			{
				 try{
					 ContentValues initialValues = new ContentValues();
					 initialValues.put("userID", userID_ts);
				     initialValues.put("groupName", friendGroup_ts); 				     
				     db.insert("FriendGroup",initialValues);}
				 catch (Exception e)
				   {
					 res=false;
					 e.printStackTrace();
					 Log.v("H5dbcaozuo", "IOU_FG ERROR:"+e.getMessage());
				   }
			}
			else if("none".equals(query_res)==false)
			{try {
				// The update targets the existing row by its ID and changes only groupName. The
				// method returns false if the JSON parsing or the update throws.
				JSONObject jo=new JSONObject(query_res);
				 ContentValues initialValues = new ContentValues();
					 initialValues.put("groupName", friendGroup_ts); 
					 selection="ID=?";
					 selectionArgs=new String[]{jo.getString("ID")};
				     db.update("FriendGroup", initialValues,selection , selectionArgs);
			}
				 catch (Exception e)
				  {
					 res=false;
					 e.printStackTrace();
					 Log.v("H5dbcaozuo", "IOU_FG ERROR:"+e.getMessage());
				  }
			}
			return res;
		}
		public String queryGroupNameByUserID(FriendGroup fg)
		{
			// Returns "" both when the user has no FriendGroup row and when the JSON cannot be
			// parsed, so callers cannot tell the two apart.
			String res="";
			String userID_ts=fg.getUserID();
			db = new DBOpenHelper(Common.context, Common.dataBasePath);
			try{
				String selection = "userID=?";
				String[] selectionArgs = { userID_ts};
				String query_res= db.query("FriendGroup",null, selection, selectionArgs, null, null,
						null, null, "FG_Certain");
				Log.v("H5dbcaozuo", "the FG query result:"+query_res);
				if("none".equals(query_res)==false)
				{
					JSONObject jo=new JSONObject(query_res);
					res=jo.getString("groupName");
				}
			}
			catch (JSONException e)
			  {
				 e.printStackTrace();
				 Log.v("H5dbcaozuo", "QGBU_FG ERROR:"+e.getMessage());
			  }
			return res;
		}
		
		/**
		 * Returns the raw "FG_UserIDs" string, or "" when the result is "none" or an exception is
		 * thrown.
		 */
		public String queryUserIDseBygroupName(FriendGroup fg)
		{
			String res="";
			StringBuilder sb=new StringBuilder();
			db = new DBOpenHelper(Common.context, Common.dataBasePath);
			try{
				String selection = "groupName=?";
				String[] selectionArgs = { fg.getGroupName()};
				String query_res= db.query("FriendGroup",null, selection, selectionArgs, null, null,
						null, null, "FG_UserIDs");
				Log.v("H5dbcaozuo", "the FG query result:"+query_res);
				if("none".equals(query_res)==false)
				{
					res=query_res;
				}
			}
			catch (Exception e)
			  {
				 e.printStackTrace();
				 Log.v("H5dbcaozuo", "QUBG_FG ERROR:"+e.getMessage());
			  }
			return res;
		}
		/**
		 * 把channel的title picInfo 保存到本地
		 * @param picInfo
		 * @param title
		 */
		public void saveChannel(String picInfo,String title){
			// Null or empty input returns early, leaving the existing Channels rows unchanged.
			if(picInfo==null || picInfo.isEmpty() ||title==null ||title.isEmpty() ){
				return;
			}
		 	 DBOpenHelper helper = new DBOpenHelper(com.zalnora.smartcity.Common.context, com.zalnora.smartcity.Common.dataBaseMineAppPath);
		 	 SQLiteDatabase database = helper.getWritableDatabase();
		 	 // Both strings must split on ';' into exactly seven parts before the table is
		 	 // cleared. String.split drops trailing empty parts, so "a;b;c;d;e;f;" yields six
		 	 // parts and nothing is changed.
		 	 String[] arr_picInfo=picInfo.split(";");
		 	 String[] arr_title=title.split(";");
		 	 if(arr_picInfo.length==7 && arr_title.length==7){//默认七个页面
		     database.delete("Channels",null, null);//清空此表数据
		     Log.i("H5dbcaozuo", "清空表数据");
		     for(int i=0; i<arr_picInfo.length;i++){
			    if(i<arr_picInfo.length && i<arr_title.length){
			    	// Each row is written by addChannel through its own connection, opened and
			    	// closed per call, while this method's connection stays open until after the
			    	// loop.
			    	this.addChannel(arr_picInfo[i], arr_title[i]);//逐条 保存
			    }
		     }
		     database.close();
		 	 }else{
	 			Log.i("H5dbcaozuo", "数据长度不是7");
	 			database.close();
		 	 }
			
		}
		/**
		 * 把channel的title picInfo 保存到本地
		 * @param picInfo
		 * @param title
		 */
		private void addChannel(String picInfo,String title){
			// Opens a connection on dataBaseMineAppPath, inserts one picInfo/title row into
			// Channels, and closes it again.
			DBOpenHelper helper = new DBOpenHelper(com.zalnora.smartcity.Common.context, com.zalnora.smartcity.Common.dataBaseMineAppPath);
			SQLiteDatabase database = helper.getWritableDatabase();
			ContentValues values = new ContentValues(); 
			values.put("picInfo", picInfo);//图片地址
			values.put("title", title);//页面名称
			database.insert("Channels", null, values);
	        Log.i("H5dbcaozuo","数据添加成功!");	
	        database.close();		
		}
		/**
		 * 查询Channels表，获取标签信息
		 * @return
		 */
		public String queryChannels(){			
			DBOpenHelper helper = new DBOpenHelper(com.zalnora.smartcity.Common.context, com.zalnora.smartcity.Common.dataBaseMineAppPath);
			SQLiteDatabase database = helper.getWritableDatabase();
			Gson gson = new Gson();
			Cursor cursor=database.query("Channels", null, null, null, null, null, null);
			List<Channel> channels=new ArrayList<Channel>();
			Log.i("H5dbcaozuo","数据查询成功!");	
		    while (cursor.moveToNext()) {  
		    	Channel channel=new Channel();
		        // Reads by column position, so picInfo and title must be the second and third
		        // columns of Channels. The first column is skipped.
		        String picInfo = cursor.getString(1); 
		        String title= cursor.getString(2);		        
		        channel.setPicInfo(picInfo);
		        channel.setTitle(title);
		        channels.add(channel);
		    }	
		    // Wraps the list as {"Channels":[...]}. An empty table gives {"Channels":[]}.
		    String result="{\"Channels\":"+gson.toJson(channels).toString()+"}";
		    Log.i("H5dbcaozuo",result);
		    cursor.close();
		    database.close(); 
		    helper.close();
			return result;
			
		}
}
