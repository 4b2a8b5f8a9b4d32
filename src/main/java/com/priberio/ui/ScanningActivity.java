/*
 * Runs a camera scanning screen. The camera opens through CameraManager once a preview surface
 * exists, and each decoded string comes back through mCameraDataCallBack, which posts it to
 * mHandler. handleDecode routes results by decode type: SBAR results pass a byte check and a
 * network product lookup whose reply opens a web page, and other results open a web or text result
 * page directly. mList acts as a one-shot gate: the first accepted result adds an entry, and later
 * results are ignored until a failure path, onResume or the help page clears it. Lifecycle
 * callbacks restore the scan mode kept in Constants, then close the camera driver and release the
 * beep player.
 */
package com.priberio.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixletra.lib.R;
import com.ixletra.lib.callback.CameraDataCallBack;
import com.ixletra.lib.camera.CameraManager;
import com.ixletra.lib.camera.Constants;
import com.priberio.HandlerWhatIds;
import com.priberio.SDKManager;
import com.priberio.ScanManager;
import com.priberio.callback.IntegerCallback;
import com.priberio.network.HttpDataAsynHelper;
import com.priberio.util.MyToastUtil;
import com.priberio.util.SystemUtils;
import com.priberio.util.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements SurfaceHolder.Callback so that the driver opens only once the preview surface exists,
 * and OnClickListener so that every button wired in initUI reaches onClick.
 */
public class ScanningActivity extends Activity implements SurfaceHolder.Callback, OnClickListener {
	private final String TAG = ScanningActivity.class.getSimpleName();
	boolean flag = true;
	private SurfaceView surfaceView;
	/**
	 * Tells startCamera whether to open the driver at once or wait for surfaceCreated. onPause
	 * sets it true so the next resume reopens on the existing holder. initCameraManager resets it
	 * to false on each open, and surfaceDestroyed does too.
	 */
	private boolean hasSurface;
	/**
	 * startCamera sets this true unless the ringer mode is not normal. The loading-start message
	 * and stopCamera clear it.
	 */
	private boolean playBeep;
	private boolean vibrate;// 震动
	private TranslateAnimation mAnimation;
	private ImageView mQrLineView;
	private RelativeLayout rl_all_screen;// 所有的手机屏幕
	private ToggleButton back_btn, barcode_btn, return_to_main_btn, tbtn_check_code;
	private RelativeLayout rl_light_press, rl_focus_time_press, rl_report_press;// 还有查询，扫码，二维码
	private TextView too_away_hit_view;
	private RelativeLayout default_background_rl;
	private PopupWindow contact_mora_view, change_focus_time_dialog, contact_focus_time_view;
	private FrameLayout loading_frame;
	private final long TOO_COLASE_HIDE_TIME = 2000;
	private Boolean report_enable_flag = false;// 上报的状态
	private String code = "";
	private boolean isShowCamnera = false;
	private Animation hyperspaceJumpAnimation = null;
	private final int DELAY_ANI_DURATION = 1500;
	private final static float BEEP_VOLUME = 0.50f;
	private int scanNoResultDelayTime = 5 * 1000;
	/**
	 * A message id built from the layout id times 100 plus 1, so a layout id N gives 100N+1.
	 * onPause drops any pending message with this id.
	 */
	private final int SHOW_SCAN_TOO_LONG = R.layout.activity_qr_scan * 100 + 1;
	private ToggleButton tbtn_query, tbtn_qr_code;
	/**
	 * Serves as the scan gate: a non-empty list makes handleDecode drop new results. Failure
	 * paths, onResume and the help page clear it to let the next scan through.
	 */
	private List<Integer> mList = new ArrayList<>();
	private LinearLayout ll_normal_pattern;
	private TextView tv_title;
	private ImageView wrap_capture_iv;
	private ProgressBar mProgressBar = null;
	private boolean interceptFlag = false;
	private int progress = 3;
	private final int netIsNotConnectState = 102;
	// CheckUpdate
	private final int VersionIsNewest = 123;// 无需更新
	private final int VersionIsNone = 124;// 更新信息：无
	private final int DownApkError= 125;// 下载错误
	private static final long VIBRATE_DURATION = 200L;
	private ImageView loading_img;
	private	AlertDialog ad = null;
	private boolean scanResultFlag=true;
	
