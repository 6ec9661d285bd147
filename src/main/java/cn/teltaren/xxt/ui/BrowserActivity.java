package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.encryption.Base64Custom;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.PopupWindowUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.file.FileManager;
import cn.teltaren.ssp.xxtUitl.file.FileUtils;
import cn.teltaren.ssp.xxtUitl.image.BitmapUtils;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.ssp.xxtUitl.url.UrlBlacklist;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.CpAppEnterResponse;
import cn.teltaren.xxt.bean.FoundCpAppLoginResponse;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.ImageBean;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.bean.gz.ExpertTopic;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.http.classalbum.ClassAlbumRequestApi;
import cn.teltaren.xxt.http.found.FoundRequestApi;
import cn.teltaren.xxt.http.homeschoole.HomeschooleRequestApi;
import cn.teltaren.xxt.http.media.image.ImageSendRequestApi;
import cn.teltaren.xxt.http.setting.SettingApi;
import cn.teltaren.xxt.listener.GdHuDongMsgToolsListener;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import com.task.Task;
import com.task.TaskManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网页显示界面(只显示网址)
 */
public class BrowserActivity extends XXTBaseActivity  implements OnClickListener, IApiCallBack{
	/**
	 * 浏览器标题关键字
	 */
	public static final String TITLE = "title";
	/**
	 * 浏览器描述关键字
	 */
	public static final String DESC = "desc";
	/**
	 * 浏览器URL关键字
	 */
	public static final String URL = "url";
	/**
	 * 浏览器来源关键字
	 */
	public static final String FROM = "from";
	/**
	 * 浏览器打开的url是图文全屏还是带额外功能的页面
	 */
	public static final String TYPE = "type";
	/**
	 * Further extra keys that initView reads; the MSGID value is also copied into
	 * ShareData.shareId once the first load has been started.
	 */
	public static final String MSGID = "msgId";
	public static final String ID = "id";
	public static final String IMAGEURL = "imageUrl";
	
	/**
	 * The launching Intent, cached in onCreate before initView runs; initView reads its extras, so
	 * the assignment must come first.
	 */
	Intent intent;
	/**
	 * cardUrl, wish and classId are filled from the decoded send_wish payload; the card image is
	 * downloaded from cardUrl, and wish and classId are later used by the share and class-album
	 * upload.
	 */
	String cardUrl;
	String wish;
	String classId;
	/**
	 * Numeric form of the ID extra, or 0 when that value is not all digits; passed to SharePopup
	 * as "Id".
	 */
	int faverId;
	/**
	 * Read from the fromType extra (0 when absent); 1 turns on the close icon, 4 marks a return
	 * from the login screen opened by the userinfo link, and the JS login bridge sets 5.
	 */
	int fromType;
	/**
	 * Card image written by saveBitmap and uploaded by uploadImage; it is deleted when onGetResult
	 * sees apiCode 100510.
	 */
	File file;
	/**
	 * Message passed as the "chatMsg" extra; the favorite entry (tag 1) of the more menu reads its
	 * id and content, so that entry needs it to be non-null.
	 */
	ChatMessage chatMessage;
	/**标题*/
	String mTitle = "";
	/**描述*/
	String mDesc = "";
	/**链接*/
	String url = "";
	/**图片*/
	String imageUrl = "";
	/**标记*/
	private String msgId = "";
	/**标记*/
	private int type = 1;
	/**是否隐藏标题*/
	private int ishidetitlebar=0;
	
	int circletype = 0;
	
	/** 加载进度条 **/
	ProgressBar progressbar;

	/**是否只显示分享按钮*/
	private boolean isOnly = false;
	/**存储所有班级的变量*/
	String allClass = null;
	/**content*/
	String content;
	

	/** 浏览器控件 **/
	WebView webView;
	/** 设置界面 **/
	WebSettings webSettings;
	/** 分享 **/
	ImageView share;
	/** url,title布局 **/
	RelativeLayout titleLayout;

	/**
	 * 0 while the card-image upload started by uploadImage is in progress, -1 otherwise;
	 * onGetResult tests it before apiCode, so that reply goes to the share step whatever code it
	 * carries.
	 */
	private int isSendPic= -1;
	
	/**
	 * URL prefix taken from the xiaoyuanjia link; the token returned for a later token link is
	 * appended to it and the result is parsed as an intent URI.
	 */
	String xiaoyuanjia;
	
	/**返回**/
	private RelativeLayout back;
	/**刷新**/
	private TextView refreshview;
	/**返回**/
	private TextView backReturn;
	/**关闭**/
	private TextView backClose;
	/**标题**/
	private TextView title;
	/**兑换记录**/
	private TextView duihuanjilu; 
	/**更多**/
	private ImageView more;
	/**
	 * Looked up and given a listener only when fromType is 1.
	 */
	ImageView colse_webview;

	/** 拍照、裁剪的请求码 **/
	private static final int RESULT_REQUEST_CODE = 2;
	private static String IMAGE_FILE_NAME = "faceImage.jpg";
	
	/**
	 * Built lazily by showGroupPopupWindow and reused afterwards; handler message 1 dismisses it,
	 * so it must exist before that message arrives.
	 */
	PopupWindow groupPopupWindow;

	/**更多页面中的图标集合**/
	private List<String> themeList;
	/**自己布局的更多界面**/
	PopupWindow mPopupWindow;
	/**自己定义的拍照popupWindow界面(拍照, 本地相册, 取消)**/
	SelectPicPopupWindow menuWindow;
	/**拍照图片路径**/
	String ImageFilePath;
	/**
	 * Token from the AppOnceEnter reply (apiCode 10084); getAppUserInfo sends it to the page and
	 * it is null until that reply arrives.
	 */
	private String token;
	/**
	 * Extras of the launching Intent, kept by initView.
	 */
	private Bundle bundle;
	/**
	 * Last dialog built for the alert link or a JS prompt; it is held in a field so the dialog's
	 * own OK listener can dismiss it.
	 */
	AlertDialog alertDialog;

	/**
	 * Target app package from the userinfo link payload; getAppUserInfo reports to the page
	 * whether that app is installed.
	 */
	String packageName;
	/**
	 * The receiver and its filter are created in initReceiver and registered with the local
	 * broadcast manager; onDestroy unregisters the receiver.
	 */
	private MyCenterReceiver centerReceiver;
	private IntentFilter intentFilter;
	private RelativeLayout rl_webview_container;
	/**班级圈发图片*/
	List<Image> images = new ArrayList<Image>();
	/** 更多页面中的标题集合 **/
	private List<String> mMoreList =  new ArrayList<String>() ;
	/**
	 * Run counter for loadUrlRunnable; the first run only increments it, and later runs reload the
	 * page.
	 */
	private int number = 0;
	/**
	 * Once true it makes the receiver call the page's uploadImage(images, thumbs) instead of
	 * getPhotoUrls(images); no code here sets it back to false.
	 */
	boolean qtType = false;//自定义协议 上传图片连续点击标识
	private boolean ishideback = false;//是否隐藏返回按钮
	private boolean isguanzhu = false;//是否显示刷新按钮
	private int apptokencount = -1;
	/**
	 * Last parsed AppOnceEnter reply; the token link, the token refresh in onPageFinished and
	 * apiCode 10084 each write it.
	 */
	FoundCpAppLoginResponse mFoundCpAppLoginResponse = null;
	CpAppEnterResponse cpAppEnterResponse = null;
	/** 网页自定义按钮二 **/
	TextView btnH5_two;
	/** 网页自定义按钮一 **/
	TextView btnH5_one;
	private int isguanzhuenter = 0;
	
	/**
	 * Address opened in a new browser screen by the exchange-records button.
	 */
	private String url2; 
	
	/**
	 * 来源标识
	 */
	String from = "";
	/**发送的最大的图片张数*/
	int picMaxCount = 0;
	/** 全屏视频回调 **/
	private WebChromeClient.CustomViewCallback myCallback = null;
	/** 全屏视频视图 **/
	private View myView = null;
	 /**
	  * The order of setup matters: the Intent and allClass are read before initView, initView sets
	  * url and all WebView settings and clients, and only then does loadUrl run.
	  */
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The window feature has to be requested before setContentView, or the platform
			// throws.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.browser_activity);
			intent = getIntent();
			chatMessage = (ChatMessage) intent.getSerializableExtra("chatMsg");
	        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
	        // Passed to the page's getClasses on pages whose address contains "2015card" (see
	        // onPageFinished).
	        allClass = intent.getStringExtra("allClass");
	        pagename = getPackageName();
	        // Its "url" key supplies one of the share-page prefixes that onPageFinished matches,
	        // with a built-in default.
	        aixuewangurl = getSharedPreferences("aixuewangurl.xml", Context.MODE_PRIVATE);
	        initView(); 
	        initReceiver();
	        initData();
	        initPopupWindow();
	        // For one package variant the session cookies are removed before the first load, so
	        // the page starts with no earlier session; CookieSyncManager is created first because
	        // older platform versions require it before CookieManager is used.
	        if ("teltaren.xxt.gz".equals(pkName)) {
				try {
					CookieSyncManager.createInstance(BrowserActivity.this);
					CookieManager.getInstance().removeSessionCookie();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	        // Loaded only after initView, so the settings, clients and JS interface already apply
	        // to the first page.
	        webView.loadUrl(url);
	        ShareData.shareId = msgId;
	    }
	 	/**爱学王URL**/
		SharedPreferences aixuewangurl;
		private String pagename;
	    @Override
	    protected void onResume() {
			super.onResume();
				// After the login screen opened by the userinfo link (fromType 4) the role is read
				// again, and user info is sent to the page unless the user id is still 112, the
				// value that caused the login request.
				if(fromType == 4) {
					role = BaseApplication.getRole();
					if(role.getUserId()!=112){
						getAppUserInfo();
					}
				}
	    }
	  	
	    @Override
	    protected void onPause() {
	    	super.onPause();
	    }
	    @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	        // The WebView is detached from its container before destroy and the field is set to
	        // null, so callbacks that test webView != null stop using it.
	        if (webView != null) {
	            webView.freeMemory();
	            rl_webview_container.removeView(webView);
	            webView.removeAllViews();
	            webView.destroy();
	            webView = null;
	        }
	        // Balances the registration made in initReceiver.
	        UIUtil.getLocalBroadcastManager(this).unregisterReceiver(centerReceiver);
	    }
	    
