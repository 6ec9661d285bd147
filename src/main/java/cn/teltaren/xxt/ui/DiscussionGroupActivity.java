/*
 * Shows the user's chat groups from the local database and opens the chat screen for a tapped
 * group or the create screen from the add button. Each onResume posts message 1 to mHandler, which
 * rebuilds groupClassList from ContactsDBHelper and pushes it into the adapter. onItemClick
 * indexes that same list, so the two must stay in step. Contact-sync callbacks request a full
 * contact reload and unpack a gzip download on a TaskManager task. They then post message 3 or 1,
 * so the broadcast, the cached group list and the list view update on the activity's thread.
 * onStop clears the group selection kept in ShareData.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.adapter.DiscussionGroupAdapter;
import cn.teltaren.xxt.adapter.SearchEditText;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.http.contacts.ContactsRequestApi;
import cn.teltaren.xxt.http.imp.IContactsApiCallBack;
import cn.teltaren.xxt.view.HighlightImageView;

import com.task.Task;
import com.task.TaskManager;

import contacts.cn.qtone.xxt.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * 群聊
 */
public class DiscussionGroupActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack,IApiCallBack2, IContactsApiCallBack{
	private SearchEditText searchEditText;
	private ImageView dis_back;
	private HighlightImageView add_disgroup;
	ListView groupClass;
	private ListView search_listview;
	private LinearLayout groupLayout;
	private LinearLayout search_layout;
	/**
	 * Read from role in initView and stamped on downloaded contacts before they are stored.
	 */
	int userid;
	private DiscussionGroupAdapter groupClassAdapter;
	private DiscussionGroupAdapter searchAdapter;
	/**
	 * Rebuilt on every message 1; the adapter and the item-click handler both depend on it.
	 */
	List<ContactsGroups> groupClassList = null;
	List<ContactsGroups> groupOtherList = null;
	ContactsBean bean ;
	Context mContext;
	String pkName = "";
	private final static String TAG = "DiscussionGroupActivity";
	private SharedPreferences sp = null;
	private final static int BUFFER = 1024;
	/**
	 * Bound to the thread that creates the activity. Message 3 broadcasts, reloads the cached
	 * group list and then chains to message 1, so the list is redrawn only after the cache is
	 * updated.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 2){
				DialogUtil.showProgressDialog(mContext, "正在创建群聊...");
			} else if(msg.what == 3){
				//更新通讯录群组入口名字以及人数
				Intent intent = new Intent();
				intent.setAction("cn.teltaren.xxt.guangdong.updatemembercount");//更新通讯录的action
				UIUtil.getLocalBroadcastManager(mContext).sendBroadcast(intent);
				//更新群信息
				try {
					BaseApplication.setMcontactsgrouplist(ContactsDBHelper.getInstance(mContext).queryChatGroups());
				} catch (SQLException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(1);//去更新群组列表
				
			} else if (msg.what == 1){
				//刷新群组列表
				try {
					// A fresh list on each pass, so repeated onResume calls don't pile up
					// duplicate rows.
					groupClassList = new ArrayList<ContactsGroups>();
					DialogUtil.closeProgressDialog();
					// Type 20 groups are listed only in package "teltaren.xxt.gz", ahead of the type
					// 21 groups.
					if(pkName.equals("teltaren.xxt.gz")){
						List<ContactsGroups> groupClassList22=ContactsDBHelper.getInstance(DiscussionGroupActivity.this).queryGroups(20);
						if(groupClassList22!=null&&groupClassList22.size()>0){
							// Only the first group of this block gets flag 1; the first entry of
							// the type 21 block below gets 2.
							groupClassList22.get(0).setIsClassGroup(1);
							for(ContactsGroups temp:groupClassList22){
								groupClassList.add(temp);
							}
							// The query lists are cleared after copying, which leaves
							// groupClassList as the only holder of the rows.
							groupClassList22.clear();
						}
					}
					groupOtherList=ContactsDBHelper.getInstance(DiscussionGroupActivity.this).queryGroups(21);
					if(groupOtherList!=null&&groupOtherList.size()>0){
						groupOtherList.get(0).setIsClassGroup(2);
						for(ContactsGroups temp:groupOtherList){
							groupClassList.add(temp);
						}
						groupOtherList.clear();
					}
					// When there are rows, the existing adapter gets the new list. When there are
					// none, a new adapter built from the context alone replaces it on the list
					// view.
					if(groupClassList!=null&&groupClassList.size()>0){
						groupClassAdapter.setContactGroupList(groupClassList);
						groupClassAdapter.notifyDataSetChanged();
					}else{
						groupClassAdapter = new DiscussionGroupAdapter(mContext);
						groupClass.setAdapter(groupClassAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discussion_group_activity);
		sp = getSharedPreferences("login.xml", Context.MODE_PRIVATE);
		// mContext has to be set before initView, which builds the adapter with it and posts
		// dialogs through it.
		mContext = this;
		// The package name decides in message 1 whether type 20 groups are listed.
		pkName = getPackageName();
		initView();
		initSearchPart();
		
		
	}
	private void initView() {
		TextView empty_data_tv=(TextView) findViewById(R.id.empty_data_tv);
		dis_back = (ImageView) findViewById(R.id.dis_back);
		dis_back.setOnClickListener(this);
		
		add_disgroup = (HighlightImageView) findViewById(R.id.add_disgroup);
		groupLayout = (LinearLayout) findViewById(R.id.group_listview_class);
		groupLayout.setVisibility(View.VISIBLE);
		groupClass = (ListView) findViewById(R.id.groupList);
		
		empty_data_tv.setVisibility(View.GONE);

		add_disgroup.setOnClickListener(this);
		
		userid = role.getUserId();
		
		groupClassAdapter = new DiscussionGroupAdapter(mContext);
		groupClass.setAdapter(groupClassAdapter);
		
		
		groupClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes groupClassList, the same list handed to the adapter. The guard
				// stops a tap from reading an empty list after the adapter has been replaced.
				if(groupClassList!=null&&groupClassList.size()>0){
					ContactsGroups groups = groupClassList.get(position);
					Bundle bundle = new Bundle();
					bundle.putSerializable("groups", groups);
					IntentProjectUtil.startActivityByActionName(DiscussionGroupActivity.this, IntentStaticString.ChatActivityStr, bundle);
				}
			}
		});

	}
	
	private void initSearchPart(){
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads the list each time the screen returns, for example after a group is created on
		// CreateDiscussionGroupActivity.
		mHandler.sendEmptyMessage(1);
	}
	
	/*
	 * 请求通讯录信息
	 */
	private void refreshContacts() {
		//数据缓存中，请求获取本地联系人最新数据；并加载
		HashMap<String, Object> map_temp = new HashMap<String, Object>();
		// Command 10021 with type 1 asks for the full contact list; this activity receives the
		// reply through its callbacks.
		map_temp.put("cmd","10021");
		map_temp.put("type","1");//type=1 ->重新加载通讯录所有数据; type=2 ->重新加载通讯录变化数据
		
		ContactsRequestApi.getInstance().contactsMobile2(map_temp, userid, mContext, this);
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dis_back) {
			finish();
		} else if (id == R.id.add_disgroup) {
			// Started without a result; the new group appears through the onResume reload instead.
			startActivity(new Intent(DiscussionGroupActivity.this, CreateDiscussionGroupActivity.class));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	

	@Override
	public void onGetResult(String type, String message, JSONObject data,
			int totalPage) {
		// Any JSON reply, whatever its type, message or page count, starts a full contact reload.
		refreshContacts();
	}
	@Override
	public void onGetResult(String type, ContactsBean bean, int totalPage) {
		// A totalPage of 1 is ignored; otherwise message 3 updates the broadcast, the cache and
		// then the list.
		if (totalPage == 1) {
			return;
		} else {
			//到最新联系人
			mHandler.sendEmptyMessage(3);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the shared member selection whenever the screen leaves view.
		ShareData.getInstance().cleanGroup();//清零群组添加的联系人

	}

	@Override
	public void onGetResultZip(String type, String message, byte[] data,
			int totalPage) {
		// Nothing is loaded when totalPage is 1 or the payload is missing.
		if(totalPage==1 || data==null){
			return;
		}
		
		AsynLoadContacts(data,totalPage);
	}

	// 下载全部数据后，异步加载联系人数据
	private void AsynLoadContacts(final byte[] data, final int totalPage) {
		Task<Object> task = new Task<Object>("asynLoadContactsTask"){
			@Override
			public void doTask(Object args) {
				try {
					// Decompresses the whole payload into memory 1024 bytes at a time. Closing in
					// finally releases the stream even if a read fails.
					GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buf = new byte[BUFFER];
					int len;
					try {
						while((len=gzip.read(buf,0,buf.length))!=-1){
							baos.write(buf,0,len);
						}
					} finally {
						gzip.close();
					}
					byte[] buff = baos.toByteArray();
					baos.close();

					// Decoded with the platform default charset.
					String infojson = new String(buff);

					bean = analyticalContactsJson(infojson);
					if(bean == null){
						bean = new ContactsBean();
						Contacts_Utils.changeContactDataProcessState(mContext,3);//解析失败，更新表
						return;
					} else {
						bean.setUserId(userid);
						// The return value of insetContactsBean decides the refresh: any value
						// other than 1 posts message 1 to rebuild the list, while 1 leaves the
						// list as it is.
						if (ContactsDBHelper.getInstance(mContext).insetContactsBean(bean) != 1) {
							mHandler.sendEmptyMessage(1);
						}
					}
					// State 1 after the load finishes; 3 if the JSON could not be parsed or
					// after any exception.
					Contacts_Utils.changeContactDataProcessState(mContext,1);//下载完成更新表
				} catch (SQLException e){
					Contacts_Utils.changeContactDataProcessState(mContext,3);//异常失败，更新表
					e.printStackTrace();
				} catch (Exception e) {
					Contacts_Utils.changeContactDataProcessState(mContext,3);//异常失败，更新表 
					e.printStackTrace();
				}
			}
		};
		TaskManager.getInstance().addTask(task);
	}

	//解析json数据
	static ContactsBean analyticalContactsJson(String json){
		ContactsBean bean2 = null;
		try {
			bean2 = JsonUtil.parseObject(json, ContactsBean.class);
			// Logged only after a successful parse. Failures return null without logging, and the
			// caller then sets state 3.
			LogUtil.showLog(TAG, "通讯录数据=="+json);
		} catch (Exception e) {
		}
		return bean2;
	}
}
