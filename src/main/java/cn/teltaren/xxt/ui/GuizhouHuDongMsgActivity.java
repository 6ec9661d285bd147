/*
 * Drives a home board for home-school messages: a pull-to-refresh scroll view holds an ad
 * carousel, a promotion banner, a paged tool grid and a list of summary rows for notices,
 * homework, chat, news and system messages. Rows are built from MsgDBHelper into templist, often
 * on a TaskManager worker, then copied into msglist by the Handler (what 1) and shown by
 * HudongNewMsgAdapter. Local broadcasts, EventBus events, onRestart and onResume all trigger that
 * refresh. Network replies come back through onGetResult and are told apart by the JSON "cmd"
 * field. A one-minute Timer polls for promotions while the activity is in front; onPause cancels
 * it and onResume restarts it.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.comparator.MapComparator;
import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.envent.Event;
import cn.teltaren.ssp.xxtUitl.gdMsgHelper.GdMsgToolsListHelper;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshScrollView;
import cn.teltaren.xxt.adapter.AppAdapter;
import cn.teltaren.xxt.adapter.GuangdongAppAdapter;
import cn.teltaren.xxt.adapter.HudongNewMsgAdapter;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.ExtendHuoDongBean;
import cn.teltaren.xxt.bean.GuangGaoBean;
import cn.teltaren.xxt.bean.H5Item;
import cn.teltaren.xxt.bean.HomeGuangGaoItem;
import cn.teltaren.xxt.bean.MsgList;
import cn.teltaren.xxt.bean.PublicCountDetailBean;
import cn.teltaren.xxt.bean.PublicCountDetailsList;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.StudyCpAppLoginResponse;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.bean.huodong.ExtendHuoDongItem;
import cn.teltaren.xxt.config.ModuleBroadcastAction;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.db.MsgDBHelper;
import cn.teltaren.xxt.db.RoleOpenControlDBHelper;
import cn.teltaren.xxt.http.found.FoundRequestApi;
import cn.teltaren.xxt.http.home.HomeRequestApi;
import cn.teltaren.xxt.http.msg.MsgRequestApi;
import cn.teltaren.xxt.listener.GdHuDongMsgToolsListener;
import cn.teltaren.xxt.service.GuangdongLoadDataService;
import cn.teltaren.xxt.view.NoScrollGridView;
import cn.teltaren.xxt.view.NoScrollListView;
import cn.teltaren.xxt.view.PageControlView;
import cn.teltaren.xxt.view.XxtScrollLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.task.Task;
import com.task.TaskManager;
import com.gc.flashview.FlashView;
import com.gc.flashview.listener.FlashViewListener;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import msg.cn.qtone.xxt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贵州版家校互动消息首页
 */
public class GuizhouHuDongMsgActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {
    /**
     * Horizontally paged container; handler message 7 fills it with one GridView of up to four
     * tools per page.
     */
    XxtScrollLayout mScrollLayout;
    private PageControlView pageControl;
    /**
     * The checked tool list taken from GdMsgToolsListHelper at the end of onCreate; handler
     * message 7 and updateonResume both read it to build pages and unread badges.
     */
    ArrayList<ToolsBean> mtoolbeanlist;
    /**
     * Request code 1, which matches the code passed when the "more tools" screen is opened for a
     * result, so an OK result rebuilds the tool pages.
     */
    private static final byte UPDATE_TOOLS_LIST = 1;
    private static int default_sound_state = -1;
    public static final String teacherCourseString = "/mobile/pull/webapp/classcourse/list?userId=%d&accountType=%s&schoolId=%d&classId=%d&weekDay=%d&areaAbb=%s";
    public static final String parentCourseString = "/mobile/pull/webapp/classcourse/list?userId=%d&accountType=%s&schoolId=%d&weekDay=%d&areaAbb=%s";
    private long abc;
    private GridView ed_tools_gridView;
    private LinearLayout mlinear_tools_id;
    private TextView tools_name;
    private TextView goto_contacts;
    private NoScrollListView hudong_listview;
    private LinearLayout txt_notice_linear;
    private ImageView txt_notice_close_img;
    private TextView txt_notice_content;
    FrameLayout img_notice_framelayout;
    private NetworkImageView img_notice_networkimage;
    private ImageView img_notice_close_img;
    FlashView found_slideshowView;
    ArrayList<String> imageUrls;
    ScrollView contentScrollView = null;
    /**
     * Grows with every cmd 10028 reply; the whole accumulated list is passed to
     * insertPublicCountDetailsList each time.
     */
    private ArrayList<PublicCountDetailsList> mpubliccountdetailslist = new ArrayList<PublicCountDetailsList>();
    MsgDBHelper msgDBHelper = null;
    /**
     * Ads from the latest non-empty cmd 10071 reply. Carousel click positions index into it, so it
     * must keep the same order as the image list given to the FlashView.
     */
    List<GuangGaoBean> dataList2 = new ArrayList<GuangGaoBean>();
    private LinearLayout toolsview_linearLayout;
    private TextView moretoolsview;
    /**
     * A float, so size / APP_PAGE_SIZE is floating division and Math.ceil rounds up: 9 tools give
     * 2.25, which becomes 3 pages.
     */
    private static final float APP_PAGE_SIZE = 4.0f;
    private RelativeLayout rl_tools_command;
    DataLoading dataLoad;

    // 下拉刷新
    PullToRefreshScrollView pullListView;
    private LinearLayout mcontentlinearlayout;
    // 新消息
    private HudongNewMsgAdapter newAdapter;
    private Intent intent;
    private int position;
    private List<ChatMessage> mChatMessage;
    /**
     * Holds the items of the latest cmd 10075 reply; it is cleared before each refill, so only the
     * newest reply counts.
     */
    private List<ExtendHuoDongBean> extendHuoDongBeanList = new ArrayList<ExtendHuoDongBean>();
    /**
     * The first promotion of the latest cmd 10075 reply; the close buttons and the auto-hide timer
     * mark it checked and store it again.
     */
    private ExtendHuoDongBean extendStoreHuoDongBean;
    // 注册家校互动数据变化广播
    private MessageChangeReceiver smsBroadCastReceiver;

    public int n = 0;
    /**
     * Id, type, URL, login flag, image and title of the shown promotion, all copied from
     * extendStoreHuoDongBean when a cmd 10075 reply is handled.
     */
    private int ExtendHuoDongId = 0;
    private int extendHuoDongType;
    private String URL = "";
    private int userType;
    private int NeedLogin = 0;
    private String ExtendHuoDongImage = "";
    private String ExtendHuoDongTitle = "";
    /**
     * Final URL opened by the text banner; it is built at once, or later from the cmd 10084 token
     * reply when the raw URL contains "token".
     */
    private String ExtendHuoDongURL = "";

    /**
     * Rows under construction; only initData3 and InitDataGz write it, while holding the
     * activity's monitor.
     */
    List<Map<String, String>> templist = new ArrayList<Map<String, String>>();
    /**
     * The list the message adapter shows; handler message 1 replaces its contents with a copy of
     * templist on the main thread.
     */
    List<Map<String, String>> msglist = new ArrayList<Map<String, String>>();

