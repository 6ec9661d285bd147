/*
 * Shows achievement thumbnails in a staggered grid. A tap opens a details activity with the tapped
 * position and a response object wrapping the adapter's item list. The list comes from getList()
 * of XXTWrapBaseAdapter when the adapter is built and is set on that response. The activity is
 * started for result with code 111, through the fragment when one has been set and through the
 * activity otherwise.
 */
package cn.teltaren.xxt.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.teltaren.xxt.adapter.XXTWrapBaseAdapter;
import cn.teltaren.xxt.common.bean.AchievementsBean;
import cn.teltaren.xxt.common.bean.AchievementsListResponse;
import cn.teltaren.xxt.common.ui.achievements.HomeWorkAchievementsDetailsActivity;
import cn.teltaren.xxt.common.utils.ImagesLoader;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import hw.cn.teltaren.xxt.R;

import java.util.List;

public class HomeworkStaggeredGridViewAdapter extends XXTWrapBaseAdapter<AchievementsBean> {

	private List<AchievementsBean> list;
	private Context context;
	private LayoutInflater inflater;
	private int width;
	private ImagesLoader mLoader;
	Activity activity;
	XXTBaseFragment fragment;
	/**
	 * Wraps the list taken in the constructor so the whole set can be sent as one Serializable
	 * extra.
	 */
	AchievementsListResponse response = new AchievementsListResponse();

	public HomeworkStaggeredGridViewAdapter(Activity activity) {
		this.activity = activity;
		context = activity;
		inflater = LayoutInflater.from(activity);
		list = getList();
		response.setItems(list);
		mLoader = new ImagesLoader(activity);
	}

	/**
	 * Call this before any taps if results should reach the fragment rather than the activity.
	 */
	public void setFragment(XXTBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_work_staggered_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.homework_staggered_gridview_icon);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		AchievementsBean item = getItem(position);
		// ImagesLoader loads the thumbnail into the icon view.
		mLoader.DisplayImage(item.getThumb(), viewHolder.icon);
		// A new listener is set on every bind so the captured position matches the item now shown.
		viewHolder.icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, HomeWorkAchievementsDetailsActivity.class);

				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				// The full item set goes with the position so the details screen can move beyond
				// the tapped item.
				bundle.putSerializable("response", response);

				intent.putExtras(bundle);

				// Starting through the fragment delivers the result to the fragment's
				// onActivityResult.
				if (fragment != null) {
					fragment.startActivityForResult(intent, 111);
				} else {
					activity.startActivityForResult(intent, 111);
				}

				// The slide animation is applied to the activity in both cases.
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			}
		});
		return convertView;
	}

	public static class ViewHolder {
		ImageView icon;
	}
}
