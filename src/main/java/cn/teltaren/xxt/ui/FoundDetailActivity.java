/*
 * Shows the details of one CP item, whose id arrives as the "id" string extra (FoundActivity
 * supplies it). onCreate reads the id, binds the views with the scroll area hidden behind a
 * loading layout, and requests the details. For cmd 100830, onGetResult parses the bean and calls
 * the handler's handleMessage directly. The handler either fills in the name, version,
 * description, icon and screenshots or shows the empty-data image. The download button starts
 * APKDownloadService only once a bean has loaded, and the back key cancels outstanding requests
 * for this context.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.xxt.bean.FoundCpDetailsBean;
import cn.teltaren.xxt.http.found.FoundRequestApi;
import cn.teltaren.xxt.service.APKDownloadService;

import com.nostra13.universalimageloader.core.ImageLoader;

import found.cn.qtone.xxt.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundDetailActivity extends XXTBaseActivity implements
		View.OnClickListener, IApiCallBack {

	private Context mContext;

	private Bundle bundle;

	private LinearLayout.LayoutParams layoutParams;
	private ImageLoader mmimageLoader = ImageLoader.getInstance();
	private String cpId;
	private LinearLayout cp_pic_layout;
	private ImageView btn_back, cp_icon, data_load_empty;
	private TextView title, cp_name, cp_version, cp_content, cp_download;
	private ScrollView scrollview;

	View refresh_loading_layout;
	FoundCpDetailsBean response;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cpdetail_activity);
		mContext = this;
		initClass();
		initView();
		getCpDetail();
	}

	/** 初始化 参数 */
	private void initClass() {
		// The starting intent must carry extras; a missing bundle would throw here.
		bundle = getIntent().getExtras();
		cpId = bundle.getString("id");
	}

	/** 初始化 View */
	private void initView() {
		title = (TextView)findViewById(R.id.cpdetails_title);
		btn_back = (ImageView) findViewById(R.id.cpdetails_btn_back);
		data_load_empty = (ImageView) findViewById(R.id.cpdetails_data_load_empty);
		refresh_loading_layout=findViewById(R.id.cpdetails_refresh_loading_layout);
		scrollview = (ScrollView) findViewById(R.id.cpdetails_scrollview);
		scrollview.setVisibility(View.GONE);
		btn_back.setOnClickListener(this);

		cp_icon = (ImageView) findViewById(R.id.cpdetails_cp_icon);
		cp_name = (TextView) findViewById(R.id.cpdetails_cp_name);
		cp_version = (TextView) findViewById(R.id.cpdetails_cp_version);
		cp_content = (TextView) findViewById(R.id.cpdetails_cp_content);
		cp_download = (TextView) findViewById(R.id.cpdetails_cp_download);

		cp_pic_layout = (LinearLayout) findViewById(R.id.cpdetails_cp_pic_layout);
		cp_download.setOnClickListener(this);
	}

	/**
	 * Swaps the loading layout for the scroll area and appends one ImageView per screenshot. A
	 * null screenshot array leaves the picture area empty.
	 */
	protected void setView(FoundCpDetailsBean response){
		refresh_loading_layout.setVisibility(View.GONE);
		scrollview.setVisibility(View.VISIBLE);
		title.setText(response.getName());
		cp_name.setText(response.getName());
		cp_version.setText(response.getVersion());
		cp_content.setText(response.getDesc());
		mmimageLoader.displayImage(response.getThumb(), cp_icon);
		String[] uris = response.getScreenshots();
		if(uris!=null){
		for (int i = 0; i < uris.length; i++) {
			ImageView imageView = new ImageView(this);
			cp_pic_layout.addView(imageView);
			mmimageLoader.displayImage(uris[i], imageView);
			// Layout params are read after addView, so they are the LinearLayout params supplied
			// by cp_pic_layout.
			layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			layoutParams.bottomMargin = 20;
			layoutParams.topMargin = 20;
			layoutParams.leftMargin = 20;
			layoutParams.rightMargin = 20;
			// Both sides are scaled from the screen height to keep a fixed 384:640 ratio, using
			// integer arithmetic. For example, a height of 1920 px gives 1920*384/1000 = 737 wide
			// and 1920*640/1000 = 1228 tall.
			layoutParams.width = this.getResources().getDisplayMetrics().heightPixels*384/1000;
			layoutParams.height = this.getResources().getDisplayMetrics().heightPixels*640/1000;
			imageView.setLayoutParams(layoutParams);
		}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cpdetails_btn_back) {
			this.onBackPressed();
		} else if (id == R.id.cpdetails_cp_download && response != null) {
			Intent i = new Intent(FoundDetailActivity.this,APKDownloadService.class);
			i.putExtra("downloadUrl", response.getUrl());
			i.putExtra("apkName", response.getName());
			startService(i);
		}
	}

	private void getCpDetail(){
		FoundRequestApi.getInstance().CPDetails(this, cpId, this);
	}
	
	@Override
	public void onGetResult(String id, String className, JSONObject response,
			int status) {
		try {
			// Only status 0 with a cmd other than -1 is handled; other results leave the loading
			// layout showing.
			if (status != 1 && response.getInt("cmd") != -1 && status == 0) {
				switch (response.getInt("cmd")) {
				case 100830:
					// A parse failure leaves the bean null, which the handler turns into the
					// empty-data view.
					FoundCpDetailsBean  foundcpbean = null;
					try {
						foundcpbean = JsonUtil.parseObject(response.toString(), FoundCpDetailsBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what = 1;
					msg.obj = foundcpbean;
					// handleMessage is called directly, not posted, so the views update on
					// whatever thread delivers this callback.
					mHandler.handleMessage(msg);
					break;
				default:
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				response= (FoundCpDetailsBean) msg.obj;
				if(response!=null){
					setView(response);
				}else{
					refresh_loading_layout.setVisibility(View.GONE);
					data_load_empty.setVisibility(View.VISIBLE);
				}
				
				break;
			}

		}
	};
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		
		case KeyEvent.KEYCODE_BACK:
			// Outstanding requests for this context are cancelled before the default back handling
			// runs.
			FoundRequestApi.getInstance().CancelRequest(mContext);
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
}