	    @Override
	    protected void onStop() {
	    	super.onStop();
	    }
		/**
		 * 初始化更多数据页面信息
		 */
		private void initData() {
			// Cleared first so the more-menu always has exactly this one entry, which matches tag
			// 0 (share) in initPopupWindow.
			mMoreList.clear();
			mMoreList.add("分享");
		}
		
		/**
		 * 初始化更多界面信息
		 */
		private void initPopupWindow(){
			// The popup's click listener dismisses it and dispatches on the clicked view's Integer
			// tag: 0 opens SharePopup with this page's title, description, url, image and faverId,
			// and 1 opens FavoriteDialogActivity from chatMessage.
			mPopupWindow = PopupWindowUtil.createPopupView(mContext, pkName, mMoreList, new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					int tag  = (Integer) v.getTag();
					switch (tag) {
					case 0:
						Intent intent = new Intent(BrowserActivity.this, SharePopup.class);
						Bundle bundle = new Bundle();
						bundle.putInt(SharePopup.FROMTYPE, SharePopup.FROMTYPE_WEB);
						bundle.putInt("Id", faverId);
						bundle.putString("title", mTitle);
						bundle.putString("content", mDesc);
						bundle.putString("url", url);
						bundle.putString("imageUrl", imageUrl);
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					case 1:
						Intent intent1 = new Intent(BrowserActivity.this,FavoriteDialogActivity.class);
						intent1.putExtra("id", chatMessage.getMsgId()+"");
						intent1.putExtra("type", 5);
						intent1.putExtra("title", "");
						intent1.putExtra("content", chatMessage.getContent());
						startActivity(intent1);
						break;
					default:
						break;
					}
				}
			});
		}

		@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
		private void initView() {
			// The launching Intent must carry extras, since every containsKey below dereferences
			// the bundle; each key is optional and its field keeps its default when the key is
			// absent.
			bundle = intent.getExtras();
			if (bundle.containsKey(TITLE)) {
				mTitle = bundle.getString(TITLE);
			}
			if (bundle.containsKey(DESC)) {
				mDesc = bundle.getString(DESC);
			}
			if (bundle.containsKey(URL)) {
				url = bundle.getString(URL);
			}
			if (bundle.containsKey(FROM)) {
				from = bundle.getString(FROM);
			}
			if (bundle.containsKey(TYPE)) {
				type = bundle.getInt(TYPE);
			}
			if (bundle.containsKey(MSGID)) {
				msgId = bundle.getString(MSGID);
			}
			if (bundle.containsKey(ID)) {
				// Callers put the id as a String (a number, or a title that is no id).
				String id = String.valueOf(bundle.get(ID));
				// For example "42" gives 42, while a title such as "News" gives 0, and so does a
				// null value, because String.valueOf turns it into "null".
				faverId = id.matches("\\d+") ? Integer.parseInt(id) : 0;
			}
			if (bundle.containsKey("isOnly")) {
				isOnly = bundle.getBoolean("isOnly");
			}
			if (bundle.containsKey(IMAGEURL)) {
				imageUrl = bundle.getString(IMAGEURL);
			}
			if (bundle.containsKey("url2")) {
				url2 = bundle.getString("url2");
			}
			if(bundle.containsKey("ishidetitlebar")){
				ishidetitlebar = bundle.getInt("ishidetitlebar");
			}
			if (bundle.containsKey("ishideback")) {
				ishideback = bundle.getBoolean("ishideback");
			}
			if (bundle.containsKey("isguanzhu")) {
				isguanzhu = bundle.getBoolean("isguanzhu");
			}
			
			themeList = new ArrayList<String>();
			themeList.add("分享");

			rl_webview_container = (RelativeLayout) findViewById(R.id.rl_webview_container);
			progressbar = (ProgressBar) findViewById(R.id.progressbar);
			webView = (WebView) findViewById(R.id.webview);
			// Downloads are not handled in the WebView; the file URL is sent to whatever app
			// handles ACTION_VIEW for it.
			webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
			// Exposed to page script as "eduapp"; eduapp.login() runs on the WebView's bridge
			// thread and, only when the user id is 112, sets fromType to 5 and starts the login
			// action with fromType 4.
			webView.addJavascriptInterface(new Object(){

				@JavascriptInterface
				public void login(){
					if(role.getUserId()==112){
						fromType = 5;
						Intent intent = new Intent();
						intent.putExtra("fromType", 4);
						intent.setAction("gzLoginActivity");
						intent.addCategory("android.intent.category.DEFAULT");
						startActivity(intent);
						
					}
				}
				
			},"eduapp");
			back = (RelativeLayout) findViewById(R.id.btn_back);
			back.setOnClickListener(this);
			
			refreshview = (TextView) findViewById(R.id.btn_shuaxin_id);
			// The refresh button is shown only when the isguanzhu extra is true; its click reloads
			// shuaxinurl.
			if (isguanzhu) {
				refreshview.setVisibility(View.VISIBLE);
			}else {
				refreshview.setVisibility(View.GONE);
			}
			
			refreshview.setOnClickListener(this);
			
			backReturn = (TextView) findViewById(R.id.btn_back_return);
			backClose = (TextView) findViewById(R.id.btn_back_close);
			backClose.setOnClickListener(this);
			
			// Close and back are both shown by default, and back is hidden again when the
			// ishideback extra is true.
			backClose.setVisibility(View.VISIBLE);
			back.setVisibility(View.VISIBLE);
			if (ishideback) {
				back.setVisibility(View.GONE);
			}
			
			title = (TextView) findViewById(R.id.title);
			if(!TextUtils.isEmpty(mTitle)) {
				// Titles longer than 8 characters show their first 6 characters plus "...": a
				// 10-character title is cut to 6, while an 8-character title is shown whole.
				title.setText(mTitle.length() > 8 ? mTitle.substring(0, 6)+"..." : mTitle);
			}
			// The header has already been set, so this swap only changes what is shared:
			// lucky-draw pages share the description as the title.
			if (url.contains("activity/luckyDraw")) {
				mTitle = mDesc;
			}
			more = (ImageView) findViewById(R.id.btn_more);
			share = (ImageView) findViewById(R.id.btn_share);
			more.setOnClickListener(this);
			share.setOnClickListener(this);
			duihuanjilu = (TextView) findViewById(R.id.btn_duihuan_jilu_id);
			duihuanjilu.setOnClickListener(this);
			
			// The exchange-records button appears only for these two exact titles, and it opens
			// url2.
			if (!TextUtils.isEmpty(mTitle)) {
				if (mTitle.equals("积分兑换")||mTitle.equals("金豆兑换")) {
					duihuanjilu.setVisibility(View.VISIBLE);
				}
			}
			// Only type 2 shows a header action: share alone when isOnly is true, otherwise the
			// more menu; every other type hides both.
			if(type == 2){
				if(isOnly){
					share.setVisibility(View.VISIBLE);
					more.setVisibility(View.GONE);
				}else{
					more.setVisibility(View.VISIBLE);
					share.setVisibility(View.GONE);
				}
			}else{
				more.setVisibility(View.GONE);
				share.setVisibility(View.GONE);
			}
			titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
			titleLayout.setOnClickListener(this);
			if(bundle != null){
				fromType = bundle.getInt("fromType");
				// The close icon is wired only for fromType 1 and hidden on pages whose address
				// contains "growtree".
				if(fromType == 1){
					colse_webview = (ImageView) findViewById(R.id.colse_webview);
					colse_webview.setOnClickListener(this);
					if (url.contains("growtree")) {
						colse_webview.setVisibility(View.GONE);
					}
				}
			}
			btnH5_one = (TextView) findViewById(R.id.btn_h5_1_id);
			btnH5_two = (TextView) findViewById(R.id.btn_h5_2_id);
			
			
			// 以下代码一定要在url赋值给webView之前设置

			// 获取webSettings
			webSettings = webView.getSettings();
			// 支持js
			webSettings.setJavaScriptEnabled(true);

			// 允许访问文件
			webSettings.setAllowFileAccess(true);
			// Page script may open windows without a user gesture.
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setSavePassword(false);
			// 不支持缩放
			webSettings.setSupportZoom(false);
			// Later calls override these two, so the settings in effect are wide viewport and
			// overview mode both on.
			webSettings.setUseWideViewPort(false);
			webSettings.setLoadWithOverviewMode(false);

			// Network images stay blocked until onPageFinished lifts the block, so text appears
			// before images are fetched.
			webSettings.setBlockNetworkImage(true);
			webSettings.setUseWideViewPort(true);
			// 设定支持viewport
			webSettings.setLoadWithOverviewMode(true);
			// 获取焦点
			webView.requestFocus();
			// 开启插件
			webSettings.setPluginState(WebSettings.PluginState.ON);

			// 提高渲染优先级
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

			// 移除带有安全隐患的默认js对象
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
			
			
			// Cache, database and DOM storage are set up for every package except the one variant
			// that clears cookies in onCreate; that variant keeps the WebView defaults.
			if(!pkName.equals("teltaren.xxt.gz")){
				String appCachePath = mContext.getDir("netCache", Context.MODE_PRIVATE).getAbsolutePath();
				// 设置appCache(缓存数据,离线可读)的路径
				webSettings.setAppCacheEnabled(true);// 启用缓存

				// 设置缓存的大小，最大值为5M
				webSettings.setAppCacheMaxSize(1024 * 1024 * 5);

				// App cache lives in the private "netCache" directory and is capped at 5 MB (1024
				// * 1024 * 5 bytes).
				webSettings.setAppCachePath(appCachePath);
				// 启用数据库
				webSettings.setDatabaseEnabled(true);

				// 启用DOM存储
				webSettings.setDomStorageEnabled(true);
				String dir = mContext.getDir("databases", Context.MODE_PRIVATE).getPath();
				// 设置数据库缓存路径
				webSettings.setDatabasePath(dir);
			}

			// Starts the page at 100 percent scale.
			webView.setInitialScale(100);
			// Repeats the interface removal above, but only on API levels 11 to 16 (see
			// removeSearchBoxImpl).
			removeSearchBoxImpl();

			webView.setWebChromeClient(new MyWebChromeClient());

			// 用于处理页面加载等各种事件
			webView.setWebViewClient(new WebViewClient() {
				// Called off the UI thread for every resource request; the handler posts to the
				// main thread, so loadUrlRunnable runs there.
				@Override
				public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
					WebResourceResponse response = null;
					LogUtil.showLog("xinw4", "shouldInterceptRequest url:" + url);
					if (UrlBlacklist.isInUrlBlacklist(url)) {
						// Removing any pending run first collapses a burst of blacklisted requests
						// into one reload, 500 ms after the last of them.
						mLoadUrlHandler.removeCallbacks(loadUrlRunnable);
						mLoadUrlHandler.postDelayed(loadUrlRunnable, 500);
						// A response with no data stream gives the blacklisted resource an empty
						// body instead of loading it.
						response = new WebResourceResponse(null, null, null);
					} else {
						response = super.shouldInterceptRequest(view, url);
					}
					return response;
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every navigation first makes the title bar visible again, since
					// onReceivedTitle may have hidden it.
					titleLayout.setVisibility(View.VISIBLE);
					// 点击网页链接时候调用
					Uri u = Uri.parse(url);

					// Any decoding, JSON or parse error in the branches below is caught, shows a
					// data-error toast, and the link is still reported as handled.
					try{
						// The subject id is everything after the first "subjectId=":
						// "...?subjectId=12&x=1" gives "12&x=1"; the reply comes back to this
						// activity's onGetResult.
						if (url != null && "teltaren.xxt.gz".equals(pkName)&&url.contains("subjectId=")) {
							String[] ids = url.split("subjectId=");
							String subjectId= ids[1];
							HomeschooleRequestApi.getInstance().gzTopicDetail(BrowserActivity.this, subjectId, BrowserActivity.this);
						}else if(url != null && url.contains("qtapp://api/getClasses")){
							// The class list goes only to a page on the same host as the address
							// this screen was opened with; otherwise the link is dropped.
							if (!fromOpenedSite(view)) {
								return true;
							}
							// The class list reply is passed unchanged as a JSON argument to the
							// page's getClasses function.
							DialogUtil.showProgressDialog(getApplicationContext(), "正在获取班级数据");
							SettingApi.getInstance().getClassList(BrowserActivity.this, new IApiCallBack() {
								
								@Override
								public void onGetResult(String apiName, String apiCode, JSONObject response, int action) {
									DialogUtil.closeProgressDialog();
									if (webView!=null) {
										webView.loadUrl("javascript:getClasses("+response.toString()+")");
									}
								}
							});
						}else if (url != null && url.contains("qtapp://api/uploadImageCamera/")) {
							// Only the one character after the prefix is read: ".../3" gives 3 and
							// ".../12" gives 1; a non-digit leaves picMaxCount as it was, and an
							// empty suffix makes substring throw, which the outer catch reports.
							int start = "qtapp://api/uploadImageCamera/".length();
							String num = url.substring(start,start+1);
							try {
								picMaxCount = Integer.parseInt(num);
							} catch (NumberFormatException e) {
								
							}
							// A count of 0 means the page allows no more images, so no picker is
							// shown.
							if(picMaxCount == 0){
								Toast.makeText(BrowserActivity.this, "已经达到图片最大张数", Toast.LENGTH_SHORT).show();
								return true;
							}
							
							//隐藏/显示软键盘
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
							// The keyboard is hidden before the popup appears, and focus returns
							// to the WebView.
							if(imm.isActive()){ 
								//如果开着,	隐藏
							    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); 
							    webView.requestFocus();
							}
							// Anchored at the bottom centre of the window through the share view;
							// itemsOnClick handles its buttons.
							menuWindow = new SelectPicPopupWindow(BrowserActivity.this, itemsOnClick);
							menuWindow.showAtLocation(share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						} else if (url != null && url.contains("qtapp://api/uploadImage/")) {
							// The uploadImage link goes straight to the picker with the page's
							// limit; qtType makes later picked images reach the page's uploadImage
							// function.
							qtType = true;
							int start = "qtapp://api/uploadImage/".length();
							String num = url.substring(start,start+1);
							try {
								picMaxCount = Integer.parseInt(num);
							} catch (NumberFormatException e) {
								
							}
							Bundle bundle = new Bundle();
							bundle.putString("formIdentify","BrowserActivity");
							bundle.putInt("pictureMaxCount", picMaxCount);
							IntentProjectUtil.startActivityByActionName(BrowserActivity.this, IntentStaticString.PickPictureActivityStr,bundle);
						} else if (url != null && url.contains("qtapp://api/camera")) {
							qtType = true;
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// A timestamped file in the image cache; onActivityResult reads the
							// photo from this path under RESULT_REQUEST_CODE.
							ImageFilePath = FileManager.getImageCachePath(mContext)+ File.separator + DateUtil.getYYmmddhhmmss(new Date())+ ".jpg";
							intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(ImageFilePath)));
							startActivityForResult(intent, RESULT_REQUEST_CODE);
						}else if (!u.getScheme().equalsIgnoreCase("http")
								&& !u.getScheme().equalsIgnoreCase("https")
								&& !u.getScheme().equalsIgnoreCase("ftp")) {
							if (u.getScheme().equalsIgnoreCase("gdxxt")) {
								if ("gdxxt://api/choose_album".equals(url)) {
									IntentProjectUtil.startActivityByActionName(BrowserActivity.this, IntentStaticString.PickPictureActivityStr);
								} else if (url.contains("gdxxt://api/send_wish")) {
									// Starts the wish-card chain: the card is downloaded here,
									// message 3 saves and uploads it, onGetResult (isSendPic 0)
									// posts message 4 to share it, the reply with apiCode 10042
									// uploads it to the class album, and 100510 tells the page
									// that sharing succeeded.
									String ss = url.substring("gdxxt://api/send_wish/".length());
			
									byte[] bytes = Base64Custom.decode(ss.getBytes());
									
									String bodyJsonString = new String(bytes);
									
									JSONObject object = new JSONObject(bodyJsonString);
			
									cardUrl = object.getString("cardUrl");
			
									wish = object.getString("wish");
									
									classId = object.getString("classId");
									
									// The download runs on its own thread because network access
									// is not allowed on the main thread; a failed decode sends a
									// null bitmap, and message 3 reports that with a toast.
									new Thread(new Runnable() {
			
										@Override
										public void run() {
											try {
												
												URL url = new URL(cardUrl);
												InputStream in = url.openStream();
												Bitmap bitmap;
												try {
													bitmap = BitmapFactory.decodeStream(in);
												} finally {
													in.close();
												}
												
												Message message = new Message();
												message.what = 3;
												message.obj = bitmap;
												handler.sendMessage(message);
												
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}).start();
								} else if ("gdxxt://api/class_circle".equals(url)) {
									IntentProjectUtil.startActivityByActionName(BrowserActivity.this, IntentStaticString.HomeSchooleRingActivityStr);
								}
							} else if (url.contains("qtapp://api/alert")) {
			
									// The decoded JSON needs "title" and "msg"; it is shown in a
									// dialog with a single OK button.
									String ss = url.substring("qtapp://api/alert/"
											.length());
			
									byte[] bytes = Base64Custom.decode(ss.getBytes());
									
									String bodyJsonString = new String(bytes);
									
									JSONObject object = new JSONObject(bodyJsonString);
			
									String title = object.getString("title");
			
									String msg = object.getString("msg");
									alertDialog = new AlertDialog.Builder(
											BrowserActivity.this).setTitle(title).setMessage(
											msg).setPositiveButton("OK",
											new DialogInterface.OnClickListener() {
			
												@Override
												public void onClick(DialogInterface dialog,
														int which) {
													alertDialog.dismiss();
												}
											}).create();
									alertDialog.show();
							} else if (url.contains("qtapp://api/share")) {
			
									// The suffix has the form scene, one separator character, then
									// the payload: "2/XXXX" gives scene "2" and payload "XXXX".
									String str = url.substring("qtapp://api/share/".length());
									String ss = str.substring(2);
			
									String scene = str.substring(0,1);
			
									byte[] bytes = Base64Custom.decode(ss.getBytes());
									
									String bodyJsonString = new String(bytes);
									
									JSONObject object = new JSONObject(bodyJsonString);
			
									String text = object.getString("text");
									String title = "";
									try {
										title = object.getString("title");
									} catch (Exception e) {
									}
									String link = object.getString("link");
									if (!object.getString("link").contains("http")) {
										link = "http://" + object.getString("link");
									} else {
										link = object.getString("link");
									}
									String image = "";
									if (object.has("image")) {
										if (!TextUtils.isEmpty(object.getString("image"))) {
											image = object.getString("image");
										}
									}
									
									// Only scenes 0 to 6 open the share screen; any other scene
									// character decodes the payload and does nothing more.
									if (scene.equals("2") || scene.equals("0") || scene.equals("1") || scene.equals("3") 
											|| scene.equals("4") || scene.equals("5") || scene.equals("6")) {
			
										// 调分享界面
			
										Intent intent = new Intent(BrowserActivity.this,
												SharePopup.class);
			
										final Bundle bundle = new Bundle();
			
										bundle.putInt(SharePopup.FROMTYPE, SharePopup.FROMTYPE_WEB);
			
										bundle.putString("content", text);
			
										bundle.putString("title", title);
			
										bundle.putString("imageUrl", image);
			
										bundle.putString("url", link);
										
										bundle.putString("scene", scene);
			
										intent.putExtras(bundle);
			
										startActivity(intent);
									}
									// For scenes 2 and 3 the page is told of success as soon as
									// the share screen is opened, without waiting for its result.
									if (scene.equals("2") || scene.equals("3")) {
										webView.loadUrl("javascript:shareSuccessed(1)");
									}
							} else if (url.contains("qtapp://api/nav")) {
				
									// The payload is an array of {text, action} entries: an empty
									// array hides both page buttons, only the first two entries
									// are used, and tapping a button calls its action as a JS
									// function with no arguments.
									String ss = url.substring("qtapp://api/nav/".length());
			
									byte[] bytes = Base64Custom.decode(ss.getBytes());
									
									String bodyJsonString = new String(bytes);
									
									JSONArray array = new JSONArray(bodyJsonString);
									
									if (array==null||array.length()==0) {
										btnH5_one.setVisibility(View.GONE);
										btnH5_two.setVisibility(View.GONE);
									}
			
									for (int i = 0; i < array.length(); i++) {
										JSONObject tag = array.getJSONObject(i);
										if (i == 0) {
											String text = tag.getString("text");
			
											String action = tag.getString("action");
											
											btnH5_one.setText(text);
											btnH5_one.setTag(action);
											// The second button is hidden whenever the first is
											// set and shown again only if a second entry follows,
											// so a one-entry array leaves only the first button.
											btnH5_two.setVisibility(View.GONE);
											btnH5_one.setVisibility(View.VISIBLE);
											btnH5_one.setOnClickListener(BrowserActivity.this);
											
										} else if (i == 1) {
											String text = tag.getString("text");
			
											String action = tag.getString("action");
											
											btnH5_two.setText(text);
											btnH5_two.setTag(action);
											btnH5_two.setVisibility(View.VISIBLE);
											btnH5_two.setOnClickListener(BrowserActivity.this);
										}
									}
			
							} else if (url.contains("qtapp://api/image/save")) {
			
								// The decoded payload is the image address itself; the progress
								// dialog is closed by handler message 8, 9 or 10 from loadImage.
								String ss = url.substring("qtapp://api/image/save/"
										.length());
			
								byte[] bytes = Base64Custom.decode(ss.getBytes());
								
								String imgUrl = new String(bytes);
				
								DialogUtil.showProgressDialog(mContext, "正在下载图片，请稍候。。。");
								
								loadImage(imgUrl);
							} else if (url != null && url.contains("qtapp://api/close")) {
								finish();
							} else if (url != null && url.contains("qtapp://api/appinfo")) {
								String ss = url.substring("qtapp://api/appinfo/".length());
								byte[] bytes = Base64Custom.decode(ss.getBytes());
								
								String bodyJsonString = new String(bytes);
								
								JSONObject object = new JSONObject(bodyJsonString);
								
								String callBack = object.getString("action");
								
								// The page names its callback in "action", and that function
								// receives {appVersion:'...'} built from the app's version name.
								String query = "javascript:"+callBack+"({appVersion:'"+BaseApplication.getBaseApplication().getVersionName()+"'})";
								
								webView.loadUrl(query);
								
							} else if (url != null && url.contains("qtapp://api/userinfo/")) {
								// Same host check as getClasses; user data is sent only back to
								// the site this screen was opened with.
								if (!fromOpenedSite(view)) {
									return true;
								}
								String ss = url.substring("qtapp://api/userinfo/".length());
								byte[] bytes = Base64Custom.decode(ss.getBytes());

								String bodyJsonString = new String(bytes);
								JSONObject object = new JSONObject(bodyJsonString);
								packageName = object.getString("packageName");
								// When the user id is 112 and the target is this one package
								// scheme, a login screen is opened with fromType 4 and onResume
								// sends user info afterwards; otherwise a token is requested, and
								// the 10084 reply stores it and calls getAppUserInfo.
								if(packageName!=null && packageName.equals("your://aikexue") && role.getUserId()==112){
									fromType = 4;
									Intent intent = new Intent();
									intent.putExtra("fromType", fromType);
									intent.setAction("sdLoginActivity");
									intent.addCategory(Intent.CATEGORY_DEFAULT);
									startActivity(intent);
									return true;
								}
								getToken("81");
							} else if (url != null && url.contains("qtapp://api/call/")) {
								String ss = url.substring("qtapp://api/call/".length());
			
								byte[] bytes = Base64Custom.decode(ss.getBytes());
								
								String bodyJsonString = new String(bytes);
								
								JSONObject object = new JSONObject(bodyJsonString);
								
								// "type" selects a native screen; types 2, 4, 5, 8 and 9 pass a
								// numeric code to GdHuDongMsgToolsListener, and type 3 opens
								// homework only for users whose id is not 112.
								String type = object.getString("type");
								if (type.equals("1")) {
// 									1-发现
									
									String retVal = object.getString("ext");
									IntentProjectUtil.startActivityByActionNameStringValue(BrowserActivity.this, "GuangdongFoundDetailActivity", "id", retVal);
									
								}else if (type.equals("2")) {
									GdHuDongMsgToolsListener.mStartActivity(mContext, role, 10);
								}else if (type.equals("3")) {
// 									查看作业
									if (role.getUserId()!=112) {
										IntentProjectUtil.startActivityByActionName(BrowserActivity.this, IntentStaticString.HomeworkListActivityStr);
									}
								}else if (type.equals("4")) {
									GdHuDongMsgToolsListener.mStartActivity(mContext, role, 41);
								}else if (type.equals("5")) {
									GdHuDongMsgToolsListener.mStartActivity(mContext, role, 15);
								}else if (type.equals("6")) {
// 									6-收藏内容
									//接口返回的数据 封装对象传给收藏界面
			
									Intent intent = new Intent(BrowserActivity.this,FavoriteDialogActivity.class);
									List<Image> imagelist =null;
									intent.putExtra("id", "0");
									intent.putExtra("type", 2);
									if(object.has("title")){
										intent.putExtra("title", object.getString("title"));
									}
									if(object.has("content")){
										intent.putExtra("content", object.getString("content"));
									}
									if(object.has("url")){
										intent.putExtra("url", object.getString("url"));
									}
									JSONArray array = null;
									if (object.has("images")){
										array = object.getJSONArray("images");
									}
									if(array!=null){
										imagelist = new ArrayList<Image>();
										for (int i = 0; i < array.length(); i++) {
										   JSONObject phot = array.optJSONObject(i);
										   Image image = new Image();
										   if(phot.has("original")){
											   image.setOriginal(phot.getString("original"));
										   }
										   if(phot.has("thumb")){
											   image.setThumb(phot.getString("thumb"));
										   }
										   imagelist.add(image);
										}
										Contacts_Utils.mimagelist = imagelist;
									}
									startActivity(intent);
								}else if (type.equals("7")) {
// 									7-群聊
									String ext = object.getString("ext");
									// A non-empty "ext" must be JSON, and only openType "1" opens
									// group chat; an empty ext opens it with an empty status, and
									// other values do nothing.
									if (ext != null && !ext.equals("")) {
										String qunStatus = new JSONObject(ext).getString("openType");
										if (qunStatus!="" && qunStatus != null) {
											if (qunStatus.equals("1")) {
												//群聊
												IntentUtil.initQunLiao(mContext, role,qunStatus);
											}
										}
									}else {
										IntentUtil.initQunLiao(mContext, role,"");
									}
								}else if (type.equals("8")) {
									GdHuDongMsgToolsListener.mStartActivity(mContext, role, 4);
								}else if (type.equals("9")) {
									GdHuDongMsgToolsListener.mStartActivity(mContext, role, 16);
								}else if (type.equals("10")) {
// 									10-班级圈
									IntentProjectUtil.startActivityByActionName(BrowserActivity.this, IntentStaticString.HomeSchooleRingActivityStr);
								}else if (type.equals("11")) {
// 									11-兴趣圈话题
									SquareBean bean = JsonUtil.parseObject(object.getString("ext"), SquareBean.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("bean", bean);
									IntentProjectUtil.startActivityByActionName(BrowserActivity.this, IntentStaticString.FJCircleInterestTopicActivityStr,bundle);
								}
								
							} else if (url != null && url.contains("qtapp://api/token/")) {
								
								// Everything after the prefix is the app id; it stays in the field
								// so that onPageFinished can fetch a fresh token on a matching
								// page.
								int start = "qtapp://api/token/".length();
								appid = url.substring(start);
								// 调用token接口
								FoundRequestApi.getInstance().AppOnceEnter(BrowserActivity.this, appid, new IApiCallBack() {
									@Override
									public void onGetResult(String apiName,String apiCode, JSONObject response, int returnCode) {
										try {
											mFoundCpAppLoginResponse = JsonUtil.parseObject(response.toString(),FoundCpAppLoginResponse.class);
											
											try {
												// Expects the prefix from an earlier xiaoyuanjia
												// link; the BROWSABLE category and the cleared
												// component and selector make the intent resolve the
												// way a browser link would.
												Intent intent = 
													Intent.parseUri(xiaoyuanjia+mFoundCpAppLoginResponse.getToken(), Intent.URI_INTENT_SCHEME);
			
												intent.addCategory(Intent.CATEGORY_BROWSABLE);
												intent.setComponent(null);
												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
												intent.setSelector(null);
												}
												startActivity(intent);
											} catch (URISyntaxException e) {
												e.printStackTrace();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							} else if (url != null && url.contains("xiaoyuan://www.eduportal.example")) {
								// 不做处理
								
							} else if (url != null && url.contains("qtapp://api/openwebview/")) {
								// "title" is required (its absence throws); a "url" opens a new
								// browser screen of type 1, otherwise a "schemeUrl" is launched as
								// an intent URI like the token link, and with neither nothing
								// happens.
								String ss = url.substring("qtapp://api/openwebview/".length());
								byte[] bytes = Base64Custom.decode(ss.getBytes());

								String bodyJsonString = new String(bytes);
								JSONObject object = new JSONObject(bodyJsonString);
								String title = object.getString("title");
								
								Intent mIntent = new Intent(BrowserActivity.this, BrowserActivity.class);
								Bundle bundle = new Bundle();
								if (!object.isNull("url")){
									bundle.putString(URL, object.getString("url"));
									bundle.putInt(TYPE, 1);
									bundle.putString(TITLE, title==null?"":title);
									bundle.putBoolean("ishideshard", true);
									mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mIntent.putExtras(bundle);
									startActivity(mIntent);
								}else if(!object.isNull("schemeUrl")) {
									Intent intent = Intent.parseUri(object.getString("schemeUrl"),Intent.URI_INTENT_SCHEME);
									intent.addCategory(Intent.CATEGORY_BROWSABLE);
									intent.setComponent(null);
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
										intent.setSelector(null);
									}
									startActivity(intent);
								}
							} else if (url != null && url.contains("qtapp://api/xiaoyuanjia/")) {
								// Stores the prefix that the token link later needs, then calls
								// the page's openXiaoYuanApp function.
								String ss = url.substring("qtapp://api/xiaoyuanjia/".length());
								byte[] bytes = Base64Custom.decode(ss.getBytes());

								String bodyJsonString = new String(bytes);
								JSONObject object = new JSONObject(bodyJsonString);
								 xiaoyuanjia = object.getString("url");
								
								webView.loadUrl("javascript:openXiaoYuanApp()");
							} else if (url != null && url.contains("tel:") && url.indexOf("tel:") == 0) {
								
								dialPhoneNumber(url);
								
							}
							
						} else {
							//http/https/ftp链接直接在当前页面打开
							view.loadUrl(url);
						}
					}catch(Exception e){
						e.printStackTrace();
						ToastUtil.showToast(mContext, "数据异常！");
					}
					LogUtil.showLog("xinw4", "shouldOverrideUrlLoading url:" + url);
					// Always true, so the WebView never navigates by itself: web links are
					// reloaded explicitly above, and unmatched custom schemes are dropped.
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Lifts the image block that initView set, so images load once the page itself
					// is done.
					webSettings.setBlockNetworkImage(false);
					if (webView!=null) {
						progressbar.setVisibility(View.GONE);
						webView.setVisibility(View.VISIBLE);
						if(url.contains("2015card")){
							// allClass is inserted verbatim, so a missing extra becomes
							// "getClasses(null);".
							webView.loadUrl("javascript:getClasses("+allClass+");");
						}
						// Pages under one of three share prefixes (the first comes from
						// preferences) become the refresh target; if a token link left an app id,
						// a new token is fetched and passed to the page's getAppToken.
						if (url.contains(aixuewangurl.getString("url",
								"http://share.eduportal.example/infomation/xxt/index.html"))
								|| url.contains("http://203.0.113.10:11002/share/infomation/xxt/")
								|| url.contains("http://share.eduportal.example/infomation/xxt/")) {
							shuaxinurl = url;
							if(appid != null && !appid.equals("")){
								FoundRequestApi.getInstance().AppOnceEnter(BrowserActivity.this, appid, new IApiCallBack() {
									@Override
									public void onGetResult(String apiName,String apiCode, JSONObject response, int returnCode) {
										FoundCpAppLoginResponse parsed = null;
										try {
											parsed = JsonUtil.parseObject(response.toString(),FoundCpAppLoginResponse.class);
											mFoundCpAppLoginResponse = parsed;
										} catch (Exception e) {
											e.printStackTrace();
										}
										final FoundCpAppLoginResponse loginResponse = parsed;
										// The page call is moved to the UI thread because WebView
										// methods must run there, whatever thread delivered the
										// reply.
										BrowserActivity.this.runOnUiThread(new Runnable() {
					
											@Override
											public void run() {
												// Clearing appid makes the token go out once, not on
												// every later finish of a matching page.
												appid = null;
												if (webView != null && loginResponse != null) {
													webView.loadUrl("javascript:getAppToken('"+ loginResponse.getToken() + "')");
												}
											}
										});
									}
								});
							}
						}
					}
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					if (webView!=null) {
						// The view stays invisible behind the progress bar until onPageFinished
						// shows it again.
						progressbar.setVisibility(View.VISIBLE);
						webView.setVisibility(View.INVISIBLE);
					}

				}

			});
		}

		/**
		 * Runs as a task queued on TaskManager and reports only through handler codes: 8 with the
		 * saved path, 9 when the download fails and 10 when saving fails. The file is named after
		 * the URL's file name, or "xxt_" plus the current time, and always ends in ".jpg".
		 */
		final void loadImage(final String imageUrl) {
			TaskManager.getInstance().addTask(new Task("BrowserLoadImageTask") {
				@Override
				public void doTask(Object o) {
					String fileName = FileUtils.getFileNameNoFormat(imageUrl);
					
					if (fileName==null||fileName.equals("")) {
						fileName = "xxt_"+DateUtil.getCurrentTime();
					}
					
					Bitmap bitmap = null;
					
					String imagePath;
					
					try {
						URL imgUrl = new URL(imageUrl);
						InputStream in = imgUrl.openStream();
						try {
							bitmap = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
						// The target path is built only after the image has been downloaded and
						// decoded.
						imagePath = FileManager.getImageCachePath(BrowserActivity.this) + File.separator + fileName + ".jpg";
					} catch (Exception e) {
						e.printStackTrace();
						
						handler.sendEmptyMessage(9);
						return;
					}
					
					try {
						ImageUtil.saveBitmapToFile(bitmap, imagePath);
						Message msg = handler.obtainMessage(8);
						msg.obj = imagePath;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(10);
						return;
					}
				}
			});
		}

		/**
		 * Dispatches every header and page button by view id.
		 */
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.colse_webview) {
				// 返回
				finish();
			} else if (viewId == R.id.btn_back) {
				onBackBtClick();
			} else if (viewId == R.id.btn_back_close) {
				// After the login flow (fromType 4), the main screen is finished by class name and
				// opened again through its action before this screen goes back.
				if(fromType == 4){
					XXTBaseActivity.finish("cn.teltaren.xxt.ui.MainActivity");
					Intent intent = new Intent();
					intent.setAction("sdMainActivity");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					startActivity(intent);
				}
				this.onBackPressed();
				
			} else if (viewId == R.id.btn_more) {
				// 此页签是收藏和分享
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}else {
					// Drops the more-menu below the share view, shifted 160 px left and 8 px down.
					mPopupWindow.showAsDropDown(findViewById(R.id.btn_share), -160, 8);
				}
			
			} else if (viewId == R.id.btn_share) {
				// 通知详情分享
				Intent intent = new Intent(this, SharePopup.class);
				Bundle bundle = new Bundle();
				bundle.putInt(SharePopup.FROMTYPE, SharePopup.FROMTYPE_WEB);
				bundle.putString("title", mTitle);
				bundle.putString("content", mDesc);
				// Lucky-draw pages share the app download page on the configured server instead of
				// their own address.
				if (url.contains("activity/luckyDraw")) {
					String str ="http://"+ShareData.getInstance().getConfigRead().getAddress()+"/mobile3/introduction/download.html";
					bundle.putString("url", str);
				}else {
					bundle.putString("url", url);
				}
				
				bundle.putString("imageUrl", imageUrl);
				intent.putExtras(bundle);
				startActivity(intent);

			} else if (viewId == R.id.titleLayout2) {
				// 不做处理
			} else if (viewId == R.id.btn_duihuan_jilu_id) {
				// Opens url2 in a new browser screen titled with the exchange-records label and
				// closes this one.
				Intent intent = new Intent(this, BrowserActivity.class);
				intent.putExtra(URL, url2);
				intent.putExtra(TYPE, 1);
				intent.putExtra(TITLE, "我的兑换");
				intent.putExtra("ishideshard", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				this.finish();
			}else if (viewId == R.id.btn_h5_1_id) {
				 // Each page button calls the action stored in its tag by the nav link, e.g. tag
				 // "next" runs "javascript:next()".
				 webView.loadUrl("javascript:"+btnH5_one.getTag()+"()");
			}else if (viewId == R.id.btn_h5_2_id) {
				webView.loadUrl("javascript:"+btnH5_two.getTag()+"()");
			} else if(viewId == R.id.btn_shuaxin_id){
				//刷新接口
				String url = shuaxinurl;
				if (shuaxinurl!=null) {
					webView.loadUrl(url);
				}
			}
		}
		
		/**
		 * Builds the popup only once and reuses it, then shows it below the given view, roughly
		 * centred on it.
		 */
		private void showGroupPopupWindow(View view) {

			if (groupPopupWindow == null) {

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// 引入窗口配置文件
				View layout = inflater.inflate(R.layout.browser_popup, null);
				// 事件监听
				TextView tv_cancel = (TextView) layout.findViewById(R.id.fujian_shouye_shoucang_id);
				tv_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (groupPopupWindow != null) {
							groupPopupWindow.dismiss();
						}
					}

				});

				TextView tv_share = (TextView) layout.findViewById(R.id.fujian_shouye_share_id);
				tv_share.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (groupPopupWindow != null) {
							groupPopupWindow.dismiss();
						}

						Intent intent = new Intent(BrowserActivity.this, SharePopup.class);
						Bundle bundle = new Bundle();
						bundle.putInt(SharePopup.FROMTYPE, SharePopup.FROMTYPE_WEB);
						bundle.putInt("Id", faverId);
						bundle.putString("title", mTitle);
						bundle.putString("url", url);
						bundle.putString("imageUrl", imageUrl);
						intent.putExtras(bundle);
						startActivity(intent);
					}

				});

				// 引用样式
				groupPopupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				groupPopupWindow.setFocusable(true);
				groupPopupWindow.setOutsideTouchable(true);
				// A background drawable is set so that touches outside the popup dismiss it.
				groupPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			}

			// 最简单的弹出指定位置
			int showX = view.getWidth() / 2 - groupPopupWindow.getWidth() / 2;
			int showY = 0;
			groupPopupWindow.showAsDropDown(view, showX - 10, showY);

		}
		
		/**
		 * Created on the main thread while the activity is built, so every message code below is
		 * handled on the UI thread.
		 */
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 1){
					groupPopupWindow.dismiss();
					Toast.makeText(BrowserActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
				}else if(msg.what == -1){
					Toast.makeText(BrowserActivity.this, "收藏失败", Toast.LENGTH_LONG).show();
				}else if(msg.what == 3){
					if (msg.obj == null) {
						ToastUtil.showToast(mContext, "图片下载失败！");
						return;
					}
					// The card bitmap from send_wish is written to external storage and uploaded;
					// uploadImage sets isSendPic so the reply continues the chain.
					String path = saveBitmap((Bitmap) msg.obj);
					file = new File(path);
					uploadImage(file);
				} else if (msg.what == 4) {
					// Shares the wish text with the single uploaded image in images to the class
					// from the payload; classId must be an integer string.
					HomeschooleRequestApi.getInstance().axwShare(BrowserActivity.this, wish, 2, 1, Integer.parseInt(classId), 0, 0, images, null, 0, BrowserActivity.this);
					LogUtil.showLog("BrowserActivity", "上传班级Id:" + Integer.parseInt(classId));
				}else if (msg.what == 6) {

				}else if (msg.what == 7) {
					closeKeyBroad();
				}else if (msg.what == 8) {
					DialogUtil.closeProgressDialog();
					
					String imagePath = (String) msg.obj;
					
					Toast.makeText(mContext, "保存图片成功，路径为："+imagePath, Toast.LENGTH_LONG).show();
					
					//发送广播通知图库更新
					Uri uri = Uri.fromFile(new File(imagePath));
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
					BrowserActivity.this.sendBroadcast(intent);
				}else if (msg.what == 9) {
					DialogUtil.closeProgressDialog();
					
					ToastUtil.showToast(mContext, "图片下载失败！");
				}else if (msg.what == 10) {
					DialogUtil.closeProgressDialog();
					
					ToastUtil.showToast(mContext, "图片保存失败！");
				}
			}
		};
		
		/**
		 * 关闭键盘
		 */
		final void closeKeyBroad(){
			try {
		        //隐藏软键盘
				InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				if (inputMethodManager != null) {
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		final void uploadImage(File file) {
			// Must be set before the request so that onGetResult treats the reply as the card
			// upload.
			isSendPic = 0;
			ImageSendRequestApi.getInstance().imageSendMobile(BrowserActivity.this, "jxq", role.getAreaAbb(), ""+role.getUserId(), ""+role.getUserType(), file, BrowserActivity.this);
		}
		
		/**
		 * Writes a quality-100 JPEG to an "xxt" folder on external storage, named with a
		 * yyyyMMddHHmmssSSS timestamp. IO errors are only printed, and the path is returned either
		 * way.
		 */
		public String saveBitmap(Bitmap bm) {
			File file = new File(Environment.getExternalStorageDirectory().getPath() + "/xxt/",new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg");
			try {
				// An existing file is deleted, and the FileOutputStream below creates it again.
				if (file.exists()) {
					file.delete();
				} else {
					File temp = file.getParentFile();
					if (temp != null) {
						if (!temp.exists()) {
							temp.mkdirs();
						}
					}
					file.createNewFile();
				}

				FileOutputStream fos = new FileOutputStream(file);

				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return file.getPath();
		}

		/**
		 * Listens on the local broadcast manager only, for picked images and page-refresh
		 * requests.
		 */
		private void initReceiver() {
			intentFilter = new IntentFilter("com.xxt.axw.send.pic");
		    intentFilter.addAction("cn.teltaren.xxt.guangodng.refreshwebview");
		    centerReceiver = new MyCenterReceiver();
		    UIUtil.getLocalBroadcastManager(this).registerReceiver(centerReceiver,intentFilter);
		}
		
		public class MyCenterReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if("com.xxt.axw.send.pic".equals(action)){
					String str = intent.getStringExtra("images");
					String str1 = intent.getStringExtra("thumImages");
					if (qtType) {
						// The image lists are inserted as raw JS arguments, so the senders must
						// provide JSON array text.
						webView.loadUrl("javascript:uploadImage("+str+","+str1+")");
					} else {
						webView.loadUrl("javascript:getPhotoUrls("+str+")");
					}
				}else if("cn.teltaren.xxt.guangodng.refreshwebview".equals(action)){
					// Reloads the address the screen was opened with, not the current page, and
					// applies the ishideback choice again.
					String url = BrowserActivity.this.url;
					webView.loadUrl(url);
					if (ishideback) {
						back.setVisibility(View.GONE);
					}else {
						back.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		/**
		 * Expects a full "tel:" URI and starts the dialer only when some activity can handle
		 * ACTION_DIAL.
		 */
		public void dialPhoneNumber(String phoneNumber) {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse(phoneNumber));
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
			}
		}

		/**
		 * Writes PNG data into the image cache under a timestamped name that ends in ".jpg".
		 */
		public File saveMyBitmap(Bitmap bitmap){ 
			String filePath = DateUtil.getYYmmddhhmmss(new Date())+".jpg";
		    File f = new File(FileManager.getImageCachePath(mContext) + File.separator + filePath); 
			FileOutputStream fOut = null; 
			try { 
				f.createNewFile(); 
				fOut = new FileOutputStream(f); 
			} catch (Exception e) { 
				e.printStackTrace(); 
			}
			bitmap.compress(Bitmap.CompressFormat.PNG,100, fOut); 
			try { 
				fOut.flush(); 
			} catch (IOException e) { 
				e.printStackTrace(); 
			} 
			try { 
				fOut.close(); 
			} catch (IOException e) { 
				e.printStackTrace(); 
			}
			return f; 
		} 
		
		/**
		 * 裁剪图片方法实现
		 * @param uri
		 */
		public void startPhotoZoom(Uri uri) {
			Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
			if(bitmap != null){
				int height = bitmap.getHeight();
				int width = bitmap.getWidth();
				if((height >= 60) && (width >= 60)){
				}else{
					ToastUtil.showToast(getApplicationContext(), "图片宽带或者高度太小，请重新选择！");
					return;
				}
			}
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// 设置裁剪
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
			intent.putExtra("return-data", true);
			ImageFilePath = FileManager.getImageCachePath(mContext)+ File.separator + DateUtil.getYYmmddhhmmss(new Date())+ ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(ImageFilePath)));
			startActivityForResult(intent, RESULT_REQUEST_CODE);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// A resultCode of 0 is RESULT_CANCELED, so cancelled camera or crop results are
			// ignored.
			if(resultCode == 0){
				return;
			}
			if(requestCode == RESULT_REQUEST_CODE){
				// Three upload paths: the "JxCircle" source compresses the image and posts it to
				// Upload/index.php, results with extras upload the file uncompressed, and
				// everything else compresses first; each passes the returned URLs to the page's
				// uploadImage.
				if (from.equals("JxCircle")) {
					try {
						File file = BitmapUtils.compressedImage(mContext, ImageFilePath);
						ImageSendRequestApi.getInstance().imageSendMobileForGd(BrowserActivity.this, "http://"+ShareData.getInstance().getConfigRead().getAddress()+"/Upload/index.php",file, new IApiCallBack() {

							@Override
							public void onGetResult(String apiName, String apiCode, JSONObject response, int returnCode) {
									try {
										if (returnCode==1) {
											return;
										}
										String original = response.getString("original");
										// Wraps the one URL as a JSON array, e.g. a.jpg becomes
										// ["a.jpg"]; the same array is passed for both arguments.
										String json = "[\""+original+"\"]";
											if (webView!=null) {
												webView.loadUrl("javascript:uploadImage("+json+","+json+")");
											}
									} catch (Exception e) {
										e.printStackTrace();
									}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} else {
					if (data!=null && data.getExtras()!=null) {
						File file = new File(ImageFilePath);
						
						try {
							String address = "http://"+ShareData.getInstance().getConfigRead().getAddress();
							ImageSendRequestApi.getInstance().imageSendMobileForGd(BrowserActivity.this, address,
									"mobile/pull/upload/albumpic", role.getAreaAbb(), ""+role.getUserId(), ""+role.getUserType(), file, new IApiCallBack() {

									@Override
									public void onGetResult(String apiName, String apiCode, JSONObject response, int returnCode) {
											try {
												if (returnCode==1) {
													return;
												}
												// Only replies with cmd 0 reach the page, as
												// uploadImage(thumb array, original array); a
												// returnCode of 1 stops before the response is read.
												if (response.getInt("cmd")==0) {
													String thumbOrig = response.getString("thumb");
													String thumbJson = "[\""+thumbOrig+"\"]";
													
													String original = response.getString("original");
													String json = "[\""+original+"\"]";
														if (webView!=null) {
															webView.loadUrl("javascript:uploadImage("+thumbJson+","+json+")");
														}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
									}
								});
						} catch (Exception e) {
							e.printStackTrace();
						}
					
					
					}else {
						try {
							File file = BitmapUtils.compressedImage(mContext, ImageFilePath);
							String address = "http://"+ShareData.getInstance().getConfigRead().getAddress();
							ImageSendRequestApi.getInstance().imageSendMobileForGd(BrowserActivity.this, address,
									"mobile/pull/upload/albumpic", role.getAreaAbb(), ""+role.getUserId(), ""+role.getUserType(), file, new IApiCallBack() {

									@Override
									public void onGetResult(String apiName, String apiCode, JSONObject response, int returnCode) {
										
											try {
												if (returnCode==1) {
													return;
												}
												if (response.getInt("cmd")==0) {
													String thumbOrig = response.getString("thumb");
													String thumbJson = "[\""+thumbOrig+"\"]";
													
													String original = response.getString("original");
													String json = "[\""+original+"\"]";
														if (webView!=null) {
															webView.loadUrl("javascript:uploadImage("+thumbJson+","+json+")");
														}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
									}
								});
						} catch (Exception e) {
							e.printStackTrace();
						}
					
					}
				}
			}
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key is consumed only when onBackBtClick went back in the WebView history.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (onBackBtClick()) {
				    return true;
				}
			}
			return super.onKeyDown(keyCode, event);
		}
		
		/**
		 * Goes back one page when there is history; otherwise it reopens the main screen after the
		 * login flow, finishes, and returns false so onKeyDown also passes the key on.
		 */
		private boolean onBackBtClick() {
			if (webView.canGoBack()) {
				webView.goBack(); // goBack()表示返回WebView的上一页面
				return true;
			} else {
				if(fromType == 4){
					XXTBaseActivity.finish("cn.teltaren.xxt.ui.MainActivity");
					Intent intent = new Intent();
					intent.setAction("sdMainActivity");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					startActivity(intent);
				}
			}
			finish();
			return false;
		}
		
		// *************************从本地选取或者直接拍照**************************//
		 /**
			 * 为弹出窗口实现监听类
			 */
			View.OnClickListener itemsOnClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menuWindow.dismiss();
					int flag = v.getId();
					qtType = true;
					if (flag == R.id.btn_take_photo) {
						// 调用照相机
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						ImageFilePath = FileManager.getImageCachePath(mContext)+ File.separator + DateUtil.getYYmmddhhmmss(new Date())+ ".jpg";
						intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(ImageFilePath)));
						startActivityForResult(intent, RESULT_REQUEST_CODE);
					} else if (flag == R.id.btn_pick_photo) {
						Bundle bundle = new Bundle();
						bundle.putString("formIdentify","BrowserActivity");
						bundle.putInt("pictureMaxCount", picMaxCount);
						// Passes the source on to the picker.
						bundle.putString("jxcircle", from);
						IntentProjectUtil.startActivityByActionName(BrowserActivity.this, IntentStaticString.PickPictureActivityStr,bundle);
					}
				}
			};
		/**网页刷新处理**/
		String shuaxinurl;
		
		/**
		 * Shared callback for requests that pass this activity: the card upload is recognised by
		 * isSendPic, and other replies by apiCode.
		 */
		@Override
		public void onGetResult(String apiName, String apiCode, JSONObject response, int returnCode) {
			if (isSendPic == 0) {
				ImageBean bean = null;
				try {
					bean = JsonUtil.parseObject(response.toString(), ImageBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An unparsable upload reply resets the flag and ends the card chain without a
				// share.
				if (bean == null) {
					isSendPic = -1;
					return;
				}
				Image image = new Image();
				image.setOriginal(bean.getOriginal());
				image.setThumb(bean.getThumb());
				// Cleared first so that images holds only this upload, which message 4 and apiCode
				// 10042 read as element 0.
				images.clear();
				images.add(image);
				
				handler.sendEmptyMessage(4);
				
				isSendPic = -1;
			} else if (apiCode.equals("10042")) {
				Photos photos = new Photos();
				photos.setOriginal(images.get(0).getOriginal());
				photos.setThumb(images.get(0).getThumb());
				photos.setDesc(wish);
				List<Photos> photosList = new ArrayList<Photos>();
				photosList.add(photos);
				// The student id is sent as parentId, except for userType 1, which sends 0.
				int parentId = (int) BaseApplication.getRole().getStudentId();
				if (role.getUserType()==1) {
					parentId = 0;
				}
				ClassAlbumRequestApi.getInstance().uploadPhotos(this, Long.parseLong(classId), photosList, parentId, 2, 0, this);
			} else if (apiCode.equals("100510")) {
				// The card file on external storage is deleted, and the page's shareResult(1) is
				// called.
				if (file!=null) {
					file.delete();
				}
				
				if (webView!=null) {
					webView.loadUrl("javascript:shareResult(1)");
				}
				
				UIUtil.showToast(mContext, "分享成功");
			}else if (apiCode.equals("10084")) {
				// Stores the token and sends user info to the page right away.
				try {
					mFoundCpAppLoginResponse = JsonUtil
							.parseObject(response.toString(),
									FoundCpAppLoginResponse.class);
					token = mFoundCpAppLoginResponse.getToken();
					getAppUserInfo();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (apiCode.equals("100419")) {
				// The topic detail is read from "dogPanelListItemBean" and opened in the
				// expert-detail screen.
				try {
					JSONObject jsonObject = response.getJSONObject("dogPanelListItemBean");
					LogUtil.showLog("100419", "response==="+response.toString());
					ExpertTopic bean =JsonUtil.parseObject(jsonObject.toString(), ExpertTopic.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					IntentProjectUtil.startActivityByActionName(this, IntentStaticString.ExportDetailActivityStr,bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		/**
		 * App id left by the token link; onPageFinished uses it once and then clears it.
		 */
		String appid;
		/**
		 * The reply goes to this activity's onGetResult, and the 10084 branch handles it.
		 */
		private void getToken(String appid) {
			FoundRequestApi.getInstance().AppOnceEnter(BrowserActivity.this, appid, BrowserActivity.this);
		}

		/** Whether the page in the view is on the site this screen was opened with (the user's data goes to no other). */
		private boolean fromOpenedSite(WebView view) {
			// Compares the hosts of the current page and of the opened address. A null address
			// becomes the string "null", which has no host, so an unknown current page fails the
			// check unless the opened address also has no host.
			return TextUtils.equals(Uri.parse(String.valueOf(view.getUrl())).getHost(), Uri.parse(String.valueOf(url)).getHost());
		}

		 @SuppressLint("NewApi")
		private boolean removeSearchBoxImpl() {
		        if (hasHoneycomb() && !hasJellyBeanMR1()) {
		            //移除带有安全隐患的searchBoxJavaBridge_默认对象
		            webView.removeJavascriptInterface("searchBoxJavaBridge_");
		            webView.removeJavascriptInterface("accessibility");
		            webView.removeJavascriptInterface("accessibilityTraversal");
		            return true;
		        }
		        return false;
		    }
		 
		 private boolean hasHoneycomb() {
		        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		    }

		    private boolean hasJellyBeanMR1() {
		        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
		    }
		    
		    /**
		     * Handles titles, full-screen video and script dialogs for the WebView.
		     */
		    class MyWebChromeClient extends WebChromeClient{

				private MyWebChromeClient() {
				}

				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					// A null title hides the title bar, an empty one leaves it as it is, and
					// longer titles are cut at 6 characters, e.g. "ABCDEFGH" is shown as
					// "ABCDEF...".
					if(title == null){
						titleLayout.setVisibility(View.GONE);
					}else if(title.equals("")){
					}else{
						titleLayout.setVisibility(View.VISIBLE);
						BrowserActivity.this.title.setText(title.length() > 6 ? title.substring(0, 6)+"..." : title);
					}
				}

				/**
				 * These overloads are not overrides; older WebView versions look them up by name.
				 * Their bodies are empty, so a file input gets no chooser and the callback is
				 * never called.
				 */
				public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				}

				public void openFileChooser(ValueCallback<Uri> uploadMsg,
						String acceptType, String capture) {
				}
				
				@Override
				public void onShowCustomView(View view,CustomViewCallback callback) {
					// A request made while one is active tells the old callback its view was
					// hidden, clears it and returns without showing the new view.
					if (myCallback != null) {
						myCallback.onCustomViewHidden();
						myCallback = null;
						return;
					}

					// The video view takes the WebView's place in the same parent until
					// onHideCustomView swaps them back.
					ViewGroup parent = (ViewGroup) webView.getParent();
					parent.removeView(webView);
					parent.addView(view);
					myView = view;
					myCallback = callback;
				}

				@Override
				public void onHideCustomView() {
					if (myView == null) {
						return;
					}
					ViewGroup parent = (ViewGroup) myView.getParent();
					if (parent != null) {
						parent.removeView(myView);
						parent.addView(webView);
					}
					myView = null;
					myCallback = null;
				}
				
				
				
				@Override
				public boolean onJsAlert(WebView view, String url, String message,
						final JsResult result) {
					// The dialog cannot be cancelled, so OK is the only way out and it always
					// confirms the result, which releases the blocked page script.
					new AlertDialog.Builder(BrowserActivity.this)
							.setTitle(view.getTitle())
							.setMessage(message)
							.setPositiveButton(android.R.string.ok,
									new AlertDialog.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											result.confirm();
										}
									})
							.setCancelable(false).create().show();

					return true;
				}
				
				@Override
				public boolean onJsPrompt(WebView view, String url, String message,
						String defaultValue, final JsPromptResult result) {
					// content keeps the default value (an empty string for null) for the confirm
					// fallback; Cancel and dismissal both cancel the result, so the page's
					// prompt() receives null.
					LayoutInflater factory = LayoutInflater
							.from(BrowserActivity.this);
					final View v = factory.inflate(R.layout.prompt_dialog, null);
					((EditText) v.findViewById(R.id.prompt_input_field))
							.setText(defaultValue);

					if (defaultValue == null) {
						content = "";
					} else {
						content = defaultValue;
					}

					alertDialog = new AlertDialog.Builder(
							BrowserActivity.this)
							.setView(v)
							.setTitle(view.getTitle())
							.setPositiveButton(
									android.R.string.ok,
									new AlertDialog.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											String value = ((EditText) v.findViewById(R.id.prompt_input_field)).getText().toString();
											
											if (value!="") {
												result.confirm(value);
											}else {
												result.confirm(content);
											}
										}
									})
							.setNegativeButton(
									android.R.string.cancel,
									new AlertDialog.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											result.cancel();
										}
									}).setOnCancelListener(new DialogInterface.OnCancelListener() {
										public void onCancel(DialogInterface dialog) {
											result.cancel();
										}
									}).setIcon(R.drawable.ic_launcher)
							.create();
					alertDialog.show();

					return true;
				}
		    	
		    }
		    
		    /**
		     * True only when storage is mounted read-write; read-only media counts as absent.
		     */
		    public static boolean hasSdcard() {
				String state = Environment.getExternalStorageState();// 获取外部存储设备状态
				if (state.equals(Environment.MEDIA_MOUNTED)) {// 是否存在外部存储设备
					return true;
				} else {
					return false;
				}
			}
		    
		    /**
			 * 向网页传递用户信息
			 */
			private void getAppUserInfo() {
				boolean installed = IntentUtil.haveInstallApp2(mContext, packageName);//是否已安装对应App
				try {
					int isInstalled = 0;
					if(installed){
						isInstalled = 1;
					}else {
						isInstalled = 0;
					}
					JSONObject jsonObject = new JSONObject();
					if (BaseApplication.getRole().getJoinId()!=-1) {
						jsonObject.put("userId", String.valueOf(BaseApplication.getRole().getUserId()));
						jsonObject.put("grades", String.valueOf(BaseApplication.getRole().getGradebank()));
						jsonObject.put("cityId", "gz");
						jsonObject.put("role", String.valueOf(BaseApplication.getRole().getUserType()));
						jsonObject.put("school", String.valueOf(BaseApplication.getRole().getSchoolId()));
						jsonObject.put("schoolId", String.valueOf(BaseApplication.getRole().getSchoolId()));
						jsonObject.put("isInstalledApp", isInstalled);
						jsonObject.put("token", token);
					}else {
						jsonObject.put("userId", String.valueOf(BaseApplication.getRole().getUserId()));
						jsonObject.put("grades", String.valueOf(BaseApplication.getRole().getGradebank()));
						jsonObject.put("cityId", String.valueOf(BaseApplication.getRole().getAreaAbb()));
						jsonObject.put("role", String.valueOf(BaseApplication.getRole().getUserType()));
						jsonObject.put("school", String.valueOf(BaseApplication.getRole().getSchoolId()));
						jsonObject.put("schoolId", String.valueOf(BaseApplication.getRole().getSchoolId()));
						jsonObject.put("isInstalledApp", isInstalled);
						jsonObject.put("token", token);
					}
				
					webView.loadUrl("javascript:getAppUserInfo(" + jsonObject.toString() + ")");
	
				} catch (Exception e) {
					LogUtil.showLog(BrowserActivity.class.getName(), e.toString());
				}
			}
			/**
			 * 拦截到黑名单地址后延迟重新加载页面
			 */
		    Handler mLoadUrlHandler = new Handler();
		    Runnable loadUrlRunnable = new Runnable() {
				@Override
				public void run() {
					// Post-increment means the first run sees 0 and skips the reload, and every
					// later run reloads the opened address.
					int i = number++;
					if (i > 0) {
						if (webView != null)  
							webView.loadUrl(url);
					}
				}
			};
}
