/*
 * Shows the one-time gold-coin task list and opens an unfinished task's page in BrowserActivity.
 * onCreateView inflates the layout and calls lazyData(true), which runs initView to wire the
 * pull-to-refresh list, adapter, click handler and empty/error panel; no request is sent there.
 * Data loads when LazyFragment reports the fragment visible through onVisibleChange, on
 * pull-to-refresh, or from the retry button, each sending the one-time-task request with this
 * fragment as callback. onGetResult closes the spinner and dialog, shows the remaining coin count,
 * and refills the adapter or switches the panel to empty or error.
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
import cn.teltaren.xxt.adapter.OneTaskBeanAdapter;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.cents.CentsTaskBean;
import cn.teltaren.xxt.bean.cents.CentsTaskBeanList;
import cn.teltaren.xxt.http.cents.CentsRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CentsoneTaskFragment extends LazyFragment implements IApiCallBack {
    OneTaskBeanAdapter adapter;
    private ListView listView;
    private View headView;
    private View view;
    private ImageView task_img_arrow;
    private boolean isGetData = false;
    private TextView real_result;
    private TextView gold_result;
    private PullToRefreshListView pullListView;
    /**
     * Read once, when the fragment object is constructed, from the application's current role;
     * here it only feeds the log line in onCreate.
     */
    private int userType = BaseApplication.getRole().getUserType();
    Context context;
    Role role;
    private View emptyView;
    private RelativeLayout error_data;
    private RelativeLayout empty_data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.showLog("[app]", "一次性任务中fragment用户类型为:" + userType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the daily-task layout, so both fragments look up the same view ids.
        view = inflater.inflate(R.layout.cents_eyerydaytask_layout, container, false);

        context = view.getContext();
        role = BaseApplication.getRole();
        // Views are built here rather than on the first visible hint; lazyData in this class does
        // nothing but run initView.
        lazyData(true);
        return view;


    }

    /**
     * Sends the one-time-task request without a progress dialog; used by pull-to-refresh and by
     * every change to visible.
     */
    final void getInfo() {
        //返回一次性任务的数据
        CentsRequestApi.getInstance().GoldCentsOneTask(context, this);
    }

    /**
     * Retry path: the same request as getInfo, but with the progress dialog shown first.
     */
    final void getInfoData() {
        DialogUtil.showProgressDialog(context,"正在加载数据...");
        //返回一次性任务的数据
        CentsRequestApi.getInstance().GoldCentsOneTask(context, this);
    }

    private void initView() {
        pullListView = (PullToRefreshListView) view.findViewById(R.id.onetasks_listview);
        listView = pullListView.getRefreshableView();
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //网络重新获取数据
                getInfo();

            }
        });
        real_result = (TextView) view.findViewById(R.id.real_result);

        real_result = (TextView) view.findViewById(R.id.real_result);
        adapter = new OneTaskBeanAdapter(getActivity());
        //设置适配器
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.showLog("[app]", "onetask点击的位置:" + position);
                // Position 0 is skipped and position n maps to adapter item n-1, e.g. a tap at 2
                // reads item 1.
                if (position >= 1) {
                    //得到实例
                    CentsTaskBean item = (CentsTaskBean) adapter.getItem(position - 1);
                    LogUtil.showLog("[app]", "" + item.getTaskName());
                    //已完成的表明已经完成了进行不能点击了
                    if (item.getIsCompletedTask() != 1) {
                        //调用intent跳转网页
                        Intent intent = new Intent(context, BrowserActivity.class);
                        // Only items whose completion flag is not 1 reach this point, so finished
                        // tasks ignore taps; the URL gets the user's city, id, role type, session,
                        // class, school, phone and student number appended.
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
                            // Opened with plain startActivity and this class has no
                            // onActivityResult, so returning from the page does not reload the
                            // list; the next reload comes from a visible change or a pull.
                            context.startActivity(intent);
                    }

                }
            }
        });
        //错误显示
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.task_empty_layout, null);
        // The panels are looked up in the empty view inflated just above, which is then added to
        // the list's parent and set as the list's empty view so it shows only while the adapter
        // has no rows.
        error_data = (RelativeLayout) emptyView.findViewById(R.id.error_data);
        empty_data = (RelativeLayout) emptyView.findViewById(R.id.empty_data);
        TextView try_again_loading = (TextView) emptyView.findViewById(R.id.try_again_loading);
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

    /**
     * 处理是否对用户可见
     */
    @Override
    protected void onVisibleChange(boolean isVisible) {
        super.onVisibleChange(isVisible);
        // Every change to visible sends a fresh request without the dialog, so coming back to this
        // page reloads it; a change to hidden does only the base class's logging.
        if (isVisible) {//如果可见,则开始通过网络获取数据
            LogUtil.showLog("[app]", "可见，加载数据,开始请求数据了");
            getInfo();
        }
    }

    /**
     * Both panels sit in the list's empty view; this method and the next only choose which one it
     * shows.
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
     * Same handling as the daily list but for cmd 100117: spinner and dialog close first; tag 0
     * with a non-null result and a cmd other than -1 counts as success; a JSONException from a
     * missing field lands in the catch and shows the error panel.
     */
    @Override
    public void onGetResult(String url, String method, JSONObject result, int tag) throws JSONException {
        pullListView.onRefreshComplete();
        DialogUtil.closeProgressDialog();
        try {
            if (tag == 0&&result!=null&&result.getInt("cmd")!=-1) {
                //执行具体的网络请求返回操作
                if (result.getInt("cmd") == 100117) {
                    int todayCentCount = Integer.valueOf(result.getInt("todayCentCount"));
                    LogUtil.showLog("[app]", "今日金币剩余的数量为:" + todayCentCount);
                    //真实金币数量显示
                    real_result.setText("" + todayCentCount);
                    //将Json数据转化为实体类
                    CentsTaskBeanList mTasksBeanList = JsonUtil.parseObject(result.toString(), CentsTaskBeanList.class);
                    // On a null or empty parse the adapter is cleared and the panel set to its
                    // empty state before returning.
                    if (mTasksBeanList == null||mTasksBeanList.getItems().isEmpty()) {
                        LogUtil.showLog("[app]", "服务端没有数据");
                        adapter.clear();
                        getControlViewVisibleEmpty();
                        DialogUtil.closeProgressDialog();
                        return;
                    }
                    ArrayList<CentsTaskBean> mTasksBeans = mTasksBeanList.getItems();
                    LogUtil.showLog("[app]", "得到的集合大小为:" + mTasksBeans.size());
                    if (mTasksBeans == null || mTasksBeans.isEmpty()) {
                        LogUtil.showLog("[app]", "服务端没有数据");
                        //更新UI
                        adapter.notifyDataSetChanged();
                        //控件空
                        getControlViewVisibleEmpty();
                        DialogUtil.closeProgressDialog();
                        return;
                    }
                    // Rows are replaced, not merged: a reply with 4 items leaves exactly 4 rows.
                    adapter.clear();
                    adapter.appendToTopList(mTasksBeans);
                    adapter.notifyDataSetChanged();

                }

            } else {
                //请求失败
                UIUtil.showToast(mContext, "请求失败!");
                //因为网络失败的原因，必须显示错误界面
                getControlViewVisibleError();
            }
            DialogUtil.closeProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.closeProgressDialog();
            UIUtil.showToast(mContext, "网络连接出错，请稍候重试..");
            //因为网络失败的原因，必须显示错误界面
            getControlViewVisibleError();
        }
    }

    /**
     * Builds the views whatever the flag says; onCreateView calls it directly with true, and
     * LazyFragment calls it again if its first visible hint is true.
     */
    @Override
    protected void lazyData(boolean isVisible) {
        LogUtil.showLog("[app]", "不可见，加载view");
        initView();
    }
}