    private List<SendGroupsMsgBean> mSendGroupsMsgBeanlist;
    private SendGroupsMsgBean mSendGroupsMsgBean;
    /**
     * Placeholder that the cmd 10084 handler swaps for the real token. The NeedLogin branch
     * instead cuts TokenStr.length(), which is 7, characters off the end of URL.
     */
    private String TokenStr = "{token}";
    private int businessType = 0;
    /**
     * Null while no poll is running; onPause cancels it and sets it back to null so that onResume
     * knows it must start a new one.
     */
    private Timer mTimer = null;
    private String realendTime = null;
    /**
     * Makes handler message 2 scroll to the top only once for each activity instance.
     */
    boolean isFirst = true;
    /**
     * Set to "has" by showRed when the stored hot-activity flag is on, and cleared when the
     * hot-activity tool is tapped.
     */
    String red_unread = "";
    /**
     * One adapter per tool page, kept so that unread refreshes (message 8, updateonResume) can
     * notify every page.
     */
    List<GuangdongAppAdapter> guangdongAppAdapterList = new ArrayList<GuangdongAppAdapter>();
    ArrayList<SendGroupsMsgBean> currentsendCPmsgandsmsbean = new ArrayList<SendGroupsMsgBean>();

    /**
     * Coming back to the activity rebuilds the rows right away on the main thread, unlike
     * initdata, which queues the rebuild as a Task.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData3();
        // Set to 1 while the board is shown and back to 0 in onPause.
        Contacts_Utils.notificationFlag = 1;
        handler.sendEmptyMessage(1);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Contacts_Utils.notificationFlag = 0;
        // Stops the one-minute promotion poll while the activity is not in front.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Handler message codes: 1 publishes rows and the unread total, 2 scrolls to the top once, 3
     * invalidates the scroll view, 5 requests the promotion, 7 rebuilds the tool pages, 8
     * refreshes rows and tool badges and closes the progress dialog. It is created on the main
     * thread, so every branch may touch views.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // upNewmsg posts its count with a 10 ms delay, so the count is read after the copy
                // below has run in this same message.
                upNewmsg();
                // Uses the same monitor as the synchronized initData3, so the copy never sees a
                // templist that is half cleared or half rebuilt.
                synchronized (GuizhouHuDongMsgActivity.this) {
                    msglist.clear();
                    msglist.addAll(templist);
                }
                newAdapter.setList(msglist);
                newAdapter.notifyDataSetChanged();
            } else if (msg.what == 2) {
                if (isFirst) {
                    isFirst = false;
                    mScrollLayout.requestLayout();
                    contentScrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            } else if (msg.what == 3) {
                // Posts the invalidate as its own Runnable, so it runs after the messages already
                // queued.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 刷新界面
                        contentScrollView.invalidate();
                    }
                });
            } else if (msg.what == 4) {

            } else if (msg.what == 5) {
                // The reply comes back through onGetResult as cmd 10075.
                HomeRequestApi.getInstance().gdExtendActivity(GuizhouHuDongMsgActivity.this,
                        GuizhouHuDongMsgActivity.this);
            } else if (msg.what == 6) {

            } else if (msg.what == 7) {
                // Loads unread counts from the database into the tool beans before any page
                // adapter reads them.
                MapComparator.InitUnRead(mtoolbeanlist, msgDBHelper);
                int size = mtoolbeanlist.size();
                // Pages needed at four tools each; for example 4 tools give 1 page and 5 give 2.
                int pagerCount = (int) Math.ceil(size / APP_PAGE_SIZE);
                GridView gridView = null;
                // Old pages and their adapters are dropped, so repeated rebuilds do not stack
                // pages.
                mScrollLayout.removeAllViews();

                guangdongAppAdapterList.clear();
                for (int i = 0; i < pagerCount; i++) {
                    gridView = new GridView(mContext);
                    // Each page adapter gets its page index i and the whole tool list.
                    GuangdongAppAdapter adapter = new GuangdongAppAdapter(mContext, i, mtoolbeanlist);
                    guangdongAppAdapterList.add(adapter);
                    gridView.setAdapter(adapter);
                    gridView.setNumColumns(4);
                    // Tool taps on these pages go to GdHuDongMsgToolsListener with the current
                    // role.
                    gridView.setOnItemClickListener(new GdHuDongMsgToolsListener(mContext, role));
                    mScrollLayout.addView(gridView);
                }

                pageControl = (PageControlView) findViewById(R.id.pageControl);
                pageControl.bindScrollViewGroup(mScrollLayout);
                // Must run after the loop, because DataLoading records how many children the
                // layout has when it is bound.
                dataLoad.bindScrollViewGroup(mScrollLayout);
                // Returns to the first page, since the old pages were removed.
                mScrollLayout.snapToScreen(0);
                mScrollLayout.requestLayout();
                // Only exactly one page hides the page dots; with an empty list pagerCount is 0
                // and the dots stay visible.
                if (pagerCount == 1) {
                    pageControl.setVisibility(View.GONE);
                } else {
                    pageControl.setVisibility(View.VISIBLE);
                }

            } else if (msg.what == 8) {
                // Queues message 1, so the row refresh runs after this message finishes.
                handler.sendEmptyMessage(1);
                for (GuangdongAppAdapter adapter : guangdongAppAdapterList) {
                    adapter.notifyDataSetChanged();
                }
                // The progress dialog opened in onCreate is closed only here, after an
                // Event.ItemListEvent has reloaded the rows.
                DialogUtil.closeProgressDialog();
            }
        }

    };

    // 工具列表点击事件
    public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        // Tool tap handler. Free users are sent to an upgrade or register screen and guests to
        // login; everyone else is routed by the item's "type" string to the matching screen or web
        // page.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // If the role lookup throws, isFreeUser stays false, so a non-teacher free user gets
            // the register screen.
            if (UIUtil.isFreeUser()) {
                boolean isFreeUser = false;
                try {
                    isFreeUser = RoleOpenControlDBHelper.getInstance(mContext)
                            .findRole(BaseApplication.getRole().getJoinId());
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (userType == 1) {
                    UIUtil.teacherUi(mContext);
                } else if (isFreeUser) {
                    UIUtil.completeUi(GuizhouHuDongMsgActivity.this);
                } else {
                    UIUtil.registerUi(GuizhouHuDongMsgActivity.this);
                }
                return;
            }
            if (UIUtil.gotoLoginIfGuest(mContext, role.getUserId())) {
                return;
            }
            // The type comes from the map at this position in the list held by the clicked view's
            // ViewHolder; an empty type does nothing.
            String typeStr = (String) ((Map) ((AppAdapter.ViewHolder) view.getTag()).getList().get(position))
                    .get("type");
            if (StringUtil.isEmpty(typeStr)) {
                return;
            }
            if (typeStr.equals(Contacts_Utils.toolstype0)) {
                IntentProjectUtil.startActivityByActionName(GuizhouHuDongMsgActivity.this,
                        IntentStaticString.GZCreateHomeworkActivity);
            } else if (typeStr.equals(Contacts_Utils.toolstype2)) {
                // 课程表
                Intent intent = new Intent(getApplicationContext(), BrowserActivity.class);
                // The timetable URL is the H5 item with id "2"; if there is none, an empty URL is
                // passed. User id 112 goes to login instead and this screen finishes.
                if (role != null && role.getUserId() != 112) {
                    String url = "";
                    List<H5Item> html5Items = role.getHtml5Items();
                    if (html5Items != null && html5Items.size() > 0) {
                        for (int i = 0; i < html5Items.size(); i++) {
                            if (html5Items.get(i).getId().equals("2")) {
                                url = html5Items.get(i).getUrl();
                                break;
                            }
                        }
                    }
                    intent.putExtra("url", url);
                    intent.putExtra("title", "课程表");
                    startActivity(intent);
                } else {
                    IntentProjectUtil.startActivityByActionName((Activity) mContext,
                            IntentStaticString.LoginActivityStr);
                    finish();
                }
            } else if (typeStr.equals(Contacts_Utils.toolstype3)) {
                // 查成绩
                Intent intent = new Intent(getApplicationContext(), BrowserActivity.class);
                String url = "";
                // Same lookup with H5 item id "3". Here the browser is started after this block in
                // both branches.
                if (role != null && role.getUserId() != 112) {
                    List<H5Item> html5Items = role.getHtml5Items();
                    if (html5Items != null) {
                        for (int i = 0; i < html5Items.size(); i++) {
                            if (html5Items.get(i).getId().equals("3")) {
                                url = html5Items.get(i).getUrl();
                                break;
                            }
                        }
                    }
                } else {
                    IntentProjectUtil.startActivityByActionName((Activity) mContext,
                            IntentStaticString.LoginActivityStr);
                    finish();
                }
                intent.putExtra("url", url);
                intent.putExtra("title", "查成绩");
                startActivity(intent);
            } else if (typeStr.equals(Contacts_Utils.toolstype4)) {
                IntentProjectUtil.startActivityByActionName(GuizhouHuDongMsgActivity.this,
                        IntentStaticString.ClassAlbumActivityStr);
            } else if (typeStr.equals(Contacts_Utils.toolstype5)) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                IntentProjectUtil.startActivityByActionName(GuizhouHuDongMsgActivity.this,
                        IntentStaticString.DiscussionGroupActivityStr, bundle);
            } else if (typeStr.equals(Contacts_Utils.toolstype7)) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), SendMsgAndSmsActivity.class);
                startActivity(intent);
            } else if (typeStr.equals(Contacts_Utils.toolstype8)) {
                // 成长树
                Intent intent = new Intent(getApplicationContext(), BrowserActivity.class);
                // Growth-tree URL made from the role's area, user id, user type, class, school and
                // phone, plus the current session.
                intent.putExtra("url", URLHelper.ROOT_URL + "/site/growtree/index?CityId=" + role.getAreaAbb()
                        + "&UserId=" + role.getUserId() + "&RoleType=" + role.getUserType() + "&Session="
                        + BaseApplication.getSession() + "&classId=" + role.getClassId() + "&schoolId="
                        + role.getSchoolId() + "&phone=" + role.getPhone());
                Bundle bundle = new Bundle();
                bundle.putInt("fromType", 1);
                bundle.putString("title", "成长树");
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (typeStr.equals(Contacts_Utils.toolstype10)) {
                IntentProjectUtil.startActivityByActionName(GuizhouHuDongMsgActivity.this,
                        IntentStaticString.CreatSchoolNoticeActivity);
            } else if (typeStr.equals(Contacts_Utils.toolstype26)) {
                IntentProjectUtil.startActivityByActionName(GuizhouHuDongMsgActivity.this,
                        IntentStaticString.QTAttendanceActivity);
            } else if (typeStr.equals(Contacts_Utils.toolstype27)) {
                IntentProjectUtil.startActivityByActionName(GuizhouHuDongMsgActivity.this,
                        IntentStaticString.QTCallPhoneActivityStr);
            } else if (typeStr.equals(Contacts_Utils.toolstype28)) {
                IntentProjectUtil.startActivityByActionName(GuizhouHuDongMsgActivity.this,
                        IntentStaticString.TeacherCreateMsgNotifyActivity);
            } else if (typeStr.equals(Contacts_Utils.toolstype29)) {
                // User type 1 opens the teacher attendance screen; every other type opens the
                // parent detail screen.
                if (role.getUserType() == 1) {
                    IntentProjectUtil.startActivityByActionName(GuizhouHuDongMsgActivity.this,
                            IntentStaticString.TeacherAttendanceActivityStr);
                } else {
                    IntentProjectUtil.startActivityByActionName(GuizhouHuDongMsgActivity.this,
                            IntentStaticString.ParentAttendanceDetailActivityStr);
                }
            } else if (typeStr.equals(Contacts_Utils.toolstype30)) {
                // 热门活动
                red_unread = "";
                // Sends a local broadcast that tells listeners to hide the hot-activity red mark.
                sendBroadcastRed();
                Intent intent = new Intent(getApplicationContext(), BrowserActivity.class);
                // Users without a role, or with user id 112, get the list with userId=0.
                if (BaseApplication.getRole() != null && BaseApplication.getRole().getUserId() != 112) {
                    intent.putExtra("url", URLHelper.ROOT_URL
                            + "/mobile3/activity/hotActivity/activityList.html?userId=" + role.getUserId()
                            + "&userType=" + role.getUserType() + "&area=" + role.getAreaAbb() + "&schoolId="
                            + role.getSchoolId());
                } else {
                    intent.putExtra("url", URLHelper.ROOT_URL
                            + "/mobile3/activity/hotActivity/activityList.html?userId=0");
                }
                Bundle bundle = new Bundle();
                bundle.putInt("fromType", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hudong_msg_layout);
        // Must be set before initView, the handlers and the tools helper use it.
        mContext = this;
        // Shows the progress dialog only if the activity is not already finishing.
        if (!isFinishing()) {
            DialogUtil.showProgressDialog(this, "正在加载，请稍候...");
        }
        role = BaseApplication.getRole();
        // Reads the role and user type once; initView and the row builders use the role without
        // further null checks.
        userType = BaseApplication.getRole().getUserType();
        try {
            // If this throws, msgDBHelper stays null; onStart, onResume and updateonResume each
            // try again.
            msgDBHelper = MsgDBHelper.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Paired with the unregister in onDestroy; delivers Event.ItemListEvent to
        // onEventMainThread.
        EventBus.getDefault().register(this);
        // the message service stores the messages pushed to the user and updates this board
        startService(new Intent(this, GuangdongLoadDataService.class));
        // Order matters: initView creates hudong_listview, which initAdapter needs, and newAdapter
        // must exist before the first handler message 1 arrives from initdata.
        initView();
        initAdapter();
        registerReceiver();
        // Handler message 7 binds dataLoad, so it must be created before any tools-update
        // broadcast can be handled.
        dataLoad = new DataLoading();
        // 工具列表
        initToolsData2();
        // 初始化数据
        initdata();
        mTimer = new Timer();
        // Polls immediately and then every 60000 ms, except for user id 112 and user type 4. The
        // Timer is created even when nothing is scheduled, so onResume will not add a second one.
        if (role != null && role.getUserId() != 112 && role.getUserType() != 4) {
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(5);
                }
            }, 0, 1000 * 60);
        }
        // The ads reply arrives as cmd 10071 in onGetResult.
        loadAds();
        // 初始化工具列表
        GdMsgToolsListHelper.getInstance().initGdMsgToolsList(mContext, role, 300);
        // Keeps the helper's checked list; handler message 7 builds the pages from it.
        mtoolbeanlist = GdMsgToolsListHelper.getInstance().getmCheckedToolBeanList();
    }

    /**
     * Queues the row rebuild on a TaskManager worker, then asks the handler to publish the rows on
     * the main thread.
     */
    private void initdata() {

        Task task = new Task("queryHuDongMsgTask") {
            @Override
            public void doTask(Object data) {
                initData3();
                handler.sendEmptyMessage(1);
            }
        };
        TaskManager.getInstance().addTask(task);
    }

