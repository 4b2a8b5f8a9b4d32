/*
 * Handles the member list of a group, fetched to check whether sender, who asked to join, is
 * already a member. If sender is absent, it stores the join request as a last-message row with
 * unread -2 and recInfo as its text, then sets Command.newMsg to "1". If sender is present,
 * nothing is stored.
 */
package com.zalnora.smartcity;

import android.util.Log;

import com.zalnora.bean.LastMessage;
import com.zalnora.db.H5dbcaozuo;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;

import java.util.List;

class GroupMemberCheckCallback implements TIMValueCallBack<List<TIMGroupMemberInfo>>{

	private final String sender;
	private final String targetNickName;
	private final String recInfo;
	
	GroupMemberCheckCallback(String sender,
			String targetNickName, String recInfo) {
		this.sender = sender;
		this.targetNickName = targetNickName;
		this.recInfo = recInfo;
	}

	@Override
	public void onError(int code, String desc) {
		Log.i("smartcity-debug","无法判断对方是否入群。信息直接入库");
		// Membership is unknown here, so the request is stored anyway; unlike onSuccess, it goes
		// through insertOrUpdateL rather than the group-request upsert.
		long timecurrentTimeSecounds =System.currentTimeMillis()/1000;
		LastMessage lm =new LastMessage();
		lm.setUserID(sender); 
		lm.setNickName(targetNickName);   //朋友名称，或者群名称
		lm.setUnread(-2);   //-1  表示请求好友加入   -2表示申请入群的信息
		lm.setLastMsg(recInfo);
		lm.setTime((int)timecurrentTimeSecounds);  //时间戳
		lm.setIsGroupMsg(0);
		H5dbcaozuo h5dbcz = new H5dbcaozuo();
		h5dbcz.insertOrUpdateL(lm);
		Command.newMsg="1";
	}

	@Override
	public void onSuccess(List<TIMGroupMemberInfo> tim_gmiList) {
		boolean entered = false;
		// The scan stops at the first member whose user ID equals sender; null IDs never match.
		for(TIMGroupMemberInfo tim_gmi:tim_gmiList){
			String memberUserID=tim_gmi.getUser();
			if(memberUserID!=null && memberUserID.equals(sender)){
				entered=true;
				break;
			}
		}
		if(!entered){
			Log.i("smartcity-debug","申请加群信息入库");
			long timecurrentTimeSecounds =System.currentTimeMillis()/1000;
			LastMessage lm =new LastMessage();
			lm.setUserID(sender); 
			lm.setNickName(targetNickName);   //朋友名称，或者群名称
			lm.setUnread(-2);   //-1  表示请求好友加入   -2表示申请入群的信息
			lm.setLastMsg(recInfo);
			lm.setTime((int)timecurrentTimeSecounds);  //时间戳
			lm.setIsGroupMsg(0);
			H5dbcaozuo h5dbcz = new H5dbcaozuo();
			h5dbcz.InsertOrUpdateRequireInfoOfEntertingGroup(lm);
			Command.newMsg="1";
		}
	}
	

}
