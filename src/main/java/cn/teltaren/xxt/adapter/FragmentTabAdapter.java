/*
 * Switches fragments in one container from a RadioGroup by position: the index of the checked
 * child among the group's children picks the fragment at the same index. The constructor registers
 * itself as the group's listener and shows fragment 0. show adds a fragment the first time and
 * afterwards only hides and shows it, so the fragments keep their state.
 */
package cn.teltaren.xxt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Tabs of fragments in one container, switched by a radio group: the n-th radio button of the
 * group shows the n-th fragment. The first fragment shows at once.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private final FragmentActivity activity;
	private final List<Fragment> fragments;
	private final int containerId;
	/**
	 * Stays -1 until the first show, so index 0 is not skipped as already current.
	 */
	private int current = -1;

	public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId,
			RadioGroup radioGroup) {
		this.activity = activity;
		this.fragments = fragments;
		this.containerId = containerId;
		radioGroup.setOnCheckedChangeListener(this);
		show(0);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).getId() == checkedId) {
				show(i);
				return;
			}
		}
	}

	private void show(int index) {
		// Selecting the current tab again, or a button past the end of the fragment list, does
		// nothing.
		if (index == current || index >= fragments.size()) {
			return;
		}
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if (i == index) {
				if (!fragment.isAdded()) {
					ft.add(containerId, fragment);
				}
				ft.show(fragment);
			} else if (fragment.isAdded()) {
				ft.hide(fragment);
			}
		}
		// The commit runs at once and is allowed after state save, so current is updated only
		// after the switch has taken place.
		ft.commitNowAllowingStateLoss();
		current = index;
	}
}
