/*
 * Puts two task fragments into a ViewPager and keeps two tab labels in step with it. A tab tap
 * moves the pager, and every page change, tapped or swiped, recolours the tabs through showTab.
 * The daily-task fragment is also held in a field, so results for its request code can be handed
 * to it.
 */
package cn.teltaren.xxt.ui.cents;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cents.cn.qtone.xxt.R;

import cn.teltaren.xxt.adapter.FragmentTaskAdapter;
import cn.teltaren.xxt.ui.XXTBaseFragmentActivity;
import cn.teltaren.xxt.ui.fragment.CentseyerydayTaskFragment;
import cn.teltaren.xxt.ui.fragment.CentsoneTaskFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Earning cents: the daily tasks and the one-off tasks, one page each, chosen by their tabs.
 */
public class GDCentsGoldActivity extends XXTBaseFragmentActivity implements View.OnClickListener {
	/**
	 * The same instance the pager shows, so forwarded results reach the fragment on screen.
	 */
	private CentseyerydayTaskFragment everyDayTasks;
	private ViewPager pager;
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gdcents_gold);
		everyDayTasks = new CentseyerydayTaskFragment();
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(everyDayTasks);
		fragments.add(new CentsoneTaskFragment());
		// Order matches the fragments list: index 0 is the daily tab and 1 the one-off tab;
		// showTab and onClick rely on it.
		tabs = new TextView[] { (TextView) findViewById(R.id.cents_everyday_tab),
				(TextView) findViewById(R.id.cents_onetask_tab) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		pager = (ViewPager) findViewById(R.id.cents_task_pager);
		pager.setAdapter(new FragmentTaskAdapter(getSupportFragmentManager(), fragments));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTab(position);
			}
		});
		// Colours the first tab at start, since page 0 is shown before any page change is
		// reported.
		showTab(0);
	}

	private void showTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			// For position 1, tab 0 gets msg_text and tab 1 the theme colour.
			tabs[i].setTextColor(getResources().getColor(i == position ? R.color.app_theme_color1 : R.color.msg_text));
		}
	}

	@Override
	public void onClick(View v) {
		// Any clicked view other than the one-off tab goes to page 0.
		pager.setCurrentItem(v.getId() == R.id.cents_onetask_tab ? 1 : 0);
	}

	/**
	 * A daily task's page was started by its fragment through this screen: the fragment reloads.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request code is passed on by hand; other codes stop at super.
		if (requestCode == CentseyerydayTaskFragment.REQUEST) {
			everyDayTasks.onActivityResult(requestCode, resultCode, data);
		}
	}
}
