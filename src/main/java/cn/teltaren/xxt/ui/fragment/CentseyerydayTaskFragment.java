/*
 * Shows the daily gold-coin task list in a pull-to-refresh list and opens a chosen task's page in
 * BrowserActivity. onCreateView inflates the layout, reads the role and calls initView, which
 * wires the list, adapter, click handler and empty/error panel and sends the first request.
 * getInfo, getInfoData and pull-to-refresh all send the same daily-task request with this fragment
 * as callback. onGetResult takes the reply, ends the refresh spinner and progress dialog, shows
 * the remaining coin count, and either refills the adapter or switches the panel to its empty or
 * error state. When the task page returns with request code REQUEST, onActivityResult reloads the
 * list.
 */
package cn.teltaren.xxt.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cents.cn.qtone.xxt.R;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.CentsTasksBeanAdapter;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.cents.CentsTaskBean;
import cn.teltaren.xxt.bean.cents.CentsTaskBeanList;
import cn.teltaren.xxt.http.cents.CentsRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日任务
 */
public class CentseyerydayTaskFragment extends XXTBaseFragment implements IApiCallBack {
    /**
     * Request code given to startActivityForResult when a task page opens; onActivityResult
     * reloads the list only for this code.
     */
    public static final int REQUEST = 1;
    CentsTasksBeanAdapter tasksBeanAdapter;
    private ListView listView;
    Role role;
    private View headView;
    private View view;
    private TextView task_title, gold_count;
    private ImageView task_img, task_img_arrow;
    private TextView task_center;
    private boolean isGetData = false;
    private TextView gold_result, real_result;
    private PullToRefreshListView pullListView;
    /**
     * Read once, when the fragment object is constructed, from the application's current role;
     * here it only feeds the log line in onCreate.
     */
    private int userType = BaseApplication.getRole().getUserType();
    Context context;
    private View emptyView;
    private RelativeLayout error_data, empty_data;
    private TextView try_again_loading;
    /**
     * Decides whether getInfo shows the loading dialog: true until the first getInfo call, then
     * false for the rest of the fragment's life.
     */
    private boolean firstLoading=true;//是否第一次加载

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.showLog("[app]", "每日任务中fragment用户类型为:" + userType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST:
                LogUtil.showLog("[app]","收到来自activity的回调了,开始刷新fragmeng中的数据了");
                //网络重新获取数据
                getInfo();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the framework attaches the returned view; context
        // and role are kept because initView and the click handler both use them.
        view = inflater.inflate(R.layout.cents_eyerydaytask_layout, container, false);
        context = view.getContext();
        role = BaseApplication.getRole();
        initView();
        return view;
    }


    /**
     * Loads the daily tasks. Only the first call shows the progress dialog; later calls, from
     * pull-to-refresh or a returning task page, skip it and scroll to the last adapter row
     * instead, e.g. with 5 rows it selects position 4. The reply arrives in onGetResult.
     */
    public void getInfo() {
        if(firstLoading){//如果是第一次进入，那么需要dialog
            DialogUtil.showProgressDialog(context,"正在加载数据...");
            firstLoading=false;
        }else{
            listView.setSelection((tasksBeanAdapter.getCount()-1));
        }
        CentsRequestApi.getInstance().GoldCentsEveryDayTask(context, this);
    }

    /**
     * Used by the retry button: unlike getInfo it shows the progress dialog on every call.
     */
    public void getInfoData() {
        DialogUtil.showProgressDialog(context,"正在加载数据...");
        CentsRequestApi.getInstance().GoldCentsEveryDayTask(context, this);

    }

