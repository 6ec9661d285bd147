/*
 * Shows the user's conversation list from the message database, with the query, title and empty
 * state chosen by the "sendType" extra: "4" lists teacher messages, "5" homework, and any other
 * value the chat list from queryNewMessageList(1). The list is reloaded in onResume, by
 * SmsReceiver on two local broadcasts, on ItemListEvent, and on messages the adapter posts to
 * handler. Tapping a row opens ChatActivity for a group or person found in the contacts database.
 * When neither is stored locally, refreshContacts fetches the contacts again and a TaskManager
 * task stores the gzip reply. mHandler then retries the lookup with groupid or chatid.
 */
package cn.teltaren.xxt.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.envent.Event;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.adapter.GroupAndOneListAdapter;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.config.ModuleBroadcastAction;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.db.MsgDBHelper;
import cn.teltaren.xxt.http.contacts.ContactsRequestApi;
import cn.teltaren.xxt.http.imp.IContactsApiCallBack;
import cn.teltaren.xxt.view.HighlightImageView;
import cn.teltaren.xxt.view.NoScrollPullToRefreshSwipeListView;

import com.task.Task;
import com.task.TaskManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import msg.cn.qtone.xxt.R;

/**
 * Serves as click listener for the back and add buttons and item listener for the rows, and
 * receives the replies to refreshContacts through the two API callback interfaces.
 */
public class GroupAndOneListActivity extends XXTBaseActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener,IApiCallBack2,IContactsApiCallBack
{
  /**
   * Chunk size in bytes for each read while inflating the gzip contacts payload in
   * AsynLoadContacts.
   */
  private static final int BUFFER = 1024;
  private HighlightImageView addview;
  ContactsBean bean;
  GroupAndOneListAdapter groupListAdapter;
  Context mContext;
  private SmsReceiver mSmsReceiver;
  private ImageView mbtn_back;
  private DisplayMetrics metric;
  private NoScrollPullToRefreshSwipeListView msgListview;
  private TextView tv_title;
  public List<String> urls;
/**
 * Per-user preferences file, keyed by user id and type, whose "isupdatecontacts" flag is set false
 * when a refresh starts and true only after a payload has been stored.
 */
private SharedPreferences isupdatecontacts;
/**
 * Starts as "0" but initdata replaces it with the "sendType" extra, or with "1" when that extra is
 * absent; every branch compares it with equals against the constants below.
 */
private String sendtype = "0";
private String  LIAOTIANTYPE = "1";
private String  LIAOTIANTYPE2 = "3";
private String LAOSHISHUOTYPE = "4";
private String ZUOYETYPE = "5";
private String ZIXUNTYPE = "22";
private ArrayList<SendGroupsMsgBean> mSendGroupsMsgBean0;
private ArrayList<SendGroupsMsgBean> mSendGroupsMsgBean1;
 
/**
 * Handed to the adapter: what 1 shows the current list again, and what 2 re-runs
 * queryNewMessageList(1) whatever sendtype is and shows the result if it is non-empty.
 */
private Handler handler = new Handler()
{
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    if (msg.what == 1)
    {
      if (mSendGroupsMsgBean != null)
      {
        groupListAdapter.setList(mSendGroupsMsgBean);
        groupListAdapter.notifyDataSetChanged();
      }
    }
    else if (msg.what == 2)
    {
      try {
    	//初始化聊天数据
        mSendGroupsMsgBean = cn.teltaren.xxt.db.MsgDBHelper.getInstance().queryNewMessageList(1);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // If the query threw, the previous list is still in the field and is shown again.
      if (mSendGroupsMsgBean.size() > 0)
      {
        groupListAdapter.setList(mSendGroupsMsgBean);
        groupListAdapter.notifyDataSetChanged();
      }
    }
  }
};
/**
 * Group found for the tapped row, or by the retry after a refresh; null means it is not stored
 * locally.
 */
ContactsGroups mContactsGroups = null;
 