    /**
     * Listens on the local broadcast manager: message tips and database changes rebuild rows, and
     * "com.gd.msg.tools.update" rebuilds the tool pages.
     */
    private void registerReceiver() {
        smsBroadCastReceiver = new MessageChangeReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ModuleBroadcastAction.MESSAGETIP);
        intentFilter.addAction(ModuleBroadcastAction.MESSAGEDBCHANGET);
        intentFilter.addAction("com.gd.msg.tools.update");
        intentFilter.addAction(ModuleBroadcastAction.UPDATE_UI_XIAOYUAN);
        UIUtil.getLocalBroadcastManager(this.getApplicationContext()).registerReceiver(smsBroadCastReceiver,
                intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver and EventBus that onCreate registered, so no callbacks reach
        // the destroyed activity.
        UIUtil.getLocalBroadcastManager(this.getApplicationContext()).unregisterReceiver(smsBroadCastReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the page count of the tool layout when it is bound and installs its screen-change
     * listener.
     */
    class DataLoading {
        private int count;

        public void bindScrollViewGroup(XxtScrollLayout scrollViewGroup) {
            this.count = scrollViewGroup.getChildCount();
            scrollViewGroup.setOnScreenChangeListenerDataLoad(new XxtScrollLayout.OnScreenChangeListenerDataLoad() {
                @Override
                public void onScreenChange(int currentIndex) {
                }
            });
        }

    }

    private void initAdapter() {
        // The adapter is given msglist, and handler message 1 hands the same list over again after
        // each copy.
        newAdapter = new HudongNewMsgAdapter(this, msglist);
        hudong_listview.setAdapter(newAdapter);
    }

    private void initView() {
        pullListView = (PullToRefreshScrollView) findViewById(R.id.msg_refreshlistview_id);
        // Pull only from the top. A pull ends the spinner at once and asks for the ads again;
        // onGetResult also ends it for every reply.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pullListView.onRefreshComplete();
                loadAds();
            }

        });
        // 添加头部
        mcontentlinearlayout = (LinearLayout) getLayoutInflater().inflate(R.layout.guizhou_hudong_msg_content_layout,
                null);
        found_slideshowView = (FlashView) mcontentlinearlayout.findViewById(R.id.found_slideshowView);
        toolsview_linearLayout = new LinearLayout(mContext);
        mlinear_tools_id  = (LinearLayout) mcontentlinearlayout.findViewById(R.id.linear_tools_id);
        rl_tools_command = (RelativeLayout) mcontentlinearlayout.findViewById(R.id.rl_tools_command);
        moretoolsview = (TextView) mcontentlinearlayout.findViewById(R.id.txt_more_tools);
        mScrollLayout = (XxtScrollLayout) mcontentlinearlayout.findViewById(R.id.ScrollLayoutTest);
        tools_name = (TextView) mcontentlinearlayout.findViewById(R.id.tools_name);
        goto_contacts = (TextView) findViewById(R.id.goto_contacts);
        // The contacts entry shows only for user ids other than 112 and 0.
        if (role.getUserId() != 112 && role.getUserId() != 0) {
            goto_contacts.setVisibility(View.VISIBLE);
        } else {
            goto_contacts.setVisibility(View.GONE);
        }
        txt_notice_linear = (LinearLayout) mcontentlinearlayout.findViewById(R.id.txt_notice_linear);
        txt_notice_close_img = (ImageView) mcontentlinearlayout.findViewById(R.id.txt_notice_close_img);
        txt_notice_content = (TextView) mcontentlinearlayout.findViewById(R.id.txt_notice_content);
        img_notice_framelayout = (FrameLayout) mcontentlinearlayout.findViewById(R.id.img_notice_framelayout);
        img_notice_close_img = (ImageView) mcontentlinearlayout.findViewById(R.id.img_notice_close_img);
        img_notice_networkimage = (NetworkImageView) mcontentlinearlayout.findViewById(R.id.img_notice_networkimage);

