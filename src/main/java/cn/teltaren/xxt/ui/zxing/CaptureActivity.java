/*
 * Runs the live camera scanner and sends each decoded text on according to the scan type passed in
 * the launching intent. onResume builds a CameraManager. It opens the camera at once if the
 * preview surface already exists; otherwise it waits for surfaceCreated. initCamera creates the
 * CaptureActivityHandler, and onPause quits it and closes the camera. Decoded results come back
 * through handleDecode. A class-join scan sends a server lookup, and the reply arrives in
 * onGetResult, which opens the class-info or closed-code screen.
 */
package cn.teltaren.xxt.ui.zxing;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.http.contacts.ContactsRequestApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.join.CodeClosedActivity;
import cn.teltaren.xxt.ui.join.JoinClassInfoActivity;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessInputNameActivity;
import cn.teltaren.xxt.ui.zxing.camera.CameraManager;
import cn.teltaren.xxt.ui.zxing.decoding.CaptureActivityHandler;
import cn.teltaren.xxt.ui.zxing.decoding.InactivityTimer;
import cn.teltaren.xxt.ui.zxing.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

/**
 * 扫描二维码，获取结果，分发任务
 * 
 */

public class CaptureActivity extends XXTBaseActivity implements SurfaceHolder.Callback,View.OnClickListener,IApiCallBack {