	/**
	 * Another message id, the layout id plus 1. showFocusTimeView drops any pending message with
	 * this id.
	 */
	private final int scanOutOfTimeStatus = R.layout.activity_qr_scan + 1;
	// 处理预览相关的
	/*************************************************************************/
	private RelativeLayout mContainer = null;
	private RelativeLayout mCropLayout = null;
	private ToggleButton buttonLight = null;
	/**
	 * Holds the API key read from manifest meta-data in initData. loadProduct refuses the lookup
	 * when it is null or empty.
	 */
	private String key = null;
	/*************************************************************************/
	
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Stops the scan line and shows the spinner. Beeping stays off until startCamera runs
			// again; scan_product_loading_end_status does not switch it back on.
			case HandlerWhatIds.scan_product_loading_start_status:// 关闭动画
				if (mAnimation != null) {
					mAnimation.cancel();
				}
				// A fresh spinner animation is loaded each time, so repeated start messages do not
				// share animation state.
				hyperspaceJumpAnimation = AnimationUtils.loadAnimation(ScanningActivity.this, R.anim.dialog_loading_animation);
				loading_img.setVisibility(View.VISIBLE);
				loading_frame.setVisibility(View.VISIBLE);
				loading_img.setAnimation(hyperspaceJumpAnimation);
				hyperspaceJumpAnimation.startNow();
				if (loading_img != null && loading_img.getVisibility() == View.VISIBLE) {
					playBeep = false;
				}
				break;
			case HandlerWhatIds.scan_product_loading_end_status:// 重新开启动画
				if (loading_img != null) {
					loading_img.clearAnimation();
					loading_img.setVisibility(View.GONE);
					loading_frame.setVisibility(View.GONE);
				}
				// The start message cancelled the old scan-line animation, so a new one is built
				// here rather than restarted.
				if (mCropLayout != null) {
					mQrLineView.setVisibility(View.VISIBLE);
					// The x position stays fixed while y moves from minus half to plus half the
					// parent height. Each pass takes 1500 ms, and the motion reverses forever.
					mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
							TranslateAnimation.RELATIVE_TO_PARENT, -0.5f, TranslateAnimation.RELATIVE_TO_PARENT, 0.5f);
					mAnimation.setDuration(DELAY_ANI_DURATION);
					mAnimation.setRepeatCount(Animation.INFINITE);
					mAnimation.setRepeatMode(Animation.REVERSE);
					mAnimation.setInterpolator(new LinearInterpolator());
					mQrLineView.setAnimation(mAnimation);
					mAnimation.startNow();
				}
				break;
			// Just reposts the end message, so a restart behaves exactly like an end.
			case HandlerWhatIds.scan_product_loading_restart_status:
				mHandler.sendEmptyMessage(HandlerWhatIds.scan_product_loading_end_status);
				break;
			// Turns the light on through CameraManager but leaves the selection state of
			// rl_light_press unchanged.
			case HandlerWhatIds.star_camara_open_light_status:
				if (CameraManager.getInstance() != null) {
					CameraManager.getInstance().openLight();
				}
				break;
			case HandlerWhatIds.open_camera_fail_status:
				// Covers the preview with the default background while no camera surface is
				// available.
				default_background_rl.setVisibility(View.VISIBLE);
				break;
			case HandlerWhatIds.open_camera_success_status:
				default_background_rl.setVisibility(View.GONE);
				break;
			case HandlerWhatIds.obtain_erpip_fail_info:// 提示用户错误的消息
				// msg.obj carries the server message posted by callBackResult. Clearing mList
				// afterwards reopens the gate for the next scan.
				String errorString=(String)msg.obj;
				MyToastUtil.getInstance().showToastOnCenter(ScanningActivity.this, errorString);
				mList.clear();
				break;
			case HandlerWhatIds.scan_back_data_status :
				// The decoded string posted by mCameraDataCallBack. Routing it through here keeps
				// handleDecode on the handler's thread.
				handleDecode(msg.obj.toString());
				break ;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// 保持常亮的屏幕属性
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The layout must be set before initUI, since every findViewById there depends on it.
		// hasSurface starts false, so the first startCamera waits for surfaceCreated.
		setContentView(R.layout.activity_qr_scan);
		initUI();
		initData();
		hasSurface = false;
	}

	public void onResume() {
		super.onResume();
		// Each resume re-arms scanning. startCamera opens the driver or waits for the surface,
		// clearing mList reopens the gate, and resumeUI restores the saved mode.
		scanResultFlag=true;
		if (mContainer!=null) {
			mContainer.setVisibility(View.VISIBLE);
		}
		if (surfaceView != null){
			surfaceView.setVisibility(View.VISIBLE);
		 }
		//初始化摄像头界面
		startCamera();
		default_background_rl.setVisibility(View.GONE);
		isShowCamnera = true;
		mList.clear();
		if (!isShowCamnera) {
			if (mContainer != null) {
				mContainer.setVisibility(View.VISIBLE);
			}
			if (surfaceView != null) {
				surfaceView.setVisibility(View.VISIBLE);
			}
			initCameraManager();
			isShowCamnera = true;
			default_background_rl.setVisibility(View.GONE);
		}
		resumeUI();
		// Undoes the 0.85 dimming applied when the help page was opened.
		backgroundAlpha(1f);
		if (report_enable_flag) {
			report_enable_flag = false;
		}
		// Hides any spinner left from a previous lookup and restarts the scan line.
		mHandler.sendEmptyMessage(HandlerWhatIds.scan_product_loading_end_status);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Turns the light off before the driver closes and resets the button background, so the
		// button does not stay lit after a resume.
		if (rl_light_press.isSelected()) {
			openLightOrNot(false);
			rl_light_press.setBackgroundResource(R.drawable.btn_scan_backgroud_normal);
		}
		mHandler.removeMessages(SHOW_SCAN_TOO_LONG);
		CameraManager.getInstance().closeDriver();
		// Marks the surface as held, so the next startCamera opens the driver directly instead of
		// waiting for surfaceCreated.
		hasSurface = true;
	}

	protected void onStop() {
		super.onStop();
		// Hides the preview and releases the camera and the beep player through stopCamera. Any
		// exception is printed and otherwise ignored.
		try {
		if (surfaceView != null) {
			surfaceView.setVisibility(View.GONE);
		}
			if (mContainer != null) {
				mContainer.setVisibility(View.GONE);
				stopCamera();
				isShowCamnera = false;
			}
		isShowCamnera = false;
		} catch (Exception e) {
			e.printStackTrace();	
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		if (surfaceView != null) {
			surfaceView.destroyDrawingCache();
		}
		// The beep player is stopped and released only inside this branch, that is, only when
		// CameraManager returns an instance.
		if (CameraManager.getInstance() != null) {
			CameraManager.getInstance().closeDriver();
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		default_background_rl.setVisibility(View.VISIBLE);
		if (rl_light_press.isSelected()) {
			openLightOrNot(false);
			rl_light_press.setBackgroundResource(R.drawable.btn_scan_backgroud_normal);
		}
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// Registers the data callback first and then opens the driver on the holder. Any exception
		// from either step is caught, and the method returns normally.
		try {
			initCameraManager();
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (Exception exception) {
		}
	}

	private void startCamera(){
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// With a held surface the driver opens at once. Otherwise the activity registers as the
		// holder callback and surfaceCreated opens it later.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes both disable the beep for this session.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = false;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a second surfaceCreated from opening the driver twice while hasSurface
		// is set.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Shows the fallback background, marks the surface as gone so the next start waits for a
		// new one, and closes the driver.
		mHandler.sendEmptyMessage(HandlerWhatIds.open_camera_fail_status);
		hasSurface = false;
		if (CameraManager.getInstance() != null) {
			CameraManager.getInstance().closeDriver();
		}
	}

	private MediaPlayer mediaPlayer;

	private void initBeepSound() {
		// Builds one player and reuses it, and only while the beep is enabled and no player exists
		// yet. STREAM_MUSIC lets the volume keys adjust the media volume on this screen. An
		// IOException leaves the player null, so playBeepSoundAndVibrate plays nothing.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.qrcode_completed);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				// Sets both channels to half volume.
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void resumeUI() {
		// Clears transient UI state left from before the pause: report selection, light background
		// and both popups.
		rl_report_press.setSelected(false);
		rl_light_press.setBackgroundResource(R.drawable.btn_scan_backgroud_normal);
		dimssFocusTimeView();
		dimssPopView();

		// Restores the mode kept in Constants: SBAR in search mode is product query, SBAR in
		// another scan mode is check code, and any other decode type is barcode/QR.
		if (Constants.DECODE_TYPE == Constants.DECODE_TYPE_SBAR) {
			if (Constants.SCANCODE_TYPE == Constants.SCAN_CODE_SEARECH_MODE) {
				setScanCodeMode();
			} else {
				setCheckCodeMode();
			}
		} else {
			setScanQRCodeMode();
		}
	}

	private void initUI() {
		// Looks up every view this class uses. All the clickable ones share this activity as their
		// listener, so onClick dispatches on the view id.
		rl_all_screen = (RelativeLayout) findViewById(R.id.rl_all_screen);
		default_background_rl = (RelativeLayout) findViewById(R.id.default_background_rl);
		mContainer = (RelativeLayout) findViewById(R.id.capture_containter);
		mCropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
		mQrLineView = (ImageView) findViewById(R.id.capture_scan_line);
		surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		loading_img = (ImageView) findViewById(R.id.loading_img);
		barcode_btn = (ToggleButton) findViewById(R.id.barcode_btn);
		loading_frame = (FrameLayout) findViewById(R.id.loading_frame);
		back_btn = (ToggleButton) findViewById(R.id.back_btn);
		wrap_capture_iv = (ImageView) findViewById(R.id.wrap_capture_iv);
		return_to_main_btn = (ToggleButton) findViewById(R.id.return_to_main_btn);
		tbtn_check_code = (ToggleButton) findViewById(R.id.tbtn_check_code);
		rl_light_press = (RelativeLayout) findViewById(R.id.rl_light_press);
		rl_focus_time_press = (RelativeLayout) findViewById(R.id.rl_focus_time_press);
		rl_report_press = (RelativeLayout) findViewById(R.id.rl_report_press);
		too_away_hit_view = (TextView) findViewById(R.id.too_away_hit_view);
		tbtn_query = (ToggleButton) findViewById(R.id.tbtn_query);
		tbtn_qr_code = (ToggleButton) findViewById(R.id.tbtn_qr_code);
		ll_normal_pattern = (LinearLayout) findViewById(R.id.ll_normal_pattern);
		tv_title = (TextView) findViewById(R.id.tv_title);

		back_btn.setOnClickListener(this);
		barcode_btn.setOnClickListener(this);
		return_to_main_btn.setOnClickListener(this);
		rl_light_press.setOnClickListener(this);
		rl_focus_time_press.setOnClickListener(this);
		rl_report_press.setOnClickListener(this);
		tbtn_query.setOnClickListener(this);
		tbtn_qr_code.setOnClickListener(this);
		tbtn_check_code.setOnClickListener(this);
		isShowCamnera = false;
	}

	private void initData() {
		try {
			// Reads the API key from the application's manifest meta-data. A missing key shows a
			// toast at the bottom, and a lookup failure such as an unknown package is only
			// printed.
			String packageName = getApplicationContext().getPackageName();
			ApplicationInfo appInfo = getApplicationContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			if(bundle != null){
				key = bundle.getString("com.priberio.lbsapi.API_KEY");
			}
			if (key == null) {
				MyToastUtil.getInstance().showToastOnButtom(ScanningActivity.this,getString(R.string.string_sdk_key_error));	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Both the back and return buttons finish the activity with the same push-up transition.
		if (v.getId() == R.id.back_btn) {
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		} else if (v.getId() == R.id.barcode_btn) {
			startMyBarcodeActivity();
			// Dims the window while the help page opens. onResume restores full opacity.
			backgroundAlpha(0.85f);
		} else if (v.getId() == R.id.return_to_main_btn) {
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		} else if (v.getId() == R.id.rl_light_press) {
			// The light toggles on the view's selected state, which openLightOrNot keeps in step
			// with the actual light.
			if (rl_light_press.isSelected()) {
				openLightOrNot(false);
				rl_light_press.setBackgroundResource(R.drawable.btn_scan_backgroud_normal);
			} else {
				openLightOrNot(true);
				rl_light_press.setBackgroundResource(R.drawable.btn_scan_backgroud_press);
			}
		} else if (v.getId() == R.id.rl_focus_time_press) {
			// When already selected, only the background resets. The popup's own dismiss listener
			// clears the selection.
			if (rl_focus_time_press.isSelected()) {
				rl_focus_time_press.setBackgroundResource(R.drawable.btn_scan_backgroud_normal);
			} else {
				showFocusTimeView();
				rl_focus_time_press.setSelected(true);
				rl_focus_time_press.setBackgroundResource(R.drawable.btn_scan_backgroud_press);
			}
		} else if (v.getId() == R.id.tbtn_query) {
			setScanCodeMode();
		} else if (v.getId() == R.id.tbtn_check_code) {
			setCheckCodeMode();
		} else if (v.getId() == R.id.tbtn_qr_code) {
			setScanQRCodeMode();
		}
	}

	private void setScanCodeMode() {
		if (CameraManager.getInstance() != null) {
			// Stores SBAR decoding and search mode in CameraManager, then shows the query title
			// and the focus-time button.
			CameraManager.getInstance().setDecodeType(Constants.DECODE_TYPE_SBAR);
			// Search mode selects product query, and check-code mode sets discern mode.
			CameraManager.getInstance().setScanCodeType(Constants.SCAN_CODE_SEARECH_MODE);
		}
		showNormalScanUI();
		tbtn_query.setChecked(true);
		tbtn_qr_code.setChecked(false);
		tbtn_check_code.setChecked(false);
		tv_title.setText(getString(R.string.string_query));
		rl_focus_time_press.setVisibility(View.VISIBLE);
	}

	private void setScanQRCodeMode() {
		if (CameraManager.getInstance() != null) {
			// Only the decode type changes here, and the stored scan-code type is left as it was.
			CameraManager.getInstance().setDecodeType(Constants.DECODE_TYPE_ZBAR);
		}
		showNormalScanUI();
		tv_title.setText(getString(R.string.string_barcode_and_qrcode));
		tbtn_query.setChecked(false);
		tbtn_qr_code.setChecked(true);
		tbtn_check_code.setChecked(false);
	}

	private void setCheckCodeMode() {
		// Updates the toggles and the title first, then switches CameraManager to discern mode
		// with SBAR decoding.
		tbtn_query.setChecked(false);
		tbtn_qr_code.setChecked(false);
		tbtn_check_code.setChecked(true);
		tv_title.setText(getString(R.string.string_check_code));
		showTakePictureUI();
		rl_focus_time_press.setVisibility(View.VISIBLE);
		if (CameraManager.getInstance() != null) {
			CameraManager.getInstance().setScanCodeType(Constants.SCAN_CODE_DISCERN_MODE);
			CameraManager.getInstance().setDecodeType(Constants.DECODE_TYPE_SBAR);
		}
	}

	private void showNormalScanUI() {
	}

	private void showTakePictureUI() {
	}

	public synchronized void handleDecode(String result) {
		// Drops null results and any result that arrives while the gate is closed. Otherwise
		// adding 1 closes the gate before routing.
		if (result == null||mList.size()>0) {
		} else {
			mList.add(1);
			// SBAR sends the code to the product lookup. Otherwise the QR content opens a
			// web page if it contains "http" anywhere, and a text result page if not.
			if (Constants.DECODE_TYPE == Constants.DECODE_TYPE_SBAR) {
				loaddata(result);// 加载快销码
			} else {
				playBeepSoundAndVibrate();
				if (result.indexOf("http") != -1  ) {
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("web_url", result);
					startActivity(intent);
				}else{
					Intent intent = new Intent(this, QrcodeResultActivity.class);
					intent.putExtra("qr_content", result);
					startActivity(intent);
				}
				// Shows the spinner and turns the beep off. The gate stays closed until onResume
				// clears it after the result page returns.
				mHandler.sendEmptyMessage(HandlerWhatIds.scan_product_loading_start_status);
			}
		}
	}

	private synchronized void loaddata(String result) {
		// Every rejected input clears mList, so a bad scan never blocks the next one.
		if (result != null && result.length() != 0) {
			byte[] retStr = result.getBytes();
			// Reads the byte 16 from the end (length-1-5-10), e.g. index 4 for a 20-byte result.
			// A result shorter than 16 bytes is no product code and reopens the gate. getBytes uses
			// the platform charset, so the index counts bytes, not characters.
			if (retStr.length < 16) {
				mList.clear();
				return;
			}
			byte typeCode = retStr[retStr.length-1-5-10];
			//判断是否是商品条码
			if (Constants.SCANCODE_TYPE == Constants.SCAN_CODE_SEARECH_MODE ) {
				playBeepSoundAndVibrate();
				loadProduct(result);
			} else {
				// Outside search mode only these two type bytes are accepted. Any other byte
				// reopens the gate without a beep.
				if (typeCode == 0x30  || typeCode == 0x36) {
					playBeepSoundAndVibrate();
					loadProduct(result);
				} else {
					mList.clear();
				}
			}

		} else {
			mList.clear();
		}
	}

	private void playBeepSoundAndVibrate() {
		// The beep plays only when it is enabled and the player was prepared. Vibration lasts 200
		// ms.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	private synchronized void loadProduct(String productId) {
		//网络状态错误
		if (!SystemUtils.isNetAviable(ScanningActivity.this)) {
			MyToastUtil.getInstance().showToastOnButtom(ScanningActivity.this, getString(R.string.string_network_error_but_code_is_correct));
			mList.clear();
			return;
		}
		if (!SDKManager.bool) {
			MyToastUtil.getInstance().showToastOnButtom(ScanningActivity.this, getString(R.string.string_priberio_sdk_key_error));
			mList.clear();
			return;
		}
		// A value of -1 in either coordinate is treated as no location and blocks the lookup.
		if (Constants.longitude == -1 || Constants.latitude == -1) {
			MyToastUtil.getInstance().showToastOnCenter(ScanningActivity.this,getString(R.string.string_locate_fail));
			mList.clear();
			return;
		}
		if (key == null || key.length() == 0) {
			MyToastUtil.getInstance().showToastOnCenter(ScanningActivity.this,getString(R.string.string_sdk_key_error));
			mList.clear();
			return;
		}
		
		if (productId != null&&productId.length() > 0) {
			// The request reports back through callBackResult, which hides the spinner again.
			HttpDataAsynHelper.sendCodeInformation(productId, key, callBackResult);
		}else{
			mList.clear();
		}
		// Shows the loading spinner while the request runs. The callback (onSuccess or onError)
		// sends scan_product_loading_end_status to restore the scan line.
		mHandler.sendEmptyMessage(HandlerWhatIds.scan_product_loading_start_status);
	}

	/**
	 * Handles the reply to the product lookup. onSuccess with a Bundle expects string values under
	 * code, msg and erpip.
	 */
	HttpDataAsynHelper.Callback callBackResult = new HttpDataAsynHelper.Callback() {
		
		@Override
		public void onSuccess(String urlStr) {
			
		}
		
		@Override
		public void onSuccess(Bundle data) {
			// The spinner is hidden before parsing. A null or non-numeric code throws from
			// parseInt, so no listener is fired.
			mHandler.sendEmptyMessage(HandlerWhatIds.scan_product_loading_end_status);
			String code = (String) data.get("code"); 
			String msg = (String) data.get("msg"); 
			String erpip = (String) data.get("erpip"); 
			// Listeners receive the numeric code, with erpip on success (code "0") or the server
			// message otherwise.
			ScanManager.getInstance().fireListeners(Integer.parseInt(code), code.equals("0") ? erpip : msg);
			if(code.equals("0")){
				if(erpip!=null&&erpip.length()>0){
					// Appends the stored scan-code type to the result URL, so with type 1 the
					// query string gains &scantype=1. The gate stays closed here until onResume
					// clears it on return.
					starScanDetailsActivity(erpip+"&scantype="+Constants.SCANCODE_TYPE);
				}else{
					mList.clear();
				}
			}else{
				// Server errors go through obtain_erpip_fail_info, which shows the toast and clears
				// the gate on the handler thread.
				if (msg != null && msg.length() > 0) {
					Message mMessage = new Message() ;
					mMessage.what = HandlerWhatIds.obtain_erpip_fail_info ;
					mMessage.obj = msg ;
					mHandler.sendMessage(mMessage);
				}else{
					mList.clear();
				}
			}
				
		}
		
		// A failed lookup hides the spinner and lets the next scan through.
		@Override
		public void onError(Exception e) {
			mHandler.sendEmptyMessage(HandlerWhatIds.scan_product_loading_end_status);
			mList.clear();
		}
	};

	private void stopCamera() {
		// 关闭摄像头
		if (surfaceView != null) {
			if (CameraManager.getInstance() != null) {
				CameraManager.getInstance().closeDriver();
			}
			if (rl_light_press != null) {
				rl_light_press.setSelected(false);
			}
		}
		try {
			// Releasing the player and turning the beep off forces initBeepSound to build a new
			// one on the next startCamera.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
				playBeep = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 初始化扫描
	 */
	private void initCameraManager() {
		// The data callback must be registered before openDriver so that decoded results reach
		// mHandler. The scan-line animation is built only once, then reattached and restarted on
		// every call.
		CameraManager.getInstance().init(mCameraDataCallBack);
		hasSurface = false;
		if (mAnimation == null) {
			mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
					TranslateAnimation.RELATIVE_TO_PARENT, -0.5f, TranslateAnimation.RELATIVE_TO_PARENT, 0.5f);
			mQrLineView.setVisibility(View.VISIBLE);
			mAnimation.setDuration(DELAY_ANI_DURATION);
			mAnimation.setRepeatCount(Animation.INFINITE);
			mAnimation.setRepeatMode(Animation.REVERSE);
			mAnimation.setInterpolator(new LinearInterpolator());
		}
		mQrLineView.setAnimation(mAnimation);
		mAnimation.startNow();
	}

	private void startMyBarcodeActivity() {
		// Opens the help page and reopens the gate, so a result cut off by the navigation does not
		// block later scans.
		Intent intent = new Intent(this, HelpActivity.class);
		startActivity(intent);
		mList.clear();
	}

	private void openLightOrNot(boolean flag) {
		// Keeps the selected state of rl_light_press matching the light. A missing CameraManager
		// only deselects the button.
		if (CameraManager.getInstance() == null) {
			rl_light_press.setSelected(false);
		} else {
			if (flag && CameraManager.getInstance() != null) {
				CameraManager.getInstance().openLight();
				rl_light_press.setSelected(true);
			} else if (CameraManager.getInstance() != null) {
				CameraManager.getInstance().offLight();
				rl_light_press.setSelected(false);
			}
		}
	}

	public void backgroundAlpha(float bgAlpha) {
		// Window alpha runs from 0 to 1. A value of 0.85 dims the window and 1 restores it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Returns the window to full opacity when a popup it is attached to is dismissed.
	 */
	class poponDismissListener implements OnDismissListener {
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	 /**
	 * 音效播放完毕的回调函数
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds the player so the next start() plays the beep from the beginning.
			mediaPlayer.seekTo(0);
		}
	};

	private CameraDataCallBack mCameraDataCallBack = new CameraDataCallBack() {
		// Posts the result as scan_back_data_status, so handleDecode runs on the thread of
		// mHandler, which was created with the activity.
		public void handleDecode(String result) {
			if (result != null)

			{
				Message message = mHandler.obtainMessage();
				message.what = HandlerWhatIds.scan_back_data_status;
				message.obj = result;
				mHandler.sendMessage(message);
			}
		}

	};

	private void dimssPopView() {
		if (contact_mora_view != null && contact_mora_view.isShowing()) {
			contact_mora_view.dismiss();
		}
	}

	private void showFocusTimeView() {
		// Builds the focus-interval popup once and reuses it, so each later call just toggles it
		// between showing and dismissed.
		mHandler.removeMessages(scanOutOfTimeStatus);
		if (contact_focus_time_view == null) {
			contact_focus_time_view = ViewUtils.getFocusTimeBarView(ScanningActivity.this, new IntegerCallback() {
				// Positive steps map to 1 + 0.1*step seconds, e.g. step 5 gives 1.5 s, or 1500 ms.
				// Zero or negative gives 1 s, as the label of step 0 says.
				public void select(int step) {
					float seconds = 1f;
					if(step>0){
						seconds=(float) (1+0.1*step);
					}
					long result  = (long) (seconds*1000);
					// Passes the interval in milliseconds to CameraManager, which must return an
					// instance when a step is selected.
					CameraManager.getInstance().changeAutoFocusIntervalms(result);	
				}

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});
			contact_focus_time_view.setOnDismissListener(new OnDismissListener() {
				// Clearing the selection here is what lets the next click on the focus button show
				// the popup again.
				public void onDismiss() {
					rl_focus_time_press.setSelected(false);
					rl_focus_time_press.setBackgroundResource(R.drawable.btn_scan_backgroud_normal);
				}
			});
		}
		if (contact_focus_time_view.isShowing()) {
			contact_focus_time_view.dismiss();
		} else {
			ViewUtils.showPopUp(ScanningActivity.this, rl_focus_time_press, contact_focus_time_view);
		}
	}
	
	private void dimssFocusTimeView(){
		if (contact_focus_time_view != null && contact_focus_time_view.isShowing()) {
			contact_focus_time_view.dismiss();
		}
	}
	
	private void starScanDetailsActivity(String resultString) {
		// Opens the lookup URL in WebViewActivity under the same web_url key that handleDecode
		// uses for http results.
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("web_url", resultString);
		startActivity(intent);
	}	
	
	private void startQrCodeResultActivity(String qrcoce) {
		Intent intent = new Intent(this, QrcodeResultActivity.class);
		intent.putExtra("content", qrcoce);
		startActivity(intent);
	}	
}
