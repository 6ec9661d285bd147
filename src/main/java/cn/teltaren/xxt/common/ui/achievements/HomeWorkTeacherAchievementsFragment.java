/*
 * Shows a homework's achievement items in a pull-to-refresh staggered grid. It loads the first
 * page when the view is created and appends further pages when the grid asks for more. Both
 * loaders call HomeWorkRequestApi.getResultList with the homework id and a page size of 15. Their
 * callbacks update the shared list and adapter, and choose whether the content layout or an empty
 * layout is visible. They also toggle the static showLayout and showBtn of
 * HomeWorkAchievementsActivity by the role's user type. A HomeworkBean received through EventBus,
 * or RESULT_OK from a started activity, leads to a fresh load.
 */
package cn.teltaren.xxt.common.ui.achievements;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.common.adapter.HomeworkStaggeredGridViewAdapter;
import cn.teltaren.xxt.common.bean.AchievementsBean;
import cn.teltaren.xxt.common.ui.achievements.show.HomeWorkShowActivity;
import cn.teltaren.xxt.common.widget.library.PullToRefreshBase;
import cn.teltaren.xxt.common.widget.library.PullToRefreshStaggeredGridView;
import cn.teltaren.xxt.common.widget.staggered.StaggeredGridView;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import de.greenrobot.event.EventBus;

import hw.cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The lint suppression allows the constructor that takes a HomeworkBean; the bean is saved in
 * onSaveInstanceState and restored in onCreate, so an instance re-created through the no-argument
 * constructor gets it back.
 */
@SuppressLint("ValidFragment")
public class HomeWorkTeacherAchievementsFragment extends XXTBaseFragment{
	Context mContext;
	Activity context;
	RelativeLayout teacherEmptyLayout,parentEmptyLayout,contentLayout;
	PullToRefreshStaggeredGridView gridview;
	HomeworkStaggeredGridViewAdapter adapter;
	Role role;
	private TextView teacherShowBtn;
	public HomeWorkTeacherAchievementsFragment(){
		super();
	}
	public HomeWorkTeacherAchievementsFragment(HomeworkBean bean){
		this.bean = bean;
	}
	Intent intent;
	/**
	 * Request code for starting HomeWorkShowActivity; onActivityResult reloads the first page when
	 * that activity returns RESULT_OK.
	 */
	private static final int SHOW_PICTURE = 101;
	/**
	 * Number of items asked for per request, used for both the first page and each further page.
	 */
	private static final int PAGESIZE = 15;
	/**
	 * Static, so every instance shares it. It is set true whenever an empty layout is shown. It is
	 * set false after any reply with network state 0 whose JSON reads without an exception, even
	 * when the server state is not success.
	 */
	public static boolean isTeacherEmpty = true;
	/**
	 * Mirrors the items held by the adapter; the dt of its last element is the cursor for the next
	 * page.
	 */
	List<AchievementsBean> list = new ArrayList<AchievementsBean>();
	HomeworkBean bean;
	Bundle bundle;
	XXTBaseFragment fragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the bean only when none came through the constructor.
		if (bean == null && savedInstanceState != null) {
			bean = (HomeworkBean) savedInstanceState.getSerializable("bean");
		}
		fragment = this;
		// Registration is needed for onEvent to be called and is paired with unregister in
		// onDestroy.
		EventBus.getDefault().register(this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		fragment = this;
		View view = inflater.inflate(R.layout.home_work_achievement_teacher_activity, null);
		initView(view);
		// Only the getNewAchievements callback closes this dialog; getMoreAchievements never opens
		// or closes it.
		DialogUtil.showProgressDialog(mContext, "加载作业成果中，请稍候...");
		getNewAchievements();
		return view;
	}
	
