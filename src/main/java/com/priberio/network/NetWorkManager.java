/*
 * Reads the API key from the app's manifest meta-data and, if one is present, starts the
 * asynchronous SDK authorization check, storing the outcome in the static SDKManager.bool. The
 * result arrives later on a pool thread, so bool keeps its previous value until the callback runs.
 * It becomes true only when the server's code field equals "0".
 */
package com.priberio.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.priberio.SDKManager;

/**
 * <p>
 * netWorkmanager
 */
public class NetWorkManager {
	private static NetWorkManager manager ;
	private final static String TAG =NetWorkManager.class.getSimpleName() ;
	public static NetWorkManager getInstance(){
		if(manager == null){
			manager = new NetWorkManager();
		}
		return manager ;
	}
	/**
	 * 上传数据包名，和授权key，发终端验证授权
	 * @param context
	 */
	public static void sdkCheck(Context context){
		try {
			String key = null ;
			String packagename = context.getPackageName();
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_META_DATA);            
			Bundle metaData = appInfo.metaData;            
			if (null != metaData) {                            
				key = metaData.getString("com.priberio.lbsapi.API_KEY");            
			}
			// A missing meta-data block or an empty key only logs, so no request is sent and
			// SDKManager.bool is left as it was.
			if(key == null || key.length() == 0){
				Log.e("", "授权码没有配置.");
			}else{
				HttpDataAsynHelper.sdkCheck(packagename,key,new HttpDataAsynHelper.Callback() {
					@Override
					public void onSuccess(String data) {
						// data is null both when the reply had no code field and when onError has
						// just run, so either case sets false.
						if(data != null && data.equals("0")){
							SDKManager.bool = true ;
						}else{
							SDKManager.bool = false  ;
						}
					}
					@Override
					public void onSuccess(Bundle bundle) {
					}
					@Override
					public void onError(Exception e) {
						SDKManager.bool = false  ;
						Log.e("", "sdk 验证失败");
					}
				});
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
