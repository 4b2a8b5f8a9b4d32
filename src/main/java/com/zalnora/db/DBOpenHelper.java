/*
 * SQLiteOpenHelper for a local store of credentials, conversations, friends, groups and
 * signatures. On first open it creates every table; callers then write through insert, update and
 * delete, each of which opens and closes its own writable database. query reads rows and formats
 * them as a JSON or plain string, chosen by its type argument. ExsitRequestInfoOfEnteringGroup
 * looks for a stored LastMessage row whose JSON names the same GroupID as a new request.
 */
package com.zalnora.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.zalnora.bean.Chat;
import com.zalnora.bean.FriendGroup;
import com.zalnora.bean.LastMessage;
import com.zalnora.bean.UP;
import com.zalnora.bean.UserSig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds no fields; every method gets a database from SQLiteOpenHelper when called, so no
 * connection is kept between calls.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	/**
	 * Fixes the schema version at 1, so onCreate runs only when the database file does not yet
	 * exist, and onUpgrade is not reached while every caller uses this constructor.
	 */
	public DBOpenHelper(Context context, String name) {
		super(context, name, null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建所有数据表
		String UP = "create table if not exists UP (ID integer primary key autoincrement, U text, P text, LT text)";
		String LastMessage = "create table if not exists LastMessage (ID integer primary key autoincrement, userID text, nickName text, unread int, lastMsg text, time int, isGroupMsg int)";
		String Chat = "create table if not exists Chat (ID integer primary key autoincrement, userID text, isSend int, time int, type int, message text, Status int, isGroupMsg int, remoteID text)";
		String Friend="create table if not exists Friends(ID integer primary key autoincrement,userID text, nickName text,Ex text)";
		String UserSig="create table if not exists UserSig(ID integer primary key autoincrement, userID text, userSig text, createTime int)";
		String FriendGroup="create table if not exists FriendGroup(ID integer primary key autoincrement, userID text, groupName text, Ex text)";
		String Channels="create table if not exists Channels(ID integer primary key autoincrement, picInfo text, title text)";
		String GroupTypes="create table if not exists GroupTypes(ID integer primary key autoincrement, groupName text, Ex text)";
		String Contacters="create table if not exists Contacters(ID integer primary key autoincrement, userID text, phone text, nickName text, remarks text)";
		// Adds a duration column to Chat after the table is created; it must run after the Chat
		// statement, or the alter fails because the table is missing.
		String ChatDuration="alter table Chat add column duration int";
		
		db.execSQL(Chat);
		db.execSQL(LastMessage);
		db.execSQL(UP);
		db.execSQL(Friend);
		db.execSQL(UserSig);
		db.execSQL(FriendGroup);
		db.execSQL(Channels);
		db.execSQL(GroupTypes);
		db.execSQL(Contacters);
		db.execSQL(ChatDuration);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	/**
	 * 将ContentValues插入特定数据表中
	 * 
	 * @param tablename
	 * @param values
	 */
	public void insert(String tablename, ContentValues values) {
		// Opens a writable database for this one insert and closes it afterwards, so calls do not
		// share a transaction.
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert(tablename, null, values);
		db.close();
	}
	/**
	 * 用ContentValues更新特定数据表中内容
	 * 
	 * @param tablename
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 */
	public void update(String tablename, ContentValues values,
			String whereClause, String[] whereArgs) {
		// whereArgs fill the ? placeholders in whereClause in order; a null whereClause updates
		// every row of the table.
		SQLiteDatabase db = this.getWritableDatabase();
		db.update(tablename, values, whereClause, whereArgs);
		db.close();
	}
	/**
	 * 通用删除特定数据表中内容
	 * 
	 * @param tablename
	 * @param whereClause
	 * @param whereArgs
	 */
	public void delete(String tablename, String whereClause, String[] whereArgs) {
		// A null whereClause deletes every row of the table.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(tablename, whereClause, whereArgs);
		db.close();
	}

	/**
	 * Runs an ordinary SQLiteDatabase query, then shapes the cursor by type. Depending on the
	 * branch, an empty result gives null, "0", "" or "none", and an unknown type gives null.
	 * Callers must pick the columns and selection that the chosen branch reads.
	 */
	public String query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit, String type) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null) {
			return null;
		}
		String queryResult = "";
		Cursor cursor = db.query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy, limit);
		// Gives {"groupName":[...]}, where each element is a FriendGroup with only groupName set.
		if (type.equals("groupName")) {// 查询该数据表中是否存所有groupName，并返回groupName
			if (cursor.getCount() != 0) {
				List<FriendGroup> results = new ArrayList<>();
				while (cursor.moveToNext()) {
					FriendGroup fGroup = new FriendGroup();
					queryResult = cursor.getString(cursor
							.getColumnIndex("groupName"));
					fGroup.setGroupName(queryResult);
					results.add(fGroup);
				}
				cursor.close();
				Gson gson=new Gson();
				queryResult="{\"groupName\":"+gson.toJson(results).toString()+"}";
			}else {
				queryResult=null;
			}
		} else if (type.equals("UPcount")) {// 返回UP数据表的个数
			// Gives the number of matched rows as decimal text, for example "2".
			queryResult = cursor.getCount() + "";
		} else if (type.equals("UP")) {// 查询该数据表中是否存有数据，并返回U、P、L
			if (cursor.getCount() != 0) {
				List<UP> results = new ArrayList<UP>();
				while (cursor.moveToNext()) {
					UP up = new UP();
					up.setId(cursor.getInt(cursor.getColumnIndex("ID")));
					up.setU(cursor.getString(cursor.getColumnIndex("U")));
					up.setP(cursor.getString(cursor.getColumnIndex("P")));
					up.setLT(cursor.getString(cursor.getColumnIndex("LT")));
					results.add(up);
				}
				cursor.close();
				Gson gson = new Gson();
				queryResult = "{\"UP\":" + gson.toJson(results).toString()
						+ "}";
			}else {
				queryResult=null;
			}
		} else if (type.equals("UserSigInfo")) {// 查询该表中是否有userID，若有，则返回一个含有userSig和createTime的UserSigBean
			if (cursor.getCount() != 0) {
				if (cursor.getCount()>1) {
					Log.i("debug", "UserSigInfo表中同一个userID有多个签名号");
				}
				UserSig userSig=new UserSig();
				while (cursor.moveToNext()) {
					userSig.setID(cursor.getInt(cursor.getColumnIndex("ID")));
					userSig.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
					userSig.setUserSig(cursor.getString(cursor.getColumnIndex("userSig")));
					userSig.setCreateTime(cursor.getInt(cursor.getColumnIndex("createTime")));
				}
				cursor.close();
				Gson gson=new Gson();
				queryResult=gson.toJson(userSig).toString();
			}else {
				queryResult=null;
			}
		} else if (type.equals("LMunread")) {// 返回特定userID的收到消息条数Unread
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					queryResult = cursor.getString((cursor
							.getColumnIndex("unread")));
				}
			} else {
				queryResult = "0";
			}
		} else if (type.equals("LMcount")) {// 判断LastMessage数据表中是否存在特定userid，返回LastMessage数据表中数据条数
			queryResult = cursor.getCount() + "";
		} else if (type.equals("LUCount")) {// 返回所有人给你发的未读消息总数量
			int unreadSum = 0;
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					int unread = cursor.getInt(cursor.getColumnIndex("unread"));
					if (unread==-1) {
						unread=1;
					}else if (unread==-2) {
						String lastMsg = cursor.getString(cursor.getColumnIndex("lastMsg"));
						String Dealed=null;
						try {
							JSONObject localMsg = new JSONObject(lastMsg);
							Dealed = localMsg.getString("Dealed");//1已处理，0未处理
						} catch (Exception e) {
							Log.i("debug", "检测lastMsg的Dealed出错");
							// A lastMsg that is not JSON or lacks Dealed counts nothing; the later
							// rows are still counted.
							continue;
						}
						if (Dealed!=null&&Dealed.equals("1")) {
							unread=0;
						}else if (Dealed!=null&&Dealed.equals("0")) {
							unread=1;
						}
					}
					unreadSum = unreadSum + unread;
				}
				cursor.close();
			}
			queryResult = unreadSum + "";
		}else if (type.equals("LM")) {// 返回特定userID的一整条LM表单中的内容
			if (cursor != null && cursor.getCount() != 0) {
				List<LastMessage> results = new ArrayList<LastMessage>();
				while (cursor.moveToNext()) {
					LastMessage lms = new LastMessage();
					lms.setId(cursor.getInt(cursor.getColumnIndex("ID")));
					lms.setIsGroupMsg(cursor.getInt(cursor
							.getColumnIndex("isGroupMsg")));
					lms.setLastMsg(cursor.getString(cursor
							.getColumnIndex("lastMsg")));
					lms.setNickName(cursor.getString(cursor
							.getColumnIndex("nickName")));
					lms.setTime(cursor.getInt(cursor.getColumnIndex("time")));
					lms.setUnread(cursor.getInt(cursor.getColumnIndex("unread")));
					lms.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
					results.add(lms);
				}
				cursor.close();
				Gson gson = new Gson();
				JsonArray rows = gson.toJsonTree(results).getAsJsonArray();
				// A lastMsg holding a JSON object is written as a one-element array of that object.
				// For example, "lastMsg":"{\"a\":\"b\"}" becomes "lastMsg":[{"a":"b"}]. Any other
				// lastMsg, and every other field such as nickName, stays an escaped string.
				for (JsonElement row : rows) {
					JsonElement lastMsg = row.getAsJsonObject().get("lastMsg");
					// Gson leaves out null fields by default, so a row whose lastMsg is null has
					// no key here; that is why the null check must come before getAsString.
					if (lastMsg != null && lastMsg.getAsString().startsWith("{")) {
						try {
							JsonArray one = new JsonArray();
							one.add(JsonParser.parseString(lastMsg.getAsString()).getAsJsonObject());
							row.getAsJsonObject().add("lastMsg", one);
						} catch (JsonParseException | IllegalStateException e) {
							Log.i("debug", "lastMsg不是json对象，按字符串返回");
						}
					}
				}
				queryResult = "{\"AllInfoOfLastMessageTable\":" + gson.toJson(rows)	+ "}";
			}else {
				queryResult=null;
			}
		}
		else if (type.equals("Chat")) {// 返回特定userID的所有Chat信息的集合
			if (cursor.getCount() != 0) {
				List<Chat> results = new ArrayList<Chat>();
				while (cursor.moveToNext()) {
					Chat chat = new Chat();
					chat.setID(cursor.getInt(cursor.getColumnIndex("ID")));
					chat.setIsGroupMsg(cursor.getInt(cursor
							.getColumnIndex("isGroupMsg")));
					chat.setIsSend(cursor.getInt(cursor.getColumnIndex("isSend")));
					chat.setMessage(cursor.getString(cursor
							.getColumnIndex("message")));
					chat.setRemoteID(cursor.getString(cursor
							.getColumnIndex("remoteID")));
					chat.setStatus(cursor.getInt(cursor.getColumnIndex("Status")));
					chat.setTime(cursor.getInt(cursor.getColumnIndex("time")));
					chat.setType(cursor.getInt(cursor.getColumnIndex("type")));
					chat.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
					results.add(chat);
				}
				cursor.close();
				Gson gson = new Gson();
				queryResult = "{\"ChatInfo\":" + gson.toJson(results).toString()+ "}";
			}else{
				queryResult=null;
			}
		} else if (type.equals("Chato")) {// 返回查询结果中最后一条Chat信息
			if (cursor.getCount() != 0) {
				Chat chat = new Chat();
				while (cursor.moveToNext()) {
					chat.setID(cursor.getInt(cursor.getColumnIndex("ID")));
					chat.setIsGroupMsg(cursor.getInt(cursor
							.getColumnIndex("isGroupMsg")));
					chat.setIsSend(cursor.getInt(cursor.getColumnIndex("isSend")));
					chat.setMessage(cursor.getString(cursor
							.getColumnIndex("message")));
					chat.setRemoteID(cursor.getString(cursor
							.getColumnIndex("remoteID")));
					chat.setStatus(cursor.getInt(cursor.getColumnIndex("Status")));
					chat.setTime(cursor.getInt(cursor.getColumnIndex("time")));
					chat.setType(cursor.getInt(cursor.getColumnIndex("type")));
					chat.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
				}
				cursor.close();
				Gson gson = new Gson();
				queryResult = gson.toJson(chat).toString();
			}else{
				queryResult=null;
			}
		} else if (type.equals("exsitSpecFriend")) {//查询特定UserID是否存在于Friends数据表中
			// Gives "1" when at least one row matches and "0" otherwise; the row contents are not
			// read.
			if (cursor.getCount()>0) {
				queryResult="1";
			}else{
				queryResult="0";
			}
		} else if (type.equals("exsitSpecUserIDInUserSig")) {//查询特定UserID是否存在于UserSig数据表中
			if (cursor.getCount()>0) {
				queryResult="1";
			}else{
				queryResult="0";
			}
		} 
		
		else if (type.equals("allFriends")) {//查看"Friends"表中所有好友的userID和nickName,其中nickName可能是具有remark的。
			if (cursor.getCount() != 0) {
				queryResult="";
				String sql_res="";
				while (cursor.moveToNext()) {
					int indexCol_userID=cursor.getColumnIndex("userID");
					int indexCol_nickName=cursor.getColumnIndex("nickName");
					int indexCol_Ex=cursor.getColumnIndex("Ex");
					String userID=cursor.getString(indexCol_userID);
					String nickName=cursor.getString(indexCol_nickName);
					String ExStr=cursor.getString(indexCol_Ex);
					String remark="";
					try {
						JSONObject json=new JSONObject(ExStr);
						remark=json.getString("remark");
					} catch (Exception e) {
						Log.i("debug", "获取Ex中的remark信息出错");
					}
					String v_SqlResult=String.format("{\"userID\":%s,\"nickName\":%s,\"remark\":%s}", JSONObject.quote(userID),JSONObject.quote(String.valueOf(nickName)),JSONObject.quote(remark));
					
					// Puts a comma before every record but the first, so the joined text is a
					// valid JSON array body.
					if (sql_res!=null&&!sql_res.equals("")) {
						sql_res=sql_res+",";
					}
					sql_res=sql_res+v_SqlResult;
				}
				cursor.close();

				db.close();
				
				if (sql_res!=null&&!sql_res.equals("")) {
					queryResult=String.format("{\"AllFriends\":[%s]}", sql_res);
				}
			}else {
				queryResult="";
			}
		}else if("FG_Certain".equals(type)){//查看是FriendGroup表中是否存在特定的 userID + groupName ，若存在，则返回该条数据转化的Json字符串
			if (cursor.getCount()==0) {
				queryResult="none";
			}else {
				FriendGroup fg=new FriendGroup();
				// Reads only the first matching row. ID is read as text and parsed back to int, so
				// the ID column must hold digits.
				cursor.moveToFirst();
				fg.setID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("ID"))));
				fg.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
				fg.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
				Gson gson=new Gson();
				queryResult=gson.toJson(fg);
			}
			cursor.close();
			db.close();
		}else if ("FG_UserIDs".equals(type)) {//查看是FriendGroup表中是否存在特定的userID的组名，若存在，则返回所有的userID。未找到，则返回none
			if (cursor.getCount()==0) {
				queryResult="none";
			}else {
				StringBuilder userIDs=new StringBuilder();
				String v_userID=null;
				while (cursor.moveToNext()) {
					v_userID=cursor.getString(cursor.getColumnIndex("userID"));
					// Each userID is followed by the separator, including the last, so two rows
					// give "a<split>b<split>". A null userID adds the text "null".
					userIDs.append((v_userID+"<split>"));
				}
				queryResult=userIDs.toString();
			}
			cursor.close();
			db.close();
		}
		else {
			db.close();
			queryResult=null;
		}
		// Shared exit for every branch. Some branches have already closed the cursor or the
		// database, so this second close happens again after them.
		cursor.close();
		db.close();
		return queryResult;

	}
	/**
	 * 判断某个人发过来的特定的加入群信息，此前是否已经处理过，或者仍然有同一条入群请求未处理等情况。
	 * @param userID 请求人的userID
	 * @param LastMessageJson 传入的LastMessage的json数据。其中包含了GroupID信息。
	 * @return
	 * -1 LastMessageJson 无法找到GroupID信息。这属于input参数错误。请检查传入的json字符串信息
	 * 大于-1时，相同groupID的一条请求数据
	 */
	public int ExsitRequestInfoOfEnteringGroup(String userID,String LastMessageJson) {
		 String GroupID_forCompare=null;
		 try {
			JSONObject json=new JSONObject(LastMessageJson);
			// getString throws when GroupID is missing, so a JSON object without it returns -1
			// through the catch.
			GroupID_forCompare=json.getString("GroupID");
		} catch (Exception e) {
			Log.i("debug", "判断是否存在同一条加群信息时，无法解析传入的lastMsg参数。json错误");
			return -1;
		}
		 // A GroupID that is present but empty is also treated as bad input, because it would
		 // match every stored request with an empty GroupID.
		 if (GroupID_forCompare==null||GroupID_forCompare.equals("")) {
			Log.i("debug", "判断是否存在同一条加群信息时，GroupID不能为空");
			return -1;
		};
		 int res=-1;
		 String selection="unread = ? and userID = ?";
		 // unread has integer affinity, so SQLite converts the bound text "-2" to the integer -2
		 // before comparing; -2 is the same marker that the LUCount branch of query checks Dealed
		 // for.
		 String[] selectionArgs={"-2",userID};
		SQLiteDatabase db=this.getWritableDatabase();
		Cursor cursor=db.query("LastMessage", null, selection, selectionArgs, null, null, null);
		while(cursor.moveToNext()){
			String lastMsgInDB=null;
			String GroupIDInDB=null;
			int indexCol_lastMsg=cursor.getColumnIndex("lastMsg");
    		lastMsgInDB=cursor.getString(indexCol_lastMsg);
    		try {
				// A stored lastMsg that is not JSON, or has no GroupID, is skipped, and the search
				// goes on with the next row.
				JSONObject json=new JSONObject(lastMsgInDB);
				GroupIDInDB=json.getString("GroupID");
			} catch (Exception e) {
				Log.i("debug","判断是否存在同一条加群信息时，无法解析数据库中的lastMsg信息。json错误");
				continue;
			}
    		if (GroupIDInDB!=null&&GroupIDInDB.equals(GroupID_forCompare)) {// 表明数据库中有相同userID的加群请求，且未处理，或者拒绝过。但是未删除。
    			int indexCol_ID=cursor.getColumnIndex("ID");
    			res=cursor.getInt(indexCol_ID);
    			// Stops at the first match, so when duplicates exist the row returned is the first
    			// one in the cursor's unspecified order.
    			break;
    		}
		}
		cursor.close();
		return res;
	}
}