        txt_notice_linear.setOnClickListener(this);
        img_notice_framelayout.setOnClickListener(this);
        txt_notice_close_img.setOnClickListener(this);
        img_notice_close_img.setOnClickListener(this);
        moretoolsview.setOnClickListener(this);
        goto_contacts.setOnClickListener(this);

        hudong_listview = (NoScrollListView) mcontentlinearlayout.findViewById(R.id.hudong_listview);
        ed_tools_gridView = ((NoScrollGridView) mcontentlinearlayout.findViewById(R.id.ed_tools_gridView));
        mlinear_tools_id.setVisibility(View.VISIBLE);

        // 老师家长不一样显示不一样的名字
        if (role != null && role.getUserType() == 1) {
            // Both branches show the tools header; only the label differs: 教学工具 for user type 1,
            // 家校互动 for all others.
            tools_name.setText("教学工具");
            rl_tools_command.setVisibility(View.VISIBLE);

        } else {
            tools_name.setText("家校互动");
            rl_tools_command.setVisibility(View.VISIBLE);
        }

        // 消息列表点击事件
        hudong_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Opens the screen for a summary row, chosen by the "type" value InitDataGz stored:
            // "15" notices, "2" homework, "9" chat, "10" news, "28" system messages.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String typeStr = msglist.get(position).get("type");

