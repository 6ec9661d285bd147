/*
 * Shows the signed-in user's contacts as a list of group summaries, with a search box and a panel
 * for re-syncing the address book from the server. On resume, loadData does one of two things: if
 * the ContactsBean stored through ContactsDBHelper belongs to the current userid, it rebuilds the
 * list from the database; otherwise it sends request cmd 10021 type 1 through ContactsRequestApi.
 * A zipped reply arrives in onGetResultZip and goes to a TaskManager task that unzips, parses and
 * stores it; the outcome reaches the UI as mHandler messages 4, 5 and 6. Each rebuild goes through
 * preparedContactsDataFromDB, which refills contactsList and ends with message 1 to rebind the
 * adapter. The update panel is driven by the shared fields iscancelupdate, iscanclick, isrunnable
 * and updatecount, and by the update button's tag.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase.Mode;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.ContactAdapter;
import cn.teltaren.xxt.adapter.ContactSearchAdapter;
import cn.teltaren.xxt.adapter.SearchEditText;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroupDetails;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.DisableGroups;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.http.contacts.ContactsRequestApi;
import cn.teltaren.xxt.http.imp.IContactsApiCallBack;
import cn.teltaren.xxt.view.CallCtdPopuWindow;
import cn.teltaren.xxt.view.HighlightImageView;

import com.task.Task;
import com.task.TaskManager;

import contacts.cn.qtone.xxt.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupContactsActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack, IApiCallBack2, IContactsApiCallBack {

    ListView contacts_listview_show, search_listview;
    PullToRefreshListView contacts_pullTorefreshlistview;
    ContactAdapter contactAdapter;
    ContactSearchAdapter searchAdapter2;
    private HighlightImageView title_refresh_view;
    PopupWindow moreMenuPopu;
    Context mContext;
    /**
     * Set from BaseApplication's role in loadData and passed to every contacts request and search
     * query; it stays 0 until loadData has run.
     */
    int userid;
    /**
     * Backing list for ContactAdapter; preparedContactsDataFromDB clears and refills this same
     * instance, and message 1 binds a new adapter over it.
     */
    List<ContactsGroupDetails> contactsList = new ArrayList<>();
    private ImageView btn_back;
    int count = 0;
    /**
     * Person hits shown by the search list; set to null when a search finds nothing, so the search
     * click handler checks it for null before use.
     */
    List<ContactsInformation> searchList = new ArrayList<>();
    /**
     * Group hits; when non-empty they win over searchList in the search click handler, and message
     * 3 nulls this so a person hit is opened instead.
     */
    List<ContactsGroups> groupsearchList = new ArrayList<>();
    View listTopLine;
    SearchEditText contacts_search_edit;
    private ImageView jxFloorBg;
    private ImageView jxFloorBg2;
    LinearLayout mjx_update_contacts_linear_id;
    private ImageView mjx_contacts_anim_imageview_id;
    TextView mjx_contacts_title1_id;
    private TextView mjx_contacts_title2_id;
    private TextView mjx_update_contacts_button_id;
    private TextView btnRefresh;
    private AnimationDrawable mImgAnim;
    private List<ContactsGroups> mcontactsgrouplist;
    private List<DisableGroups> mDisableGroupslist;
    /**
     * Each counter starts at -1 and preparedContactsDataFromDB adds one per matching group, so a
     * value still at -1 afterwards means no group of that type was found.
     */
    private int isexitgrouplaoshi = -1;
    private int isexitgroupjiazhang = -1;
    private int isexitgroupqunzu = -1;
    private int isexitgroupjiawei = -1;

    /**
     * Handler message codes used in this class: 1 rebinds the group list, 3 shows a
     * ContactsInformation search hit, 4 shows the update error view, 5 reports a finished update,
     * and 6 refreshes the application group list and then reloads from the database.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                DialogUtil.closeProgressDialog();
                listTopLine.setVisibility(View.VISIBLE);
                // A fresh adapter is bound each time, over the contactsList instance that
                // preparedContactsDataFromDB has just refilled; it also closes the loading dialog.
                contactAdapter = new ContactAdapter(mContext, contactsList);
                contacts_listview_show.setAdapter(contactAdapter);
                contactAdapter.setPkName(pkName);
                contactAdapter.notifyDataSetChanged();
            } else if (msg.what == 3) {
                // A null hit leaves searchList empty, so the search list shows no person rows.
                ContactsInformation information = (ContactsInformation) msg.obj;
                searchList = new ArrayList<>();
                if (information != null) {
                    searchList.add(information);
                }
                // Cleared so that a tap in the search list resolves to this person and not to a
                // stale group hit from an earlier search.
                groupsearchList = null;
                searchAdapter2.refreshData(searchList);
            } else if (msg.what == 4) {

                showUpdateErrorView();
            } else if (msg.what == 5) {
                //更新成功
                Toast.makeText(mContext, "通讯录更新成功！", Toast.LENGTH_LONG).show();
                // Clears any earlier cancel so that a reply to a later request is processed rather
                // than discarded in onGetResultZip.
                iscancelupdate = 0;

                hideViews();
            } else if (msg.what == 6) {
                try {
                    // The application-wide group list is reloaded from the database before the
                    // screen list is rebuilt, so both reflect what was just stored.
                    BaseApplication.setMcontactsgrouplist(ContactsDBHelper.getInstance(mContext).queryChatGroups());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                preparedContactsDataFromDB();
            }
        }
    };
    /**
     * Runs 100 ms after the last text change. A numeric entry counts phone matches and any other
     * entry counts name matches. With no person hit, it falls back to matching group names. A
     * numeric entry with no group hit then tries countByShortPhone before clearing all results.
     */
    Runnable searchRunnable = new Runnable() {

        @Override
        public void run() {
            //搜索
            String bj = contacts_search_edit.getText().toString();
            // The runnable is posted on mHandler, so these database queries run on that handler's
            // thread, one search at a time.
            if (bj != null && bj.trim().length() != 0) {

                // Contacts_Utils.isNumericzidai decides whether bj is numeric; that one choice
                // selects both the count query here and the queryContacts arguments further down.
                boolean isc = Contacts_Utils.isNumericzidai(bj);
                int count = 0;
                if (isc) {//如果是数字，搜索手机
                    count = ContactsDBHelper.getInstance(mContext).countByPhone(bj);
                } else {//如果不是数字，搜索中文
                    count = ContactsDBHelper.getInstance(mContext).countByName(bj);
                }
                if (count <= 0) {
                    try {
                        mcontactsgrouplist = ContactsDBHelper.getInstance(mContext).querygroupgrouname(bj);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Group hits are pushed to the adapter while searchList keeps its previous
                    // value; the click handler still prefers groupsearchList while it is
                    // non-empty.
                    if (mcontactsgrouplist != null && mcontactsgrouplist.size() > 0) {
                        groupsearchList = mcontactsgrouplist;
                        searchAdapter2.refreshGroupData(groupsearchList);
                    } else {
                        if (isc) {
                            // The short-number fallback is reached only for a numeric entry that
                            // matched no phone and no group name; a hit is shown through message
                            // 3, queried with "1" as the first argument.
                            count = ContactsDBHelper.getInstance(mContext).countByShortPhone(bj);
                            if (count > 0) {
                                Message msg = new Message();
                                msg.what = 3;
                                msg.obj = ContactsDBHelper.getInstance(mContext).queryContacts("1", bj, userid);
                                mHandler.sendMessage(msg);
                            } else {
                                // Nothing matched at all: both adapter lists are emptied and every
                                // result field is nulled, so a tap in the search list opens
                                // nothing.
                                searchAdapter2.refreshData(null);
                                searchAdapter2.refreshDisableGroupData(null);
                                searchList = null;
                                mcontactsgrouplist = null;
                                groupsearchList = null;
                                return;
                            }
                        } else {
                            searchAdapter2.refreshData(null);
                            searchAdapter2.refreshDisableGroupData(null);
                            searchList = null;
                            mcontactsgrouplist = null;
                            groupsearchList = null;
                        }
                    }

                } else {
                    try {
                        Message msg = new Message();
                        msg.what = 3;
                        if (isc) {
                            // A numeric entry queries with "0" and the raw text as the second
                            // argument; a non-numeric entry goes through SearchConvet.convet, is
                            // lower-cased and is sent as the first argument with an empty second
                            // one.
                            msg.obj = ContactsDBHelper.getInstance(mContext).queryContacts("0", bj, userid);
                        } else {
                            String s = SearchConvet.convet(bj).toLowerCase();
                            msg.obj = ContactsDBHelper.getInstance(mContext).queryContacts(s, "", userid);
                        }
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // Text of only spaces clears the person results; onTextChanged has already
                // switched back to the group list in this case.
                searchAdapter2.refreshData(null);
                searchList = null;
                mcontactsgrouplist = null;
                groupsearchList = null;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.group_contacts_activity);

        mContext = this;

        // The user cannot dismiss the dialog; it is closed by message 1 in mHandler or at the
        // start of onGetResultZip.
        DialogUtil.showProgressDialog(mContext, "正在加载通讯录...");
        DialogUtil.setDialogCancelable(false);
        initView();
    }

    /**
     * Shows a CallCtdPopuWindow for one contact at the bottom centre, anchored to the ll_layout
     * view; dismiss closes it through moreMenuPopu, so this must have run first.
     */
    private void initMorePopuMenu(ContactsInformation information) {
        moreMenuPopu = new CallCtdPopuWindow((Activity) mContext, information);
        moreMenuPopu.showAtLocation((View) ((Activity) mContext).findViewById(R.id.ll_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void dismiss() {
        moreMenuPopu.dismiss();
    }

    private void initView() {
        title_refresh_view = (HighlightImageView) findViewById(R.id.title_refresh_view);
        title_refresh_view.setOnClickListener(this);
        // One AnimationDrawable is shared by showViews, hideViews and showUpdateErrorView, which
        // start and stop it.
        mImgAnim = (AnimationDrawable) getResources().getDrawable(R.anim.gz_xxt_fresh);
        jxFloorBg = (ImageView) findViewById(R.id.jx_contact_list_floor_bg);
        jxFloorBg2 = (ImageView) findViewById(R.id.jx_contact_list_floor_bg2);
        mjx_update_contacts_linear_id = (LinearLayout) findViewById(R.id.jx_update_contacts_linear_id);
        mjx_contacts_anim_imageview_id = (ImageView) findViewById(R.id.jx_contacts_anim_imageview_id);
        mjx_contacts_title1_id = (TextView) findViewById(R.id.jx_contacts_title1_id);
        mjx_contacts_title2_id = (TextView) findViewById(R.id.jx_contacts_title2_id);
        mjx_update_contacts_button_id = (TextView) findViewById(R.id.jx_update_contacts_button_id);
        mjx_update_contacts_linear_id.setVisibility(View.VISIBLE);
        mjx_update_contacts_button_id.setOnClickListener(this);
        mjx_contacts_anim_imageview_id.setImageDrawable(mImgAnim);
        // Called here so the update button and title_refresh_view carry tag 1 before any click;
        // onClick reads the button tag with toString and relies on it being set.
        hideViews();
        jxFloorBg.setVisibility(View.GONE);
        jxFloorBg2.setVisibility(View.VISIBLE);
        mjx_update_contacts_button_id.setText("刷新通讯录");
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        // The back button is shown only when the caller passes formeIndex equal to 1; with no
        // extras temp stays 0 and the button is hidden.
        Bundle bundle = getIntent().getExtras();
        int temp = 0;
        if (bundle != null) {
            temp = bundle.getInt("formeIndex");
        }
        if (temp == 1) {
            btn_back.setVisibility(View.VISIBLE);
        } else {
            btn_back.setVisibility(View.GONE);
        }
        listTopLine = findViewById(R.id.listTopLine);
        btnRefresh = (TextView) findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(this);

        if (pkName.equals("teltaren.xxt.gz")) {
            title_refresh_view.setVisibility(View.GONE);
        }

        contacts_pullTorefreshlistview = (PullToRefreshListView) findViewById(R.id.contacts_listview);
        // The mode is set to DISABLED; when a pull-down refresh is delivered, the listener below
        // sends the same cmd 10021 request as the refresh button.
        contacts_pullTorefreshlistview.setMode(Mode.DISABLED);
        contacts_listview_show = contacts_pullTorefreshlistview.getRefreshableView();// 实际显示ListView内容的View

        contacts_pullTorefreshlistview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("cmd", "10021");
                params.put("type", "1");
                ContactsRequestApi.getInstance().contactsMobile2(params, userid, mContext, GroupContactsActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

        });
        contactAdapter = new ContactAdapter(mContext, contactsList);
        contactAdapter.setPkName(pkName);
        contacts_listview_show.setAdapter(contactAdapter);
        contacts_listview_show.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Each row is a ContactsGroupDetails from contactsList, including the merged
                // group-chat row and any zero-count placeholder added by
                // preparedContactsDataFromDB.
                ContactsGroupDetails info = (ContactsGroupDetails) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra(AppKey.MANAGEDATA, info);
                intent.setClass(mContext, ContactsGroupDetailsActivity.class);
                startActivity(intent);


            }
        });
        initSearchView();

    }

    /**
     * 初始化搜索view
     */
    private void initSearchView() {
        search_listview = (ListView) findViewById(R.id.contacts_search_listview);
        searchAdapter2 = new ContactSearchAdapter(this, mHandler, pkName, 0, role.getUserType());

        search_listview.setAdapter(searchAdapter2);
        search_listview.setOnItemClickListener(new OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Group hits are checked first; the position must fall inside groupsearchList, so
                // a row beyond its size falls through to the person branch.
                if (groupsearchList != null && groupsearchList.size() > 0 && position < groupsearchList.size()) {
                    ContactsInformation search_info = new ContactsInformation();
                    search_info.setIsgroup(1);
                    search_info.setOthername(groupsearchList.get(position).getGroupName());
                    search_info.setIsjoin(groupsearchList.get(position).getIsjoin());
                    search_info.setGroupId(groupsearchList.get(position).getGroupId());
                    search_info.setGourptype(groupsearchList.get(position).getGourptype());


                    // For a group the user has not joined (isjoin 0), only a toast is shown and no
                    // screen opens.
                    if (search_info.getIsjoin() == 0) {
                        Toast.makeText(mContext, "您还未加入此群组！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra(AppKey.MANAGEDATA, search_info);
                    intent.setClass(mContext, JXContactsSendActivity.class);
                    startActivity(intent);

                } else {

                    if (searchList != null && searchList.size() > 0 && position < searchList.size()) {
                        // The contact is taken from the adapter, not from searchList, and
                        // setFromWhere(2) changes that object in place before it is put in the
                        // intent.
                        ContactsInformation info = searchAdapter2.getItem(position);
                        Intent intent = new Intent();
                        info.setFromWhere(2);
                        intent.putExtra(AppKey.MANAGEDATA, info);
                        intent.setClass(mContext, JXContactsSendActivity.class);
                        startActivity(intent);
                    }
                }


            }
        });

        contacts_search_edit = (SearchEditText) findViewById(R.id.contacts_search_edit1);
        contacts_search_edit.setHint(R.string.contact_hint_txt_1);

        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method to keep the soft keyboard closed for the search field's window
        // when the screen is built.
        m.hideSoftInputFromWindow(contacts_search_edit.getWindowToken(), 0);

        contacts_search_edit.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removing the pending search before posting a new one debounces typing. If
                // keystrokes come less than 100 ms apart, only the text present 100 ms after the
                // last keystroke is searched.
                if (searchRunnable != null) {
                    mHandler.removeCallbacks(searchRunnable);
                }
                // Blank text swaps the search list back to the group list and posts no search.
                if (contacts_search_edit.getText().toString().trim().length() == 0) {
                    contacts_listview_show.setVisibility(View.VISIBLE);
                    search_listview.setVisibility(View.GONE);
                    return;
                } else {
                    contacts_listview_show.setVisibility(View.GONE);
                    search_listview.setVisibility(View.VISIBLE);
                }
                mHandler.postDelayed(searchRunnable, 100);


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void loadData() {
        try {
            // The stored bean is reused only when contacts and groups are both present and it was
            // saved for the current userid; otherwise the server is asked again, for example after
            // a different user signs in.
            ContactsBean bean = ContactsDBHelper.getInstance(mContext).queryContacts();
            userid = BaseApplication.getRole().getUserId();
            if (bean == null || bean.getContacts() == null || bean.getGroups() == null || bean.getUserId() != userid) {
                // 请求后加载通讯录
                requestContactData();
            } else {
                // 直接从本地数据库加载
                preparedContactsDataFromDB();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DialogUtil.showProgressDialog(mContext, "正在加载通讯录...");
        // Returning to this screen shows the dialog again; the load that onResume starts closes it
        // through message 1 or in onGetResultZip.
        iscanclick = 1;
    }

    /**
     * Passed as the token to postAtTime so that onPause can remove exactly the pending load-state
     * poll and delayed load, and no other work on mHandler.
     */
    private final Object loadToken = new Object();

    @Override
    protected void onResume() {
        super.onResume();
        // While contactLoadState is 2, this keeps the progress dialog up and checks again every 5 s.
        // Once the value changes, it waits a further 2 s before loading. A delay of 0 runs the
        // first check on a later pass of the message loop, not inside onResume.
        if (Contacts_Utils.contactLoadState.get() == 2) {

            Runnable task = new Runnable() {
                @Override
                public void run() {

                    if (Contacts_Utils.contactLoadState.get() == 2) {
                        DialogUtil.showProgressDialog(mContext, "正在加载通讯录...");
                        mHandler.postAtTime(this, loadToken, SystemClock.uptimeMillis() + 5 * 1000);
                    } else {
                        mHandler.postAtTime(new Runnable() {
                            @Override
                            public void run() {

                                loadData();
                            }
                        }, loadToken, SystemClock.uptimeMillis() + 2 * 1000);
                    }

                }
            };
            mHandler.postAtTime(task, loadToken, SystemClock.uptimeMillis());
        } else {
            loadData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the poll and the delayed loadData posted with loadToken, so nothing loads while
        // the screen is paused; onResume schedules them again.
        mHandler.removeCallbacksAndMessages(loadToken);
        iscanclick = 1;
    }


    final void preparedContactsDataFromDB() {
        // Counters and the list are reset at the start because this runs on every reload and
        // builds everything from scratch.
        contactsList.clear();
        isexitgrouplaoshi = -1;
        isexitgroupjiazhang = -1;
        isexitgroupqunzu = -1;
        ContactsGroupDetails lastgroupinfo = null;
        int qunzucount = 0;
        try {
            List<ContactsGroupDetails> list2 = ContactsDBHelper.getInstance(mContext).queryDetails();

            if (list2 == null) {
                return;
            }


            // Groups of type 20 and 21 are folded into one row: the last such detail is kept,
            // renamed and given the summed count. For example, a type 20 with 5 and a type 21 with
            // 3 give one row with the last one's type and count 8.
            for (ContactsGroupDetails detail : list2) {
                if (detail.getGroupType() == 20 || detail.getGroupType() == 21) {
                    lastgroupinfo = detail;
                    qunzucount += detail.getGroupNumber();

                } else {
                    contactsList.add(detail);
                }
            }

            if (lastgroupinfo != null) {
                lastgroupinfo.setGroupName("群聊");
                lastgroupinfo.setGroupNumber(qunzucount);
                contactsList.add(lastgroupinfo);
            }

            // Counted after the merge, so isexitgroupqunzu ends at most at 0, since only one type
            // 20 or 21 row is added back.
            for (ContactsGroupDetails info : contactsList) {
                if (info.getGroupType() == 1) {
                    isexitgrouplaoshi++;
                } else if (info.getGroupType() == 2) {
                    isexitgroupjiazhang++;
                } else if (info.getGroupType() == 20 || info.getGroupType() == 21) {
                    isexitgroupqunzu++;
                } else if (info.getGroupType() == 24) {
                    isexitgroupjiawei++;
                }
            }

            // Each missing type among 1, 2 and 21 gets an empty placeholder row so those rows are
            // present even with no data. The insert positions 0, 1 and 2 are valid even on an
            // empty list, which grows one index at a time; the sort below sets the final order.
            if (isexitgrouplaoshi == -1) {
                ContactsGroupDetails group = new ContactsGroupDetails();
                group.setGroupName("老师");
                group.setGroupNumber(0);
                group.setGroupType(1);
                contactsList.add(0, group);
            }

            if (isexitgroupjiazhang == -1) {
                ContactsGroupDetails group = new ContactsGroupDetails();
                group.setGroupName("家长");
                group.setGroupNumber(0);
                group.setGroupType(2);
                contactsList.add(1, group);
            }

            if (isexitgroupqunzu == -1) {
                ContactsGroupDetails group = new ContactsGroupDetails();
                group.setGroupName("群聊");
                group.setGroupNumber(0);
                group.setGroupType(21);
                contactsList.add(2, group);
            }

            if (contactsList != null) {
                // Sorted ascending by group type; Collections.sort is stable, so rows that share a
                // type keep their database order.
                Collections.sort(contactsList, new Comparator<ContactsGroupDetails>() {
                    @Override
                    public int compare(ContactsGroupDetails lhs, ContactsGroupDetails rhs) {

                        int ret;
                        if (lhs.getGroupType() < rhs.getGroupType()) {
                            ret = -1;
                        } else if (lhs.getGroupType() == rhs.getGroupType()) {
                            ret = 0;
                        } else {
                            ret = 1;
                        }
                        return ret;
                    }
                });
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Sent from finally, so message 1 goes out even when queryDetails returns null or
            // throws; this closes the dialog and binds the current, possibly empty, list.
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            // The pending contacts request for this activity is cancelled before finishing, as
            // also happens in dispatchKeyEvent.
            ContactsRequestApi.getInstance().CancelRequest(this);
            this.finish();
        } else if (id == R.id.btn_refresh || id == R.id.title_refresh_view) {
            // Clears any earlier cancel so that onGetResultZip processes the reply to this
            // request.
            iscancelupdate = 0;
            DialogUtil.showProgressDialog(mContext, "正在加载通讯录...");

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("cmd", "10021");
            params.put("type", "1");
            ContactsRequestApi.getInstance().contactsMobile2(params, userid, mContext, this);
        } else if (id == R.id.jx_update_contacts_button_id) {
            // Tag 1, set by hideViews or showUpdateErrorView, means idle and starts an update; any
            // other tag means an update is running and the click cancels it.
            if (v.getTag().toString().equals("1")) {
                iscancelupdate = 0;
                iscanclick = 0;
                mjx_update_contacts_button_id.setTag(2);
                title_refresh_view.setTag(2);
                HashMap<String, Object> p = new HashMap<String, Object>();
                p.put("cmd", "10021");
                p.put("type", "1");
                ContactsRequestApi.getInstance().contactsMobile2(p, userid, mContext, this);
                showViews();
            } else {
                // Cancelling only marks the reply to be ignored; the request is not stopped, and
                // onGetResultZip discards its result when it arrives.
                iscancelupdate = 1;
                iscanclick = 1;
                hideViews();
            }
        }
    }

    /**
     * updatecount is the step reached by updatetextrun; iscancelupdate set to 1 makes
     * onGetResultZip ignore a reply; iscanclick is 0 while a panel update runs and 1 otherwise.
     */
    int updatecount = 0;
    int iscancelupdate = 0;
    int iscanclick = 1;
    private Runnable updatetextrun = new Runnable() {
        @Override
        public void run() {

            // hideViews and showUpdateErrorView clear isrunnable, so a run that is already queued
            // does nothing after the panel has closed.
            if (!isrunnable) {
                return;
            }
            // Posted 3 s after showViews, it changes the text at 3, 6 and 9 s. At 12 s it shows
            // the last text, stops the animation and does not post itself again.
            if (updatecount == 0) {
                mjx_contacts_title1_id.setText("努力为你同步最新版通讯录");
                mjx_contacts_title2_id.setVisibility(View.VISIBLE);
            } else if (updatecount == 1) {
                mjx_contacts_title1_id.setText("数据正在传输中，请耐心等待");
                mjx_contacts_title2_id.setVisibility(View.GONE);
            } else if (updatecount == 2) {
                mjx_contacts_title1_id.setText("火速接收新通讯录，请稍候………");
                mjx_contacts_title2_id.setVisibility(View.GONE);
            } else if (updatecount >= 3) {
                mjx_contacts_title1_id.setText("数据还在接收，请耐心等待………");
                mjx_contacts_title2_id.setVisibility(View.GONE);
                mImgAnim.stop();
                return;
            }
            updatecount++;
            mHandler.postDelayed(this, 3 * 1000);
        }
    };

    private void showViews() {
        isrunnable = true;
        mjx_contacts_anim_imageview_id.setVisibility(View.VISIBLE);
        // The animation drawable is set again because showUpdateErrorView replaces it with the
        // error image.
        mjx_contacts_anim_imageview_id.setImageDrawable(mImgAnim);
        mjx_contacts_title1_id.setVisibility(View.VISIBLE);
        mjx_contacts_title2_id.setVisibility(View.VISIBLE);
        mjx_contacts_title1_id.setText("正在专心致志地为您更新通讯录");
        mjx_contacts_title2_id.setText("(Wi-Fi环境下更新，更省流量哦)");
        mjx_update_contacts_button_id.setText("取消");
        mjx_update_contacts_button_id.setBackgroundResource(R.drawable.updatecontact_button_bg2);
        mImgAnim.start();
        // The first status change comes 3 s after the update starts; updatetextrun reposts itself
        // from there.
        mHandler.postDelayed(updatetextrun, 3 * 1000);
    }

    final void hideViews() {
        // Returns the panel to idle; tag 1 on the button makes its next click start an update.
        updatecount = 0;
        iscanclick = 1;
        mImgAnim.stop();
        isrunnable = false;
        mHandler.removeCallbacks(updatetextrun);
        mjx_contacts_anim_imageview_id.setVisibility(View.GONE);
        mjx_contacts_title1_id.setVisibility(View.GONE);
        mjx_contacts_title2_id.setVisibility(View.GONE);
        mjx_update_contacts_button_id.setTag(1);
        title_refresh_view.setTag(1);
        title_refresh_view.setVisibility(View.GONE);
        mjx_update_contacts_button_id.setBackgroundResource(R.drawable.updatecontact_button_bg2);
        mjx_update_contacts_button_id.setText("刷新通讯录");
    }

    boolean isrunnable = true;

    final void showUpdateErrorView() {
        updatecount = 0;
        mImgAnim.stop();
        isrunnable = false;
        mHandler.removeCallbacks(updatetextrun);
        mjx_contacts_anim_imageview_id.setVisibility(View.VISIBLE);
        mjx_contacts_title1_id.setVisibility(View.VISIBLE);
        mjx_contacts_title1_id.setText("哎呀!网络不好,差点就成功了!");
        mjx_contacts_title2_id.setVisibility(View.GONE);
        mjx_update_contacts_button_id.setText("再试一次");
        mjx_update_contacts_button_id.setTag(1);
        // The button gets tag 1 so the next tap retries, while title_refresh_view is given tag 2.
        title_refresh_view.setTag(2);

        if (pkName.equals("teltaren.xxt.gz")) {
            title_refresh_view.setVisibility(View.GONE);
        }
        mjx_update_contacts_button_id.setBackgroundResource(R.drawable.updatecontact_button_bg2);
        mjx_contacts_anim_imageview_id.setImageResource(R.drawable.update_contacts_error_bg);
    }

    /**
     * 请求联系人数据
     */
    private void requestContactData() {
        iscancelupdate = 0;
        contactsList.clear();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "10021");
        params.put("type", "1");
        // Same request as the refresh buttons; the reply is delivered to onGetResultZip.
        ContactsRequestApi.getInstance().contactsMobile2(params, userid, mContext, this);
    }

    @Override
    public void onGetResult(String cmd, ContactsBean bean, int errorCode) {
        // errorCode -1 skips reloading the application group list, but the screen is still rebuilt
        // from the database.
        if (errorCode == -1) {
            preparedContactsDataFromDB();
            return;
        }
        try {
            BaseApplication.setMcontactsgrouplist(ContactsDBHelper.getInstance(this).queryChatGroups());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        preparedContactsDataFromDB();
    }

    @Override
    public void onGetResultZip(String cmd, String msg, byte[] respnseByte, int errorCode) {
        // The dialog and the pull-to-refresh state are ended first, whatever the outcome.
        DialogUtil.closeProgressDialog();
        contacts_pullTorefreshlistview.onRefreshComplete();

        // A reply that arrives after the user pressed cancel is not parsed; only the process state
        // is set to 1, as happens after a finished parse.
        if (iscancelupdate == 1) {
            iscanclick = 1;
            Contacts_Utils.changeContactDataProcessState(mContext, 1);

        } else {
            // Only errorCode 0 with a body is parsed; any other reply shows the error panel.
            if (errorCode == 0 && respnseByte != null) {
                parseContactData(respnseByte, errorCode);
            } else {
                showUpdateErrorView();
            }
        }
    }


    /**
     * 解析联系人数据
     */
    private void parseContactData(final byte[] respnseByte, final int errorCode) {

        // Unzipping, parsing and storing run in a Task handed to TaskManager, not inside this
        // callback; results reach the UI only through mHandler messages.
        Task<Object> parseContactDataTask = new Task<Object>("parseContactDataTask") {
            @Override
            public void doTask(Object arg0) {

                doParseContactData(respnseByte, errorCode);
                // Runs after doParseContactData whatever the outcome, since that method catches
                // its own exceptions.
                Contacts_Utils.changeContactDataProcessState(mContext, 1);
            }
        };

        TaskManager.getInstance().addTask(parseContactDataTask);
    }

    private static final int BUFFER = 1024;

    final void doParseContactData(byte[] respnseByte, int errorCode) {
        GZIPInputStream gzip = null;
        try {

            // The body is gzip data; it is inflated into memory, with up to BUFFER bytes taken per
            // read until read returns -1.
            gzip = new GZIPInputStream(new ByteArrayInputStream(respnseByte));
            ByteArrayOutputStream out = null;
            int count;
            byte data[] = new byte[BUFFER];
            out = new ByteArrayOutputStream();
            while ((count = gzip.read(data, 0, BUFFER)) != -1) {
                out.write(data, 0, count);
            }
            data = out.toByteArray();
            out.close();
            gzip.close();
            // Decoded with the platform default charset.
            String contactsJson = new String(data);

            ContactsBean bean = analyticalContactsJson(contactsJson);

            // Only a parsed bean with state 1 is stored; a null bean from unreadable JSON, or any
            // other state, sends message 4.
            if (bean != null && bean.getState() == 1) {
                try {

                    bean.setUserId(userid);

                    // When insetContactsBean returns anything but 1, message 6 is queued before
                    // message 5, so the lists are reloaded first and the success toast follows.
                    int j2 = ContactsDBHelper.getInstance(mContext).insetContactsBean(bean);
                    if (j2 != 1) {
                        Message msg = new Message();
                        msg.what = 6;
                        mHandler.sendMessage(msg);
                    }
                    Message msg = new Message();
                    msg.what = 5;
                    mHandler.sendMessage(msg);
                } catch (SQLException e) {
                    e.printStackTrace();
                    // A database error reports failure with message 4 only for the teltaren.xxt.gz
                    // package; for other packages no message is sent.
                    if (pkName.equals("teltaren.xxt.gz")) {
                        Message msg = new Message();
                        msg.what = 4;
                        mHandler.sendMessage(msg);
                    }
                }
            } else {
                Message msg = new Message();
                msg.what = 4;
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();

            // For other packages an exception falls back to message 6, which rebuilds the list
            // from what the database already holds.
            if (pkName.equals("teltaren.xxt.gz")) {
                Message msg = new Message();
                msg.what = 4;
                mHandler.sendMessage(msg);
            } else {
                DialogUtil.closeProgressDialog();
                Message msg = new Message();
                msg.what = 6;
                mHandler.sendMessage(msg);
            }
        } finally {
            // Closing again here covers an exception thrown before the close above.
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析通讯录数据json
     */
    private static ContactsBean analyticalContactsJson(String json) {
        ContactsBean bean = null;
        try {
            // Any parse exception is swallowed and null is returned, which doParseContactData
            // treats as a failed update; the full JSON is logged only after a successful parse.
            bean = JsonUtil.parseObject(json, ContactsBean.class);
            LogUtil.showLog("GroupContactsActivity", "通讯录数据==" + json);
        } catch (Exception e) {

        }
        return bean;
    }

    @Override
    public void onGetResult(String cmd, String msg, JSONObject object, int errorCode) {
        try {
            // Reacts only to replies whose JSON cmd is 100211 and whose errorCode is not 1; a
            // reply with no cmd key makes getInt throw JSONException, which is caught and printed.
            if (errorCode != 1 && object != null && object.getInt("cmd") == 100211) {
                Toast.makeText(mContext, "短信邀请成功", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On release of the back key the pending request is cancelled, and the event is still
        // passed on so normal back handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            ContactsRequestApi.getInstance().CancelRequest(this);
        }
        return super.dispatchKeyEvent(event);
    }


}
