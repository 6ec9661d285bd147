/*
 * Shows a grid of tool entries taken from the GdMsgToolsListHelper singleton and lets the user
 * choose which of them are checked. In normal mode taps go to GdHuDongMsgToolsListener; in edit
 * mode taps toggle each entry's check flag through UpdateGridView. Leaving edit mode needs at
 * least 4 checked entries, then saves through the helper, returns RESULT_OK and finishes. Unread
 * counts are refreshed through MapComparator.InitUnRead in onResume and on EventBus item-list
 * events. A local broadcast makes the handler switch between the grid and the empty layout.
 */
package cn.teltaren.xxt.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.xxtUitl.comparator.MapComparator;
import cn.teltaren.ssp.xxtUitl.envent.Event;
import cn.teltaren.ssp.xxtUitl.gdMsgHelper.GdMsgToolsListHelper;
import cn.teltaren.ssp.xxtUitl.statical.CountUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.adapter.GuangdongToolsAdapter;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.db.MsgDBHelper;
import cn.teltaren.xxt.listener.GdHuDongMsgToolsListener;
import cn.teltaren.xxt.view.HIndPopupWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import msg.cn.qtone.xxt.R;

import org.json.JSONObject;

/**
 * 广东版更多工具界面
 */
public class ToolsActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {
    /**
     * Registered in onCreate and unregistered in onDestroy through the local broadcast manager.
     */
    private MyCenterReceiver centerReceiver;//更多页面刷新界面 广播接收器

    private ImageView backview;
    private TextView toolstitle;
    private TextView toolssettings;
    private GridView mtoolsgridview;
    GuangdongToolsAdapter mtoolsadapter;
    private View empty_notice;
    /**
     * True while in edit mode; updateToolsList passes it to each new adapter, so it must be set
     * before that call.
     */
    private boolean isedit;
    private TextView txt_notice;

    private GdHuDongMsgToolsListener gdHuDongMsgToolsListener;

    private MsgDBHelper msgDBHelper = null;
    private LinearLayout llMoreEmpty;

    private AdapterView.OnItemClickListener onItemClickListener;
    ArrayList<ToolsBean> mtoolbeanlist;
    private boolean isOK = false;
    private String toolsstring = "";


    HIndPopupWindow hind;
    View popu_view;

    /**
     * Handles only message 0, posted by MyCenterReceiver. It switches between the empty layout and
     * the grid only when pkName equals the literal; for other packages the views are left
     * unchanged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mtoolbeanlist.isEmpty()) {
                    if ("teltaren.xxt.gz".equals(pkName)) {
                        llMoreEmpty.setVisibility(View.VISIBLE);
                        mtoolsgridview.setVisibility(View.GONE);
                    }
                } else {
                    if ("teltaren.xxt.gz".equals(pkName)) {
                        llMoreEmpty.setVisibility(View.GONE);
                        mtoolsgridview.setVisibility(View.VISIBLE);
                    }
                }
            }
            super.handleMessage(msg);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guangdong_tools_activity_layout);
        // Failures are only printed, leaving msgDBHelper null, and that null is still passed to
        // InitUnRead later.
        try {
            msgDBHelper = MsgDBHelper.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        llMoreEmpty = (LinearLayout) findViewById(R.id.llMoreEmpty);
        txt_notice = (TextView) findViewById(R.id.txt_notice);
        backview = (ImageView) findViewById(R.id.guangdong_tools_public_back_image);
        toolstitle = (TextView) findViewById(R.id.guangdong_tools_title);
        toolssettings = (TextView) findViewById(R.id.guangdong_tools_settings_id);
        empty_notice = findViewById(R.id.empty_notice);
        mtoolsgridview = (GridView) findViewById(R.id.guangdong_tools_gridview_id);
        initListener();
        registerReceiver();
        initdata();
        firstShowPopWindow();
    }


    private void initListener() {
        backview.setOnClickListener(this);
        toolssettings.setOnClickListener(this);
    }

    private void initdata() {
        // Item click handler used whenever the screen is not in edit mode.
        gdHuDongMsgToolsListener = new GdHuDongMsgToolsListener(mContext, role);
        onItemClickListener = new AdapterView.OnItemClickListener() { //我的设置点击事件

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The position indexes mtoolbeanlist, the same list the adapter was built from.
                UpdateGridView(mtoolbeanlist.get(arg2));
                mtoolsadapter.notifyDataSetChanged();

            }
        };

        // First display in normal mode with the helper's full list.
        updateToolsList(false, true);
    }

    /**
     * settings=true loads the full list with the toggle listener. settings=false loads the
     * unchecked list (realList=false) or the full list (realList=true), both with the tools
     * listener. A new adapter is built each time with the current isedit.
     */
    private void updateToolsList(boolean settings, boolean realList) {
        if (settings) { //点击设置 选择后
            mtoolbeanlist = GdMsgToolsListHelper.getInstance().getmToolBeanList();
            mtoolsgridview.setOnItemClickListener(onItemClickListener);
        } else { //没有点击设置 默认状态
            if (!realList) { // 空闲列表
                mtoolbeanlist = GdMsgToolsListHelper.getInstance().getmUnCheckedToolBeanList();
                mtoolsgridview.setOnItemClickListener(gdHuDongMsgToolsListener);
            } else { //选中列表
                mtoolbeanlist = GdMsgToolsListHelper.getInstance().getmToolBeanList();
                mtoolsgridview.setOnItemClickListener(gdHuDongMsgToolsListener);
            }

        }

        // Annotates unread counts before the adapter is built.
        MapComparator.InitUnRead(mtoolbeanlist, msgDBHelper);
        mtoolsadapter = new GuangdongToolsAdapter(this, mtoolbeanlist, isedit);
        mtoolsgridview.setAdapter(mtoolsadapter);
        mtoolsadapter.notifyDataSetChanged();

        if (mtoolbeanlist.isEmpty()) {
            if ("teltaren.xxt.gz".equals(pkName)) {
                llMoreEmpty.setVisibility(View.VISIBLE);
                mtoolsgridview.setVisibility(View.GONE);
            }
        } else {
            if ("teltaren.xxt.gz".equals(pkName)) {
                llMoreEmpty.setVisibility(View.GONE);
                mtoolsgridview.setVisibility(View.VISIBLE);
            }
        }
    }


