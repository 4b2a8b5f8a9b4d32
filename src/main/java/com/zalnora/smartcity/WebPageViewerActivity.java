/*
 * Shows a single web page in a WebView, taking its address and title from the static fields
 * Command.url_webviewer and Command.title_webviewer. onCreate binds the views and configures the
 * WebView. onStart sets the title, turns on geolocation when the address contains one of three
 * fragments, and starts a thread that waits one second before loading the URL on the UI thread.
 * Links stay inside the WebView, and a progress bar follows loading and hides half a second after
 * completion. Geolocation prompts are answered at once, granting only the page's own scheme and
 * host. The back button and the back key both close the activity.
 */
package com.zalnora.smartcity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class WebPageViewerActivity extends Activity {

	private TextView title_textview;
	private WebView webview;
	private ProgressBar progressbar_webload;
	private Button backBtn; //返回按钮
	/**
	 * 在线程中加载网页资源
	 */
	Runnable run_loadURL = new Runnable() {
		
		@Override
		public void run() {
			// With no URL set, the thread ends and nothing is loaded.
			if( Command.url_webviewer != null )
			{
				// The one-second wait runs off the UI thread; if interrupted, the stack trace is
				// printed and the load still goes ahead.
				try {
					//暂停，让出CPU资源
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// loadUrl is posted to the UI thread because the WebView must be used there; it
				// reads Command.url_webviewer again at that moment.
				runOnUiThread(new Runnable() {
					public void run() {
						
						webview.loadUrl(Command.url_webviewer);
						
					}
				});
				
			}
			
		}
	};
	
	
	private WebViewClient wvc = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded into the same WebView, and returning true stops the system from
			// handling the URL itself.
			view.loadUrl(url);
			return true;
		}

	};


	/**
	 * onProgressChanged():报告加载进度的改变
	 * onGeolocationPermissionsShowPrompt():要求客户端显示指定的'origin'站点的地理定位权限的提示，通过GeolocationPermissionsCallback回调句柄来通知prompt的结果
	 */
	private WebChromeClient wcc = new WebChromeClient(){

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressbar_webload.setProgress(newProgress);
			// At 100 the bar is hidden after 500 ms by a one-shot Timer; the task cancels its own
			// timer and posts the change to the UI thread. Below 100, a hidden bar is shown again,
			// for example when a new page starts loading after the last one finished.
			if( newProgress == 100)
			{
				final Timer timer = new Timer();
				TimerTask task = new TimerTask() {
				    @Override
				    public void run() {
						// The timer's thread ends with this one task.
						timer.cancel();
						runOnUiThread(new Runnable() {
							public void run() {
								progressbar_webload.setVisibility(View.INVISIBLE);
							}
						});
				    }
				};
				timer.schedule(task, 500);
			}
			else if( View.INVISIBLE == progressbar_webload.getVisibility() )
			{
				progressbar_webload.setVisibility(View.VISIBLE);
			}
			super.onProgressChanged(view, newProgress);
		}
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback){
	    	   Log.i("debug","定位：onGeolocationPermissionsShowPrompt");
	    	   callback.invoke(origin, isViewerPageOrigin(origin), false);
	    	   super.onGeolocationPermissionsShowPrompt(origin, callback);
	       }
			
		@Override
		public void onGeolocationPermissionsHidePrompt() {
			Log.i("debug","定位：onGeolocationPermissionsHidePrompt");
			super.onGeolocationPermissionsHidePrompt();
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}


	};

	
	/**
	 * Binds the views and sets up the WebView: JavaScript with automatic windows, zoom with hidden
	 * on-screen controls, wide viewport and overview mode, DOM storage and app cache.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("debug","WebPageViewerActivity被调启");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webpageviewer);
		
		
		Log.i("debug","传入的URL= "+Command.url_webviewer);
		Log.i("debug","标题文字: "+Command.title_webviewer);
		
		webview = (WebView) findViewById(R.id.webView);
		title_textview = (TextView) findViewById(R.id.textView_title);
		backBtn=(Button)findViewById(R.id.imagebutton_back);
		progressbar_webload=(ProgressBar)findViewById(R.id.progressBar_webload);
		backBtn.setOnClickListener(backBtnListener);
		
		webview.setWebViewClient(wvc);
		webview.setWebChromeClient(wcc);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
		webview.getSettings().setLoadWithOverviewMode(true);
		
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setDisplayZoomControls(false);

		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setAppCacheEnabled(true);
	
	}
	/**
	 * Runs on every start, so returning to this activity sets the title again and reloads the URL
	 * on a new thread.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
        // 设置标题
        if( Command.title_webviewer != null )
        {
            title_textview.setText(Command.title_webviewer);
        }
		//判断网页地址，对指定网页开启地理定位
		String keyURL1="boluome.otosaas.com/zhuanche";
		String keyURL2="boluome.otosaas.com/dianying";
		String keyURL3="jst.otosaas.com/waimai";
		// The outer null check guards contains; each fragment matches anywhere in the URL, not
		// only in the host.
		if( Command.url_webviewer!= null  )
		if( Command.url_webviewer.contains(keyURL1) ||  Command.url_webviewer.contains(keyURL2) || Command.url_webviewer.contains(keyURL3) )
		{
			SetLocation();
		}
		
	    //在线程中延时加载URL
		Thread th=new Thread(run_loadURL);
		th.start();
	}
	
    @Override
    protected void onResume() 
    {
    	super.onResume();
    	//友盟移动统计自定义代码
    	MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
	
		super.onPause();
		//友盟移动统计自定义代码
		MobclickAgent.onPause(getApplicationContext());

}

	/**
	 * 设置GPS定位，需要位置权限
	 */
	private void SetLocation() {
		// Enables geolocation and stores its database in the app-private "database" directory;
		// LOAD_CACHE_ELSE_NETWORK uses cached content when present, even if stale.
		webview.getSettings().setDatabaseEnabled(true);
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webview.getSettings().setAllowFileAccess(true);
		String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
	
		webview.getSettings().setGeolocationEnabled(true);
		webview.getSettings().setGeolocationDatabasePath(dir);
		webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
		//检测GPS位置传感器
		if(!IsGPSOK()){
			// Shown only when the GPS provider is off; the positive button opens the system
			// location settings, and the neutral button just closes the dialog.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("您的手机尚未打开GPS功能。\r\n打开GPS功能，定位将会更精准");
			dialog.setPositiveButton("我要打开GPS",new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent,0);
					}
					});
					dialog.setNeutralButton("不打开",new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
							}); 
							dialog.show();
			
		}
		// Checked separately from GPS, so the dialog and this toast can both appear.
		if(!IsNetworkOK())
		{
			String info_toast="网络状况不佳。室内定位将受到影响。\r\n建议：请手动设置较好的网络链接。";
			Toast.makeText(getApplicationContext(), info_toast, Toast.LENGTH_SHORT).show();
		}
	}
	

	
	/**
	 * 判断请求定位的站点是否为传入URL所在的站点
	 */
	private boolean isViewerPageOrigin(String origin) {
		// A null origin or URL denies access; a null host on the requesting side also fails
		// equalsIgnoreCase, so it is denied too.
		if (origin == null || Command.url_webviewer == null) {
			return false;
		}
		Uri page = Uri.parse(Command.url_webviewer);
		Uri requesting = Uri.parse(origin);
		return page.getHost() != null && page.getScheme() != null
				&& page.getHost().equalsIgnoreCase(requesting.getHost())
				&& page.getScheme().equalsIgnoreCase(requesting.getScheme());
	}

	private View.OnClickListener backBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i("debug","浏览器页面-回退按钮点击");
			WebPageViewerActivity.this.finish();
		}
	};

	
	// 监听返回按键，关闭当前页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity at once rather than stepping back through WebView history;
		// other keys get the default handling.
		boolean returnResult=false;
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			this.finish();
			returnResult = true;
		}
		else
		{
			returnResult = super.onKeyDown(keyCode, event);
		}
		return returnResult;
	}
	
	//检查GPS GPS传感器是否打开 
	private boolean IsGPSOK()
	{
		boolean gpsProviderOK=false;
		LocationManager lm=(LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Reports only whether the user has the provider switched on, not whether a location fix
		// is available.
		gpsProviderOK=lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		Log.i("debug", "gpsProviderOK = "+gpsProviderOK);
		return gpsProviderOK;
	}
	
	// 检查GPS - Network传感器是否打开
	private boolean IsNetworkOK()
	{
		boolean networkProviderOK=false;
		LocationManager lm=(LocationManager) getSystemService(Context.LOCATION_SERVICE);
		networkProviderOK=lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		Log.i("debug", "networkProviderOK = "+networkProviderOK );
		return networkProviderOK;
		
	}
	
	/**
	 * 设置手机顶部的状态条为透明
	 */
	@SuppressLint("NewApi")
	public void SetSysBarStyle(){
		// Adds the translucent status-bar window flag; the flag is only added, never cleared here.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}
	
}
