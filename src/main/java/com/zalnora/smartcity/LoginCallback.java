/*
 * Handles the SDK login result and publishes it in Common.ret_login_info: "1" on success, "-3" for
 * code 6208, "-1" for 70004 and "-9" otherwise. Every failure clears the cached user name,
 * password, ID and signature. On success a newly issued signature is saved with its creation time
 * in seconds unless Common.userSigFromLocal is set, then the own profile is requested through
 * ProfileCallback and friends and groups are refreshed.
 */
package com.zalnora.smartcity;

import android.util.Log;

import com.zalnora.bean.UserSig;
import com.zalnora.db.H5dbcaozuo;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;

class LoginCallback implements TIMCallBack {
	final Runnable outer;

	private final String userSig;

	LoginCallback(Runnable outer, String userSig) {
		this.userSig = userSig;
		this.outer = outer;
	}

	public void onError(int code, String desc) {
		Log.i("smartcity-debug", "sdk登陆失败");
		// Only 6208 also deletes the stored signature and the data removed by deleteuf, so Work's
		// next login finds no local signature.
		if (code == 6208) {
			Log.i("smartcity-debug",
					"登录 - 签名无效，可能在别的设备登录。需要重新请求签名才能登录。");
			H5dbcaozuo h5dbcz = new H5dbcaozuo();
			h5dbcz.deleteUserSig(Command.userName);
			h5dbcz.deleteuf();
			Command.userName = null;
			Command.password = null;
			Common.my_ID = null;
			Common.userSig = null;
			Common.ret_login_info = "-3";
		} else {
			if (code == 70004) {
				Log.i("smartcity-debug", "UserSig签名无效");
				Command.userName = null;
				Command.password = null;
				Common.my_ID = null;
				Common.userSig = null;
				Common.ret_login_info = "-1";
			} else {
				String sDesc = "sdk登录失败\r\n错误代码：" + String.valueOf(code)
						+ "\r\n描述:" + desc;
				Log.i("smartcity-debug", sDesc);
				Command.userName = null;
				Command.password = null;
				Common.my_ID = null;
				Common.userSig = null;
				Common.ret_login_info = "-9";
			}
		}
	}

	public void onSuccess() {
		Log.i("smartcity-debug", "sdk登陆成功");
		Command.kicked = false;
		if (!Common.userSigFromLocal) {
			long timecurrentTimeSecounds = System.currentTimeMillis() / 1000;
			UserSig us = new UserSig();
			us.setUserID(Command.userName);
			us.setUserSig(userSig);
			us.setCreateTime((int) timecurrentTimeSecounds);
			H5dbcaozuo h5dbcaozuo = new H5dbcaozuo();
			h5dbcaozuo.InsertOrUpdateUserSig(us);
		}
		TIMFriendshipManager.getInstance().getSelfProfile(
				new ProfileCallback(this));

		Functions.UpdateFriendListAndGroupInfo();
		// Set once the profile and list requests are issued, not when they finish.
		Common.ret_login_info = "1";

	}
}
