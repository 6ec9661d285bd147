/*
 * Presents a share panel as an activity and sends the text, link or image it receives in its
 * launch extras to WeChat chats, WeChat Moments, QQ or the system share sheet. onCreate reads the
 * extras, builds the loading dialog, then sets up the WeChat and QQ clients. A web caller with
 * scene "2" or "3" shares to WeChat at once; every other launch shows the four share buttons. The
 * WeChat path picks one message form from whichever of imageUrl, url and imagePath are present.
 * Two of those forms download a thumbnail on a worker thread. Every WeChat path hides the loading
 * dialog and finishes the activity once the request is sent or abandoned.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.image.BitmapUtils;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.http.statistics.StatisticsRequestApi;
import cn.teltaren.xxt.listener.GdHuDongMsgToolsListener;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class SharePopup extends Activity implements View.OnClickListener {

	/**
	 * Extra keys read by getBundle; a caller must put values under these exact names.
	 */
	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String IMAGEURL = "imageUrl";
	public static final String IMAGEPATH = "imagePath";
	public static final String URL = "url";
	public static final String ID = "Id";
	public static final String SCENE = "scene";
	public static final String FROMTYPE = "fromType";
	/**
	 * fromType value that marks a launch from a web page; only then is scene checked to skip the
	 * button panel.
	 */
	public static final int FROMTYPE_WEB = 3;
	/**
	 * Scene values arrive as strings; onCreate acts on SCENE_2 (WeChat chat) and SCENE_3 (Moments)
	 * only.
	 */
	public static final String SCENE_0 = "0";
	public static final String SCENE_1 = "1";
	public static final String SCENE_2 = "2";
	public static final String SCENE_3 = "3";
	public static final String SCENE_4 = "4";
	public static final String SCENE_5 = "5";

	/**
	 * Upper bound in kilobytes for thumbnail data; jpegBmpToByteArray applies the same 31 as a
	 * literal.
	 */
	public static final int THUMB_DATA_SIZE_MAX = 31;
	/**
	 * Side length in pixels of the square thumbnail made from a downloaded image.
	 */
	private static final int THUMB_SIZE = 150;
	private Tencent tencent;
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	Context mContext;
	Dialog mProgressDialog;
	AlertDialog mAlertDialog;
	private int fromType;
	/**
	 * Text fields start empty, not null, so equals and contains calls work when an extra is
	 * absent.
	 */
	private String title = "";
	private String content = "";
	private String imageUrl = "";
	private String imagePath = "";
	private String url = "";
	private String scene = "";
	IWXAPI api;
	private Handler mHandler;
	private String WEIXIN_APP_ID = "";
	private Bundle bundle;
	private ImageView share_weixin;
	private ImageView share_friends;
	private ImageView share_qq;
	private ImageView share_other;

	/**
	 * Module tag used for statistics; the click handlers report a WeChat share only when it equals
	 * "45".
	 */
	private String extValue = "";

	
	private String pageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getBundle must run before initProgressDialog, because the dialog title is copied from
		// title at creation.
		super.onCreate(savedInstanceState);
		mContext = this;
		getBundle();
		initProgressDialog();
		initApi();
		if (fromType == FROMTYPE_WEB) {// 来自Web的分享
			if (scene.equals(SCENE_2)) {
				shareToWeiXin(0);
			} else if (scene.equals(SCENE_3)) {
				shareToWeiXin(1);
			} else {
				normalInit();
			}
		} else {
			normalInit();
		}
	}

	/**
	 * 获取参数
	 */
	private void getBundle() {
		// getExtras is used without a null check, so the activity must be started with at least
		// one extra.
		bundle = getIntent().getExtras();
		if (bundle.containsKey(FROMTYPE)) {
			fromType = bundle.getInt(FROMTYPE);
		}
		if (bundle.containsKey(TITLE)) {
			title = bundle.getString(TITLE);
		}
		if (bundle.containsKey(CONTENT)) {
			content = bundle.getString(CONTENT);
		}
		if (bundle.containsKey(IMAGEURL)) {
			imageUrl = bundle.getString(IMAGEURL);
		}
		if (bundle.containsKey(IMAGEPATH)) {
			imagePath = bundle.getString(IMAGEPATH);
		}
		
		//用来统计站内信具体的模块
		if (bundle.containsKey("extValue")) {
			extValue = bundle.getString("extValue");
		}
		
		if (!imageUrl.equals("") && !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
			imageUrl = "http://"
					+ ShareData.getInstance().getConfigRead().getAddress()
					+ imageUrl;
		}
		if (bundle.containsKey(URL)) {
			url = bundle.getString(URL);
		}
		if (bundle.containsKey(SCENE)) {
			scene = bundle.getString(SCENE);
		}
	}

	/**
	 * 初始化progressdialog
	 */
	private void initProgressDialog() {
		// The dialog is only created here; shareToWeiXin shows it and each share path dismisses
		// it.
		mAlertDialog = new AlertDialog.Builder(mContext).create();
		mAlertDialog.setTitle(title);
		mAlertDialog.setMessage("正在加载数据。。。");
		mAlertDialog.setCancelable(false);
	}

	private void initApi() {
		// Only the "teltaren.xxt.gz" package gets an id; any other package registers with null.
		// The tools listener sets pkName when it is made; a share can come before any tools.
		if (GdHuDongMsgToolsListener.pkName == null) {
			GdHuDongMsgToolsListener.pkName = getPackageName();
		}
		// With a null id both WXAPIFactory and registerApp receive null.
		WEIXIN_APP_ID = getWeiXinAppId(GdHuDongMsgToolsListener.pkName);
		api = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, false);
		api.registerApp(WEIXIN_APP_ID);
		tencent = Tencent.createInstance(QQ_APP_ID, this.getApplicationContext());
		// A Handler made here is bound to the main thread, so showResult can be called from any
		// thread.
		mHandler = new Handler();
	}

	/**
	 * 常规初始化
	 */
	private void normalInit() {
		// Loads the button layout; the window is widened to fill the screen so touches outside the
		// buttons reach onTouchEvent.
		setContentView(R.layout.alert_dialog_share);

		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.MATCH_PARENT;
		p.width = WindowManager.LayoutParams.MATCH_PARENT;

		share_weixin = (ImageView) findViewById(R.id.share_weixin);
		share_friends = (ImageView) findViewById(R.id.share_friends);
		share_qq = (ImageView) findViewById(R.id.share_qq);
		share_other = (ImageView) findViewById(R.id.share_other);

		share_weixin.setOnClickListener(this);
		share_friends.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		share_other.setOnClickListener(this);
	}

	/**
	 * Maps a package name to its WeChat app id; any other package, including null, yields null.
	 */
	public static String getWeiXinAppId(String pkName) {
		if ("teltaren.xxt.gz".equals(pkName)) {
			return "YOUR_WEIXIN_APP_ID";
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch the buttons do not consume closes the panel, acting as a tap-outside dismiss.
		finish();
		return true;
	}

	/**
	 * 分享到微信
	 * 
	 * @param scene
	 *            0:会话 1：朋友圈
	 */
	private void shareToWeiXin(int scene) {
		// Without WeChat installed the activity finishes at once, so a direct web share ends with
		// only the toast.
		if (!api.isWXAppInstalled()) {
			ToastUtil.showToast(mContext, "请先安装微信客户端");
			finish();
		} else {
			mAlertDialog.show();
			// Order decides the message form: imageUrl and url gives a linked card with a
			// downloaded thumbnail; imageUrl alone gives a card pointing at a fixed download page;
			// then a local image; then a plain link; otherwise text with the app icon.
			if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(url)) {// 如果图片地址和实际链接地址都有
				shareImageUrlToWeiXin(title, content, imageUrl, url, scene);
			} else if (!TextUtils.isEmpty(imageUrl)) {// 只有图片地址
				sharePicToWeiXin(title, content, imageUrl, scene);
			} else if (!TextUtils.isEmpty(imagePath)) {
				shareImgToWeiXin(scene);
			} else if (!TextUtils.isEmpty(url)) {// 有实际的链接地址
				shareURLToWeiXin(title, content, url, scene);
			} else {// 都没有，分享文字和默认图片
				shareTextToWeiXin(title, content, scene);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share_weixin) {
			//分享站内信统计
			if ("teltaren.xxt.gz".equals(GdHuDongMsgToolsListener.pkName)) {
				if (extValue.equals("45")) {
					StatisticsRequestApi.getInstance().getStatisticsApi(mContext, false, 103, "3", "1", "share_to_weixin", 1, extValue, "1", "", new IApiCallBack() {

						@Override
						public void onGetResult(String status, String msg, JSONObject json, int requestId) {
						}
					});
				}
			}

			shareToWeiXin(0);
		} else if (v.getId() == R.id.share_friends) {
			//分享站内信统计
			if ("teltaren.xxt.gz".equals(GdHuDongMsgToolsListener.pkName)) {
				if (extValue.equals("45")) {
					// The Moments button reports the same event name and values as the chat
					// button.
					StatisticsRequestApi.getInstance().getStatisticsApi(mContext, false, 103, "3", "1", "share_to_weixin", 1, extValue, "1", "", new IApiCallBack() {

						@Override
						public void onGetResult(String status, String msg, JSONObject json, int requestId) {
						}
					});
				}
			}

			shareToWeiXin(1);
		} else if (v.getId() == R.id.share_qq) {
			onClickShareToQQ();
		} else if (v.getId() == R.id.share_other) {
			// finish is called first; the system share sheet started next still opens over the
			// closing activity.
			finish();
			if(content.contains("http")){
				IntentUtil.shareTextToSystem(this, title, content,imagePath);
			}else{
				String downloadUrl = "";
				if(GdHuDongMsgToolsListener.pkName.equals("teltaren.xxt.gz")){
					downloadUrl = "http://xxt.example/mobile/download.html";
				}
				if(TextUtils.isEmpty(url)){
					url="下载地址:"+downloadUrl;
				}
				IntentUtil.shareTextToSystem(this, title, content+"  "+url,imagePath);
			}
			mAlertDialog.dismiss();
		}
	}

	private void onClickShareToQQ() {
		Bundle params = new Bundle();
		// QQ receives url as both target and summary, and a fixed logo instead of the incoming
		// image.
		params.putString("targetUrl", url);
		params.putString("title", title);
		params.putString("imageUrl", "http://203.0.113.10/upfile/logo/logo1024.png");
		params.putString("summary", url);
		params.putString("site", QQ_APP_ID);
		tencent.shareToQQ(this, params, new BaseUiListener());
		mAlertDialog.dismiss();
	}

	/**
	 * Both arguments are ignored; the method only dismisses mProgressDialog on the main thread if
	 * it exists and is showing.
	 */
	private void showResult(final String msgTitle, final String msgText) {
		mHandler.post(new Runnable() {
			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * QQ result listener: completion goes to the empty doComplete, errors and cancels to
	 * showResult.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(JSONObject response) {
			doComplete(response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			showResult("onError:", "code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);
		}

		@Override
		public void onCancel() {
			showResult("onCancel", "");
		}
	}

	private void shareTextToWeiXin(String title, String description, int scene) {
		WXTextObject textObj = new WXTextObject();
		WXWebpageObject webpage = new WXWebpageObject();
		// The text share is sent as a webpage message pointing at the download page; other
		// packages get an empty URL, which webpage.checkArgs may reject with a toast, yet the
		// request is still sent.
		if (GdHuDongMsgToolsListener.pkName.equals("teltaren.xxt.gz")) {
			webpage.webpageUrl
					= "http://xxt.example/mobile/download.html";
		} else {
			webpage.webpageUrl = "";
		}
		checkArgsReasonable(webpage.checkArgs(),
				webpage.getClass().getName());
		checkArgsReasonable(webpage.checkArgs(),
				textObj.getClass().getName());
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpage;
		msg.description = description;
		// An empty title falls back to the description so the card is not left untitled.
		if (!TextUtils.isEmpty(title)) {
			msg.title = title;
		} else {
			msg.title = description;
		}
		// 这里替换一张自己工程里的图片资源
		Bitmap thumb = null;
		// thumb stays null unless the package is "teltaren.xxt.gz", and pngBmpToByteArray needs a
		// bitmap.
		if (GdHuDongMsgToolsListener.pkName.equals("teltaren.xxt.gz")) {
			thumb = BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.gz_ic_launcher);
		}
		if (thumb != null) {
			msg.thumbData = pngBmpToByteArray(thumb, true);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
		mAlertDialog.dismiss();
		finish();
	}

	/**
	 * 分享图片和url到微信
	 * 
	 * @param title
	 * @param content
	 * @param imageUrl
	 * @param url
	 * @param scene
	 */
	private void shareImageUrlToWeiXin(final String title,
			final String content, final String imageUrl, final String url,
			final int scene) {
		// Runs on a new thread because ImageUtil.getHttpBitmap downloads the image over the
		// network.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = url;
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = webpage;
					checkArgsReasonable(webpage.checkArgs(), msg.getClass()
							.getName());
					// Chat cards (scene 0) show title plus description; Moments shows only the
					// title, so the content is preferred there.
					if (scene == 0) {
						if (TextUtils.isEmpty(title)) {
							msg.title = content;
						} else {
							msg.title = title;
						}
						msg.description = content;
					} else {
						if (!TextUtils.isEmpty(content)) {
							msg.title = content;
						} else {
							msg.title = title;
						}
					}
					Bitmap thumb = ImageUtil.getHttpBitmap(imageUrl);
					Bitmap thumbBmp = null;
					if (thumb != null) {
						// The download is scaled to 150x150 and the original recycled; if the
						// download returns null, the launcher icon is used instead.
						thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
						thumb.recycle();
					} else {
						// 这里替换一张自己工程里的图片资源
						thumbBmp = BitmapFactory.decodeResource(
								mContext.getResources(),
								R.drawable.gz_ic_launcher);
					}
					// jpegBmpToByteArray recycles thumbBmp after compressing it, so it must not be
					// used afterwards.
					msg.thumbData = jpegBmpToByteArray(thumbBmp, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("url");
					req.message = msg;
					req.scene = scene;
					api.sendReq(req);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// finally dismisses and finishes whether sending worked or threw, so a failed
					// download never leaves the panel open.
					mAlertDialog.dismiss();
					finish();
				}
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * 分享图片到微信
	 * 
	 * @param title
	 * @param content
	 * @param imageUrl
	 * @param scene
	 */
	private void sharePicToWeiXin(final String title, final String content,
			final String imageUrl, final int scene) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Looper.prepare lets ToastUtil, reached through checkArgsReasonable, show a toast
				// on this worker thread; the looper is quit in finally, so Looper.loop afterwards
				// returns and the thread ends after the share.
				Looper.prepare();
				try {
					WXWebpageObject webpage = new WXWebpageObject();
					// Although an image URL is given, the card links to the download page; the
					// image serves only as the thumbnail.
					if (GdHuDongMsgToolsListener.pkName.equals("teltaren.xxt.gz")) {
						webpage.webpageUrl
								= "http://xxt.example/mobile/download.html";
					} else {
						webpage.webpageUrl = "";
					}
					checkArgsReasonable(webpage.checkArgs(),
							webpage.getClass().getName());
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = webpage;

					if (scene == 0) {
						if (TextUtils.isEmpty(title)) {
							msg.title = content;
						} else {
							msg.title = title;
						}
						msg.description = content;
					} else {
						if (!TextUtils.isEmpty(content)) {
							msg.title = content;
						} else {
							msg.title = title;
						}
					}
					Bitmap thumb = ImageUtil.getHttpBitmap(imageUrl);
					Bitmap thumbBmp = null;
					if (thumb != null) {
						thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
						thumb.recycle();
					} else {
						// 这里替换一张自己工程里的图片资源
						thumbBmp = BitmapFactory.decodeResource(
								mContext.getResources(),
								R.drawable.gz_ic_launcher);
					}
					msg.thumbData = jpegBmpToByteArray(thumbBmp, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("url");
					req.message = msg;
					req.scene = scene;
					api.sendReq(req);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mAlertDialog.dismiss();
					finish();
					// Quitting first makes the Looper.loop call below return immediately, so the
					// thread ends once the share is done.
					Looper.myLooper().quit();
				}
				Looper.loop();
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * 分享实际的链接地址
	 * 
	 * @param title
	 * @param description
	 * @param url
	 * @param scene
	 */
	private void shareURLToWeiXin(String title, String description,
			String url, int scene) {
		// The message wraps the caller's url; a URL rejected by checkArgs only raises a toast, and
		// the request is still sent.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		checkArgsReasonable(webpage.checkArgs(), webpage
				.getClass().getName());
		WXMediaMessage msg = new WXMediaMessage(webpage);
		if (scene == 0) {
			if (TextUtils.isEmpty(title)) {
				msg.title = description;
			} else {
				msg.title = title;
			}
			msg.description = description;
		} else {
			if (!TextUtils.isEmpty(description)) {
				msg.title = description;
			} else {
				msg.title = title;
			}
		}

		// 这里替换一张自己工程里的图片资源
		Bitmap thumb = null;
		// As in shareTextToWeiXin, only the gz package attaches its launcher icon as a PNG
		// thumbnail.
		if (GdHuDongMsgToolsListener.pkName.equals("teltaren.xxt.gz")) {
			thumb = BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.gz_ic_launcher);
		}
		if (thumb != null) {
			msg.thumbData = pngBmpToByteArray(thumb, true);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
		mAlertDialog.dismiss();
		finish();
	}

	/**
	 * Tags a request with its type and the current milliseconds; for example type "img" at time
	 * 5000 gives "img5000", and a null type gives just "5000".
	 */
	final String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	public static byte[] jpegBmpToByteArray(final Bitmap bmp,
			boolean needRecycle) {
		int i = 100;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Quality starts at 100 and drops by one each pass until the integer kilobyte count is at
		// most 31. Because of the integer division, 32767 bytes (31 KB) passes while 32768 bytes
		// (32 KB) triggers another pass.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		while (output.toByteArray().length / 1024 > 31) {
			i--;
			output.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, i, output);
		}

		// Recycling happens after compression, so callers may pass a bitmap that they will not use
		// again.
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static byte[] pngBmpToByteArray(final Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless and the quality value has no effect, so no size cap is applied here.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Shows a toast naming the class when the SDK argument check fails; it does not stop the
	 * caller from sending.
	 */
	final void checkArgsReasonable(boolean iRet, String s1) {
		if (!iRet) {
			ToastUtil.showToast(mContext, "分享的内容有误:" + s1);
		}
	}

	// 分享图片
	public void shareImgToWeiXin(int scene) {
		// 用WXImageObject对象初始化一个WXMediaMessage对象
		Bitmap bitmap = BitmapUtils.getimage1(imagePath);
		// A null bitmap prints, dismisses the dialog and finishes the activity.
		if (bitmap == null) {
			// A missing image prints a note to standard output, closes the dialog and ends the
			// activity without contacting WeChat.
			System.out.print("获取到的班级码图片是NULL");
			mAlertDialog.dismiss();
			finish();
		} else {
			// The image object is built from the full bitmap before the thumbnail step, because
			// jpegBmpToByteArray recycles that same bitmap.
			WXImageObject imgObj = new WXImageObject(bitmap);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			// The thumbnail is the full bitmap compressed to about 31 KB, not a scaled copy as in
			// the download paths.
			msg.thumbData = jpegBmpToByteArray(bitmap, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = scene;
			api.sendReq(req);
			mAlertDialog.dismiss();
			finish();
		}
	}

}
