package cn.teltaren.xxt.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.teltaren.xxt.adapter.ImageAdapter;

import msg.cn.qtone.xxt.R;

/**
 * 消息 banner: ImageAdapter pages through its pictures and tells this fragment which one shows,
 * and the fragment marks that picture's point.
 */
public class MsgFragment extends Fragment {
	private LinearLayout points;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		points = new LinearLayout(getActivity());
		for (int i = 0; i < ImageAdapter.imgs.length; i++) {
			ImageView point = new ImageView(getActivity());
			point.setPadding(10, 0, 10, 0);
			points.addView(point);
		}
		changePointView(0);
		return points;
	}

	/** Marks the point of the picture at position. */
	public void changePointView(int position) {
		if (points == null) {
			return;
		}
		for (int i = 0; i < points.getChildCount(); i++) {
			((ImageView) points.getChildAt(i)).setImageResource(i == position ? R.drawable.found_feature_point_cur
					: R.drawable.found_feature_point);
		}
	}
}