    /**
     * Handles each reply of the daily-task request. Spinner and dialog are closed first so they
     * end even when the reply is rejected or parsing throws. Tag 0, a non-null result and a cmd
     * other than -1 count as success; anything else shows the toast and the error panel. On
     * success only cmd 100116 is processed, and any other cmd leaves list and count untouched.
     */
    @Override
    public void onGetResult(String url, String method, JSONObject result, int tag) throws JSONException {
        pullListView.onRefreshComplete();
        DialogUtil.closeProgressDialog();
        try {
            // getInt throws JSONException when cmd is missing or not a number; the catch below
            // turns that into the error panel too.
            if (tag == 0&&result!=null&&result.getInt("cmd") != -1) {
                //执行具体的网络请求返回命令
                if (result.getInt("cmd") == 100116) {
                    // The count comes straight from the reply's todayCentCount field and is shown
                    // as text in real_result; a missing field throws and ends in the catch.
                    int todayCentCount = Integer.valueOf(result.getInt("todayCentCount"));
                    LogUtil.showLog("[app]", "今日金币剩余的数量为:" + todayCentCount);
                    //真实金币数量显示
                    real_result.setText("" + todayCentCount);
                    //将Json数据转化为实体类
                    CentsTaskBeanList mTasksBeanList = JsonUtil.parseObject(result.toString(), CentsTaskBeanList.class);
                    // A null parse result or an empty item list clears the adapter so stale rows
                    // vanish; with no rows the ListView shows its empty view, here switched to the
                    // empty panel.
                    if (mTasksBeanList == null||mTasksBeanList.getItems().isEmpty()) {
                        LogUtil.showLog("[app]", "服务端没有数据");
                        tasksBeanAdapter.clear();
                        tasksBeanAdapter.notifyDataSetChanged();
                        DialogUtil.closeProgressDialog();
                        //控件空
                        getControlViewVisibleEmpty();
                        return;
                    }
                    ArrayList<CentsTaskBean> mTasksBeans = mTasksBeanList.getItems();
                    LogUtil.showLog("[app]", "得到的集合大小为:" + mTasksBeans.size());
                    if (mTasksBeans == null || mTasksBeans.isEmpty()) {
                        LogUtil.showLog("[app]", "服务端没有数据");
                        //更新UI
                        tasksBeanAdapter.notifyDataSetChanged();
                        //控件空
                        getControlViewVisibleEmpty();
                        DialogUtil.closeProgressDialog();
                        return;
                    }
                    // Rows are replaced, not merged: the old rows are cleared before the new items
                    // are added, so a reply with 3 items leaves exactly 3 rows.
                    tasksBeanAdapter.clear();
                    tasksBeanAdapter.appendToTopList(mTasksBeans);
                    tasksBeanAdapter.notifyDataSetChanged();

                }

            } else {
                //请求失败
                UIUtil.showToast(mContext, "请求失败!");
                //因为网络失败的原因，必须显示错误界面
                getControlViewVisibleError();
            }
            DialogUtil.closeProgressDialog();
        } catch (JSONException e) {
            // Parse errors are reported like request failures: a toast plus the error panel.
            e.printStackTrace();
            DialogUtil.closeProgressDialog();
            UIUtil.showToast(mContext, "网络连接出错，请稍候重试..");
            //出现了异常，必须显示错误界面
            getControlViewVisibleError();

        }
    }

    /**
     * Both panels live inside emptyView, which the ListView shows only while the adapter has no
     * rows; this method and the next only pick which panel it shows.
     */
    private void getControlViewVisibleEmpty() {
        empty_data.setVisibility(View.VISIBLE);
        error_data.setVisibility(View.GONE);
    }

    private void getControlViewVisibleError() {
        empty_data.setVisibility(View.GONE);
        error_data.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the list, adapter, click handler and empty/error panel, and sends the first request.
     * The adapter is created before getInfo runs because getInfo and onGetResult both use it.
     */
    private void initView() {
        pullListView = (PullToRefreshListView) view.findViewById(R.id.onetasks_listview);
        listView = pullListView.getRefreshableView();
        // Only a pull down from the top triggers a refresh, and each refresh goes through getInfo,
        // so after the first load it shows no dialog.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //网络重新获取数据
                getInfo();

            }
        });
        //金币可用数量
        gold_result = (TextView) view.findViewById(R.id.gold_result);
        //真实金币数量
        real_result = (TextView) view.findViewById(R.id.real_result);
        //设置适配器
        tasksBeanAdapter = new CentsTasksBeanAdapter(getActivity());
        listView.setAdapter(tasksBeanAdapter);

        //开始获取网咯数据
        getInfo();

        // Row positions are offset by one: position 0 is ignored and position n opens adapter item
        // n-1, e.g. a tap at 3 opens item 2.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.showLog("[app]", "every点击的位置:" + position);
                if (position >= 1) {
                    //得到实例
                    CentsTaskBean item = (CentsTaskBean) tasksBeanAdapter.getItem(position - 1);
                    LogUtil.showLog("[app]", "" + item.getTaskName());
                    //调用intent跳转网页
                    Intent intent = new Intent(context, BrowserActivity.class);
                    // The user's city, id, role type, session, class, school, phone and student
                    // number are appended to the task URL; each pair begins with an ampersand, so
                    // they join the query the task URL already carries.
                    String url=item.getTaskUrl() + "&CityId=" + (role.getAreaAbb()) +
                            "&UserId=" + role.getUserId() +
                            "&RoleType=" + role.getUserType() +
                            "&Session=" + BaseApplication.getSession() +
                            "&classId=" + role.getClassId() +
                            "&schoolld=" + role.getSchoolId() +
                            "&phone=" + role.getPhone() +
                            "&stuNumber=" + role.getStuNumber();

                        LogUtil.showLog("[app]", "url=" + item.getTaskUrl());
                        intent.putExtra("url", url);
                        // Started from the host activity with REQUEST, the code that
                        // onActivityResult in this class checks before reloading.
                        getActivity().startActivityForResult(intent, REQUEST);

                }
            }
        });
        //错误显示
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.task_empty_layout, null);
        // The empty/error layout inflated just above has no parent; after its panels are looked up
        // it is added to the list's parent so it is in the view tree, then registered as the
        // list's empty view.
        try_again_loading = (TextView) emptyView.findViewById(R.id.try_again_loading);
        error_data = (RelativeLayout) emptyView.findViewById(R.id.error_data);
        empty_data = (RelativeLayout) emptyView.findViewById(R.id.empty_data);
        try_again_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInfoData();
            }
        });
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);

        //去除分割线
        listView.setDividerHeight(0);
        listView.setDivider(null);

        //显示空
        getControlViewVisibleEmpty();
    }

}
