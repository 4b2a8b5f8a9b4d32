/*
 * Runs the two server requests of HttpDataHleper on ThreadManager's fixed thread pool and reports
 * through a Callback on that pool thread, not the caller's. sdkCheck delivers the response's code
 * field as a String. sendCodeInformation builds a JSON body from the scanned code, the key and the
 * coordinates stored in Constants, and delivers the response fields in a Bundle.
 */
package com.priberio.network;

import android.os.Bundle;

import com.ixletra.lib.camera.Constants;
import com.ixletra.lib.thread.ThreadManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器请求回调的异步获取数据
 */
public class HttpDataAsynHelper {
	private static final String TAG = HttpDataAsynHelper.class.getSimpleName();
	
	/**
	 * sdk授权检测
	 * @param mCallback
	 */
	public static void sdkCheck(final String packageName, final String suntechkey, final Callback mCallback) {
		ThreadManager.getInstance().getFixedThreadPool().submit(new Runnable() {
			@Override
			public void run() {
				String thisReturn = null;
				try {
					String getReturnString = HttpDataHleper.sdkCheck(packageName, suntechkey);
					if (getReturnString != null && getReturnString.length() != 0) {
						try {
							JSONObject resultJson = new JSONObject(getReturnString);
							if (!resultJson.isNull("code")) {
								thisReturn = resultJson.getString("code");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mCallback.onError(e);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					mCallback.onError(e);
				}
				// This runs after the catch blocks too, so onSuccess is called even right after
				// onError, and then with null. It also gets null when the body is empty or has no
				// code field.
				mCallback.onSuccess(thisReturn);
			}
		});
	}
	
	/**
	 * 向服务器发送二维码信息
	 * @param code
	 */
	public static void sendCodeInformation(final String code,final String suntechkey,final Callback callback) {
		// A null code returns at once and never calls the callback.
		if (code != null) {
			ThreadManager.getInstance().getFixedThreadPool().submit(new Runnable() {
				@Override
				public void run() {
					Bundle bundle = new Bundle();
					try {
						JSONObject root = new JSONObject();
						root.put("code", code);
						root.put("suntechkey", suntechkey);
						root.put("lon", Constants.longitude);
						root.put("lat", Constants.latitude);
						root.put("userid", "-1");
						String parms = root.toString();
						String resultString = HttpDataHleper.sendCodeInformation(parms);
						if (resultString != null && resultString.length() != 0) {
							try {
								JSONObject resultJson = new JSONObject(resultString);
								if (!resultJson.isNull("code")) {
									// This local code hides the code parameter inside the block;
									// it holds the server's code, not the scanned one.
									String code = resultJson.getString("code");
									bundle.putSerializable("code", code);
								}
								if (!resultJson.isNull("msg")) {
									String msg = resultJson.getString("msg");
									bundle.putSerializable("msg", msg);
								}
								if (!resultJson.isNull("erpip")) {
									String erpip = resultJson.getString("erpip");
									bundle.putSerializable("erpip", erpip);
								}
								if (!resultJson.isNull("point")) {
									String point = resultJson.getString("point");
									bundle.putSerializable("point", point);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								callback.onError(e);
								// The return stops onSuccess from also running after a parse
								// failure.
								return;
							}
						}else{
							// An empty or null reply counts as success with code "0".
							// HttpDataHleper.sendCodeInformation returns null on any exception and
							// on any status other than 200.
							bundle.putSerializable("code", "0");
						}
						
						callback.onSuccess(bundle);
					} catch (Exception e) {
						e.printStackTrace();
						callback.onError(e);
					}
				}
			});
		}
	}

	/**
	 * 请求结果回调
	 */
	public interface Callback {
		void onSuccess(String data);

		void onSuccess(Bundle bundle);

		void onError(Exception e);
	}
}
