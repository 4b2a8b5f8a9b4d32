/*
 * Hosts the HBuilder SDK in web-app mode inside this Activity. onCreate starts Umeng analytics,
 * builds the SDK entry proxy around a FrameLayout container and shows that container. Lifecycle,
 * key, menu, configuration and activity-result callbacks are then passed to mEntryProxy, so
 * onCreate must run before any of them. onStart requests location permissions, seeds the local
 * Channels table once and starts Work. Static fields on Common share the application context, the
 * current activity and a background flag with other code. onDestroy stops the proxy and Work, then
 * kills the process.
 */
package com.zalnora.smartcity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.FrameLayout;

import com.zalnora.db.DBOpenHelper;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

// WebApp集成模式。
//--------------------------
// HBuilder SDK 集成
//--------------------------
public class SDK_WebApp extends Activity {

	// 是否开启硬件加速
	boolean doHardAcc = true;

	// EntryProxy是HBuilder SDK组件的入口类
	EntryProxy mEntryProxy = null;


	/**
	 * Sets up shared state, analytics and the SDK container in that order; the proxy created here
	 * is used by nearly every other callback.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("smartcity-debug","SDK_WebApp - onCreate");
		super.onCreate(savedInstanceState);

		// Set before anything else, because the analytics setup below and initMineAppDbData in
		// onStart both read Common.context.
		Common.context=getApplicationContext();

		//当使用导入友盟包时，需要在代码中配置相关参数
		MobclickAgent.setScenarioType(Common.context,MobclickAgent.EScenarioType.E_UM_NORMAL);
		//配置AppKey、Channel ID
		MobclickAgent.UMAnalyticsConfig um_ac=new MobclickAgent.UMAnalyticsConfig(Common.context,Configs.um_Key,Configs.um_channelId,MobclickAgent.EScenarioType.E_UM_NORMAL);
		MobclickAgent.startWithConfigure(um_ac);

		// 开启硬件加速
		doHardAcc = true;
		// The field is cleared just before the check, so the container and proxy are built on
		// every call to onCreate.
		mEntryProxy=null;
		if (mEntryProxy == null) {
			// 构造HBuilder SDK Activity容器组件
			FrameLayout f = new FrameLayout(this);
			// The listener receives both the activity and the frame f that the SDK content is
			// placed into; f becomes the whole content view below.
			WebappModeListener mMyEntryCallback = new WebappModeListener(this, f);
			// 初始化eBase组件运行SDK，需要指定IntegratedMode.WEBAPP参数来选择此模式
			mEntryProxy = EntryProxy.init(this, mMyEntryCallback);
			// WEBAPP is the mode that selects this integration style.
			mEntryProxy.onCreate(this, savedInstanceState, SDK.IntegratedMode.WEBAPP, null);
			// 显示eBase组件容器内容
			setContentView(f);
		}
	}

	/**
	 * Android 6.0动态权限管理
	 */
	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Request code 1 is the only code requestPermissionsOfLocation uses.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case 1:
				// An empty grantResults array leaves before index 0 is read; the inner switch only
				// breaks for each outcome, so no action follows the result.
				if (grantResults.length == 0) {
					break;
				}
				switch (grantResults[0]) {
					case PackageManager.PERMISSION_GRANTED:
						break;
					case PackageManager.PERMISSION_DENIED:
						break;
					default:
						break;
				}
		}
	}

	/**
	 *  请求位置类相关权限
	 *  位置类有3个权限需要开启
	 *  ACCESS_COARSE_LOCATION
	 *  ACCESS_FINE_LOCATION
	 *  ACCESS_LOCATION_EXTRA_COMMANDS
	 */
	private void requestPermissionsOfLocation()
	{
		//检查COARSE位置权限
		int permission_coarse_location= ContextCompat.checkSelfPermission(SDK_WebApp.this, Manifest.permission.ACCESS_COARSE_LOCATION);
		// Each of the three permissions is checked and requested on its own, all with request code
		// 1, so onRequestPermissionsResult can arrive once per missing permission.
		if(!(permission_coarse_location== PackageManager.PERMISSION_GRANTED))
		{
			ActivityCompat.requestPermissions(SDK_WebApp.this,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},1);
		}
		//检查FINE精确位置权限
		int permisson_fine_location=ContextCompat.checkSelfPermission(SDK_WebApp.this,Manifest.permission.ACCESS_FINE_LOCATION);
		if(!(permisson_fine_location==PackageManager.PERMISSION_GRANTED))
		{
			ActivityCompat.requestPermissions(SDK_WebApp.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
		}
		//检查位置的额外命令权限
		int permisson_commands_location=ContextCompat.checkSelfPermission(SDK_WebApp.this,Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
		if(!(permisson_commands_location==PackageManager.PERMISSION_GRANTED))
		{
			ActivityCompat.requestPermissions(SDK_WebApp.this,new String[]{Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS},1);
		}
	}

	/**
	 * Runs on every start, not just the first, so the permission check and data seeding repeat;
	 * initMineAppDbData guards itself with a stored flag.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();

		Log.i("smartcity-debug", "SDK_WebApp - OnStart");

		//发起所需权限的申请
		requestPermissionsOfLocation();

		//首次运行时写入自建应用的初始数据
		initMineAppDbData();

		Work.start();

		Command.TestFun("sqlite_test_dhb");
	}

	/**
	 * 初始化自建应用的数据库数据
	 */
	private void initMineAppDbData()
	{
		// The helper is opened on Common.dataBaseMineAppPath and closed at the end on both
		// branches.
		DBOpenHelper mineApp_dbHelper=new DBOpenHelper(Common.context,Common.dataBaseMineAppPath);
		SharedPreferences sp = Common.context.getSharedPreferences("info", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The flag "isHasData" in the private preferences file "info" defaults to false, so on
		// first run seven rows, each a picInfo key and a title, go into Channels.
		boolean isHasData=sp.getBoolean("isHasData",false);
		if(!isHasData) {
			ContentValues channel1=new ContentValues();
			channel1.put("picInfo","shPolice");
			channel1.put("title","上海公安");
			mineApp_dbHelper.insert("Channels",channel1);

			ContentValues channel2=new ContentValues();
			channel2.put("picInfo","hzgl");
			channel2.put("title","户政管理");
			mineApp_dbHelper.insert("Channels",channel2);

			ContentValues channel3=new ContentValues();
			channel3.put("picInfo","wzcx");
			channel3.put("title","违章查询");
			mineApp_dbHelper.insert("Channels",channel3);

			ContentValues channel4=new ContentValues();
			channel4.put("picInfo","jjgzd");
			channel4.put("title","交警告知单");
			mineApp_dbHelper.insert("Channels",channel4);

			ContentValues channel5=new ContentValues();
			channel5.put("picInfo","jjbsd");
			channel5.put("title","交警办事点");
			mineApp_dbHelper.insert("Channels",channel5);

			ContentValues channel6=new ContentValues();
			channel6.put("picInfo","xgzc");
			channel6.put("title","最新政策");
			mineApp_dbHelper.insert("Channels",channel6);

			ContentValues channel7=new ContentValues();
			channel7.put("picInfo","ssjt");
			channel7.put("title","实时交通");
			mineApp_dbHelper.insert("Channels",channel7);

			Log.i("SDK_WebApp","数据插入成功!");

			// The flag is set only after all seven inserts, and commit writes it at once, so later
			// starts skip the block.
			editor.putBoolean("isHasData", true);
			editor.commit();
		}

		mineApp_dbHelper.close();
	}

	/**
	 * Menu creation is left to the SDK, and its result is returned unchanged.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 触发eBase组件的onActivityExecute并发送onCreateOptionMenu类型的事件信息
		return mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onCreateOptionMenu, menu);
	}

	/**
	 * Marks the app as backgrounded in Common for other code that reads app_status_background.
	 */
	@Override
	public void onPause() {
		Log.i("smartcity-debug","SDK_WebApp - onPause");

		super.onPause();
		mEntryProxy.onPause(this);
		//切换到后台
		Common.app_status_background=true;

		//统计
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	public void onResume() {
		Log.i("smartcity-debug","SDK_WebApp - onResume");
		super.onResume();
		mEntryProxy.onResume(this);
		//切换到前台
		Common.app_status_background=false;
		//加群确认框等显示在当前页面上
		Common.curActivity=this;

		//统计
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only an intent whose flags equal 0x10600000 exactly is kept from the SDK; any other flag
		// value, zero included, is forwarded.
		if (intent.getFlags() != 0x10600000) {
			mEntryProxy.onNewIntent(this, intent);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("smartcity-debug","SDK_WebApp - onStop");
		Common.app_status_background=true;
	}

	/**
	 * Stops the SDK proxy and Work and sets the background flag before the process is killed.
	 */
	@Override
	protected void onDestroy() {
		Log.i("smartcity-debug","SDK_WebApp - onDestroy");
		mEntryProxy.onStop(this);

		Common.app_status_background=true;

		Work.stop();
		//杀死当前进程
		android.os.Process.killProcess(android.os.Process.myPid());

		super.onDestroy();
	}


	/**
	 * The SDK sees each key event first; the default Activity handling runs only when it returns
	 * false. onKeyUp and onKeyLongPress follow the same pattern.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean _ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyDown, new Object[] { keyCode, msg });
		if(!_ret){
			_ret = super.onKeyDown(keyCode, msg);
		}
		return _ret;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		boolean _ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyUp, new Object[] { keyCode, msg });
		if(!_ret){
			_ret = super.onKeyUp(keyCode, msg);
		}
		return _ret;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent msg) {
		boolean _ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyLongPress, new Object[] { keyCode, msg });
		if(!_ret){
			_ret = super.onKeyLongPress(keyCode, msg);
		}
		return _ret;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The orientation comes from the current resources rather than newConfig; any exception,
		// including one from super, is printed and swallowed.
		try {
			int temp = this.getResources().getConfiguration().orientation;
			if (mEntryProxy != null) {
				mEntryProxy.onConfigurationChanged(this, temp);
			}
			super.onConfigurationChanged(newConfig);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every activity result goes to the SDK; super is not called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onActivityResult, new Object[] { requestCode, resultCode, data });
	}
	
}