	/**
	 * Exists only while the camera is open. It is created in initCamera and set to null in
	 * onPause, so each resume builds a new one.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed. onResume checks it to decide whether
	 * to open the camera now or register for the surface callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	/**
	 * Applied to both the left and right channels of the beep player.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private CameraManager cameraManager;
	private Result lastResult;
	private Hashtable<DecodeHintType, ?> decodeHints;
	private SurfaceView surfaceView;
	private TextView txtResult;
	private ImageView btn_back;
	private TextView albumBtn;
	private Button qt_two_dimensional_capture_check_pic;
	private Button back;
	/**
	 * Scan purpose read from the intent's "type" extra. It is compared with the
	 * QR_CODE_SCAN_TYPE_* constants and passed on to the album picker.
	 */
	private int type;
	public static final int QR_CODE_SCAN_TYPE_LOGIN = 0;//扫一扫登陆
	public static final int QR_CODE_SCAN_TYPE_URL = 1;//扫描URL
	public static final int QR_CODE_SCAN_TYPE_BUSINESS_OPEN = 2;//扫描开通业务
	public static final int QR_CODE_SCAN_TYPE_CLASS_JOIN = 3;//扫描加入班级
	private LinearLayout llTwoBtn;
	private Bundle bundle;
	/**
	 * Stored when a class-join lookup is sent, so that onGetResult can hand it to
	 * JoinClassInfoActivity.
	 */
	private String classCode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qt_two_dimensional_capture);
		setContentView(R.layout.qt_two_dimensional_capture);
		initView();
	}

	private void initView() {
		// If the "type" key is missing, getInt returns 0, which is QR_CODE_SCAN_TYPE_LOGIN.
		bundle = getIntent().getExtras();
		type = bundle.getInt("type");
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		txtResult = (TextView) findViewById(R.id.txtResult);
		llTwoBtn = (LinearLayout) findViewById(R.id.qt_two_dimensional_capture_buttom);
		hasSurface = false;
		// Created once here. It is notified on every decode and shut down in onDestroy.
		inactivityTimer = new InactivityTimer(this);
		btn_back = (ImageView) findViewById(R.id.qt_two_dimensional_capture_btn_back);
		btn_back.setOnClickListener(this);
		back = (Button) findViewById(R.id.qt_two_dimensional_capture_button_back);
		back.setOnClickListener(this);
		qt_two_dimensional_capture_check_pic = (Button) findViewById(R.id.qt_two_dimensional_capture_check_pic);
		qt_two_dimensional_capture_check_pic.setOnClickListener(this);
		albumBtn=(TextView) findViewById(R.id.qt_two_dimensional_capture_btn_album);
		albumBtn.setOnClickListener(this);
		
		TextView open_business_top_bar = (TextView) findViewById(R.id.open_business_top_bar);
		// Only login scans change the title text; all other types keep the title from the layout.
		if (type==QR_CODE_SCAN_TYPE_LOGIN) {
			open_business_top_bar.setText("扫一扫登录");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();


			// A new manager is built on every resume because onPause closes the driver. The
			// viewfinder must share the same instance to draw the scan frame.
			cameraManager = new CameraManager(getApplication());
			viewfinderView.setCameraManager(cameraManager);

		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface survived the pause, the camera opens now. Otherwise surfaceCreated opens
		// it once the callback fires. The push-buffers type is needed for camera preview on older
		// Android versions.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		// The sound is played only in normal ringer mode; silent and vibrate modes turn it off.
		// Vibration is always enabled.
		playBeep = true;
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// initBeepSound does nothing when playBeep is false or the player already exists, so
		// repeated resumes reuse one player.
		initBeepSound();
		vibrate = true;
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Decoding is stopped before the camera closes. Nulling the handler makes the next
		// initCamera build a fresh one.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
			cameraManager.closeDriver();
	}

	@Override
	public void onDestroy() {
		// Releases the resources that live for the whole activity: the inactivity timer and the
		// beep player.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();

	}

	/**
	 * Opens the camera on the given surface and creates the handler only if none exists. If
	 * opening fails, the handler stays null, so no decoding starts and only a toast is shown.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			cameraManager.openDriver(surfaceHolder);
			if (handler == null) {
				handler = new CaptureActivityHandler(this, decodeFormats,
						decodeHints, characterSet, cameraManager);
			}
		} catch (IOException | RuntimeException e) {
			ToastUtil.showToast(mContext, "无法打开相机，请检查相机权限或稍后重试");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice if the callback repeats.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only clears the flag; the camera itself is closed in onPause.
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null whenever the camera is not open.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}
	public CameraManager getCameraManager() {
		return cameraManager;
	}
	/**
	 * Gives feedback first (timer reset, frozen frame, beep and vibration), then sends the decoded
	 * text on by scan type.
	 */
	public void handleDecode(Result rawResult,Bitmap barcode,float scaleFactor) {
		LogUtil.showLog("decode","回调成功");
		inactivityTimer.onActivity();
			viewfinderView.drawResultBitmap(barcode);
			playBeepSoundAndVibrate();
			 lastResult = rawResult;
			 String srDecode = lastResult.getText();
			 // A class-join code's text is the class code.
			 handleDecodeCallback(srDecode,type,srDecode);
	}
	
	/**
	 * 回调扫码结果
	 * @param text 扫码结果
	 * @param type 扫码类型
	 */
	private void handleDecodeCallback(String text,int type,String classCode) {
		// Login passes the text as "url" to SweepAuthActivity and closes the scanner. The URL and
		// business branches leave the scanner open. Class-join waits for onGetResult. Any other
		// type value does nothing.
		if (type==QR_CODE_SCAN_TYPE_LOGIN) {
			Bundle bundle=new Bundle();
			bundle.putString("url", text);
			IntentUtil.startActivity(this, SweepAuthActivity.class, bundle);

			finish();
			
		}else if(type==CaptureActivity.QR_CODE_SCAN_TYPE_URL){
			gotoWebView(text, "扫描二维码");
		}else if (type==CaptureActivity.QR_CODE_SCAN_TYPE_BUSINESS_OPEN) {
			Intent intent = new Intent(CaptureActivity.this, OpenBusinessInputNameActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("sweep",text);
			intent.putExtras(bundle);
			startActivity(intent);
		}else if (type==CaptureActivity.QR_CODE_SCAN_TYPE_CLASS_JOIN) {
			this.classCode=classCode;
			ContactsRequestApi.getInstance().getClassInfoByClassCode(this, 1, classCode, this);
		}
	}
	
	/**
	 * WebView页面跳转链接
	 * @param url
	 * @param title
	 */
	protected void gotoWebView(String url,String title){
		// Opens BrowserActivity with the text as "url", type 0 and the given title, marked to
		// start in a new task.
		Intent intent=new Intent(CaptureActivity.this, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", 0);
		intent.putExtra("title", title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 解码回调：只提示解码成功，不分发结果
	 */
	public void handleDecode(Result rawResult,Bitmap barcode) {
		// The decoded text is read but not used by this overload.
		LogUtil.showLog("decode","回调成功");
		inactivityTimer.onActivity();
			viewfinderView.drawResultBitmap(barcode);
			playBeepSoundAndVibrate();
			 rawResult.getText();
	}

	/**
	 * Loads the raw beep resource into a prepared player. setVolumeControlStream makes the
	 * hardware volume keys adjust the music stream while this screen is shown.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// MediaPlayer allows the caller to close the descriptor once setDataSource
				// returns.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On failure the player is dropped, so playBeepSoundAndVibrate skips the sound and
				// still vibrates.
				mediaPlayer = null;
			}
		}

	}

	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_DURATION = 200L;

	/**
	 * Sound and vibration are checked separately, so either can happen without the other.
	 */
	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(
			this);

	@Override
	public void onClick(View v) {
		// Both back controls close the screen. The picture and album buttons open the album picker
		// and pass on type, so a chosen image is handled for the same purpose.
		int id = v.getId();
		if (id == R.id.qt_two_dimensional_capture_btn_back) {
			finish();
		} else if (id == R.id.qt_two_dimensional_capture_button_back) {
			finish();
		} else if (id == R.id.qt_two_dimensional_capture_check_pic || id == R.id.qt_two_dimensional_capture_btn_album) {
			Intent intent = new Intent();
			intent.setClass(CaptureActivity.this, TwoDimensionalCodeSelect.class);
			intent.putExtra("type", type);
			startActivity(intent);
		}
	}

	@Override
	public void onGetResult(String requestTag, String apiCode, JSONObject info,
			int what) {
		// A what value of 1 or a null info both count as a network failure. The finally block
		// still closes the progress dialog on this early return.
		try {
			if (what == 1 || info == null) {
				ToastUtil.showToast(mContext, "网络连接出错，请重试...");
				return;
			}
			
			// Only the class lookup reply is handled. State 13 opens CodeClosedActivity. Otherwise
			// state 1 opens JoinClassInfoActivity with the class details, where missing keys
			// default to 0 or "". Any other state shows the server's msg.
			if("100220".equals(apiCode)){
				int state=info.getInt("state");
				if (state==1||state==13||info.getString("msg")==null) {
					if (state==13) {
						Bundle bundle=new Bundle();
						bundle.putInt("type", 1);
						IntentUtil.startActivity(this, CodeClosedActivity.class,bundle);
					}else {
						Bundle bundle =new Bundle();
						bundle.putInt("type", 1);
						bundle.putString("classCode", classCode);
						// Unlike the album screen, this screen stays open after starting the next
						// one.
						bundle.putLong("classId", info.has("classId") ? info.getLong("classId") : 0);
						bundle.putString("classThumb", info.has("classThumb") ? info.getString("classThumb"): "");
						bundle.putString("teacherName",info.has("teacherName") ? info.getString("teacherName"): "");
						bundle.putString("schoolName", info.has("schoolName") ? info.getString("schoolName"): "");
						bundle.putString("desc", info.has("desc") ? info.getString("desc"): ""); 
						IntentUtil.startActivity(this,JoinClassInfoActivity.class,bundle);
					}
				}else {
					ToastUtil.showToast(mContext, info.getString("msg"));
				}
				
			}
					

		} catch (Exception e) {
			// Any parsing error, such as a missing "state" key, is reported with the same
			// network-error toast.
			ToastUtil.showToast(mContext, "网络连接出错，请重试...");
			e.printStackTrace();
		} finally {
			DialogUtil.closeProgressDialog();
		}
	}
	
}
