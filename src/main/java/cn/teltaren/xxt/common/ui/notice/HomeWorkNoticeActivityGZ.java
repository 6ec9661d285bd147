/*
 * Shows the homework reminder list held in the local message database and opens the details of a
 * tapped reminder. onCreate obtains the database helper, binds the views, then loads the list;
 * initData reloads it into the beans list and a new adapter. Tapping a row marks it read,
 * broadcasts MESSAGETIP, pulls a numeric homework id out of its msgId and fetches that homework
 * from the server. The result opens the check screen or the details screen depending on the user
 * type. The clear button deletes the stored reminders and reloads the list.
 */
package cn.teltaren.xxt.common.ui.notice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.homework.HomeworkDetailResponse;
import cn.teltaren.xxt.common.adapter.HomeworkNoticeAdapterGZ;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.config.ModuleBroadcastAction;
import cn.teltaren.xxt.db.MsgDBHelper;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.parent.ui.details.HomeWorkDetailsActivity;
import cn.teltaren.xxt.teacher.ui.check.HomeWorkCheckActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import hw.cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 作业提醒
 *
 */
public class HomeWorkNoticeActivityGZ  extends XXTBaseActivity implements OnClickListener {
	private ImageView back;
	private TextView clear;
	private TextView title;
	private LinearLayout empty;
	private LinearLayout empty_gz;
	MsgDBHelper msgDBHelper;
	/** 作业提醒 */
	private ListView	pulllistview;
	/** 作业提醒 */
	HomeworkNoticeAdapterGZ noticeAdapter;
	 /**
	  * Backs the adapter; the item click handler indexes it by row position, so it must be the
	  * same list the current adapter was built from.
	  */
	 List<SendGroupsMsgBean> beans=new ArrayList<SendGroupsMsgBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView, so these two
		// lines cannot be swapped.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.home_work_notice_activity);
		// init must run first because initData and both click handlers use msgDBHelper.
		init();
		initView();
		initData();
	}
	private void init(){
		try {
			// Any exception here is only printed, so the screen still opens.
			msgDBHelper=MsgDBHelper.getInstance();
			msgDBHelper.updateUnReadzuoye("0", "0");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initView(){
		back=(ImageView) this.findViewById(R.id.home_work_notice_back);
		clear=(TextView) this.findViewById(R.id.home_work_notice_clear);
		empty=(LinearLayout) this.findViewById(R.id.home_work_notice_empty);
		empty_gz=(LinearLayout) this.findViewById(R.id.home_work_notice_empty_gz);
		// Only empty_gz is toggled by initData; this other empty layout stays hidden.
		empty.setVisibility(View.GONE);
		pulllistview=(ListView) this.findViewById(R.id.home_work_notice_listview);
		pulllistview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// The row is marked read in the database and in memory, and the badge broadcast
				// goes out, before the msgId is checked, so even a row with no msgId counts as
				// read.
				msgDBHelper.updateUnReadzuoye(beans.get(position).getMsgId(), "1");
				beans.get(position).setIsReaded(1);
				noticeAdapter.notifyDataSetChanged();
				android.content.Intent intent=new android.content.Intent();
				intent.setAction(ModuleBroadcastAction.MESSAGETIP);
				UIUtil.getLocalBroadcastManager(mContext.getApplicationContext()).sendBroadcast(intent);
				if(TextUtils.isEmpty(beans.get(position).getMsgId())){
					return;
				}
				String msgId=beans.get(position).getMsgId();
				String id="";
				// The id is the text between the first "Z" and the first "_"; for example "Z123_x"
				// yields 123. A msgId lacking either character opens nothing.
				if(msgId.indexOf("Z")!=-1&&msgId.indexOf("_")!=-1){
					long homeworkId;
					try {
						id=msgId.substring(msgId.indexOf("Z")+1, msgId.indexOf("_"));
						homeworkId=Long.parseLong(id);
					} catch (RuntimeException e) {
						e.printStackTrace();
						return;
					}
					//根据作业id获取作业详情
					getHomeworkDetail(homeworkId);
					return;
				}
			}
		});
		back.setOnClickListener(this);
		clear.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.home_work_notice_back){
			finish();
			 overridePendingTransition(R.anim.push_right_in,
		                R.anim.push_right_out);
		}else if(v.getId()==R.id.home_work_notice_clear){
			//清空作业提醒
		try {
			// After the delete, the broadcast lets other screens refresh their unread count, and
			// initData below shows the empty view.
			msgDBHelper.deleteoneList("5");
			android.content.Intent intent=new android.content.Intent();
			intent.setAction(ModuleBroadcastAction.MESSAGETIP);
			UIUtil.getLocalBroadcastManager(mContext.getApplicationContext()).sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
			initData();
		}
		
	}
	private void initData() {
		// A fresh list and adapter replace the old ones on each call; a null or empty result hides
		// the list and shows empty_gz.
		beans = msgDBHelper.queryzuoyelist();
		if (beans!=null&&beans.size()>0) {
			empty_gz.setVisibility(View.GONE);
			pulllistview.setVisibility(View.VISIBLE);
			noticeAdapter=new HomeworkNoticeAdapterGZ(this, R.layout.homework_notice_item_gz, beans);
			pulllistview.setAdapter(noticeAdapter);
			noticeAdapter.notifyDataSetChanged();
		} else {
			empty_gz.setVisibility(View.VISIBLE);
			pulllistview.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 获取作业详情
	 */
	final void getHomeworkDetail(long homeworkId) {
		// Ids of zero or less return before any progress dialog is shown.
		if (homeworkId <= 0) {
			return;
		}
		DialogUtil.showProgressDialog(this, "获取作业详情中...");
		HomeWorkRequestApi.getInstance().getHomeDetail(this, homeworkId, new IApiCallBack() {
			@Override
			public void onGetResult(String requestTag, String requestResult,
					JSONObject json, int errorCode) {
				// The dialog is closed first so it disappears on every outcome, including parse
				// errors.
				DialogUtil.closeProgressDialog();
				if (errorCode == 0 && null != json) {
					try {
						if (json.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
							HomeworkDetailResponse resp = JsonUtil.parseObject(json.toString(),
									HomeworkDetailResponse.class);
							if (null != resp && null != resp.getHomeworkBean()) {
								Bundle extras = new Bundle();
								extras.putSerializable("bean", resp.getHomeworkBean());
								// User type 1 opens the check screen and types 2 and 3 open the
								// details screen; any other type opens nothing.
								if(role.getUserType()==1){
									IntentUtil.startActivity(cn.teltaren.xxt.common.ui.notice.HomeWorkNoticeActivityGZ.this, HomeWorkCheckActivity.class,extras);
								}else if(role.getUserType()==2||role.getUserType()==3){
									IntentUtil.startActivity(cn.teltaren.xxt.common.ui.notice.HomeWorkNoticeActivityGZ.this, HomeWorkDetailsActivity.class,extras);
								}
							}
						} else {
							// A reply that does not report success shows the server's own msg
							// text.
							ToastUtil.showToast(mContext, json.getString("msg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(mContext, "网络连接出错，请稍候重试...");
				}
			}
		});
	}
}
