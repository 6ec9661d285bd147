/*
 * Shows an address book of contact groups in an expandable list for picking message recipients,
 * with a name search and a check-all header. Contacts come from the local database, or from a gzip
 * JSON reply that is stored in the database. Background tasks build and sort the groups, then post
 * UPDATE_CONTACTS_LIST_VIEW so the list is rebuilt on the main thread. Checked state is kept in a
 * CheckedContactsGroupsHelper that wraps checkGroups, a list copied from ShareData. On confirm,
 * checkGroups, the checked count and the check-all flag are written back to ShareData.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.comparator.PinyinAndNumComparator;
import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.adapter.AnimatedExpandableListView;
import cn.teltaren.xxt.adapter.ContactSearchAdapter;
import cn.teltaren.xxt.adapter.GroupContactsAdapterMsgnotify;
import cn.teltaren.xxt.adapter.SearchEditText;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.http.contacts.ContactsRequestApi;
import cn.teltaren.xxt.http.imp.IContactsApiCallBack;
import cn.teltaren.xxt.utils.CheckedContactsGroupsHelper;
import cn.teltaren.xxt.utils.QueryContactsGroupsHelper;
import cn.teltaren.xxt.view.CharacterParser;

import com.task.Task;
import com.task.TaskManager;

import contacts.cn.qtone.xxt.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsActivityMsgnotify extends XXTBaseActivity implements
		View.OnClickListener, IApiCallBack, IApiCallBack2, IContactsApiCallBack {

	private static final int UPDATE_CONTACTS_LIST_VIEW = 1;
	private static final int REFRESH_CONTACTS = 2;
	/**
	 * The search result list. It is shown in search_layout in place of contacts_layout while the
	 * search box holds non-blank text.
	 */
	private ListView search_listview;
	private ImageButton contacts_chose_back;
	private TextView check_contacts_countTv;
	private TextView contacts_name;
	private Button contacts_chose_confirm;
	private View contacts_search_layout;
	private CharacterParser characterParser;
	/**
	 * Sum of every group's count, recomputed by assembleContacts. updateCheckLayout compares it
	 * with the helper's checked total to decide the check-all state.
	 */
	private int allContactsCount = 0;
	int groupType = -1;	// 1是所有老师 2，所有家长，20，所有成员
	private int fromType = 1;	//1：选择短信点播对象;2,:首页;3,短信点播乡乡查对象选择
	private RelativeLayout add_horizon_layout;
	/**
	 * Regex matching any character that is not an ASCII letter. It strips a pinyin string down to
	 * letters only, for example "a1 b" becomes "ab".
	 */
	private String regularStr = "[^a-zA-Z]";

	private TextView msg_point_count_text_view;

	/**
	 * Created on the main thread, so messages and runnables posted here run on the UI thread even
	 * when they are sent from background tasks.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_CONTACTS_LIST_VIEW) {
				// The header is inflated only once, because addHeaderView on every rebuild would
				// stack duplicate check-all rows above the list.
				if (check_all_check == null) {
				View view = getLayoutInflater().inflate(
						R.layout.check_all_layout, null);
				view.setBackgroundColor(getResources().getColor(
						R.color.click_bg));
				check_all_check = (CheckBox) view.findViewById(R.id.check_all_check);
				contactsListView.addHeaderView(view);
				check_all_check.setOnClickListener(ContactsActivityMsgnotify.this);
				}
				check_contacts_countTvSetText();
				// A new adapter is built on each rebuild and given the handler and groupType.
				// setData receives the list that assembleContacts just replaced.
				contactsAdapter = new GroupContactsAdapterMsgnotify(ContactsActivityMsgnotify.this, mHandler,
						groupType);
				contactsAdapter.setPkName(pkName);
				contactsAdapter.setUserType(role.getUserType());
				contactsAdapter.setData(allContactsGroupsList);
				contactsListView.setAdapter(contactsAdapter);
				// Only the first group is opened. A null or empty list leaves every group
				// collapsed.
				if(allContactsGroupsList != null && allContactsGroupsList.size() > 0){
					contactsListView.expandGroup(0);
				}
				updateCheckLayout();
				// Closes the dialog that initView opened, so it stays up until the first list has
				// been built.
				DialogUtil.closeProgressDialog();
			} else if(msg.what == REFRESH_CONTACTS){
				refreshContacts();
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 按输入的关键字搜索联系人
	 */
	Runnable searchRunnable = new Runnable() {
		@Override
		public void run() {
			// The search is case-sensitive and matches anywhere in the name: the keyword "an"
			// matches "Dan" but not "AN". Contacts with a null name are skipped.
			String keyword = contacts_search_edit.getText().toString().trim();
			// Reuses the list object that searchAdapter was handed in initView, so it is cleared
			// and refilled rather than replaced.
			searchList.clear();
			if (allContactsGroupsList != null) {
				for (ContactsGroups groups : allContactsGroupsList) {
					for (ContactsInformation information : groups.getContactsGroupsList()) {
						if (information.getName() != null && information.getName().contains(keyword)) {
							searchList.add(information);
						}
					}
				}
			}
			searchAdapter.notifyDataSetChanged();
			search_layout.setVisibility(View.VISIBLE);
			contacts_layout.setVisibility(View.GONE);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contacts_activity_msgnotify);
		// initPara runs first because initView reads fromType for the title. init runs last
		// because its background task ends in a handler message that needs the list views initView
		// looks up.
		initPara();
		initView();
		init();
	}

	/**
	 * Reads the optional extras. When a key is absent, the defaults stay: groupType -1 and
	 * fromType 1.
	 */
	private void initPara() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if(bundle.containsKey("groupType")){
				groupType = bundle.getInt("groupType"); // 消息查询地址本联系类型
			}
			if(bundle.containsKey("fromType")){
				fromType = bundle.getInt("fromType"); 
			}
		}
		searchList = new ArrayList<ContactsInformation>();
		userid = role.getUserId();
	}

	private void init() {
		characterParser = CharacterParser.getInstance();
		
		// A new list holding the shared groups. Removals made below change only this copy, not
		// ShareData's list.
		checkGroups = new ArrayList<ContactsGroups>();
		checkGroups.addAll(ShareData.getInstance().getCheckedContactsGroups());
		int count = checkGroups.size();
		
		// For fromType 1, only groups of type 1 or 2 are kept. The loop walks from the last index
		// down, so a removal cannot shift the groups still to be visited.
		if(fromType == 1){ // 短信点播来
			count = count - 1;
			for(int i = count; i >= 0; i--){
				ContactsGroups group = checkGroups.get(i);
				if(group.getType() == 2)
					continue;
				if(group.getType() == 1)
					continue;
				else{
					checkGroups.remove(group);
				}	
			}
		}
		else if(fromType == 2){
			// do nothing
		}
		else if(fromType == 3){
			// do nothing
		}
		checkedHelper = new CheckedContactsGroupsHelper(checkGroups);

		// Reads the stored contacts for this user off the main thread and passes them to
		// assembleContacts, which posts back to mHandler when it is done.
		Task<Object> asynTask = new Task<Object>("assembleContactsTask") {
			@Override
			public void doTask(Object entity) {
				try {
					bean = ContactsDBHelper.getInstance(mContext).queryContactsBean(userid);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				assembleContacts(bean);
			}
		};
		TaskManager.getInstance().addTask(asynTask);
	}

	/**
	 * Sends command "10021" with type "1" and this activity as the callback. The REFRESH_CONTACTS
	 * message in mHandler calls this method.
	 */
	final void refreshContacts() {
		HashMap<String, Object> postParams = new HashMap<String, Object>();
		String cmd = "10021";
		postParams.put("cmd", cmd);
		postParams.put("type", "1");
		ContactsRequestApi.getInstance().contactsMobile2(postParams, userid, mContext,
				this);
	}

	/**
	 * Publishes the selection to ShareData. When checkGroups is null, everything is reset instead:
	 * the shared groups are cleared and both count and flag become zero/false.
	 */
	private void setCheckcontactsGroups() {
		if(checkGroups != null){	
			ShareData.getInstance().setCheckedContactsGroups(checkGroups);
			ShareData.getInstance().setCheckedContactsCount(
					checkedHelper.getAllCheckedContactsCount());
			ShareData.getInstance().setAllContactsChecked(isChecked);
		}
		else{
			ShareData.getInstance().cleanGroup();
			checkedHelper.setAllCheckedContactsCount(0);
			ShareData.getInstance().setCheckedContactsCount(0);
			ShareData.getInstance().setAllContactsChecked(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Sets mContext first, because the progress dialog and later callbacks use it. It also wires
	 * the search box, the search list and the expandable contacts list.
	 */
	private void initView() {
		mContext = ContactsActivityMsgnotify.this;
		DialogUtil.showProgressDialog(mContext, "正在加载通讯录...");

		contacts_chose_back = (ImageButton) findViewById(R.id.contacts_chose_back);
		contacts_chose_back.setOnClickListener(this);

		contacts_name = (TextView) findViewById(R.id.contacts_name);
		if(fromType == 1){
			contacts_name.setText("选择接收对象");
		}
		else if(fromType == 2){
			contacts_name.setText("通讯录");
		}
		else if(fromType == 3){
			contacts_name.setText("通讯录");
		}
		
		contacts_chose_confirm = (Button) findViewById(R.id.contacts_chose_confirm);
		contacts_chose_confirm.setOnClickListener(this);

		search_listview = (ListView) ContactsActivityMsgnotify.this
				.findViewById(R.id.search_listview);

		// Built before any results exist. refreshData is given searchList itself, so later changes
		// to that list show up after notifyDataSetChanged.
		searchAdapter = new ContactSearchAdapter(ContactsActivityMsgnotify.this, mHandler,
				pkName, 1, role.getUserType());
		searchAdapter.refreshData(searchList);
		search_listview.setAdapter(searchAdapter);
		search_listview
				.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes searchList directly, because the search list has no
						// header view.
						ContactsInformation contactsInformation = searchList
								.get(position);
						// Toggles by the contact's current flag: a checked contact is removed from
						// the helper's groups, and an unchecked one is inserted.
						if (contactsInformation.isCheck()) {
							checkedHelper.removeFromCheckedGroups(
									checkGroups, contactsInformation);
						} else {
							checkedHelper.insertInCheckedGroups(checkGroups,
									contactsInformation);
						}
						ContactsActivityMsgnotify.this.searchAdapter.notifyDataSetChanged();
					}
				});

		search_layout = (LinearLayout) ContactsActivityMsgnotify.this
				.findViewById(R.id.search_layout);
		contacts_layout = (LinearLayout) ContactsActivityMsgnotify.this
				.findViewById(R.id.contacts_layout);
		contacts_search_layout = ContactsActivityMsgnotify.this
				.findViewById(R.id.contacts_search_layout);

		msg_point_count_text_view = (TextView) findViewById(R.id.msg_point_count_text_view);

		contacts_search_edit = (SearchEditText) this
				.findViewById(R.id.contacts_search_edit);
		contacts_search_hint_text_view = (TextView) this
				.findViewById(R.id.contacts_search_hint_text_view);

		contacts_search_edit.setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contacts_search_edit.getWindowToken(), 0);

		contacts_search_edit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Runs before the edit is applied. If the text was blank before this keystroke,
				// the full contact list is shown again.
				if (s.toString().trim().equals("")) {
					search_layout.setVisibility(View.GONE);
					contacts_layout.setVisibility(View.VISIBLE);
				}
			}

			public void afterTextChanged(Editable s) {
				// Non-blank text queues a search on the handler. Blank text drops any queued
				// search, so a stale search cannot reopen the result list after the box is
				// cleared.
				if (!s.toString().trim().equals("")) {
					mHandler.post(searchRunnable);
				} else {
					mHandler.removeCallbacks(searchRunnable);
					search_layout.setVisibility(View.GONE);
					contacts_layout.setVisibility(View.VISIBLE);
				}
			}
		});
		add_horizon_layout = (RelativeLayout) findViewById(R.id.add_horizon_layout);
		add_horizon_layout.setVisibility(View.VISIBLE);

		check_contacts_countTv = (TextView) findViewById(R.id.check_contacts_countTv);
		contactsListView = (AnimatedExpandableListView) findViewById(R.id.contacts_expandaList_view);
		// Returning true consumes the click, so the list's own instant expand does not run as well
		// as the animated toggle.
		contactsListView.setOnGroupClickListener(new OnGroupClickListener() {
			public boolean onGroupClick(final ExpandableListView parent,
					final View v, int groupPosition, final long id) {
				if (contactsListView.isGroupExpanded(groupPosition)) {
					contactsListView.collapseGroupWithAnimation(groupPosition);
				} else {
					contactsListView.expandGroupWithAnimation(groupPosition);
				}
				return true;
			}
		});
		contactsListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					// A tap anywhere on a child row clicks that row's check view, so row taps and
					// checkbox taps take the same path.
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						v.findViewById(R.id.check).performClick();
						return true;
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// isChecked decides the direction: if every contact is already checked, the tap clears all
		// of them, and otherwise it checks all of them. The work is posted to mHandler, so it runs
		// after this click returns.
		if (id == R.id.check_all_check) {
			if (isChecked) {	
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// 取消全选
						for (ContactsGroups tmp : allContactsGroupsList) {
							// Both the group-level entry and each checked contact are removed, so
							// the group flag and the per-contact flags are cleared together.
							if (tmp.isCheckGroup()) {
								checkedHelper.removeFromCheckedGroups(tmp);
							}
							for (ContactsInformation contactsitems : tmp.getContactsGroupsList()) {
								if (contactsitems.isCheck()) {
									checkedHelper.removeFromCheckedGroups(tmp, contactsitems);
								}
							}
						}
						updateCheckLayout();
						contactsAdapter.setData(allContactsGroupsList);
						contactsAdapter.notifyDataSetChanged();
					}
				});
			} else {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// 选择全部
						for (ContactsGroups tmp : allContactsGroupsList) {
							if (tmp.isCheckGroup() == false) {
								checkedHelper.insertInCheckedGroups(tmp);
							}
							for (ContactsInformation contactsitems : tmp.getContactsGroupsList()) {
								if (contactsitems.isCheck() == false) {
									checkedHelper.insertInCheckedGroups(tmp, contactsitems);
								}
							}
						}
						updateCheckLayout();
						contactsAdapter.setData(allContactsGroupsList);
						contactsAdapter.notifyDataSetChanged();
					}
				});
			}
		} else if (id == R.id.contacts_chose_back) {
			finish();
		} else if (id == R.id.contacts_chose_confirm) {
			// Only the picker flow (fromType 1) enforces the limit. On overflow the method returns
			// before setResult, so nothing is saved and the screen stays open.
			if(fromType == 1){ // 短信点播来
				int max_count = getDisperseReceiverCount();
				if(max_count > CONTACTS_CHOSE_COUNT_MAX){
					Toast.makeText(mContext, "单选人数已超出限制", Toast.LENGTH_LONG).show();
					return;
				}

			}
			else if(fromType == 2){ // 首页来
				
			}
			else if(fromType == 3){
				
			}
			// The result carries no data. Callers read the selection that setCheckcontactsGroups
			// stores in ShareData.
			setResult(RESULT_OK, null);
			setCheckcontactsGroups();
			finish();
		}
	}

	/**
	 * 统计未整组勾选的分组中已勾选的联系人数
	 */
	private int getDisperseReceiverCount() {
		// Groups checked as a whole are left out. For example, a fully checked group of 40 plus an
		// unchecked group with 5 checked contacts gives 5.
		int count = 0;
		for(ContactsGroups group: checkGroups){
			if(!group.isCheckGroup()){
				count += group.getCheckedContactsCount();
			}
		}
		return count;
	}

	@Override
	public void onGetResult(String taskId, final ContactsBean bean, int result) {
		// Any result other than 1 sends the member-count broadcast, reloads the chat groups into
		// BaseApplication, and rebuilds the list from the bean on a background task.
		if (result != 1) {
			Intent intent = new Intent();
			intent.setAction("cn.teltaren.xxt.guangdong.updatemembercount");
			UIUtil.getLocalBroadcastManager(mContext).sendBroadcast(intent);
			try {
				BaseApplication.setMcontactsgrouplist(ContactsDBHelper.getInstance(ContactsActivityMsgnotify.this).queryChatGroups());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Task<Object> asynTask = new Task<Object>("assembleContactsTask") {
				@Override
				public void doTask(Object entity) {
					assembleContacts(bean);
				}
			};
			TaskManager.getInstance().addTask(asynTask);
		}

	}

	/**
	 * Check-all is on only when the checked total equals the contact total and the total is not
	 * zero. So 120 of 120 is on, while 0 of 0 stays off.
	 */
	final void updateCheckLayout() {
		if (allContactsCount == checkedHelper.getAllCheckedContactsCount()
				&& allContactsCount!=0) {
			isChecked = true;
		} else {
			isChecked = false;
		}
		check_all_check.setChecked(isChecked);
		check_contacts_countTvSetText();
		contactsAdapter.notifyDataSetChanged();
	}

	public void updateCheckList(ContactsGroups contactsGroups,
			ContactsInformation contacts) {
		// Toggles one contact by its current flag, then refreshes the header checkbox, the count
		// label and the adapter.
		if (contacts.isCheck()) {
			checkedHelper.removeFromCheckedGroups(contactsGroups, contacts);
		} else {
			checkedHelper.insertInCheckedGroups(contactsGroups, contacts);
		}
		updateCheckLayout();
	}

	/**
	 * 更新分组勾选情况
	 * 
	 * @param contactsGroups
	 */
	public void updateCheckGroups(ContactsGroups contactsGroups) {
		// Toggles a whole group by its group-level flag, like updateCheckList does for one
		// contact.
		if (contactsGroups.isCheckGroup()) {
			checkedHelper.removeFromCheckedGroups(contactsGroups);
		} else {
			checkedHelper.insertInCheckedGroups(contactsGroups);
		}
		updateCheckLayout();
	}

	/**
	 * Runs on a TaskManager task, not the main thread. It only touches views through the message
	 * it posts at the end.
	 */
	final void assembleContacts(ContactsBean bean) {
		/* 按成员分出老师，家长，自定义群组等 */
		if (groupType == 20) {
		}

		if(fromType == 1){
			// Groups from filter 2 come first, then filter 1 groups are appended, so that order is
			// the group order on screen.
			allContactsGroupsList = QueryContactsGroupsHelper
					.queryContactsGroups(bean, mContext,
							new QueryContactsGroupsHelper.FilterInterfaceMsgNotify(2));
			allContactsGroupsList.addAll(QueryContactsGroupsHelper
					.queryContactsGroups(bean, mContext,
							new QueryContactsGroupsHelper.FilterInterfaceMsgNotify(1)));
		} else if(fromType == 2){
			allContactsGroupsList = QueryContactsGroupsHelper
					.queryContactsGroups(bean, mContext,
							new QueryContactsGroupsHelper.FilterInterfaceMsgNotify(2));
			allContactsGroupsList.addAll(QueryContactsGroupsHelper
					.queryContactsGroups(bean, mContext,
							new QueryContactsGroupsHelper.FilterInterfaceMsgNotify(1)));
		}
		else if(fromType == 3){
			allContactsGroupsList = QueryContactsGroupsHelper
					.queryContactsGroups(bean, mContext,
							new QueryContactsGroupsHelper.FilterInterfaceMsgNotify(2));
			allContactsGroupsList.addAll(QueryContactsGroupsHelper
					.queryContactsGroups(bean, mContext,
							new QueryContactsGroupsHelper.FilterInterfaceMsgNotify(1)));
		}
		// Sets every check flag from the helper before counting, so flags restored from ShareData
		// appear on the freshly queried objects.
		updateCheckedStatus(allContactsGroupsList, groupType, checkedHelper);
		allContactsCount = 0;
		for (ContactsGroups g : allContactsGroupsList) {
			// allContactsCount is reset above, so each call sets it to the size of every group.
			allContactsCount += g.getCount();
		}
		for (ContactsGroups g : allContactsGroupsList) {
			List<ContactsInformation> contactsItemList = g.getContactsGroupsList();
			for (ContactsInformation items : contactsItemList) {
				// The pinyin is reduced to letters only and stored on each contact as the sort key
				// that PinyinAndNumComparator reads.
				String pinyin = characterParser.getSelling(items.getName());
				String sortString = pinyin.replaceAll(regularStr, "");
				items.setPinyin(sortString);
			}
			// This standard JDK property switches Arrays sorting, which Collections.sort uses, to
			// the older merge sort. That sort does not throw when a comparator breaks its
			// contract.
			java.lang.System.setProperty("java.util.Arrays.useLegacyMergeSort",
					"true");
			Collections.sort(contactsItemList, new PinyinAndNumComparator());
		}
		// The UI rebuild is handed to the main thread through mHandler. This message is the only
		// place the list adapter is created.
		Message message = new Message();
		message.what = ContactsActivityMsgnotify.UPDATE_CONTACTS_LIST_VIEW;
		mHandler.sendMessage(message);
	}

	private void updateCheckedStatus(
			ArrayList<ContactsGroups> allContactsGroupsList,
			int groupType,
			CheckedContactsGroupsHelper checkedContactsHelper) {
		// The helper's total is zeroed first, so it is rebuilt only from the groups passed in.
		checkedContactsHelper.setAllCheckedContactsCount(0);
		for (ContactsGroups contactsGroups : allContactsGroupsList) {
			List<ContactsInformation> contactsItems = contactsGroups.getContactsGroupsList();
			int checkedCount = 0;
			// A contact's flag follows helper membership alone, and any earlier flag on the object
			// is overwritten.
			for (ContactsInformation item : contactsItems) {
				if (checkedContactsHelper
						.isInCheckedGroups(item)) {
					checkedCount++;
					item.setCheck(true);
				} else {
					item.setCheck(false);
				}
			}
			if (checkedContactsHelper.isInCheckedGroups(contactsGroups)) {
				contactsGroups.setCheckGroup(true);
			} else {
				contactsGroups.setCheckGroup(false);
			}

			// Count and checked count are stored per group. For example, groups with 3 and 2
			// checked contacts leave the helper total at 5.
			contactsGroups.setCount(contactsItems.size());
			contactsGroups.setCheckedContactsCount(checkedCount);
			// Adds to the helper's running total, which is reset before the loop, so the result is
			// the checked contacts found here.
			checkedContactsHelper
					.setAllCheckedContactsCount(checkedContactsHelper
							.getAllCheckedContactsCount() + checkedCount);
		}
	}

	@Override
	public void onGetResultZip(String taskId, String cmd, final byte[] bytes,
			int result) {
		// A reply is unpacked only when the result is not 1 and the payload is non-null.
		if (result != 1) {
			if (bytes != null) {
				AsynLoadContacts(bytes, result);
			}
		}

	}

	/**
	 * Off the main thread, it gunzips the payload, parses it as a ContactsBean, tags it with
	 * userid and stores it with insetContactsBean. It does not rebuild the list itself.
	 */
	private void AsynLoadContacts(final byte[] bytes, final int result) {
		Task<Object> asynTask = new Task<Object>("asynLoadContactsTask") {

			@Override
			public void doTask(Object entity) {
				try {
					// 用户压缩的json数据流
					GZIPInputStream gunzip = new GZIPInputStream(
							new ByteArrayInputStream(bytes));
					ByteArrayOutputStream byteArray = new ByteArrayOutputStream();

					// 用来存放从压缩流中读出的内容
					int length = 0;
					byte[] todata = new byte[BUFFER];

					// 将压缩流读入到内存中
					try {
						// Reads up to BUFFER bytes per call until the stream returns -1, adding
						// each chunk to the in-memory buffer.
						while ((length = gunzip.read(todata, 0, BUFFER)) != -1) {
							byteArray.write(todata, 0, length);
						}
					} finally {
						gunzip.close();
					}
					byte[] unzip = byteArray.toByteArray();

					byteArray.close();
					// Decodes the bytes with the platform default charset.
					String unzipJson = new String(unzip);
					ContactsActivityMsgnotify.this.bean = analyticalContactsJson(unzipJson);
					// When parsing fails, the field is set to an empty bean and nothing is stored.
					// The finally block still runs on this early return.
					if (ContactsActivityMsgnotify.this.bean == null) {
						ContactsActivityMsgnotify.this.bean = new ContactsBean();
						return;
					}
					try {
						ContactsActivityMsgnotify.this.bean.setUserId(userid);
						int code = ContactsDBHelper.getInstance(mContext).insetContactsBean(ContactsActivityMsgnotify.this.bean);
						if (code != 1) {
							Task<Object> asynTask = new Task<Object>("assembleContactsTask") {
								@Override
								public void doTask(Object entity) {
									
								}
							};
							TaskManager.getInstance().addTask(asynTask);
						}
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on every path, including parse and database failures, and sets the
					// contact-processing state to 1.
					Contacts_Utils.changeContactDataProcessState(mContext, 1);
				}
			}
		};
		TaskManager.getInstance().addTask(asynTask);
	}

	/**
	 * Returns null on any parse exception. The full JSON is logged only after a successful parse.
	 */
	static ContactsBean analyticalContactsJson(String result) {
		ContactsBean bean = null;
		try {
			bean = JsonUtil.parseObject(result, ContactsBean.class);
			LogUtil.showLog("ContactsActivityMsgnotify", "通讯录数据==" + result);
		} catch (Exception e) {
			// 解析失败时返回 null
		}
		return bean;
	}

	/**
	 * The label shows the helper's running total, so it includes contacts checked in whole groups.
	 */
	final void check_contacts_countTvSetText() {
		check_contacts_countTv.setText("已选择（"
				+ checkedHelper.getAllCheckedContactsCount() + "）人");
	}

	/**
	 * Mirrors the header checkbox. updateCheckLayout sets it, onClick reads it to pick select-all
	 * or clear-all, and setCheckcontactsGroups saves it.
	 */
	boolean isChecked = false;

	@Override
	public void onGetResult(String taskId, String cmd, JSONObject bean,
			int result) {
		// Only result 0 is parsed. Within that, a state of 1 with cmd "100212" updates the counts
		// label, and any other state shows a toast with the code and the server msg.
		if (result == 0) {
			try {
				int code = bean.getInt("state");
				if (code == 1) {
					if ("100212".equals(cmd)) {
						updateMsgPointCountTextView(bean.getInt("outsideSchoolSMS"), bean.getInt("otherOperatorSMS"));
					}
				} else {
					ToastUtil.showToast(mContext, cmd + " Error Code:" + code
							+ " " + bean.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(mContext, R.string.toast_request_fail);
			}
		} else {
			ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
		}

	}

	/**
	 * Builds the label from two format strings and colours each number red. When
	 * otherOperatorMsgCount is negative, only the outside-school part is shown.
	 */
	private void updateMsgPointCountTextView(int outsideSchoolMsgCount, int otherOperatorMsgCount) {
		String outsideSchoolMsgCountStr = outsideSchoolMsgCount + "";
		String otherOperatorMsgCountStr = otherOperatorMsgCount + "";

		String outSideSchoolStr = String.format(getResources().getString(R.string.outside_school_point_count_string), outsideSchoolMsgCountStr);
		String otherOperatorStr = String.format(getResources().getString(R.string.other_operator_point_count_string), otherOperatorMsgCountStr);

		if (otherOperatorMsgCount >= 0) {
			String wholeString = outSideSchoolStr + otherOperatorStr;

			int outsideSchoolLabelIndex = wholeString.indexOf(outsideSchoolMsgCountStr);
			int outsideSchoolLabelIndexEnd = outsideSchoolLabelIndex + outsideSchoolMsgCountStr.length();
			// The second search starts after the first number, so equal counts such as 5 and 5
			// each get their own span.
			int otherOperatorLabelIndex = wholeString.indexOf(otherOperatorMsgCountStr, outsideSchoolLabelIndexEnd);
			int otherOperatorLabelIndexEnd = otherOperatorLabelIndex + otherOperatorMsgCountStr.length();

			SpannableStringBuilder s = new SpannableStringBuilder(wholeString);
			s.setSpan(new ForegroundColorSpan(Color.RED), outsideSchoolLabelIndex, outsideSchoolLabelIndexEnd,  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			s.setSpan(new ForegroundColorSpan(Color.RED), otherOperatorLabelIndex, otherOperatorLabelIndexEnd,  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			msg_point_count_text_view.setText(s);
		} else {
			String wholeString = outSideSchoolStr;
			int outsideSchoolLabelIndex = wholeString.indexOf(outsideSchoolMsgCountStr);
			int outsideSchoolLabelIndexEnd = outsideSchoolLabelIndex + outsideSchoolMsgCountStr.length();
			SpannableStringBuilder s = new SpannableStringBuilder(wholeString);
			s.setSpan(new ForegroundColorSpan(Color.RED), outsideSchoolLabelIndex, outsideSchoolLabelIndexEnd,  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			msg_point_count_text_view.setText(s);
		}
	}

	/**
	 * Holds the latest contacts loaded from the database or parsed from the network reply. It is
	 * written by background tasks.
	 */
	ContactsBean bean;
	CheckBox check_all_check;
	LinearLayout contacts_layout;
	/**
	 * The shared backing list for searchAdapter. It is created in initPara and refilled by
	 * searchRunnable.
	 */
	List<ContactsInformation> searchList = null;
	int userid;
	Context mContext;
	/**
	 * Wraps checkGroups and keeps the running checked total used by the count label and the
	 * check-all test.
	 */
	CheckedContactsGroupsHelper checkedHelper;
	/**
	 * 最大接收人数
	 */
	private static final int CONTACTS_CHOSE_COUNT_MAX = 300;
	TextView contacts_search_hint_text_view;
	/**
	 * Replaced on each assembleContacts call. The handler, the search and the check-all actions
	 * all iterate this list.
	 */
	ArrayList<ContactsGroups> allContactsGroupsList;
	GroupContactsAdapterMsgnotify contactsAdapter;
	AnimatedExpandableListView contactsListView;
	List<ContactsGroups> checkGroups;
	ContactSearchAdapter searchAdapter;
	SearchEditText contacts_search_edit;
	LinearLayout search_layout;
	/**
	 * Chunk size in bytes for each read from the gzip stream in AsynLoadContacts.
	 */
	private static final int BUFFER = 1024;

}
