/*
 * Loads achievement items for one homework into a pull-to-refresh staggered grid in pages of
 * PAGESIZE. Pull-to-refresh, the show activity's result and an EventBus HomeworkBean event all
 * reload the first page, replacing both the local list and the adapter contents. Load-more asks
 * for the page after the last loaded item's dt and appends it. After each reply the fragment
 * switches between the grid and an empty layout chosen by user type, updates the static
 * isParentEmpty flag, and shows or hides HomeWorkAchievementsActivity's static showLayout and
 * showBtn. The bean is saved in the instance state so that a recreated fragment can still load.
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
import android.widget.ImageView;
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
import cn.teltaren.xxt.common.widget.library.PullToRefreshBase;
import cn.teltaren.xxt.common.widget.library.PullToRefreshStaggeredGridView;
import cn.teltaren.xxt.common.widget.staggered.StaggeredGridView;
import cn.teltaren.xxt.common.ui.achievements.show.HomeWorkShowActivity;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import de.greenrobot.event.EventBus;

import hw.cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HomeWorkParentAchievementsFragment extends XXTBaseFragment
{

	/**
	 * Item count asked for in each request, both for the first page and for load-more.
	 */
	private static final int PAGESIZE = 15;
	Role role;

	Activity context;
	Context mContext;
	XXTBaseFragment fragment;

	PullToRefreshStaggeredGridView gridview;
	HomeworkStaggeredGridViewAdapter adapter;

	RelativeLayout teacherEmptyLayout;
	RelativeLayout parentEmptyLayout;
	RelativeLayout contentLayout;
	/**
	 * Mirrors what the adapter holds; it supplies the emptiness checks and the dt anchor for
	 * load-more.
	 */
	List<AchievementsBean> list = new ArrayList<AchievementsBean>();
	private ImageView back;
	private TextView showBtn;
	HomeworkBean bean;
	Bundle bundle;
	Intent intent;

	public HomeWorkParentAchievementsFragment()
	{
		super();
	}

	/**
	 * A bean passed here is not restored by the framework on recreation, which is why
	 * onSaveInstanceState stores it.
	 */
	public HomeWorkParentAchievementsFragment(HomeworkBean bean)
	{
		this.bean = bean;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// An explicitly passed bean takes priority; the saved one is used only after recreation
		// through the no-arg constructor.
		if (bean == null && savedInstanceState != null) {
			bean = (HomeworkBean) savedInstanceState.getSerializable("bean");
		}
		fragment = this;
		// Registration is undone in onDestroy; onEvent receives HomeworkBean posts while the
		// fragment is registered.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		fragment = this;
		View view = inflater.inflate(R.layout.home_work_achievement_parent_activity, null);
		initView(view);
		// The dialog stays up until the first load's callback closes it, whether that load
		// succeeds or fails.
		DialogUtil.showProgressDialog(mContext, "加载作业成果中，请稍候...");
		getNewAchievements();
		return view;
	}

	private void initView(View view)
	{
		context = getActivity();
		mContext = view.getContext();
		role = BaseApplication.getRole();
		teacherEmptyLayout = (RelativeLayout) view.findViewById(R.id.home_work_parent_achievements_teacher_empty_layout);
		parentEmptyLayout = (RelativeLayout) view.findViewById(R.id.home_work_parent_achievements_parent_empty_layout);
		showBtn = (TextView) view.findViewById(R.id.home_work_parent_achievements_parent_empty_show);
		contentLayout = (RelativeLayout) view.findViewById(R.id.home_work_parent_achievements_content_layout);
		gridview = (PullToRefreshStaggeredGridView) view.findViewById(R.id.home_work_parent_achievements_gridview);
		// Only pull-from-start is enabled; further pages come from the grid's load-more listener
		// instead.
		gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new HomeworkStaggeredGridViewAdapter(context);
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

		showBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				intent = new Intent(context, HomeWorkShowActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				intent.putExtras(bundle);
				// Request code 101 is the one onActivityResult checks before it reloads.
				fragment.startActivityForResult(intent, 101);
			}
		});
	}


	/**
	 * Shows the teacher empty layout for user type 1 and the parent one for any other type, and
	 * marks the list as empty.
	 */
	protected void setLayoutVisibility(int userType)
	{
		contentLayout.setVisibility(View.GONE);
		isParentEmpty = true;
		if (userType == 1)
		{
			teacherEmptyLayout.setVisibility(View.VISIBLE);
			parentEmptyLayout.setVisibility(View.GONE);
		}
		else
		{
			parentEmptyLayout.setVisibility(View.VISIBLE);
			teacherEmptyLayout.setVisibility(View.GONE);
		}
		// The activity's static showLayout is hidden whenever the empty state is shown.
		if(HomeWorkAchievementsActivity.showLayout!=null&&HomeWorkAchievementsActivity.showLayout.getVisibility() == View.VISIBLE)
		{
			HomeWorkAchievementsActivity.showLayout.setVisibility(View.GONE);
		}

	}

	final void getNewAchievements()
	{
		// The first page passes 0L and 1 in the positions where load-more passes the last item's
		// dt and 2.
		HomeWorkRequestApi.getInstance().getResultList(getActivity(), bean.getId(), 2, 0L, 1, PAGESIZE, new IApiCallBack()
		{

			@Override
			public void onGetResult(String requestId, String url, JSONObject response, int statusCode)
			{
				if (statusCode == 0)
				{
					try
					{
						if (response.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS)
						{
							List<AchievementsBean> l = JsonUtil.parseObjectList(response.get("items").toString(),
									AchievementsBean.class);
							// Clearing both the adapter and the list before appending makes a
							// refresh replace the items instead of adding to them.
							adapter.clear();
							list.clear();
							list.addAll(l);
							adapter.appendToList(list);
							adapter.notifyDataSetChanged();

						}
						else
						{
							ToastUtil.showToast(mContext, response.getString("msg"));
						}
						// Cleared even when the server state is not success; setLayoutVisibility
						// sets it again if the list turns out empty.
						isParentEmpty = false;
                        // Example: a user of type 2 with showLayout hidden gets it shown with its
                        // button text set; any other type has a visible showLayout hidden.
                        if (HomeWorkAchievementsActivity.showLayout != null && HomeWorkAchievementsActivity.showLayout.getVisibility() == View.GONE) {
                            if (role.getUserType() == 2) {
								if(HomeWorkAchievementsActivity.showBtn!=null){

                        	HomeWorkAchievementsActivity.showBtn.setText("我也要晒作业");
								}
                        	HomeWorkAchievementsActivity.showLayout.setVisibility(View.VISIBLE);
                        }

                    } else if (HomeWorkAchievementsActivity.showLayout != null && HomeWorkAchievementsActivity.showLayout.getVisibility() == View.VISIBLE && role.getUserType() != 2) {
                        HomeWorkAchievementsActivity.showLayout.setVisibility(View.GONE);
                    }
						// The list size after the reply, not the reply alone, decides whether the
						// grid or an empty layout is shown.
						if (list.size() <= 0)
						{
							setLayoutVisibility(role.getUserType());
						}
						else
						{
							contentLayout.setVisibility(View.VISIBLE);
							teacherEmptyLayout.setVisibility(View.GONE);
							parentEmptyLayout.setVisibility(View.GONE);
						}

					}
					catch (Exception e)
					{
						// A parsing or field error falls back to the empty layout.
						setLayoutVisibility(role.getUserType());
						e.printStackTrace();
					}

				}
				else
				{
					setLayoutVisibility(role.getUserType());
					ToastUtil.showToast(mContext, "网络连接出错，请稍候重试...");
				}
				// Both steps run on every path, so the dialog and the refresh spinner always stop.
				DialogUtil.closeProgressDialog();
				gridview.onRefreshComplete();
			}
		});
	}

	final void getMoreAchievements()
	{
		// With nothing loaded there is no dt to anchor on, so the call only ends the refresh
		// state.
		if(list.size()>0) {
			HomeWorkRequestApi.getInstance().getResultList(getActivity(), bean.getId(), 2, list.get(list.size() - 1).getDt(), 2, PAGESIZE,
					new IApiCallBack() {

						@Override
						public void onGetResult(String requestId, String url, JSONObject response, int statusCode) {
							if (statusCode == 0) {
								try {
									if (response.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
										List<AchievementsBean> l = JsonUtil.parseObjectList(response.get("items").toString(),
												AchievementsBean.class);
										// The new page goes to both list and adapter, keeping the
										// two in step without clearing.
										list.addAll(l);
										adapter.appendToList(l);
										adapter.notifyDataSetChanged();

									} else {
										ToastUtil.showToast(mContext, response.getString("msg"));
									}
									isParentEmpty = false;
									if (list.size() <= 0) {
										setLayoutVisibility(role.getUserType());
									} else {
										contentLayout.setVisibility(View.VISIBLE);
										teacherEmptyLayout.setVisibility(View.GONE);
										parentEmptyLayout.setVisibility(View.GONE);
									}
								} catch (Exception e) {
									// On failure, items already loaded stay visible; the empty
									// layout appears only if nothing is loaded.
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
		}else{
			gridview.onRefreshComplete();
		}
	}

	/**
	 * Static, so it is shared across instances; it is true until a first-page reply arrives and
	 * again whenever setLayoutVisibility runs.
	 */
	public static boolean isParentEmpty = true;

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate.
		outState.putSerializable("bean", bean);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Replaces the bean that later loads and the show button use, then sets the grid refreshing.
	 */
	public void onEvent(HomeworkBean bean)
	{
		this.bean = bean;
		gridview.setRefreshing();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Either request code with RESULT_OK reloads the first page.
		if (requestCode == 111 && resultCode == getActivity().RESULT_OK) {
			getNewAchievements();
		}

		if(requestCode == 101 && resultCode == getActivity().RESULT_OK) {
			getNewAchievements();
		}
	}

	/**
	 * Holds the same value as the literal request code 101 used for the show activity.
	 */
	private static final int SHOW_PICTURE = 101;
}