	private void initView(View view) {
		context = this.getActivity();
		mContext = view.getContext();
		role = BaseApplication.getRole();
		teacherEmptyLayout=(RelativeLayout) view.findViewById(R.id.home_work_teacher_achievements_teacher_empty_layout);
		teacherShowBtn=(TextView) view.findViewById(R.id.home_work_teacher_achievements_teacher_empty_show);
		parentEmptyLayout=(RelativeLayout) view.findViewById(R.id.home_work_teacher_achievements_parent_empty_layout);
		contentLayout = (RelativeLayout) view.findViewById(R.id.home_work_teacher_achievements_content_layout);
		gridview = (PullToRefreshStaggeredGridView) view.findViewById(R.id.home_work_teacher_achievements_gridview);
		// Pulling from the start triggers onRefresh; loading further pages goes through the
		// separate OnLoadmoreListener.
		gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		adapter = new HomeworkStaggeredGridViewAdapter((Activity)mContext);
		adapter.setFragment(this);
		gridview.setAdapter(adapter);
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				getNewAchievements();
			}
		});
		gridview.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {

			@Override
			public void onLoadmore() {
				getMoreAchievements();
			}
		});
		teacherShowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent=new Intent(context, HomeWorkShowActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				intent.putExtras(bundle);
				// Starting through the fragment delivers the result to this fragment's
				// onActivityResult with SHOW_PICTURE.
				fragment.startActivityForResult(intent, SHOW_PICTURE);
			}
		});
		
	}
	/**
	 * Hides the grid and shows the empty layout for user type 1 or the other empty layout for any
	 * other type; it also hides the activity's showLayout if it is visible.
	 */
	protected void setLayoutVisibility(int userType){
		contentLayout.setVisibility(View.GONE);
		isTeacherEmpty = true;
			if(userType==1){
				teacherEmptyLayout.setVisibility(View.VISIBLE);
				parentEmptyLayout.setVisibility(View.GONE);
			}else{
				parentEmptyLayout.setVisibility(View.VISIBLE);
				teacherEmptyLayout.setVisibility(View.GONE);
			}
			if(HomeWorkAchievementsActivity.showLayout != null && HomeWorkAchievementsActivity.showLayout.getVisibility() == View.VISIBLE){
				HomeWorkAchievementsActivity.showLayout.setVisibility(View.GONE);
			}
	}
	
	final void getNewAchievements(){
			// First page: passes 0L and 1 where getMoreAchievements passes the last item's dt and
			// 2.
			HomeWorkRequestApi.getInstance().getResultList(getActivity(), bean.getId(), 1, 0L,
				1, PAGESIZE, new IApiCallBack() {
					@Override
					public void onGetResult(String requestTag, String code,
							JSONObject response, int state) {
						if (state==0) {
							try {
								if (response.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
									List<AchievementsBean> items = JsonUtil.parseObjectList(response.get("items").toString(), AchievementsBean.class);
									// Replaces instead of appending, so a refresh never duplicates
									// items already shown.
									list.clear();
									list.addAll(items);
									adapter.clear();
									adapter.appendToList(list);
									adapter.notifyDataSetChanged();	
								}else{
									ToastUtil.showToast(mContext, response.getString("msg"));
								}
								isTeacherEmpty = false;
								// If showLayout is hidden and the user type is 1, it sets the
								// button text and shows the layout; if it is visible and the user
								// type is not 1, it hides it.
								if(HomeWorkAchievementsActivity.showLayout != null && HomeWorkAchievementsActivity.showLayout.getVisibility() == View.GONE){
									if(role.getUserType() == 1){
										if(HomeWorkAchievementsActivity.showBtn != null){
										HomeWorkAchievementsActivity.showBtn.setText("我要晒优秀作业");
										}
										HomeWorkAchievementsActivity.showLayout.setVisibility(View.VISIBLE);
									}
								}else if(HomeWorkAchievementsActivity.showLayout != null && HomeWorkAchievementsActivity.showLayout.getVisibility() == View.VISIBLE){
									if(role.getUserType() != 1){
										HomeWorkAchievementsActivity.showLayout.setVisibility(View.GONE);
									}
								}
								// When the server state is not success, the list keeps its earlier
								// items, so an earlier load still counts as non-empty here.
								if (list.size()<= 0) {
									setLayoutVisibility(role.getUserType());
								}else{
									contentLayout.setVisibility(View.VISIBLE);
									teacherEmptyLayout.setVisibility(View.GONE);
									parentEmptyLayout.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								setLayoutVisibility(role.getUserType());
								e.printStackTrace();
							}
						} else {
							setLayoutVisibility(role.getUserType());
							ToastUtil.showToast(mContext, "网络连接出错，请稍候重试...");
						}
						// Runs on every path, so both the progress dialog and the refresh
						// indicator stop.
						DialogUtil.closeProgressDialog();
						gridview.onRefreshComplete();
					}
				});
	}
	
	final void getMoreAchievements(){
		// With no last item there is no dt cursor, so it only stops the loading indicator.
		if (list.size() <= 0) {
			gridview.onRefreshComplete();
			return;
		}
		// For example, after a first page of 15 items the cursor is the dt of list index 14.
		HomeWorkRequestApi.getInstance().getResultList(this.getActivity(), bean.getId(), 1,list.get(list.size()-1).getDt(),
				2, PAGESIZE, new IApiCallBack() {
					@Override
					public void onGetResult(String requestTag, String code,
							JSONObject response, int state) {
						if (state==0) {
							try {
								if (response.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
									List<AchievementsBean> items = JsonUtil.parseObjectList(response.get("items").toString(), AchievementsBean.class);
									// Only the new items go to the adapter, which already holds
									// the earlier ones.
									list.addAll(items);								
									adapter.appendToList(items);
									adapter.notifyDataSetChanged();
								}else{
									ToastUtil.showToast(mContext, response.getString("msg"));									
								}
								
								isTeacherEmpty = false;
								
								if(list.size()<= 0){
									setLayoutVisibility(role.getUserType());
								}else{
									contentLayout.setVisibility(View.VISIBLE);
									teacherEmptyLayout.setVisibility(View.GONE);
									parentEmptyLayout.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								// On failure, items already loaded stay visible; the empty layout
								// appears only if nothing has been loaded yet.
								if (list.size() <= 0) {
									setLayoutVisibility(role.getUserType());
								}
								e.printStackTrace();
							}
						} else {
							if (list.size() <= 0) {
								setLayoutVisibility(role.getUserType());
							}
							ToastUtil.showToast(mContext, "网络连接出错，请稍候重试...");
						}						
						gridview.onRefreshComplete();
					}
				});

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Paired with the restore in onCreate.
		outState.putSerializable("bean", bean);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * 接收类型为HomeworkBean的事件
	 * @param bean
	 */
	public void onEvent(HomeworkBean bean){
		// Replaces the bean, so later loads use the new bean's id, then puts the grid into its
		// refreshing state.
		this.bean=bean;
		gridview.setRefreshing();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 111 and SHOW_PICTURE both reload the first page on RESULT_OK; the return
		// skips the second check. Other request codes and results are ignored.
		if(requestCode== 111){
			if(resultCode==Activity.RESULT_OK ){
				getNewAchievements();
				return;
			}
		}
		if(requestCode== SHOW_PICTURE){
			if(resultCode==Activity.RESULT_OK ){
				getNewAchievements();
			}
		}
		
	}
	
}