  /**
   * Receives what 1 from AsynLoadContacts after every storing attempt, and what 2 when a reply has
   * nothing to store; both close the loading dialog opened in onItemClick.
   */
  Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      // Sent after a contacts reload; re-reads the group for groupid, or the contact for chatid
      // when the tapped row was one-to-one, and opens its chat only if it now exists locally.
      if (msg.what == 1) {
        DialogUtil.closeProgressDialog();
        try {
          // onItemClick clears groupid before a one-to-one refresh, so null here selects the
          // contact retry by chatid.
          if (groupid != null) {
            mContactsGroups = ContactsDBHelper.getInstance(mContext).queryContactsGroupsById(groupid);
          } else {
            mContactsGroups = null;
            mContactsInformation = ContactsDBHelper.getInstance(mContext).queryOneInfromation(chatid);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        Intent intent = new Intent();
        // Sent on the local broadcast manager after each refresh, whether or not the retry finds
        // anything.
        intent.setAction("cn.teltaren.xxt.guangdong.updatemembercount");

        UIUtil.getLocalBroadcastManager(mContext).sendBroadcast(intent);

        try
        {
          // Refreshes the application-wide chat group list from the tables AsynLoadContacts has
          // just rewritten.
          BaseApplication.setMcontactsgrouplist(ContactsDBHelper.getInstance(GroupAndOneListActivity.this).queryChatGroups());
        } catch (SQLException e) {
          e.printStackTrace();
        }
        if (mContactsGroups != null) {
          intent = new Intent(getApplicationContext(), ChatActivity.class);
          Bundle bundle = new Bundle();
          bundle.putSerializable("groups", mContactsGroups);
          intent.putExtras(bundle);
          startActivity(intent);
        } else if (groupid == null && mContactsInformation != null) {
          intent = new Intent(getApplicationContext(), ChatActivity.class);
          Bundle bundle = new Bundle();
          bundle.putSerializable("personContacts", mContactsInformation);
          intent.putExtras(bundle);
          startActivity(intent);
        }
      }
      else if (msg.what == 2) {
        DialogUtil.closeProgressDialog();
        Intent intent = new Intent();
        intent.setAction("cn.teltaren.xxt.guangdong.updatemembercount");
        UIUtil.getLocalBroadcastManager(mContext).sendBroadcast(intent);
        try {
          BaseApplication.setMcontactsgrouplist(ContactsDBHelper.getInstance(GroupAndOneListActivity.this.mContext).queryChatGroups());
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }
    }
  };
  private ContactsInformation mContactsInformation = null;
  /**
   * groupid and chatid are written by onItemClick before a refresh and read by mHandler once it
   * ends.
   */
  String groupid;
  private String chatid;
  private ArrayList<SendGroupsMsgBean> mSendGroupsMsgBeantemp = new ArrayList();
  /**
   * List currently shown; every reload replaces it and passes it to the adapter through setList.
   */
  ArrayList<SendGroupsMsgBean> mSendGroupsMsgBean = new ArrayList();
 
  
  /**
   * Preferences are opened per user, so BaseApplication.getRole() must already be set; the
   * receiver is registered before initdata fills the list.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Feature 1 is the no-title window feature, which has to be requested before setContentView.
    requestWindowFeature(1);
    setContentView(R.layout.grop_chat_activity);
    mContext = this;
    isupdatecontacts = getSharedPreferences(BaseApplication.getRole().getUserId() + "_" + BaseApplication.getRole().getUserType() + "_isupdatecontacts.xml",
            Context.MODE_PRIVATE);
    this.metric = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(this.metric);
    screenWidth = this.metric.widthPixels;
    this.addview = (HighlightImageView)findViewById(R.id.add_disgroup);
    this.addview.setOnClickListener(this);
    this.msgListview = ((NoScrollPullToRefreshSwipeListView)findViewById(R.id.msg_listview));
    // Pull-to-refresh is turned off, so the rows change only through the reload paths.
    this.msgListview.setMode(PullToRefreshBase.Mode.DISABLED);
    this.msgListview.setNextFocusLeftId(-1);
    this.msgListview.setOnItemClickListener(this);
    this.tv_title = ((TextView)findViewById(R.id.tv_title));
    this.mbtn_back = ((ImageView)findViewById(R.id.btn_back));
    this.mbtn_back.setOnClickListener(this);
    initReceiver();
    initdata();
  }
  protected void onDestroy()
  {
    super.onDestroy();
    // Unregisters from the same local broadcast manager initReceiver registered with.
    if (this.mSmsReceiver != null)
      UIUtil.getLocalBroadcastManager(this).unregisterReceiver(this.mSmsReceiver);
  }

  /**
   * If any query throws, the field keeps its earlier list, initially the empty ArrayList, and the
   * empty-state check below runs on it.
   */
  private void initdata()
  {  
    Intent intent = getIntent();
    if (intent != null){
      sendtype = intent.getStringExtra("sendType");
    }
    // A missing extra falls back to "1", the chat list.
    if (sendtype == null){
      sendtype = LIAOTIANTYPE;
    }
   
    try {
      // For example, "4" hides the add button and loads queryTeacherSaysList; "5" hides it and
      // loads homework; "22" and all other values show it and load the chat list.
      if (sendtype.equals(LAOSHISHUOTYPE)) {
        this.addview.setVisibility(View.GONE);
        this.mSendGroupsMsgBean = cn.teltaren.xxt.db.MsgDBHelper.getInstance().queryTeacherSaysList();
        groupListAdapter = new GroupAndOneListAdapter(this.mContext, this.mSendGroupsMsgBean, handler, this.msgListview);
        this.msgListview.setAdapter(groupListAdapter);
      } else if (sendtype.equals(ZUOYETYPE)) {
        this.addview.setVisibility(View.GONE);
        this.mSendGroupsMsgBean = cn.teltaren.xxt.db.MsgDBHelper.getInstance().queryNewZuoyeMessageList();
        groupListAdapter = new GroupAndOneListAdapter(this.mContext, this.mSendGroupsMsgBean, handler, this.msgListview);
        this.msgListview.setAdapter(groupListAdapter);
      } else if (sendtype.equals(ZIXUNTYPE)) {
        this.addview.setVisibility(View.VISIBLE);
        this.mSendGroupsMsgBean = cn.teltaren.xxt.db.MsgDBHelper.getInstance().queryNewMessageList(1);
        groupListAdapter = new GroupAndOneListAdapter(this.mContext, this.mSendGroupsMsgBean, handler, this.msgListview);
        this.msgListview.setAdapter(groupListAdapter);
      } else {
       
        this.addview.setVisibility(View.VISIBLE);
        this.mSendGroupsMsgBean = cn.teltaren.xxt.db.MsgDBHelper.getInstance().queryNewMessageList(1);
        groupListAdapter = new GroupAndOneListAdapter(this, this.mSendGroupsMsgBean, handler, this.msgListview);
        this.msgListview.setAdapter(groupListAdapter);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // "22" and any unknown type share the chat title.
    if (sendtype.equals(LAOSHISHUOTYPE)) {
      tv_title.setText("老师说");
    } else if (sendtype.equals(ZUOYETYPE)) {
      tv_title.setText("作业");
    } else {
      tv_title.setText("聊天");
    }
    LinearLayout layout = (LinearLayout)findViewById(R.id.nodata_layout);
    TextView textView = (TextView)findViewById(R.id.nodata_text);
    ImageView imageView = (ImageView)findViewById(R.id.nodata_image);
    // An empty or null list hides the list view and shows the no-data layout; only the teacher
    // type replaces its text and image.
    if (mSendGroupsMsgBean == null || mSendGroupsMsgBean.size() <= 0) {
      msgListview.setVisibility(View.GONE);
      layout.setVisibility(View.VISIBLE);
      if (sendtype.equals(LAOSHISHUOTYPE)) {
        textView.setText("今天还没收到老师的消息");
        imageView.setBackgroundResource(R.drawable.nodata_teacher_icon);
      }
    } else {
      layout.setVisibility(View.GONE);
      msgListview.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Reloads for types "1", "3" and "4"; for "5" and "22" the current list is handed back
   * unchanged.
   */
  protected void onResume()
  {
    super.onResume();
    try {
      if (sendtype.equals(LIAOTIANTYPE) || sendtype.equals(LIAOTIANTYPE2)) {
        mSendGroupsMsgBean = cn.teltaren.xxt.db.MsgDBHelper.getInstance().queryNewMessageList(1);
      } else if (sendtype.equals(LAOSHISHUOTYPE)) {
        mSendGroupsMsgBean = cn.teltaren.xxt.db.MsgDBHelper.getInstance().queryTeacherSaysList();  
      }  
      groupListAdapter.setList(mSendGroupsMsgBean);
      groupListAdapter.notifyDataSetChanged();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void onPause()
  {
    super.onPause();
  }

  public void onStart()
  {
    super.onStart();
  }
  /**
   * The bean comes from the row's ViewHolder tag, so a row with any other tag is ignored; a group
   * id of "0" marks a one-to-one row.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Cleared so neither this method nor mHandler reuses a contact from an earlier tap.
    mContactsInformation = null;
    Object item = view.getTag();
    if ((item instanceof GroupAndOneListAdapter.ViewHolder)) {
      item = ((GroupAndOneListAdapter.ViewHolder)item).getSendGroupsMsgBean();
      if (((SendGroupsMsgBean)item).getGropuId().equals("0")){
    	if (sendtype.equals(LAOSHISHUOTYPE)) {
            try {
             // Marks the conversation read before opening the history, where the sender is passed
             // as receiverId.
             MsgDBHelper.getInstance().markConversationRead(String.valueOf(((SendGroupsMsgBean)item).getReceiverId()), 
  		   	       String.valueOf(((SendGroupsMsgBean)item).getSenderId()), "","", 4);
            } catch (Exception e) {
              e.printStackTrace();
            }
            Intent intent2 = new Intent(this, LaoshiShuoHistoryActivity.class);
            intent2.putExtra("name", ((SendGroupsMsgBean)item).getSenderName());
            intent2.putExtra("receiverId", String.valueOf(((SendGroupsMsgBean)item).getSenderId()));
            intent2.putExtra("usertype", String.valueOf(((SendGroupsMsgBean)item).getSenderType()));
            intent2.putExtra("issend", 2);
            startActivity(intent2);
        } else {
        	//聊天
           if (ZUOYETYPE.equals(sendtype)) {
           } else {
            try
            {
              
            	String mid;
        	    // The other party is the receiver when the current user sent the message: with
        	    // user id 100, sender 100 and receiver 200 give mid "200", while sender 300 gives
        	    // "300".
        	    if (String.valueOf(((SendGroupsMsgBean)item).getSenderId()).equals(String.valueOf(BaseApplication.getRole().getUserId())))
        	    mid = String.valueOf(((SendGroupsMsgBean)item).getReceiverId());
                else
                mid = String.valueOf(((SendGroupsMsgBean)item).getSenderId());
  
        	   chatid = mid;
        	   mContactsInformation = ContactsDBHelper.getInstance(mContext).queryOneInfromation(mid);
            }catch (Exception e) {
              e.printStackTrace();
            }
            if (mContactsInformation != null) {
              Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
              Bundle bundle = new Bundle();
              bundle.putSerializable("personContacts", mContactsInformation);
              intent.putExtras(bundle);
              startActivity(intent);
            } else {
                // Null groupid makes mHandler retry the lookup with chatid after the refresh.
                groupid = null;
                // Contacts are marked as not updated until AsynLoadContacts stores a payload and
                // sets both flags back to true.
                Contacts_Utils.islogin = false;
                SharedPreferences.Editor editor = isupdatecontacts.edit();
                editor.putBoolean("isupdatecontacts",false);
                editor.commit();
                DialogUtil.showProgressDialog(mContext, "正在加载");
                // The dialog cannot be dismissed by the user; mHandler closes it on message 1 or
                // 2.
                DialogUtil.setDialogCancelable(false);
                refreshContacts();	    	  
          }
         }  
        }
      }else {
        // Group rows carry their own group id, kept in groupid for the retry in mHandler.
        groupid = ((SendGroupsMsgBean)item).getGropuId();
        try {
          mContactsGroups = ContactsDBHelper.getInstance(mContext).queryContactsGroupsById(groupid);
        } catch (SQLException e) {
          e.printStackTrace();
        }
        if (mContactsGroups != null) {
          Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
          Bundle bundle = new Bundle();
          bundle.putSerializable("groups", mContactsGroups);
          intent.putExtras(bundle);
          startActivity(intent);
        } else {
            // Same refresh as for a missing contact, but groupid stays set, so mHandler retries
            // the group.
            Contacts_Utils.islogin = false;
            SharedPreferences.Editor editor = isupdatecontacts.edit();
            editor.putBoolean("isupdatecontacts",false);
            editor.commit();
            DialogUtil.showProgressDialog(mContext, "正在加载");
            DialogUtil.setDialogCancelable(false);
            refreshContacts();
        }     
      }
    }
  }
 
  /**
   * Registered with the local broadcast manager, so only broadcasts sent through that manager
   * reach SmsReceiver.
   */
  private void initReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(ModuleBroadcastAction.MESSAGETIP);
    filter.addAction(ModuleBroadcastAction.MESSAGEDBCHANGET);
    this.mSmsReceiver = new SmsReceiver();
    UIUtil.getLocalBroadcastManager(this).registerReceiver(this.mSmsReceiver, filter);
  }

  /**
   * Skips any intent whose "homeworkchange" extra is true; otherwise handles MESSAGETIP and
   * MESSAGEDBCHANGET separately, and one intent can match only one of them.
   */
  public class SmsReceiver extends BroadcastReceiver
  {
    public SmsReceiver()
    {
    }

    public void onReceive(Context context, Intent intent)
    {
      if (intent.getBooleanExtra("homeworkchange",false) == false){
        // MESSAGETIP reloads only when its "HasDateChange" extra is true; for "22" no branch
        // matches and the current list is reused.
        if ((ModuleBroadcastAction.MESSAGETIP.equals(intent.getAction())) && 
            (intent.getBooleanExtra("HasDateChange", false))) {
          try {
            if (sendtype.equals(LIAOTIANTYPE) || sendtype.equals(LIAOTIANTYPE2)) {
              mSendGroupsMsgBean = cn.teltaren.xxt.db.MsgDBHelper.getInstance().queryNewMessageList(1);
            } else if (sendtype.equals(LAOSHISHUOTYPE)) {
              // teacher messages are not reloaded here
            }else if (sendtype.equals(ZUOYETYPE)) {
              mSendGroupsMsgBean = cn.teltaren.xxt.db.MsgDBHelper.getInstance().queryNewZuoyeMessageList();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          // The adapter is updated only for a non-empty result, so rows already on screen stay
          // when the new query returns nothing.
          if (mSendGroupsMsgBean.size() > 0) {
            groupListAdapter.setList(mSendGroupsMsgBean);
            groupListAdapter.notifyDataSetChanged();
          }
        }
        // MESSAGEDBCHANGET reloads regardless of extras; the else branch covers "1", "3", "22" and
        // any other type.
        if (ModuleBroadcastAction.MESSAGEDBCHANGET.equals(intent.getAction())) {
          try {
        	if (sendtype.equals(LAOSHISHUOTYPE)) {
               // teacher messages are not reloaded here
            } else if (sendtype.equals(ZUOYETYPE)) {
                mSendGroupsMsgBean = cn.teltaren.xxt.db.MsgDBHelper.getInstance().queryNewZuoyeMessageList();
            } else {
               mSendGroupsMsgBean = cn.teltaren.xxt.db.MsgDBHelper.getInstance().queryNewMessageList(1);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (mSendGroupsMsgBean.size() > 0) {
            groupListAdapter.setList(mSendGroupsMsgBean);
            groupListAdapter.notifyDataSetChanged(); 
          }
        }
      }
    }
  }
  /**
   * Left empty; ItemListEvent is handled by onEventMainThread below.
   */
  public void onEvent(Event.ItemListEvent event)
  {
  }

  /**
   * Reloads the same way as onResume: chat types and teacher type re-query, the others re-show the
   * current list.
   */
  public void onEventMainThread(Event.ItemListEvent event)
  {
    try
    {
        if (sendtype.equals(LIAOTIANTYPE) || sendtype.equals(LIAOTIANTYPE2)) {
          mSendGroupsMsgBean = cn.teltaren.xxt.db.MsgDBHelper.getInstance().queryNewMessageList(1);
        } else if (sendtype.equals(LAOSHISHUOTYPE)) {
          mSendGroupsMsgBean = cn.teltaren.xxt.db.MsgDBHelper.getInstance().queryTeacherSaysList();  
        }
        groupListAdapter.setList(mSendGroupsMsgBean);
        groupListAdapter.notifyDataSetChanged();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

@Override
public void onGetResult(String s, ContactsBean contactsbean, int code) {
	if (code != 1) {
		Message message = new Message();
		message.what = 2;
		mHandler.sendMessage(message);
	}
}

  public void onClick(View v){
    int viewId = v.getId();
    if (viewId == R.id.btn_back) {
        finish();
    } else if (viewId == R.id.add_disgroup) {
        Bundle bundle = new Bundle();
        bundle.putInt("formeIndex", 1);
        IntentProjectUtil.startActivityByActionName(this,
            IntentStaticString.GroupContactsActivityStr, bundle);
    }
  }

/**
 * Asks for the contacts with cmd "10021", type "1" and the current user id, passing this activity
 * as callback; the reply arrives in onGetResult or onGetResultZip.
 */
private void refreshContacts () {
	HashMap<String, Object> paramsMap = new HashMap<>();
	paramsMap.put("cmd", "10021");
    paramsMap.put("type", "1");
    ContactsRequestApi.getInstance().contactsMobile2(paramsMap,role.getUserId(),mContext,this);  
 }

/**
 * Returns null when parsing throws, since the exception is swallowed; the raw JSON is logged only
 * after a successful parse.
 */
static ContactsBean analyticalContactsJson(String jsonString)
{
  Object json = null;
  try {
    json = JsonUtil.parseObject(jsonString, ContactsBean.class);
    LogUtil.showLog("GroupAndOneListActivity", "通讯录数据==" + jsonString);
  } catch (Exception e) {
  }
  return (ContactsBean)json;
}

@Override
public void onGetResultZip(String type, String requestJsonMsg, byte[] data, int code) {
	// A zipped contacts payload is stored only when code is not 1 and data is present; any other
	// result posts 2, which closes the loading dialog.
	if (code != 1 && data != null) {
		AsynLoadContacts(data, code);
	} else {
		mHandler.sendEmptyMessage(2);
	}
}

/**
 * Inflates the gzip payload, replaces the stored contacts and groups with it, marks contacts as
 * updated only when that succeeds, and always posts 1 to mHandler.
 */
private void AsynLoadContacts(final byte[] data,final int code) {
	// The work runs as a named Task queued on TaskManager, and results reach the UI only through
	// mHandler.
	Task<Object> loadContactsCall = new Task<Object>("asynLoadContactsTask") {
    public void doTask(Object o) {
      try {
        // the contacts payload arrives gzip-compressed
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[BUFFER];
        int count;
        try {
          // Reads until -1 so the whole inflated payload collects in out, whatever its size.
          while ((count = in.read(buf)) != -1) {
            out.write(buf, 0, count);
          }
        } finally {
          in.close();
        }
        // The inflated bytes are decoded as UTF-8 before being parsed into a ContactsBean.
        ContactsBean json = analyticalContactsJson(out.toString("UTF-8"));
        // Throwing here skips the deletes below, so an unparsable payload leaves the stored
        // contacts untouched.
        if (json == null) {
          throw new Exception("contacts payload could not be parsed");
        }
        // The virtual group and backup tables are deleted before contacts and then groups are
        // added from the same bean.
        ContactsDBHelper.getInstance(GroupAndOneListActivity.this.mContext).deleteVirtualGroup();
        ContactsDBHelper.getInstance(GroupAndOneListActivity.this.mContext).deleteBackupTables();
        ContactsDBHelper.getInstance(GroupAndOneListActivity.this.mContext).addContacts(json);
        ContactsDBHelper.getInstance(GroupAndOneListActivity.this.mContext).addContactsGroups(json);
        SharedPreferences.Editor editor = isupdatecontacts.edit();
        editor.putBoolean("isupdatecontacts",true);
        editor.commit();
        Contacts_Utils.islogin = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Runs after the catch, so the loading dialog is closed even when the payload could not be
      // stored.
      Intent intent = new Intent();
      intent.setAction("cn.teltaren.xxt.loadContact");
      // Sent through the application context, not the local manager, so SmsReceiver does not
      // receive it.
      BaseApplication.getAppContext().sendBroadcast(intent);
      Message message = new Message();
      message.what = 1;
      mHandler.sendMessage(message);
    }
    };
 // Queuing the task returns at once; the loading dialog stays until mHandler handles message 1.
 TaskManager.getInstance().addTask(loadContactsCall);
 }
}
