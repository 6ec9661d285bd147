package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.encryption.Base64Custom;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.contact.Util;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.file.FileManager;
import cn.teltaren.ssp.xxtUitl.image.BitmapUtils;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.http.found.FoundRequestApi;
import cn.teltaren.xxt.http.media.image.ImageSendRequestApi;
import cn.teltaren.xxt.view.HighlightImageView;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import found.cn.qtone.xxt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.b_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用类和服务类 activity:打开对应的URL
 **/
@SuppressLint("JavascriptInterface")
public class FoundBrowserActivity extends XXTBaseActivity implements
        OnClickListener, IApiCallBack {
    /**
     * Set to null in onDestroy, so handler checks it before loading anything.
     */
    WebView webView;

    ProgressBar progressBar;

    ImageView imgLoadEmpty;
    private String cpId;
    private String name;
    /**
     * Read with getInt, so it is 0 when the extra is missing; a value of 2 keeps the page's own
     * title from replacing the name.
     */
    private int type;
    private TextView title;
    private TextView btn_back_close;

    /**
     * Filled from the "location" preferences each time the page asks for its position, not stored
     * across calls.
     */
    String lat;
    String lng;
    SharedPreferences location_sp;

    private Bundle bundle;
    String wifi;

    SelectPicPopupWindow menuWindow;

    private View back;
    private String from;
    private HighlightImageView mtitle_refresh_view;
    /**
     * Stays empty when the launching intent has no "appId" extra, and is sent as is in requestURL.
     */
    private String appId = "";//关联家校应用id
    /**
     * Set by the upload bridge calls; when empty, uploadFile sends to the fixed SENDIMAGE_URL
     * endpoint instead of this address.
     */
    String uploadUrl = "";
    /**
     * Taken from the page's maxCount; 0 refuses the request with a toast, and otherwise it limits
     * how many photos can be picked.
     */
    int picMaxCount = 0;

    /**
     * The two request codes let onActivityResult tell the picker result apart from the camera
     * result.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Collects the compressed temporary files made by uploadFile so they can be deleted when a
     * batch finishes or fails.
     */
    ArrayList<File> detelefile = new ArrayList<File>();
    /**
     * Static, so it is shared by every instance; requestCamera and requestStorage clear it before
     * each new batch.
     */
    public static ArrayList<String> mSelectPath = new ArrayList<String>();
    List<Photos> images = new ArrayList<Photos>();
    /**
     * Index of the next photo to upload and also the number already uploaded; handler message 11
     * compares it with mSelectPath.size().
     */
    int count = 0;
    /**
     * Last finished page address, which the refresh button reloads.
     */
    String murl;
    /**
     * The address returned by the server; only bridge requests from pages on its host are
     * answered.
     */
    String appPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.study_browser_activity);
        // initClass has to run first, because initView reads name and cpId; requestURL comes last
        // because its result loads into the WebView that initView sets up.
        initClass();
        initView();
        requestURL();
    }

    private void initClass() {
        // Without extras, every field keeps its default: null strings, type 0 and an empty appId.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            cpId = bundle.getString("id");
            name = bundle.getString("name");
            type = bundle.getInt("type");
            from = bundle.getString("from");
            if (bundle.containsKey("appId")) {
                appId = bundle.getString("appId");
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText(name);
        location_sp = getSharedPreferences("location", MODE_PRIVATE);

        imgLoadEmpty = (ImageView) findViewById(R.id.img_load_empty);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        webView = (WebView) findViewById(R.id.webview);

        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        btn_back_close = (TextView) findViewById(R.id.btn_back_close);
        btn_back_close.setOnClickListener(this);
        mtitle_refresh_view= (HighlightImageView) findViewById(R.id.title_refresh_view);
        mtitle_refresh_view.setOnClickListener(this);
        mtitle_refresh_view.setVisibility(View.VISIBLE);
        // For the "teltaren.xxt.gz" package with cpId "-9999", both on-screen back controls are
        // hidden, which leaves only the system back key.
        if ("teltaren.xxt.gz".equals(pkName) && cpId.equals("-9999")) {
            btn_back_close.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
        }


        WebSettings websetting = webView.getSettings();
        websetting.setJavaScriptEnabled(true);
        websetting.setJavaScriptCanOpenWindowsAutomatically(true);
        websetting.setSavePassword(false);
        websetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        String ua = websetting.getUserAgentString();
        LogUtil.d("FoundBrowserActivity","ua:"+ua);
        // Appends ";appVersion/" and the protocol version to the default user agent so the served
        // pages can recognise the app and its version.
        websetting.setUserAgentString(ua+";appVersion/"+ShareData.getInstance().getConfigRead().getProtocolVersion());
        LogUtil.d("FoundBrowserActivity","uachange:"+websetting.getUserAgentString());
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            websetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        websetting.setPluginState(PluginState.ON);
        // The "teltaren.xxt.gz" package skips the app cache, database and DOM storage settings.
        if (!pkName.equals("teltaren.xxt.gz")) {
            // webView 缓存
            String cacheDirPath = mContext.getDir("netCache",
                    XXTBaseActivity.MODE_PRIVATE).getAbsolutePath();
            websetting.setAppCacheEnabled(true);
            websetting.setAppCachePath(cacheDirPath);
            // 5 * 1024 * 1024 = 5,242,880 bytes.
            websetting.setAppCacheMaxSize(5 * 1024 * 1024);// 设置微缓存最大5M
            websetting.setDatabaseEnabled(true);// enable HTML5 Web Storage on the
            // device
            websetting.setDomStorageEnabled(true);// enable the DOM storage API
            // on the device
            websetting.setDatabasePath(mContext.getDir("databases",
                    MODE_PRIVATE).getPath());
        }

        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient() {
            // Page titles replace the name from the intent unless type is 2.
            public void onReceivedTitle(WebView webView, String myTitle) {
                if (type != 2) {
                    title.setText(myTitle);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean f = false;
                if (url != null && url.contains("qtapp://") && !TextUtils.equals(Uri.parse(String.valueOf(view.getUrl())).getHost(), Uri.parse(String.valueOf(appPageUrl)).getHost())) {
                    // The bridge answers only pages on the site of the app's own page.
                    f = true;
                } else if (url != null && url.contains("qtapp://api/getCurrentLocation")) {

                    // Both default to "", so a device with no stored location fails the length
                    // check and gets the toast.
                    lat = location_sp.getString("lat", "");
                    lng = location_sp.getString("lng", "");
                    if (lat != null && lat.length() > 0) {
                        // The coordinates are placed inside double quotes as string arguments to
                        // the page's getLocation function.
                        webView.loadUrl("javascript:getLocation(\"" + lat + "\",\"" + lng + "\")");
                    } else {
                        Toast.makeText(mContext, "获取经纬度失败！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    f = true;
                } else if (url != null && url.contains("qtapp://api/getWifiSSID")) {
                    try {
                        wifi = Util.getWifiSSID(mContext).toString();
                        if (wifi != null && wifi.length() > 0) {
                            // Removes one pair of enclosing double quotes. For example, "\"home\""
                            // becomes home, while a lone quote character is kept because the
                            // length must be over 1.
                            String ssid = wifi.length() > 1 && wifi.startsWith("\"") && wifi.endsWith("\"") ? wifi.substring(1, wifi.length() - 1) : wifi;
                            // JSONObject.quote turns the name into a quoted, escaped JavaScript
                            // string literal. Replacing % with %25 lets a literal percent sign
                            // survive the URL decoding that javascript: URLs go through.
                            webView.loadUrl("javascript:getWifiAd(" + JSONObject.quote(ssid).replace("%", "%25") + ")");
                        } else {
                            Toast.makeText(mContext, "获取wifi失败！", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, "获取wifi失败！", Toast.LENGTH_SHORT)
                                .show();
                        e.printStackTrace();
                    }
                    f = true;
                } else if (url != null && url.contains("qtapp://api/share")) {
                    String request = url.substring("qtapp://api/share/".length());
                    String hexDate = request.substring(2);
                    String scene = request.substring(0, 1);
                    String text = null;
                    byte[] requestByte = Base64Custom.decode(hexDate.getBytes());
                    String requestJson = new String(requestByte);
                    JSONObject jsonobject = null;
                    String title="";
                    String link="";
                    String image="";
                    try {
                        jsonobject = new JSONObject(requestJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A payload that is not valid JSON still consumes the URL, but nothing is
                        // shared.
                        return true;
                    }
                    try {
                        // A missing "text" leaves text null, while a missing title, link or image
                        // leaves that value as "".
                        text = jsonobject.getString("text");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        title=jsonobject.getString("title");
                    }catch (Exception e){

                    }

                    try {
                        link = jsonobject.getString("link").contains("http")?jsonobject.getString("link"):"http://"+jsonobject.getString("link");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try{
                        // The image address is used only when the key exists and is not empty;
                        // otherwise the share has "" as its image.
                        if(jsonobject.has("image")&&!TextUtils.isEmpty(jsonobject.getString("image"))) {
                            try {
                                image = jsonobject.getString("image");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                    // Only scenes "0" to "6" open SharePopup; any other scene character shares
                    // nothing.
                    if(scene.equals("2")||scene.equals("0")||scene.equals("1")||scene.equals("3")||scene.equals("4")||scene.equals("5")||scene.equals("6")){
                        Intent intent=new Intent(FoundBrowserActivity.this, SharePopup.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt(SharePopup.FROMTYPE, SharePopup.FROMTYPE_WEB);
                        bundle.putString("content", text);
                        bundle.putString("title", title);
                        bundle.putString("imageUrl", image);
                        bundle.putString("url", link);
                        bundle.putString("scene",scene);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    // For scenes 2 and 3, success is reported to the page right after SharePopup
                    // is started, not after the user finishes sharing.
                    if(scene.equals("2")||scene.equals("3")){
                        webView.loadUrl("javascript:shareSuccessed(1)");
                    }
                    f= true;
                } else if (url != null && url.contains("qtapp://api/uploadImageCamera/")) {
                    // The rest of the URL is decoded into JSON that must have "url" and
                    // "maxCount"; a missing key throws JSONException, which the outer catch
                    // handles, so nothing starts.
                    String request = url.substring("qtapp://api/uploadImageCamera/".length());
                    try {
                        byte[] requestByte = Base64Custom.decode(request.getBytes());
                        String requestJson = new String(requestByte);
                        JSONObject jsonobject = new JSONObject(requestJson);
                        try {
                            uploadUrl = jsonobject.getString("url");
                            // A maxCount that is not a number is ignored, so picMaxCount keeps its
                            // value from the previous request.
                            picMaxCount = Integer.parseInt(jsonobject.getString("maxCount"));
                        } catch (NumberFormatException e) {
                        }
                        if (picMaxCount == 0) {
                            Toast.makeText(FoundBrowserActivity.this, "已经达到图片最大张数", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        // This variant lets the user choose between camera and gallery in a popup,
                        // while uploadImage goes straight to the picker and camera goes straight
                        // to the camera.
                        showPopupWindows();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    f = true;
                } else if (url != null && url.contains("qtapp://api/uploadImage/")) {
                    String request = url.substring("qtapp://api/uploadImage/".length());
                    try {
                        byte[] requestByte = Base64Custom.decode(request.getBytes());
                        String requestJson = new String(requestByte);
                        JSONObject jsonobject = new JSONObject(requestJson);
                        try {
                            uploadUrl = jsonobject.getString("url");
                            picMaxCount = Integer.parseInt(jsonobject.getString("maxCount"));
                        } catch (NumberFormatException e) {
                        }
                        if (picMaxCount == 0) {
                            Toast.makeText(FoundBrowserActivity.this, "已经达到图片最大张数", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        requestStorage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    f = true;
                } else if (url != null && url.contains("qtapp://api/camera/")) {
                    String request = url.substring("qtapp://api/camera/".length());
                    try {
                        byte[] requestByte = Base64Custom.decode(request.getBytes());
                        String requestJson = new String(requestByte);
                        JSONObject jsonobject = new JSONObject(requestJson);
                        try {
                            uploadUrl = jsonobject.getString("url");
                            picMaxCount = Integer.parseInt(jsonobject.getString("maxCount"));
                        } catch (NumberFormatException e) {
                        }
                        if (picMaxCount == 0) {
                            Toast.makeText(FoundBrowserActivity.this, "已经达到图片最大张数", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        requestCamera();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    f = true;
                } else if (url != null && url.contains("qtapp://api/alert/")) {
                    String request = url.substring("qtapp://api/alert/".length());
                    try {
                        byte[] requestByte = Base64Custom.decode(request.getBytes());
                        String requestJson = new String(requestByte);
                        JSONObject jsonobject = new JSONObject(requestJson);
                        // Both "title" and "msg" are required; if either is missing, the exception
                        // is caught and no dialog appears.
                        String mTitle = jsonobject.getString("title");
                        String mMessage = jsonobject.getString("msg");
                        showDialog(mTitle, mMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    f = true;
                } else if (url != null && url.contains("qtapp://api/appVersion/")) {
                    try {
                        // The version goes into the call without quotes, so the page receives it
                        // as a JavaScript literal rather than a string.
                        webView.loadUrl("javascript:getAppVersion("
                                + ShareData.getInstance().getConfigRead().getProtocolVersion() + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    f = true;
                }
                return f;
            }

            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Recording the final address here gives the refresh button the page the user is
                // actually on, including any redirects.
                murl = url;
                progressBar.setVisibility(View.GONE);
            }

            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Errors for a null address or for the location and Wi-Fi bridge addresses are
                // ignored, so those calls never replace the page with the empty-state image.
                if (failingUrl == null ||
                        failingUrl.contains("qtapp://api/getCurrentLocation") ||
                                failingUrl.contains("qtapp://api/getWifiSSID")) {
                    return;
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Clears the content, hides the WebView and shows the empty-state image in place
                // of the browser's error page.
                view.loadData("", "text/html", "utf-8");
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                imgLoadEmpty.setVisibility(View.VISIBLE);
            }
        });


        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                String string = url;
                String uri = string;
                String type = mimetype;
                // Only downloads whose URL ends in ".apk" or ".APK" are passed to the system
                // viewer with the reported MIME type; any other download does nothing.
                if (uri.endsWith(".apk") || uri.endsWith(".APK")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse(url);
                    intent.setDataAndType(data, type);
                    startActivity(intent);
                }
            }
        });
    }

    private void requestURL() {
        // The result comes back through onGetResult on this activity, where response code "100820"
        // identifies it.
        FoundRequestApi.getInstance().HtmlOnceEndter(this, cpId, appId, from, this);
    }


    @Override
    public void onBackPressed() {
        // The back key walks back through the WebView's history first and leaves the activity only
        // when there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.freeMemory();
        // The WebView is destroyed after super.onDestroy and then set to null; handler's null
        // checks rely on this.
        webView.destroy();
        webView = null;
    }


    /**
     * Message 1 loads the page address from the server. Message 11 either finishes an upload batch
     * or starts uploading the next photo.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String murl = (String) msg.obj;
                FoundBrowserActivity.this.murl=murl;
                // The host comparison in shouldOverrideUrlLoading is measured against this
                // address.
                appPageUrl = murl;
                if (murl != null && webView != null) {

                    webView.loadUrl(murl);
                }
            }else if(msg.what==11){
                // count equals the list size only after onGetResult has stored a result for every
                // selected photo.
                if(mSelectPath.size()==count){
                    StringBuilder sbOriginal = new StringBuilder();
                    StringBuilder sbThumb= new StringBuilder();
                    for (Photos image : images) {
                        sbOriginal.append("\"" + image.getOriginal() + "\",");
                        sbThumb.append("\"" + image.getThumb() + "\",");
                    }
                    // substring removes the trailing comma, so two photos give ["t1","t2"] and
                    // ["o1","o2"].
                    String original = "[" + sbOriginal.toString().substring(0, sbOriginal.toString().length() - 1) + "]";
                    String thumb = "[" + sbThumb.toString().substring(0, sbThumb.toString().length() - 1) + "]";
                    for (File file : detelefile) {
                        file.delete();
                    }
                    if(webView!=null){
                        // The page's uploadImage receives the thumbnail array first and the
                        // original array second.
                        webView.loadUrl("javascript:uploadImage("+thumb+","+original+")");
                    }
                    DialogUtil.closeProgressDialog();
                }else{
                    // count starts at 0, so the message uses count + 1; with one photo done, it
                    // reads 第2张.
                    DialogUtil.showProgressDialog(FoundBrowserActivity.this, "上传第"+(count+1)+"张照片中，请稍候...");
                    DialogUtil.setDialogCancelable(true);
                    if (count >= mSelectPath.size()){
                        DialogUtil.closeProgressDialog();
                        return;
                    }
                    uploadFile(mSelectPath.get(count));
                }
            }
        }

        ;
    };

    @Override
    public void onGetResult(String requestCode, String responseCode,
                            JSONObject message, int msgWhat) {
        // msgWhat 0 means the request itself succeeded. Any other value ends the batch, deletes
        // the temporary files and shows a generic failure toast.
        if (msgWhat == 0) {
            JSONObject resultJson;
            try {
                resultJson = message;
                int state = resultJson.getInt("state");
                if (1 == state) {
                    // "100820" is the page-address response. Any other response code with state 1
                    // is treated as the result of an image upload.
                    if ("100820".equals(responseCode)) {
                        String weburl = resultJson.getString("url");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = weburl;
                        // Calling handleMessage directly runs the page load right away on the
                        // callback's thread instead of queueing it.
                        handler.handleMessage(msg);
                    } else {
                        // cmd 0 marks an upload as accepted. Any other cmd closes the progress
                        // dialog and ends the batch without telling the page.
                        if (resultJson.getInt("cmd") == 0) {
                            String thumb = resultJson.getString("thumb");
                            String original = resultJson.getString("original");
                            Photos image = new Photos();
                            image.setOriginal(original);
                            image.setThumb(thumb);
                            images.add(image);
                            // count goes up before message 11 is sent, so the handler either
                            // uploads the next index or sees that the batch is complete.
                            count++;
                            Message msg = new Message();
                            msg.what = 11;
                            handler.sendMessage(msg);
                        }else{
                            DialogUtil.closeProgressDialog();
                            UIUtil.showToast(this,"图片上传失败");
                        }
                    }
                } else {
                    // A state other than 1 stops the batch and shows the server's own "msg" text.
                    clearUploadState();
                    ToastUtil.showToast(mContext, resultJson.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToast(mContext,
                        R.string.toast_parsing_data_exception);
            }
        } else {
            clearUploadState();
            ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
        }

    }

    /**
     * Shared by both failure paths in onGetResult, so the progress dialog never stays open and no
     * compressed temporary files are left behind.
     */
    private void clearUploadState() {
        DialogUtil.closeProgressDialog();
        for (File file : detelefile) {
            file.delete();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_refresh_view) {
            webView.loadUrl(murl);
        } else if (id == R.id.btn_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.btn_back_close) {
            finish();
        }

    }

    // 为弹出窗口实现监听类
    private OnClickListener itemsOnClick = new FoundBrowserMenuListener(this);
    /**
     * Hides the soft keyboard if it is active before the selection popup appears over the WebView.
     */
    public void showPopupWindows() {
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            webView.requestFocus();
        }
        menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
        // 显示窗口
        menuWindow.showAtLocation(webView, Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    private String imageFilePath;
    /**
     * Resets the batch state, then asks the camera to write the full-size photo to a file in the
     * image cache named from the current time; onActivityResult reads imageFilePath back under
     * RESULT_REQUEST_CODE.
     */
    final void requestCamera(){
        mSelectPath.clear();
        count=0;
        images.clear();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageFilePath = FileManager.getImageCachePath(mContext) + File.separator + DateUtil.getYYmmddhhmmss(new Date()) + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imageFilePath)));
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }
    /**
     * Resets the batch state and starts the image picker with picMaxCount and the cleared
     * mSelectPath; the chosen paths come back to onActivityResult under REQUEST_IMAGE.
     */
    final void requestStorage(){
        mSelectPath.clear();
        count=0;
        images.clear();
        b_2.a(this)
                .a(true)
                .a(picMaxCount)
                .b()
                .c().a(mSelectPath).a(this, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker returns here, so no upload starts.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == RESULT_REQUEST_CODE) {
            // The camera gives a single photo, so count is 0 and this uploads the file that
            // requestCamera named.
            mSelectPath.add(imageFilePath);
            DialogUtil.showProgressDialog(this, "上传中，请稍候...");
            DialogUtil.setDialogCancelable(true);
            uploadFile(mSelectPath.get(count));
        }else if (requestCode == REQUEST_IMAGE) {
            // The picker returns its chosen paths under "select_result", and they are added to
            // mSelectPath before the first upload.
            mSelectPath.addAll(data.getStringArrayListExtra("select_result"));
            DialogUtil.showProgressDialog(this, "上传第"+(count+1)+"张照片中，请稍候...");
            DialogUtil.setDialogCancelable(true);
            uploadFile(mSelectPath.get(count));
        }
    }



    /**
     * 上传图片到服务器
     *
     * @param imageFilePath 图片在本机的路径
     */
    public void uploadFile(final String imageFilePath){
        // Each photo is first loaded and compressed into a new file, which is added to detelefile
        // so it can be deleted later. The bitmap is recycled once saved. role comes from the base
        // activity and supplies the area, user id and user type for the default endpoint.
        Bitmap bitmap = BitmapUtils.getimage(imageFilePath);
        File file = BitmapUtils.saveMyBitmap(bitmap);
        detelefile.add(file);
        bitmap.recycle();
        if(!TextUtils.isEmpty(uploadUrl)){
            ImageSendRequestApi.getInstance().imageSendMobileForOther(this, uploadUrl, file, this);
        }else {
            ImageSendRequestApi.getInstance().imageSendMobileForGd(this, URLHelper.SENDIMAGE_URL, "image/growHelper", role.getAreaAbb(), role.getUserId() + "", role.getUserType() + "", file, this);
        }
    }

    private void shared(){
        // Runs the same share parsing as the share bridge, but on a fixed built-in address. Its
        // scene character is "0", so SharePopup opens but shareSuccessed is not called.
        String request = "qtapp://api/share/0/eyJwYWNrYWdlTmFtZSI6InlvdXI6Ly9wYWNrYWdlbmFtZSJ9".substring("qtapp://api/share/".length());
        String hexDate = request.substring(2);
        String scene = request.substring(0, 1);
        String text = null;
        byte[] requestByte = Base64Custom.decode(hexDate.getBytes());
        String requestJson = new String(requestByte);
        JSONObject jsonobject = null;
        String title="";
        String link="";
        String image="";
        try {
            jsonobject = new JSONObject(requestJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            text = jsonobject.getString("text");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            title=jsonobject.getString("title");
        }catch (Exception e){

        }

        try {
            link = jsonobject.getString("link").contains("http")?jsonobject.getString("link"):"http://"+jsonobject.getString("link");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try{
            if(jsonobject.has("image")&&!TextUtils.isEmpty(jsonobject.getString("image"))) {
                try {
                    image = jsonobject.getString("image");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        if(scene.equals("2")||scene.equals("0")||scene.equals("1")||scene.equals("3")||scene.equals("4")||scene.equals("5")||scene.equals("6")){
            Intent intent=new Intent(FoundBrowserActivity.this, SharePopup.class);
            Bundle bundle = new Bundle();
            bundle.putInt(SharePopup.FROMTYPE, SharePopup.FROMTYPE_WEB);
            bundle.putString("content", text);
            bundle.putString("title", title);
            bundle.putString("imageUrl", image);
            bundle.putString("url", link);
            bundle.putString("scene",scene);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if(scene.equals("2")||scene.equals("3")){
            webView.loadUrl("javascript:shareSuccessed(1)");
        }
    }

    //对话框
    private void showDialog(String mTitle, String mMessage) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before setContentView is called on its window, so the custom layout
        // replaces the default one that show() creates.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.public_show_dialog);
        TextView title = (TextView) window.findViewById(R.id.public_show_title);
        TextView message = (TextView) window.findViewById(R.id.public_show_content);
        TextView confim = (TextView) window.findViewById(R.id.public_show_submit);

        title.setText(mTitle);
        message.setText(mMessage);
        // Lets a long message scroll inside its text view instead of being cut off.
        message.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The confirm button is handled by FoundBrowserDialogListener, which receives this dialog.
        confim.setOnClickListener(new FoundBrowserDialogListener(this, dialog));
    }
}
