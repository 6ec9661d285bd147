/*
 * Shows a two-row entrance list (study and news) and opens the matching screen when a row is
 * tapped. onCreate registers a local broadcast receiver for the "com.gd.new_msg2" action before it
 * builds the list, and onDestroy unregisters it. Tapping the news row resets a per-user focus
 * counter in the default preferences and broadcasts that same action, so any registered list
 * redraws. It then opens a browser screen whose URL comes from the "aixuewangurl.xml" preferences.
 * initPara records whether this is the first showing for the current app version and user.
 */
package cn.teltaren.xxt.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.adapter.StudyEntranceListAdapter;
import cn.teltaren.xxt.http.statistics.StatisticsRequestApi;
import cn.teltaren.xxt.ui.study.StudyEntranceItemPara;
import cn.teltaren.xxt.view.NoScrollListView;

import found.cn.qtone.xxt.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: FoundEntranceActivity
 * @Description: 资源界面
 */
public class FoundEntranceActivity extends XXTBaseActivity implements AdapterView.OnItemClickListener, IApiCallBack{

	public static final int FOUND_ENTRANCE_CIRCLE = 0;
	
	public static final int FOUND_ENTRANCE_STUDY = 1;
	
	public static final int FOUND_ENTRANCE_FOCUS = 2;

	private List<StudyEntranceItemPara> paraList = new ArrayList<StudyEntranceItemPara>();
	
	private NoScrollListView found_entrance_list_view;
	
	private StudyEntranceListAdapter listAdapter;
	
	private SharedPreferences aixuewangurl;
	
	private MyCenterReceiver centerReceiver;
	
	private IntentFilter intentFilter;
	
	private SharedPreferences preference;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.found_entrance_layout);
		
		// The action must match the one sent in onItemClick and the one checked in
		// MyCenterReceiver, or the redraw never happens.
		intentFilter = new IntentFilter("com.gd.new_msg2");
		centerReceiver = new MyCenterReceiver();
		UIUtil.getLocalBroadcastManager(this).registerReceiver(centerReceiver, intentFilter);
		
		// initPara assigns preference, which onResume and onItemClick read, so it has to run
		// inside onCreate before either can be called.
		initPara();
		
		initView();
		// This file is read only when the news row is clicked, so loading it after the list is
		// built is enough.
		aixuewangurl = this.getSharedPreferences("aixuewangurl.xml", Context.MODE_PRIVATE);
	}
	
	boolean isFirstShow = false;

	boolean isShowfound = false;

	boolean isShowLearn = false;

	/**
	 * 初始化相应参数
	 */
	private void initPara() {
		preference = PreferenceManager.getDefaultSharedPreferences(this);
		// The key joins version name, user id and user type; for example version "2.1", user "42"
		// and type 1 give "FoundEntrance2.1421", so each user and version gets its own flag.
		String firstShow = "FoundEntrance" + ((BaseApplication)this.getApplicationContext()).getVersionName() + role.getUserId()
				+ role.getUserType();
		// The default is true, so only the first read of a key returns true; writing false
		// straight after makes every later launch read false.
		isFirstShow = preference.getBoolean(firstShow, true);
		SharedPreferences.Editor editor = preference.edit();
		
		editor.putBoolean(firstShow, false);
		editor.commit();
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		// Row order must match the cases in onItemClick: index 0 opens study, index 1 opens news.
		paraList.add(new StudyEntranceItemPara(R.drawable.found_study_logo, "学习", 0));
		paraList.add(new StudyEntranceItemPara(R.drawable.found_news_logo, "资讯", 0));
		
		listAdapter = new StudyEntranceListAdapter(this, paraList);
		found_entrance_list_view = (NoScrollListView) findViewById(R.id.found_entrance_list_view);
		found_entrance_list_view.setAdapter(listAdapter);
		found_entrance_list_view.setOnItemClickListener(this);
	}
	
	/**
	 * @ClassName: MyCenterReceiver
	 * @Description: 声明一个广播接收器（动态注册，不在AndroidManifest.xml里注册）
	 * 接收广播 com.gd.new_msg2 后刷新列表
	 */
	public class MyCenterReceiver extends  BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.gd.new_msg2".equals(intent.getAction())){
				int newMsg=intent.getIntExtra("newMsg", 0);
				// paraList is not changed here; the adapter only redraws its current rows.
				listAdapter.notifyDataSetChanged();
			}
		}
	} 
	
	@Override
	protected void onResume(){
		super.onResume();
		// The key is built the same way as the one onItemClick resets to 0.
		int focusMsg=preference.getInt("com.gd.new.focus"+BaseApplication.getRole().getUserId()+"_"+BaseApplication.getRole().getUserType(), 0);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//取消注册广播
		if(centerReceiver!=null){
			// Unregistering is needed because the receiver was registered with the local broadcast
			// manager in onCreate and holds a reference to this activity's adapter.
			UIUtil.getLocalBroadcastManager(this).unregisterReceiver(centerReceiver);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0: //学习中心
			IntentProjectUtil.startActivityByActionName(this, IntentStaticString.GuangdongFoundActivityStr);
			break;
		case 1: //资讯
			SharedPreferences.Editor editor = preference.edit();
			// Writes 0 under the same per-user key that onResume reads.
			editor.putInt("com.gd.new.focus"+BaseApplication.getRole().getUserId()+"_"+BaseApplication.getRole().getUserType(), 0);
			editor.commit();
			Intent intent = new Intent();
			intent.putExtra("newMsg",0);
			intent.setAction("com.gd.new_msg2");
			// Sent on the application context's local manager, which this activity's own receiver
			// also hears.
			UIUtil.getLocalBroadcastManager(mContext.getApplicationContext()).sendBroadcast(intent);
			
			// The action string is "gd" prefixed to BrowserActivityStr, so it resolves to a
			// differently named component than the plain constant.
			Intent intent3 = new Intent("gd"+IntentStaticString.BrowserActivityStr);
			// The fixed address is used only when no "url" entry has been saved.
			intent3.putExtra("url", aixuewangurl.getString("url", "http://share.portal.example/info/index.html"));
			intent3.putExtra("type", 1);
			intent3.putExtra("title", "关注");
			intent3.putExtra("isguanzhu", true);
			intent3.putExtra("ishideback", false);
			startActivity(intent3);
			// The slide animation applies to the startActivity call just before it.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void sendMessage(String channel, String userId, int loginIdentity,
			String operateType, String operatorType) {
		// The second argument is true when no role is set and false otherwise; in both branches
		// the reply is ignored.
		if(role == null) {
			StatisticsRequestApi.getInstance().getStatisticsApi(mContext, true , 103, userId, "1", channel, loginIdentity, operateType, operatorType, "", new IApiCallBack() {
				
				@Override
				public void onGetResult(String requestString, String responseString,
						JSONObject json, int mFlag) {
				}
			});
		} else {
			StatisticsRequestApi.getInstance().getStatisticsApi(mContext, false, 103, userId, "1", channel, loginIdentity, operateType, operatorType, "", new IApiCallBack() {
				
				@Override
				public void onGetResult(String requestString, String responseString,
						JSONObject json, int mFlag) {
				}
			});
		}
	}

	/**
	 * This callback ignores every result.
	 */
	@Override
	public void onGetResult(String requestString, String responseString, JSONObject json, int mFlag) {
		
	}
}
