/*
 * Shows homework achievement items one page at a time in a swipeable pager, with a caption that
 * holds an "n/total" counter, the item's comment, and its uploader and date. The intent extras
 * supply the starting index and a serialized response whose items become the shared list; the
 * pager adapter, the page listener and setData all read that same list and the position field. The
 * delete button is visible only for items that match the current role's user id and type. Deleting
 * calls the server, then edits the list, position and pager in place. Once anything has been
 * deleted, closing reports result -1.
 */
package cn.teltaren.xxt.common.ui.achievements;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.common.adapter.HomeworkViewPagerAdapter;
import cn.teltaren.xxt.common.bean.AchievementsBean;
import cn.teltaren.xxt.common.bean.AchievementsListResponse;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import hw.cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkAchievementsDetailsActivity extends XXTBaseActivity implements
		View.OnClickListener {

	private Bundle bundle;
	private String listStr;
	private Activity context;
	private ViewPager viewpager;
	HomeworkViewPagerAdapter adapter;

	TextView content;
	RelativeLayout titleLayout, contentLayout;
	List<AchievementsBean> list;
	private AchievementsListResponse response;

	private ImageView back, img_delete;
	private TextView nameDt;
	private AchievementsBean bean;
	Context mContext;
	Spanned spanned;
	String message = "";

	/**
	 * Index of the item on display; kept in step with the pager and shifted after deletes so it
	 * stays valid.
	 */
	int position = 0;
	/**
	 * Cached list size used by the counter and the page guard; it is recomputed whenever the list
	 * changes.
	 */
	int photosNumber = 0;
	/**
	 * Set after a successful delete so that leaving the screen returns result -1, which equals
	 * Activity.RESULT_OK.
	 */
	boolean isDelete = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: getBundle fills list and position before initView builds the adapter from
		// list, and setData fills the caption before the pager jumps to the starting page.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_work_achievement_details_activity);
		getBundle();
		initView();
		setData(position);
		viewpager.setCurrentItem(position);
	}

	/**
	 * A missing or empty "response" extra leaves an empty list, so photosNumber becomes 0.
	 */
	private void getBundle()
	{
		bundle = this.getIntent().getExtras();
		if (bundle != null)
		{
			if(bundle.containsKey("position"))
			{
				position = bundle.getInt("position");
			}

			if(bundle.containsKey("response"))
			{
				response = (AchievementsListResponse)bundle.getSerializable("response");
			}
			if(response!=null&&response.getItems().size()>0){
				list = response.getItems();
			}else{
                list = new ArrayList<AchievementsBean>();
            }
			photosNumber = list.size();

		}
	}

	private void initView()
	{
		context = this;
		mContext = this;
		back = (ImageView) findViewById(R.id.home_work_achievements_details_btn_back);
		img_delete = (ImageView) findViewById(R.id.home_work_achievements_details_btn_delete);
		back.setOnClickListener(this);
		img_delete.setOnClickListener(this);
		titleLayout = (RelativeLayout) findViewById(R.id.home_work_achievements_details_title_layout);
		contentLayout = (RelativeLayout) findViewById(R.id.home_work_achievements_details_content_layout);
		content = (TextView) findViewById(R.id.home_work_achievements_details_content);
		nameDt = (TextView) findViewById(R.id.home_work_achievements_details_parent_name);
		viewpager = (ViewPager) findViewById(R.id.home_work_achievements_details_viewpager);
		adapter = new HomeworkViewPagerAdapter(context,list,handler);
		viewpager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int p) {
				// Pages at or past photosNumber are ignored, so setData never indexes past the
				// cached count.
				if (photosNumber > p) {
					position = p;
					setData(p);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	/**
	 * Reads list.get(position), so the caller must pass an index inside the list.
	 */
	final void setData(int position)
	{
		bean = list.get(position);

		// The delete button needs both the user id and the user type to match, so a matching id
		// under a different type stays hidden.
		if (role.getUserId() == bean.getUserId()
				&& role.getUserType() == bean.getUserType()) {
			img_delete.setVisibility(View.VISIBLE);
		} else {
			img_delete.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(bean.getComment())) {
			message = bean.getComment();
		} else {
			message = "";
		}

		// Example: position 0 with 5 items puts a large white "1/5" ahead of the comment text.
		spanned = Html.fromHtml("<font color=\"#FFFFFF\" >"+"<big><big><big>"+(position+1)+"/"+ photosNumber +"</big></big></big>"+"</font>"  + message);

		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		content.setText(spanned);


		// The uploader name is left out when empty, so the line then starts with the formatted
		// date.
		String time = DateUtil.getDateForHomework(bean.getDt());

		if (TextUtils.isEmpty(bean.getUsername())) {
			nameDt.setText(time + "上传");
		} else {

			nameDt.setText(bean.getUsername() + time + "上传");
		}
	}

	@Override
	public void onClick(View v) {
		// Back first sets the delete result, then finishes with a right-slide transition.
		if (v.getId() == R.id.home_work_achievements_details_btn_back) {
			if(isDelete==true){
				this.setResult(-1);
			}
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.home_work_achievements_details_btn_delete) {
			// Deletes the item at the current index. The reply removes that same item, wherever
			// it sits in the list when it arrives.
			final AchievementsBean target = list.get(position);
			HomeWorkRequestApi.getInstance().deletePicHwResult(mContext, target.getId(), new IApiCallBack() {
				@Override
				public void onGetResult(String requestId, String url, JSONObject response,int statusCode) throws JSONException {
					if (statusCode == 0)
					{
						try {
							if (response.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
								ToastUtil.showToast(mContext,
										response.getString("msg"));
								isDelete = true;
								// The item is found by reference, not by the old index, because
								// position may have moved while the request was pending.
								int removedIndex = list != null ? list.indexOf(target) : -1;
								if(removedIndex >= 0)
								{
								list.remove(removedIndex);
								// Removing an item before the shown one moves the shown one down
								// by one, so position follows it.
								if (removedIndex < position) position--;

								// Example: 3 items with index 2 shown; deleting index 2 leaves
								// size 2, and because 2 >= 2 position becomes 1, the new last
								// item.
								position = position > 0 && position >= list.size() ? list.size() - 1 : position;


								photosNumber = list.size();
								// setData is skipped when the list is now empty, since list.get
								// would throw.
								if (photosNumber > 0) setData(position);

								// Rebuilds the counter so it reflects the new photosNumber.
								spanned = Html.fromHtml("<font color=\"#FFFFFF\" >"+"<big><big><big>"+(position+1)+"/"+ photosNumber +"</big></big></big>"+"</font>"  + message);

								content.setMovementMethod(ScrollingMovementMethod.getInstance());
								content.setText(spanned);

								}
								adapter.notifyDataSetChanged();
								// Jumps without animation, and only while position is still a
								// valid page.
								if (position < list.size()) viewpager.setCurrentItem(position, false);

							}else {
								ToastUtil.showToast(mContext, response.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
                        ToastUtil.showToast(mContext,
                                "网络连接出错，请稍候重试...");
					}
					// This runs after every reply, success or not; an empty list closes the screen
					// with result -1.
					if(list==null||list.size()==0){
						setResult(-1);
						finish();
                    }
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// Hardware back returns the same delete result as the on-screen back button.
		if (isDelete == true) {
			this.setResult(-1);
		}
		super.onBackPressed();
	}

	// Toggles the title and caption overlays when the pager image is tapped
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(titleLayout.getVisibility() == View.VISIBLE)
			{
				titleLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);
			}
			else
			{
				titleLayout.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.VISIBLE);
			}
		}
	};

}
