/*
 * Fetches the user's system messages from the server and shows them in a RecyclerView, or a
 * no-message text when none come back. onCreate sends the request, immediately resets
 * ShareData.newSystemMsgNumber to "0", and then sets up the views and a Handler. The cmd 10010
 * reply in onGetResult stores the items and posts message 1. The handler then picks which view is
 * visible and installs a new SystemMsgAdapter.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.adapter.SystemMsgAdapter;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.MsgList;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.http.msg.MsgRequestApi;

import java.util.ArrayList;
import java.util.List;

import msg.cn.qtone.xxt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息界面
 * 
 */
public class SystemMsgActivity extends XXTBaseActivity implements IApiCallBack{

	private Context mContext;
	RecyclerView mRecycleview;
	TextView nomsg;
	
	SystemMsgAdapter mSystemMsgAdapter;
	private Handler mHandler;
	/**
	 * Starts empty and is only replaced when the reply has at least one item, so an empty reply
	 * leads to the no-message text.
	 */
	List <ChatMessage> listChatMessage = new ArrayList<ChatMessage>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.system_msg);
		mContext = this;
		innitData();
		initview();
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 1){
					if(listChatMessage.size()>0){
						mRecycleview.setVisibility(View.VISIBLE);
						nomsg.setVisibility(View.GONE);
					}else{
						nomsg.setVisibility(View.VISIBLE);
						mRecycleview.setVisibility(View.GONE);
					}
					mSystemMsgAdapter = new SystemMsgAdapter(SystemMsgActivity.this,listChatMessage);
					mRecycleview.setAdapter(mSystemMsgAdapter);
				}
			}
		};
	}

	private void innitData() {
		try {
			// Arguments are the user id as a string, the area abbreviation, the user type and "2";
			// the reply arrives in onGetResult.
			MsgRequestApi.getInstance().getSystemMsg(mContext, role.getUserId() + "", role.getAreaAbb(), role.getUserType(), "2", this);
			updateData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateData() {
		// Clears the new-system-message count as soon as the request is sent, without waiting for
		// the reply.
		ShareData.newSystemMsgNumber = "0";
	}
	
	private void initview() {
		nomsg = (TextView) findViewById(R.id.nomsg);
		mRecycleview = (RecyclerView) findViewById(R.id.recycleview);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mRecycleview.setLayoutManager(mLayoutManager);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onGetResult(String url, String message, JSONObject b, int errorCode)
		throws JSONException {
		try {
			// A non-zero errorCode, a null body or cmd -1 all show the no-network toast; a state
			// other than 1 shows the server's msg text.
			if (0 == errorCode && null != b && -1 != b.getInt("cmd")) {
				if (1 == b.getInt("state")) {
					switch (b.getInt("cmd")) {
									
									// 系统消息列表
									case 10010:
										MsgList list = JsonUtil.parseObject(b.toString(),MsgList.class);
										if(null != list && null != list.getItems() && list.getItems().size()>0){
											listChatMessage = list.getItems();
										}
										// Message 1 is posted even when no items came back, so the
										// handler still chooses between the list and the
										// no-message text.
										mHandler.sendEmptyMessage(1);
										break;
									}
							}else{
								ToastUtil.showToast(this,b.getString("msg"));
							}
			} else {
				ToastUtil.showToast(this,R.string.toast_no_network);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToast(mContext,R.string.toast_msg_get_fail);
		}
	}
}