    private void firstShowPopWindow() {
        popu_view = findViewById(R.id.popu_view);
        new Handler().post(new Runnable() {

            @Override
            public void run() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so item-list events are received only
        // while the screen is in the foreground.
        EventBus.getDefault().register(this);
        mtoolbeanlist = MapComparator.InitUnRead(mtoolbeanlist, msgDBHelper);
        mtoolsadapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Flips the check flag of every entry whose type matches the tapped entry. The new value is
     * the opposite of tb's flag as read at each match.
     */
    final void UpdateGridView(ToolsBean tb) { //这个点击事件只是在点了设置按钮之后才响应 并做改变 用于区分 选中列表 和空闲列表
        for (int i = 0; i < mtoolbeanlist.size(); i++) {
            ToolsBean tbb = mtoolbeanlist.get(i);
            if (tbb.getType() == tb.getType()) {  //匹配TYPE
                if (tb.getIscheck() == 1) { //如果是选中 就变成待选
                    tbb.setIscheck(0);
                } else {
                    tbb.setIscheck(1);//如果是待选 就变成选中
                }
            }
        }
        mtoolsadapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.guangdong_tools_public_back_image) { //点击返回键
            this.finish();
        } else if (id == R.id.guangdong_tools_settings_id) { // 点击设置按钮
            if (isedit) {
                // With fewer than 4 checked entries, the screen stays in edit mode and a toast is
                // shown.
                if (!checkCount()) {
                    return;
                }
                isedit = false;
                toolstitle.setText("更多功能");
                toolssettings.setText("设置");
                txt_notice.setVisibility(View.GONE);
                // Persists the choices through the helper and keeps the returned string in
                // toolsstring.
                toolsstring = GdMsgToolsListHelper.getInstance().saveData();
                // Back in normal mode, the grid shows the unchecked list.
                updateToolsList(false, false);
                //保存
            } else { // 进入设置状态 显示选中列表
                isedit = true;
                txt_notice.setVisibility(View.VISIBLE);
                toolstitle.setText("首页设置");
                toolssettings.setText("完成");
                updateToolsList(true, false);
                // Marks that edit mode was entered, which lets the check below close the screen
                // once editing ends.
                isOK = true;
            }

            // True only right after leaving edit mode, since entering it sets the label to "完成".
            // The screen then reports RESULT_OK and closes.
            if (toolssettings.getText().toString().trim().equals("设置") && isOK) {
                CountUtil.onEvent(this, "user_select_more_functions");
                setResult(RESULT_OK, getIntent());
                finish();
            }
        }
    }

    @Override
    public void onGetResult(String requestURL, String error, JSONObject result, int status) {

    }


    /**
     * Counts checked entries in the list shown. For example, 3 checked shows the centered toast
     * and returns false; 4 returns true.
     */
    private boolean checkCount() {
        boolean tmp_is_ok = false;
        int count = 0;
        for (ToolsBean bean : mtoolbeanlist) {
            if (bean.getIscheck() == 1) {
                count++;
            }
        }

        if (count < 4) {
            Toast toast = Toast.makeText(this, "至少选择4个功能到首页", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            tmp_is_ok = true;
        }

        return tmp_is_ok;
    }

    /**
     * Posting-thread handler with an empty body; the refresh happens in onEventMainThread.
     */
    public void onEvent(Event.ItemListEvent event) {

    }

    public void onEventMainThread(Event.ItemListEvent event) {
        /**
         * 更新事件数量
         */
        mtoolbeanlist = MapComparator.InitUnRead(mtoolbeanlist, msgDBHelper);
        mtoolsadapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (centerReceiver != null) {
            UIUtil.getLocalBroadcastManager(this).unregisterReceiver(centerReceiver);
        }

    }

    @Override
    protected void sendMessage(String tipTitle, String tipContent, int type,
                               String requestURL, String parame) {
    }


    /**
     * 注册广播接收器
     * Unregister IntentReceiver when onDestroy
     */
    private void registerReceiver() {
        // Must match the action string checked in MyCenterReceiver.onReceive.
        final String action = "com.gd.msg.tools.update";
        IntentFilter classroomIntetFilter = new IntentFilter(action);
        centerReceiver = new MyCenterReceiver();
        UIUtil.getLocalBroadcastManager(this).registerReceiver(centerReceiver, classroomIntetFilter);
    }

    /**
     * 工具列表更新广播接收器
     *
     */
    public class MyCenterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.gd.msg.tools.update".equals(action)) {
                // Message 0 is the only one the handler acts on.
                handler.sendEmptyMessage(0);
            }
        }
    }

}