                // && binds tighter than ||, so a news row ("10") opens even for user id 112; other
                // rows for that user go to login.
                if (role != null && role.getUserId() != 112 || typeStr.equals("10")) {
                    // User type 4 may open only news and system messages; any other row shows a
                    // toast.
                    if (role.getUserType() == 4 && !typeStr.equals("10") && !typeStr.equals("28")) {
                        ToastUtil.showToast(GuizhouHuDongMsgActivity.this, "注册为和校园用户即可使用");
                    } else if (typeStr.equals("2")) {
                        // 作业布置
                        if (role.getUserType() == 1) {// 老师进入老师作业布置列表
                            // Teachers (type 1) open the teacher homework list, parents (types 2
                            // and 3) the parent list; other types do nothing.
                            IntentProjectUtil.startActivityByActionName(GuizhouHuDongMsgActivity.this,
                                    IntentStaticString.HomeWorkTeacherActivityStr);
                        } else if (role.getUserType() == 2 || role.getUserType() == 3) {
                            IntentProjectUtil.startActivityByActionName(GuizhouHuDongMsgActivity.this,
                                    IntentStaticString.HomeWorkParentActivityStr);
                        }
                    } else if (typeStr.equals("9")) {
                        // 跳转到聊天界面
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), GroupAndOneListActivity.class);
                        startActivity(intent);
                    } else if (typeStr.equals("10")) {
                        // 校园新闻
                        try {
                            // Marks news as read and broadcasts MESSAGEDBCHANGET, which this
                            // activity's own receiver handles by rebuilding the rows and badge
                            // count.
                            MsgDBHelper.getInstance().updateUnReadXinwen();// 更新数据库标识
                            Intent broadIntent = new Intent();
                            broadIntent.setAction(ModuleBroadcastAction.MESSAGEDBCHANGET);
                            UIUtil.getLocalBroadcastManager(mContext.getApplicationContext()).sendBroadcast(broadIntent);
                            // 跳转校园新闻
                            Intent xiaoyuanIntent = new Intent(mContext, XiaoYuanNewsActivity.class);
                            startActivity(xiaoyuanIntent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (typeStr.equals("15")) {
                        // 通知
                        if (role.getUserType() == 1) {
                            // Teachers open the notify list on tab 1; everyone else opens the
                            // parent notice list with sendType "4".
                            Bundle bundle = new Bundle();
                            bundle.putInt("currentTab", 1);
                            IntentProjectUtil.startActivityByActionName((Activity) mContext,
                                    IntentStaticString.TeacherMsgNotifyListActivityStr, bundle);

                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("sendType", "4");
                            IntentProjectUtil.startActivityByActionName(GuizhouHuDongMsgActivity.this,
                                    IntentStaticString.GZParentMsgNotifyListActivityStr, bundle);
                        }
                    } else if (typeStr.equals("28")) {
                        startActivity(new Intent(GuizhouHuDongMsgActivity.this, SystemMsgActivity.class));
                    }
                   
                } else {
                    IntentProjectUtil.startActivityByActionName((Activity) mContext,
                            IntentStaticString.LoginActivityStr);
                }
            }

        });

        // The refreshable view is the ScrollView itself; the inflated content becomes its child.
        contentScrollView = pullListView.getRefreshableView();
        contentScrollView.addView(mcontentlinearlayout);

        showRed();
    }

   

    /**
     * Consumes a one-shot "hotAction" flag from default preferences: when set, it marks red_unread
     * and clears the flag with a synchronous commit.
     */
    private void showRed() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(GuizhouHuDongMsgActivity.this);
        boolean bcn = sp.getBoolean("hotAction", false);
        if (bcn) {
            red_unread = "has";
            // 清除标示
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("hotAction", false);
            editor.commit();
        }
    }

    /**
     * 工具列表
     */
    private void initToolsData2() {
        // Queues a Task whose only step is to send handler message 6; the tool pages themselves
        // are built by message 7.
        Task task = new Task("InitToolsDataGZTask") {

            @Override
            public void doTask(Object data) {

                handler.sendEmptyMessage(6);
            }
        };
        TaskManager.getInstance().addTask(task);
    }

    /**
     * 加载数据
     */
    final synchronized void initData3() {
        // Synchronized on the activity, the same lock handler message 1 takes when it copies, so a
        // rebuild and a copy never overlap. It is called from the main thread in onRestart and
        // from workers elsewhere.
        templist.clear();
        InitDataGz();
    }

    /**
     * Builds one map per row with keys name, type, context and image, plus time and unRead when
     * there is a database record. Missing records, and user ids 112 or -1, get placeholder text
     * instead. The list is sorted with MapComparator.
     */
    private void InitDataGz() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", "通知");
        map.put("type", "15");
        // Latest record for the notice row; the homework and news rows below make the same call
        // with 7 and 10.
        SendGroupsMsgBean item1 = msgDBHelper.queryNewShouYe(4);
        if (item1 == null || role.getUserId() == 112 || role.getUserId() == -1) {
            if (role.getUserType() == 1) {
                map.put("context", "暂时没有新的通知~");
            } else {
                map.put("context", "您还没有收到新的老师说~");
            }
        } else {
            // time and unRead are stored as strings; upNewmsg later parses unRead and adds the
            // counts up.
            map.put("time", item1.getDt() + "");
            map.put("context", item1.getContent());
            map.put("unRead", item1.getUnreadcount() + "");
        }
        // The image key holds the drawable resource id as a decimal string.
        map.put("image", R.drawable.h_class_notic + "");
        templist.add(map);

        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("name", "作业");
        map1.put("type", "2");
        SendGroupsMsgBean item2 = msgDBHelper.queryNewShouYe(7);
        if (item2 == null || role.getUserId() == 112 || role.getUserId() == -1) {
            if (role.getUserType() == 1) {
                map1.put("context", "还没收到家长的反馈~");
            } else {
                map1.put("context", "老师还没有布置新的作业~");
            }

        } else {
            map1.put("time", item2.getDt() + "");
            map1.put("context", item2.getContent());
            map1.put("unRead", item2.getUnreadcount() + "");
        }
        map1.put("image", R.drawable.h_send_homework + "");
        templist.add(map1);

        Map<String, String> map3 = new HashMap<String, String>();
        map3.put("name", "聊天");
        map3.put("type", "9");
        map3.put("image", R.drawable.h_group_icon + "");
        // Chat row text is "sender: content", or "sender: " when the content is empty.
        SendGroupsMsgBean item4 = msgDBHelper.queryNewMessage();
        if (item4 == null || role.getUserId() == 112 || role.getUserId() == -1) {
            map3.put("context", "暂时没有新的聊天~");
        } else {
            if (TextUtils.isEmpty(item4.getContent())) {
                map3.put("context", item4.getSenderName() + ": ");
            } else {
                map3.put("context", item4.getSenderName() + ": " + item4.getContent());
            }
            map3.put("unRead", item4.getUnreadcount() + "");
            map3.put("time", item4.getDt() + "");

            if (item4.getAudios() != null && item4.getAudios().size() > 0) {
                map3.put("context", "[音频]");
            }
            // Checked after audio, so a message with both audio and images shows [图片].
            if (item4.getImages() != null && item4.getImages().size() > 0) {
                map3.put("context", "[图片]");
            }
        }
        templist.add(map3);
        try {
            // Keeps only the newest public-account message in mSendGroupsMsgBean; this block adds
            // no row. Any exception, including a null list, is logged and skipped.
            mSendGroupsMsgBeanlist = msgDBHelper.queryChatMessageListForPublicAccount(22);
            if (mSendGroupsMsgBeanlist.size() > 0) {
                Collections.sort(mSendGroupsMsgBeanlist, new Comparator<SendGroupsMsgBean>() {
                    @Override
                    public int compare(SendGroupsMsgBean arg0, SendGroupsMsgBean arg1) {
                        // Sorts newest first: dt values 100, 300, 200 end up as 300, 200, 100.
                        // Comparing avoids turning a long difference into an int.
                        return arg1.getDt() > arg0.getDt() ? 1 : (arg1.getDt() < arg0.getDt() ? -1 : 0);
                    }
                });
                // 拿第一条数据
                mSendGroupsMsgBean = mSendGroupsMsgBeanlist.get(0);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("name", "和校园新闻");
        map2.put("type", "10");
        SendGroupsMsgBean item5 = msgDBHelper.queryNewShouYe(10);
        if (item5 == null || role.getUserId() == 112 || role.getUserId() == -1) {

            map2.put("context", "暂时没有新新闻~");

        } else {
            map2.put("time", item5.getDt() + "");
            map2.put("context", item5.getTitle());
            map2.put("unRead", item5.getUnreadcount() + "");
        }
        map2.put("image", R.drawable.xiaoyuan_news_bg + "");
        // For user ids 112 and -1 the news row is put at the front of the list before sorting.
        if (role.getUserId() == 112 || role.getUserId() == -1) {
            templist.add(0, map2);
        } else {
            templist.add(map2);
        }
        Collections.sort(templist, new MapComparator());
        // The system-message row is added only for user types 2 and 4, using ShareData values
        // filled by the cmd 10010 reply; the list is then sorted again.
        if (role.getUserType() == 2 || role.getUserType() == 4) {
            Map<String, String> map5 = new HashMap<String, String>();
            map5.put("name", "系统消息");
            map5.put("type", "28");
            // A newSystemMsgNumber of "0" means no new system messages, so only placeholder text
            // is shown.
            if (ShareData.newSystemMsgNumber.equals("0")) {
                map5.put("context", "暂时没有新系统消息~");
            } else {
                map5.put("time", ShareData.newSystemMsgDt + "");
                map5.put("context", ShareData.newSystemMsgContext);
                map5.put("unRead", ShareData.newSystemMsgNumber + "");
            }
            map5.put("image", R.drawable.systemmsg + "");
            templist.add(map5);
            Collections.sort(templist, new MapComparator());
        }

    }

    /**
     * 更新未读新信息条数
     */
    final void upNewmsg() {
        // Adds up the unRead values in msglist, skipping null rows and empty counts, and
        // broadcasts the total as "newMsg" on "com.gz.new_msg". For example, counts "3", "" and
        // "2" broadcast 5.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int size = 0;
                for (Map<String, String> map : msglist) {
                    if (map == null || StringUtil.isEmpty(map.get("unRead")) || map.get("unRead") == null
                            || StringUtil.isEmpty(map.get("unRead"))) {
                        continue;
                    }
                    int unread = Integer.parseInt(map.get("unRead"));
                    size += unread;
                }

                Intent intentMsg = new Intent();
                intentMsg.putExtra("newMsg", size);
                intentMsg.setAction("com.gz.new_msg");
                UIUtil.getLocalBroadcastManager(mContext.getApplicationContext()).sendBroadcast(intentMsg);
            }
        }, 10);

    }

    private void filtertemplist(List<Map<String, String>> querylist) {
        List<Map<String, String>> temp = new ArrayList<Map<String, String>>();
        for (int i = 0; i < querylist.size(); i++) {
            if (!temp.contains(querylist.get(i))) {
                temp.add(querylist.get(i));
            }
        }
    }

    /**
     * EventBus 事件
     */
    public void onEventMainThread(Event.ItemListEvent event) {
        // EventBus calls this on the main thread; the database work goes to a worker Task, and
        // message 8 then refreshes rows, tool badges and the dialog.
        Task task = new Task("onEventMainThread") {

            @Override
            public void doTask(Object data) {
                // 重新加载消息数据
                initData3();
                handler.sendEmptyMessage(8);
            }
        };
        TaskManager.getInstance().addTask(task);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Another try at getting the database helper if onCreate failed to get it.
        if (msgDBHelper == null) {
            try {
                msgDBHelper = MsgDBHelper.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes tool badges first; it does its own database-helper retry, so the check below
        // is a further fallback.
        updateonResume();

        if (msgDBHelper == null) {
            try {
                msgDBHelper = MsgDBHelper.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Queued in order, so the rows are published before the one-time scroll to the top.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
        // Starts a new poll only if onPause cleared the Timer; right after onCreate the Timer is
        // still set, so no second poll is added. The same user id and type rules as in onCreate
        // apply.
        if (mTimer == null && role != null && role.getUserId() != 112 && role.getUserType() != 4) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(5);
                }
            }, 0, 1000 * 60);
        }

        showRed();
        // The reply arrives as cmd 10010 and updates ShareData; the system row shows it the next
        // time the rows are rebuilt.
        if (role.getUserId() != 112) {
            // 获取系统消息 是否有新系统消息
            MsgRequestApi.getInstance().getSystemMsg(this, role.getUserId() + "", role.getAreaAbb(), role.getUserType(),
                    "1", this);
        }
    }

    /**
     * Re-reads tool unread counts from the database and notifies every page adapter; it runs on
     * the main thread from onResume.
     */
    private void updateonResume() {
        if (msgDBHelper == null) {
            try {
                msgDBHelper = MsgDBHelper.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MapComparator.InitUnRead(mtoolbeanlist, msgDBHelper);
        for (GuangdongAppAdapter adapter : guangdongAppAdapterList) {
            adapter.notifyDataSetChanged();
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });

    }

    /**
     * 广告轮播数据
     */
    final void loadAds() {
        // The request arguments are passed as given; the reply comes back as cmd 10071.
        HomeRequestApi.getInstance().getShouyeAds(this, 3, 0, 1, this);
    }

    /**
     * Click handler for the contacts entry, the two promotion banners with their close icons, and
     * the "more tools" link.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Contacts: free users get the complete or register screen, guests get login, and everyone
        // else opens group contacts with formeIndex 1.
        if (id == R.id.goto_contacts) {// 通讯录
            if (UIUtil.isFreeUser()) {
                boolean isFreeUser = false;
                try {
                    isFreeUser = RoleOpenControlDBHelper.getInstance(mContext)
                            .findRole(BaseApplication.getRole().getJoinId());
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isFreeUser) {
                    UIUtil.completeUi(this);
                } else {
                    UIUtil.registerUi(this);
                }
                return;
            }
            if (UIUtil.gotoLoginIfGuest(mContext, role.getUserId())) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("formeIndex", 1);
            IntentProjectUtil.startActivityByActionName(GuizhouHuDongMsgActivity.this,
                    IntentStaticString.GroupContactsActivityStr, bundle);
        } else if (id == R.id.txt_notice_linear) {

            // The text banner does nothing until ExtendHuoDongURL is set, which may happen only
            // after the cmd 10084 token reply.
            if (ExtendHuoDongURL == null || ExtendHuoDongURL.length() == 0) {
                return;
            }
            // Passes the promotion id as the "type" extra.
            gotoBrowser(ExtendHuoDongURL, ExtendHuoDongId, ExtendHuoDongTitle);
        } else if (id == R.id.txt_notice_close_img) {
            // Hides the banner and stores the promotion as checked, so a later cmd 10075 reply
            // with the same id returns before showing it.
            txt_notice_linear.setVisibility(View.GONE);
            updateExtendHuoDongBean();
        } else if (id == R.id.img_notice_framelayout) {
            // The image banner opens through gotoWebView with the image URL and the id as a
            // string.
            gotoWebView(ExtendHuoDongURL, ExtendHuoDongImage, ExtendHuoDongId + "", ExtendHuoDongTitle);
        } else if (id == R.id.img_notice_close_img) {
            img_notice_framelayout.setVisibility(View.GONE);
            updateExtendHuoDongBean();

        }
        // 工具更多
        if (id == R.id.txt_more_tools) {
            // A separate if, checked after the chain above. User type 4 gets a toast, user id 112
            // gets login, and the others open the tools screen with request code 1.
            if (role != null && role.getUserId() != 112) {
                if (role.getUserType() == 4) {
                    ToastUtil.showToast(this, "注册为和校园用户即可使用");
                } else {
                    IntentProjectUtil.startActivityByActionNameForResult(this,
                            IntentStaticString.GuizhouToolsActivityStr, 1);
                }
            } else {
                IntentProjectUtil.startActivityByActionName((Activity) mContext, IntentStaticString.LoginActivityStr);
            }
        }
    }

    /**
     * 更改extendStoreHuoDongBean数据
     */
    private void updateExtendHuoDongBean() {
        // Uses the bean from the latest cmd 10075 reply, marks it checked (1) and writes it back
        // through insertExtendHuoDong; database errors are only logged.
        extendStoreHuoDongBean.setIsChecked(1);
        try {
            msgDBHelper.insertExtendHuoDong(extendStoreHuoDongBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * Handles every network reply. flag 1, a null body and cmd -1 are ignored; with flag 0 the cmd
     * chooses between public-account details, ads, promotion, token and system messages.
     */
    @Override
    public void onGetResult(String url, String urlId, JSONObject jsonObject, int flag) {
        // Ends the pull spinner before any checks, so even ignored or failed replies stop it.
        pullListView.onRefreshComplete();// 刷新完毕
        try {
            if (flag == 1) {
                return;
            }
            if (jsonObject == null) {
                return;
            }
            // A missing "cmd" makes getInt throw JSONException, which the outer catch logs.
            if (jsonObject.getInt("cmd") == -1) {
                return;
            }
            if (flag == 0) {
                int cmd = jsonObject.getInt("cmd");
                if (cmd == 10028) {
                    // Public-account details are appended to the kept list and saved to the
                    // contacts database.
                    PublicCountDetailBean mPublicCountDetailBean = JsonUtil.parseObject(jsonObject.toString(),
                            PublicCountDetailBean.class);
                    if (mPublicCountDetailBean != null && mPublicCountDetailBean.getItems() != null) {
                        for (PublicCountDetailsList publicCountDetailsList : mPublicCountDetailBean.getItems()) {
                            mpubliccountdetailslist.add(publicCountDetailsList);
                        }
                        try {
                            ContactsDBHelper.getInstance(mContext).insertPublicCountDetailsList(
                                    mpubliccountdetailslist);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else if (cmd == 10071) {// 广告
                    // Ads replace dataList2 only when the reply has at least one item, so an empty
                    // reply keeps the old ads.
                    HomeGuangGaoItem homeGuangGaoItem = JsonUtil.parseObject(jsonObject.toString(),
                            HomeGuangGaoItem.class);
                    if (homeGuangGaoItem != null && homeGuangGaoItem.getItems() != null
                            && homeGuangGaoItem.getItems().size() != 0) {
                        dataList2.clear();
                        ArrayList<GuangGaoBean> items = homeGuangGaoItem.getItems();
                        List<GuangGaoBean> temp = new ArrayList<GuangGaoBean>();
                        for (GuangGaoBean gaoBean : items) {
                            dataList2.add(gaoBean);
                            temp.add(gaoBean);
                        }
                        if (dataList2.size() > 0) {
                            // The carousel is filled and shown only when pkName equals
                            // "teltaren.xxt.gz".
                            if (pkName.equals("teltaren.xxt.gz")) {
                                List<String> imagelist5 = new ArrayList<String>();
                                for (int i = 0; i < dataList2.size(); i++) {
                                    imagelist5.add(dataList2.get(i).getAdImage());
                                }
                                found_slideshowView.setImageUris(imagelist5);
                                // Type 1 ads open the ad page in the browser with its image, id
                                // and title; type 2 opens the product detail screen with from "2"
                                // and the ad's cpId.
                                found_slideshowView.setOnPageClickListener(new FlashViewListener() {
                                    @Override
                                    public void onClick(int position) {
                                        GuangGaoBean guangGaoBean = dataList2.get(position);
                                        if (guangGaoBean.getType() == 1) {
                                            String adUrl = dataList2.get(position).getAdUrl();
                                            String adImage = dataList2.get(position).getAdImage();
                                            String title = dataList2.get(position).getTitle();
                                            gotoWebView(adUrl, adImage, String.valueOf(dataList2.get(position).getId()),
                                                    title);
                                        } else if (guangGaoBean.getType() == 2) {
                                            // 跳转到产品详情
                                            String productID = guangGaoBean.getCpId();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("from", "2");
                                            bundle.putString("id", productID);
                                            IntentProjectUtil.startActivityByActionName(GuizhouHuDongMsgActivity.this,
                                                    IntentStaticString.FoundDetailNewActivityStr, bundle);

                                        }
                                    }
                                });
                                found_slideshowView.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                } else if (cmd == 10075) {// 推广活动
                    // Only the first promotion is used; it is tagged with the user id and marked
                    // unchecked before the database check.
                    ExtendHuoDongItem extendHuoDongItem = JsonUtil.parseObject(jsonObject.toString(),
                            ExtendHuoDongItem.class);
                    if (extendHuoDongItem != null && extendHuoDongItem.getItems() != null) {
                        extendHuoDongBeanList.clear();
                        for (ExtendHuoDongBean extendHuoDongBean : extendHuoDongItem.getItems()) {
                            extendHuoDongBeanList.add(extendHuoDongBean);
                        }
                        if (extendHuoDongBeanList.size() > 0) {
                            extendStoreHuoDongBean = extendHuoDongBeanList.get(0);// 取第一条值
                            extendStoreHuoDongBean.setUserId(role.getUserId());
                            extendStoreHuoDongBean.setIsChecked(0);

                            // Id and type arrive as strings and are parsed to int here.
                            ExtendHuoDongId = Integer.parseInt(extendStoreHuoDongBean.getId());
                            ExtendHuoDongTitle = extendStoreHuoDongBean.getTitle();
                            // Keeps the title's characters from index 10 up to, but not including,
                            // the last one; a 15-character title gives indexes 10 to 13.
                            if (ExtendHuoDongTitle.length() > 10) {
                                realendTime = ExtendHuoDongTitle.substring(10, ExtendHuoDongTitle.length() - 1);
                            }
                            extendHuoDongType = Integer.parseInt(extendStoreHuoDongBean.getType());
                            int autoHide = extendStoreHuoDongBean.getAutoHide();
                            URL = extendStoreHuoDongBean.getUrl();
                            NeedLogin = extendStoreHuoDongBean.getNeedLogin();

                            // If a stored copy is marked checked (1), the method returns: no
                            // banner, no URL and no auto-hide. If there is no stored copy, this
                            // one is inserted unchecked; errors are logged and the banner is still
                            // shown.
                            try {
                                // 去数据库取一次值判断图标状态是否关闭
                                ExtendHuoDongBean extendisCheck = msgDBHelper.queryExtendHuoDong(role.getUserId(),
                                        ExtendHuoDongId);
                                if (extendisCheck != null) {
                                    if (extendisCheck.getIsChecked() == 1) {
                                        return;// 查询到关闭
                                    }
                                } else {
                                    msgDBHelper.insertExtendHuoDong(extendStoreHuoDongBean);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Type 1 shows a text banner built from the title's HTML, with extra
                            // styling for the "teltaren.xxt.gz" package. Type 2 loads the image
                            // banner with the shared Volley image loader.
                            if (extendHuoDongType == 1) {
                                if ("teltaren.xxt.gz".equals(pkName)) {
                                    txt_notice_linear.setVisibility(View.VISIBLE);

                                    txt_notice_content.setText(Html.fromHtml(ExtendHuoDongTitle));
                                    txt_notice_linear.setBackgroundColor(getResources().getColor(
                                            R.color.gz_tiyan_background));
                                    txt_notice_content.setGravity(Gravity.CENTER);
                                    txt_notice_content.setTextColor(getResources().getColor(R.color.white));
                                    txt_notice_content.setTextSize(15);

                                } else {
                                    txt_notice_linear.setVisibility(View.VISIBLE);
                                    txt_notice_content.setText(Html.fromHtml(ExtendHuoDongTitle));
                                }
                            } else if (extendHuoDongType == 2) {
                                ExtendHuoDongImage = extendStoreHuoDongBean.getImage();
                                img_notice_framelayout.setVisibility(View.VISIBLE);
                                img_notice_networkimage.setImageUrl(ExtendHuoDongImage, RequestManager.getImageLoader());
                            }
                            // A URL containing "token" is completed later by the cmd 10084 reply.
                            // Otherwise NeedLogin 1 adds the role and session parameters, and any
                            // other value uses the URL as is.
                            if (URL != null && URL.length() > 0 && URL.contains("token")) {
                                // 走实时登陆
                                cpLogin();
                            } else if (NeedLogin == 1) {
                                ExtendHuoDongURL = URL + "&CityId=" + role.getAreaAbb() + "&UserId="
                                        + role.getUserId() + "&RoleType=" + role.getUserType() + "&Session="
                                        + BaseApplication.getSession() + "&classId=" + role.getClassId() + "&schoolId="
                                        + role.getSchoolId() + "&phone=" + role.getPhone();
                            } else {
                                ExtendHuoDongURL = URL;
                            }

                            // autoHide is in seconds: 5 hides the banner after 5000 ms and marks
                            // it checked, just like pressing its close icon.
                            if (autoHide != 0) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (extendHuoDongType == 1) {
                                            txt_notice_linear.setVisibility(View.GONE);
                                            updateExtendHuoDongBean();
                                        } else if (extendHuoDongType == 2) {
                                            img_notice_framelayout.setVisibility(View.GONE);
                                            updateExtendHuoDongBean();
                                        }
                                    }
                                }, autoHide * 1000);
                            }
                        }
                    }

                } else if (cmd == 10084) {// CP实时登陆token请求返回值
                    // An empty token leaves ExtendHuoDongURL unchanged. With NeedLogin 1 the last
                    // 7 characters of URL are replaced by the token and the role parameters, so
                    // "...&t={token}" becomes "...&t=abc&CityId=..."; otherwise every "{token}" is
                    // replaced.
                    String str = JsonUtil.parseObject(jsonObject.toString(), StudyCpAppLoginResponse.class).getToken();
                    if (!TextUtils.isEmpty(str)) {
                        if (NeedLogin == 1) {
                            ExtendHuoDongURL = URL.substring(0, URL.length() - TokenStr.length())
                                    + str
                                    + "&CityId="
                                    + role.getAreaAbb()
                                    + "&UserId="
                                    + role.getUserId()
                                    + "&RoleType="
                                    + role.getUserType()
                                    + "&Session="
                                    + BaseApplication.getSession()
                                    + "&classId="
                                    + role.getClassId()
                                    + "&schoolId="
                                    + role.getSchoolId()
                                    + "&phone=" + role.getPhone();
                        } else {
                            ExtendHuoDongURL = URL.replace(TokenStr, str);
                        }
                    }
                } else if (cmd == 10010) {
                    // A new-message count of "0", or a null list, leaves the ShareData values as
                    // they were.
                    MsgList msgList = JsonUtil.parseObject(jsonObject.toString(), MsgList.class);
                    if (msgList != null && !"0".equals(msgList.getNewNumber())) {
                        ShareData.newSystemMsgNumber = msgList.getNewNumber();
                        if (msgList.getItems() != null && msgList.getItems().size() > 0) {
                            // The newest system message is appended to
                            // ShareData.chatMessagesListService, and its time and content are kept
                            // for the system row.
                            ShareData.chatMessagesListService.add(msgList.getItems().get(0));
                            ShareData.newSystemMsgDt = msgList.getItems().get(0).getDt();
                            ShareData.newSystemMsgContext = msgList.getItems().get(0).getContent();
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * CP实时登陆
     */
    private void cpLogin() {
        // Asks for a one-time login token; the reply arrives as cmd 10084.
        FoundRequestApi.getInstance().AppOnceEnter(this, "", this);
    }

    /**
     * Opens BrowserActivity with the URL, image, title and message id in a bundle, plus type 2 and
     * isOnly true.
     */
    protected void gotoWebView(String adUrl, String adImage, String id, String tile) {
        Intent intent = new Intent(this, BrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", adUrl);
        bundle.putString("imageUrl", adImage);
        bundle.putString("title", tile);
        bundle.putString("msgId", id);
        bundle.putInt("type", 2);
        bundle.putBoolean("isOnly", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens BrowserActivity with the numeric id as "type" and adds FLAG_ACTIVITY_NEW_TASK.
     */
    private void gotoBrowser(String url, int id, String title) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", id);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Local broadcast "cn.teltaren.xxt.fj.redHudongGONE"; only receivers on the same local
     * broadcast manager get it.
     */
    final void sendBroadcastRed() {
        Intent taskIntent = new Intent();
        taskIntent.setAction("cn.teltaren.xxt.fj.redHudongGONE");
        UIUtil.getLocalBroadcastManager(mContext.getApplicationContext()).sendBroadcast(taskIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled results; request code UPDATE_TOOLS_LIST rebuilds the tool pages
        // through message 7.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case UPDATE_TOOLS_LIST: {// 更新工具列表
                    handler.sendEmptyMessage(7);
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * 接受主页模块变化广播
     */
    public class MessageChangeReceiver extends BroadcastReceiver {

        /**
         * Runs on the main thread. Tip and database-change actions queue a row rebuild off the
         * main thread, and the tools-update action rebuilds the tool pages.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ModuleBroadcastAction.MESSAGETIP.equals(action)
                    || ModuleBroadcastAction.MESSAGEDBCHANGET.equals(action)) {
                LogUtil.showLog("xinw4", "receiver msg!");
                // initdata moves the database reads to a worker, so the receiver returns quickly.
                initdata();
            } else if ("com.gd.msg.tools.update".equals(action)) {
                // 工具列表
                // 界面显示
                handler.sendEmptyMessage(7);

            }
        }

    }

}
