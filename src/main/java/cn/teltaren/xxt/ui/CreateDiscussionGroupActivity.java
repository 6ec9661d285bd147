/*
 * Lets the user name a new chat group, pick its members through ContactsActivity, and create the
 * group through ContactsRequestApi. Picked members come back through the ShareData singleton in
 * onActivityResult, which sets listContacts and contactSize. onClick sends the create request only
 * when both a trimmed name and at least one member exist. The JSON callback stores the new group
 * and its members through ContactsDBHelper, opens the chat screen and finishes. The zip and bean
 * callbacks load a gzip contact download on a TaskManager task and hand the result to mHandler,
 * which runs on the thread that created the activity.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.adapter.HorizontalListViewAdapter;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.http.contacts.ContactsRequestApi;
import cn.teltaren.xxt.http.imp.IContactsApiCallBack;

import com.task.Task;
import com.task.TaskManager;

import contacts.cn.qtone.xxt.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * 创建群聊
 */
public class CreateDiscussionGroupActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack,IApiCallBack2,IContactsApiCallBack{

	private TextView sure_txview;
	private EditText disc_name_ed;
	private Button add_contacts_btn;
	private TextView check_cantacts_count;
	private GridView contacts_gridView;
	private String groupName = "";//群组名字
	/**
	 * Stays 0 until onActivityResult receives a non-null member list, and this is what keeps the
	 * confirm tap from sending.
	 */
	private int contactSize;
	private List<ContactsInformation> listContacts;
	private ContactsGroups groups;
	/**
	 * Both this and mToDayString are set only by checkIsUpdateContacts. The 100224 branch of
	 * onGetResult writes mToDayString through this preference object, so that method has to run
	 * before such a result arrives.
	 */
	private SharedPreferences isupdatecontacts;
	private String mToDayString;
	int userid;
	ContactsBean bean ;
	/**
	 * Chunk size used when reading the gunzipped download.
	 */
	private final static int BUFFER = 1024;
	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the activity.
	 * The background load task posts message 2 here so that the dialog, the broadcast and the
	 * group reload all happen on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				DialogUtil.closeProgressDialog();
				finish();
			} else if (msg.what == 2) {//刷新通讯录
				DialogUtil.closeProgressDialog();
				// Sends a local broadcast so screens that show member counts can refresh, then
				// reloads the cached chat-group list in BaseApplication from the database.
				Intent intent = new Intent();
				intent.setAction("cn.teltaren.xxt.guangdong.updatemembercount");//更新通讯录的action
				UIUtil.getLocalBroadcastManager(mContext).sendBroadcast(intent);
				//更新群信息
				try {
					BaseApplication.setMcontactsgrouplist(ContactsDBHelper.getInstance(mContext).queryChatGroups());
					
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
		
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_discussion_group_layout);
		sure_txview = (TextView) findViewById(R.id.sure_txview);
		sure_txview.setOnClickListener(this);
		disc_name_ed = (EditText) findViewById(R.id.disc_name_ed);
		add_contacts_btn = (Button) findViewById(R.id.add_contacts_btn);
		add_contacts_btn.setOnClickListener(this);
		check_cantacts_count = (TextView) findViewById(R.id.check_cantacts_count);
		userid=role.getUserId();
		
		contacts_gridView = (GridView) findViewById(R.id.contacts_gridView);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 is the member picker started from onClick. The data Intent is not read
		// because the picker hands its selection over through ShareData.
		switch (requestCode) {
		case 100:// 选中要发送的人
			if (resultCode == RESULT_OK) {
				groups = ShareData.getInstance().getContactsGroups();
				if(groups!=null){
					listContacts = groups.getContactsGroupsList();
					if(listContacts!=null){
						contactSize=listContacts.size();
						// For example, a list of 3 shows 『3』人. The same list backs the grid
						// adapter and is later sent with the create request and its size stored as
						// count.
						check_cantacts_count.setText("你选中了『"+listContacts.size()+"』人");
						HorizontalListViewAdapter adapter=new HorizontalListViewAdapter(this, listContacts);
						contacts_gridView.setAdapter(adapter);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.add_contacts_btn) {
			//弹出窗口，设置群组名字，选择通讯录
			Contacts_Utils.ISGETCONTACTSDATA = "1";
			Bundle bundle = new Bundle();
			bundle.putString("isaddgroup", "1");
			bundle.putString("iscanceldata", "0");
			bundle.putInt("formIdentify", 1);//群聊进入
			Intent intent = new Intent(this,ContactsActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 100);
		} else if (id == R.id.sure_txview) {
			groupName = disc_name_ed.getText().toString().trim();
			// trim() makes a name of only spaces count as empty. When contactSize is 0, the
			// missing-members toast wins even if the name is also empty; the name toast appears
			// only once members exist.
			if(groupName!=null&&groupName.length()>0&&contactSize>0){
				//发送建群请求
					DialogUtil.showProgressDialog(this, "正在创建群组...");
					// The activity itself is the callback, so the reply arrives in onGetResult,
					// which closes the dialog opened here.
					ContactsRequestApi.getInstance().newGroup(this, groupName, listContacts, this);
			}else{
				if(contactSize<1){
					ToastUtil.showToast(getApplicationContext(), "请添加联系人");
				}else{
					ToastUtil.showToast(getApplicationContext(), "请输入群组名字");	
				}
			}
		}
	}
	@Override
	public void onGetResult(String type, String message, JSONObject data,
			int totalPage) {
		// Results with totalPage 1 or no data close the progress dialog opened in onClick and are
		// otherwise ignored; other results close it through the 10022 path or mHandler.
		if (totalPage == 1 || data == null) {
			DialogUtil.closeProgressDialog();
			return;
		} else {
			// Reply 10022 marks a created group. It is stored as type 21 with the current user as
			// creator and passed to the chat screen as a Serializable extra.
			if(message.equals("10022")){
				String groupId = "";
				ContactsGroups groups = new ContactsGroups();
				try {
					if(data.has("groupId")){
						groupId = data.getString("groupId");
					}
					groups.setName(groupName);
					groups.setId(groupId);
					groups.setType(21);
					groups.setCreater(role.getUserId());
					if(data.has("jid")){
						String jid = data.getString("jid");
						groups.setJid(jid);
					}
					//群聊数据库中插入群信息
		    		Map<String, Object> map=new HashMap<String, Object>();
		    		// This map is the row for the local database. count is the number of picked
		    		// members.
		    		map.put("groupid", groupId);
		    		map.put("groupName",groupName);
		    		map.put("grouptype",21);
		    		map.put("count",listContacts.size());
		    		map.put("createType", 1);
		    		map.put("isCheckGroup", 0);
		    		map.put("creater", role.getUserId());
		    		// Without a jid in the reply, a local one is built from the area abbreviation
		    		// and the group id; for example, area gz and id 57 give /groupgz/57.
		    		if(data.has("jid")){
		    			map.put("jid", data.getString("jid"));
		    		}else{
		    			map.put("jid", "/group"+role.getAreaAbb()+"/"+groupId);//这个地方是本地的一个id值。作为一个唯一标识
		    		}
		    		
					ContactsDBHelper.getInstance(mContext).insertGroup(map, listContacts ,groupId);
					
					Bundle b = new Bundle();
					b.putSerializable("groups", groups);
					IntentProjectUtil.startActivityByActionName(this,
							IntentStaticString.ChatActivityStr, b);
					// Clears the selection held in ShareData once it has been stored.
					ShareData.getInstance().cleanGroup();
					DialogUtil.closeProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					
					// Runs whether or not the insert or the navigation threw, so the screen closes
					// in both cases.
					finish();
				}
			}else if ("100224".equals(message)) {
				// Records today's yyyyMMdd string as the last contacts-update date for this
				// account.
				SharedPreferences.Editor edit = isupdatecontacts.edit();
				edit.putString("datestring", mToDayString);
				edit.commit();
			}
		}
		
	}
	
	/*更新通讯录
	 * 
	 * */
	private void checkIsUpdateContacts() {
			// hh is the 12-hour field, but only the first 8 characters, the yyyyMMdd part, are
			// kept.
			SimpleDateFormat mDateFormat=new SimpleDateFormat("yyyyMMdd hh:mm:ss");
			
			mToDayString=mDateFormat.format(new Date());//获取当前日期

			mToDayString=mToDayString.substring(0,8);//把日期切成yyyyMMdd格式
			
			// The file name joins user id and user type; for example, user 12 of type 1 gives
			// 12_1_isupdatecontacts.xml, so each account keeps its own date.
			isupdatecontacts=getSharedPreferences(BaseApplication.getRole().getUserId()+"_"+BaseApplication.getRole().getUserType()+"_isupdatecontacts.xml",0);
			
			isupdatecontacts.getString("datestring", "19700101");
			
			ContactsRequestApi.getInstance().FirstUpdateContacts(this, this);
	
	}
	
	/*
	 * 请求通讯录信息
	 */
	private void refreshContacts() {
		//数据缓存中，请求获取本地联系人最新数据；并加载
		HashMap<String, Object> map_temp = new HashMap<String, Object>();
		// Command 10021 with type 1 asks for the full contact list, with this activity as the
		// callback for the reply.
		map_temp.put("cmd","10021");
		map_temp.put("type","1");//type=1 ->重新加载通讯录所有数据; type=2 ->重新加载通讯录变化数据
		
		ContactsRequestApi.getInstance().contactsMobile2(map_temp, userid, mContext, this);
	}

	@Override
	public void onGetResult(String type, ContactsBean bean, int totalPage) {
		// A totalPage of 1 is ignored; any other value posts message 2 to refresh.
		if (totalPage == 1) {
			return;
		} else {
			//到最新联系人
			Message msg = new Message();
			msg.what=2;
			mHandler.sendMessage(msg);
			
		}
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
					// Unparsable JSON gives null; nothing is stored, no refresh is sent and the
					// state is set to 3.
					if(bean == null){
						bean = new ContactsBean();
						Contacts_Utils.changeContactDataProcessState(mContext,3);//解析失败，更新表
						return;
					} else {
						bean.setUserId(userid);
						// Stores the parsed contacts tagged with the current user, then asks
						// mHandler to refresh.
						ContactsDBHelper.getInstance(mContext).insetContactsBean(bean);
						//到最新联系人
						Message msg = new Message();
						msg.what=2;
						mHandler.sendMessage(msg);
					}
					// Reached only on the success path; the null branch returns before this line,
					// and exceptions set state 3 instead.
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
		// Any parse exception is swallowed and yields null, which the caller turns into state 3.
		ContactsBean bean2 = null;
		try {
			bean2 = JsonUtil.parseObject(json, ContactsBean.class);
		} catch (Exception e) {
		}
		return bean2;
	}

}
